/*
 * Android fragment for the welcome description screen, paired with WelcomeDescriptionPresenter and
 * an empty repository. addListeners hooks the title bar's left arrow to popping the back stack and
 * the generate button to the presenter's onContinue. openNextScreen, the view callback, navigates
 * to the seed screen. Views are looked up through a per-fragment id cache that onDestroyView
 * empties.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_description;

import android.view.View;
import android.widget.Button;

import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.mw.mars.marswallet.base_screen.BaseFragment;
import com.mw.mars.marswallet.base_screen.BasePresenter;
import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.base_screen.MvpView;
import com.mw.mars.marswallet.core.extensions.ExtensionsKt;
import com.mw.mars.marswallet.mainnet.R;
import com.mw.mars.marswallet.screens.welcome_screen.welcome_seed.WelcomeSeedMode;
import com.dallelin.ui.widget.TitleBarView;

import java.util.HashMap;

public final class WelcomeDescriptionFragment extends BaseFragment<WelcomeDescriptionPresenter> implements WelcomeDescriptionView {
  /**
   * Maps a view id to the View found for it; filled lazily by _$_findCachedViewById and cleared in
   * onDestroyView so views from a destroyed layout are not handed out again.
   */
  private HashMap _$_findViewCache;

  @Override
  protected int onControllerGetContentLayoutId() {
    return R.layout.fragment_welcome_description;
  }

  @Override
  public void  addListeners() {
   ((TitleBarView) _$_findCachedViewById(R.id.title_bar)).setTitleBarOnClickListener(new TitleBarView.OnTitleBarClickListener(){
     @Override
     public void leftClick() {
       // The back arrow pops this fragment off the navigation stack; a null controller leaves the
       // click without effect.
       NavController findNavController = FragmentKt.findNavController(WelcomeDescriptionFragment.this);
       if (findNavController != null) {
         findNavController.popBackStack();
       }

     }

     @Override
     public void rightClick() {
        // The right button has no own handling and defers to the interface's default.
        TitleBarView.OnTitleBarClickListener.DefaultImpls.rightClick(this);
     }
   });

    ((Button) _$_findCachedViewById(R.id.btnGenerate)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Guarded for null, so a click with no attached presenter does nothing.
        WelcomeDescriptionPresenter presenterOf = WelcomeDescriptionFragment.presenterOf(WelcomeDescriptionFragment.this);
        if (presenterOf != null) {
          presenterOf.onContinue();
        }

      }
    });
  }


  /**
   * Static accessor through which the anonymous click listener reaches getPresenter.
   */
  public static final WelcomeDescriptionPresenter presenterOf(WelcomeDescriptionFragment $this) {
    return $this.getPresenter();
  }




  @Override
  public void clearListeners() {
    ((Button) _$_findCachedViewById(R.id.btnGenerate)).setOnClickListener((View.OnClickListener) null);

  }

  @Override
  public BasePresenter<? extends MvpView, ? extends MvpRepository> initPresenter() {
    // Each call builds a new presenter with this fragment as its view and a fresh repository.
    return new WelcomeDescriptionPresenter(this, new WelcomeDescriptionRepositoryImpl());
  }


  @Override
  public String getTitleText() {
    return "";
  }

  @Override
  public void openNextScreen() {
    // Both arguments take their defaults: new seed words (DEFAULT mode, no seed).
    ExtensionsKt.navigate(this, WelcomeDescriptionDirections.Companion.toSeedDirections(WelcomeSeedMode.DEFAULT, null));
  }



  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cached views belong to the destroyed layout; clearing makes the next lookup search the new
    // view hierarchy.
    _$_clearFindViewByIdCache();
  }

  public void _$_clearFindViewByIdCache() {
    if (_$_findViewCache != null)
      _$_findViewCache.clear();
  }

  /**
   * Returns the cached view for id i or finds it in the root view and caches it. Returns null
   * without caching when the fragment has no view; a null from findViewById is stored, but get
   * returns null for it, so the lookup is retried next time.
   */
  public View _$_findCachedViewById(int i) {
    if (_$_findViewCache == null) {
     _$_findViewCache = new HashMap();
    }
    View view = (View)_$_findViewCache.get(i);
    if (view == null) {
      View view0 = getView();
      if (view0==null)
        return null;
      view = view0.findViewById(i);
      _$_findViewCache.put(i, view);
    }
    return view;
  }
}
