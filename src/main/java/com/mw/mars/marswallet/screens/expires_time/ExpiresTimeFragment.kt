/*
 * Screen that lists two expiry periods, day and never, and pre-checks the one passed in the
 * navigation arguments. A tap hands the period to the static selectListener and pops back. A
 * caller that wants the result sets selectListener before navigating here. The listener lives in
 * the companion object, so it is shared by every instance, and onDestroy clears it. The title
 * bar's left button pops the back stack, and its right button does nothing.
 */
package com.mw.mars.marswallet.screens.expires_time

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.helpers.ExpirePeriod
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.ui.recycler.decoration.LinearLayoutColorDivider
import com.dallelin.ui.widget.TitleBarView

class ExpiresTimeFragment
    : BaseFragment<ExpiresTimePresenterImpl>(),
        ExpiresTimeView
{

    companion object {
        // Receives the period picked in the list; cleared when the fragment is destroyed
        var selectListener: ((Long) -> Unit)? = null
    }

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> {
        return ExpiresTimePresenterImpl(
            this,
            ExpiresTimeRepositoryImpl()
        )
    }

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_expires_time

    override fun getTitleText(): String = getString(R.string.expiration_date)

    // Parsed on first access in onViewCreated. It throws if there are no arguments or if
    // expirePeriod is absent.
    private val args by lazy { ExpiresTimeFragmentArgs.fromBundle(arguments!!) }

    override fun onDestroy() {
        // Cleared so the static field does not keep the caller's lambda after this screen is gone.
        selectListener = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TitleBarView>(R.id.title_bar).setTitleBarOnClickListener(object : TitleBarView.OnTitleBarClickListener {
            override fun leftClick() {
                findNavController().popBackStack()
            }

            override fun rightClick() {

            }
        })


        view.findViewById<RecyclerView>(R.id.recycler_expires).apply {
            // context!! throws if the fragment is detached, but it is attached while onViewCreated
            // runs.
            adapter = ExpiresTimeAdapter(this@ExpiresTimeFragment.context!!)
                .apply {
                    // Rows appear as 24 hours first, then never. The next call checks whichever
                    // row equals args.expirePeriod.
                    this.setItems(listOf(ExpirePeriod.DAY.value, ExpirePeriod.NEVER.value))
                    this.setSelectedPeriod(args.expirePeriod)
                    this.setOnRecyclerItemClickListener(ExpiresTimeItemClickListener(this@ExpiresTimeFragment))
                }

            addItemDecoration(LinearLayoutColorDivider(this@ExpiresTimeFragment.resources, R.color.common_divider_color, R.dimen.divider_common,
                LinearLayoutManager.VERTICAL, 0, true))
            layoutManager = LinearLayoutManager(this@ExpiresTimeFragment.context)

        }


    }
}
