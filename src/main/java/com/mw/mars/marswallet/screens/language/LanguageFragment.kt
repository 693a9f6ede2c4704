/*
 * Shows the available languages in a vertical list and sends row clicks to the presenter. Choosing
 * a different language opens a confirmation alert. Confirming moves the check mark and has the
 * presenter store the language, and then logOut restarts AppActivity as a fresh task. The adapter
 * is built in onViewCreated before the base class runs, and it is detached from the RecyclerView
 * in onDestroyView.
 */
package com.mw.mars.marswallet.screens.language

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppManager
import com.mw.mars.marswallet.mainnet.R
import com.mw.mars.marswallet.screens.app_activity.AppActivity
import com.dallelin.common.drawable.Language
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.decoration.LinearLayoutColorDivider

class LanguageFragment : BaseFragment<LanguagePresenterImpl>(), LanguageView {

    private lateinit var adapter: LanguageAdapter

    override fun getTitleText(): String = getString(R.string.language)


    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> =
        LanguagePresenterImpl(this, LanguageRepositoryImpl())


    override fun logOut() {
        // Cleared before the restart, so the flag is false when the new AppActivity starts.
        AppManager.addressesLoaded = false
        val intent = Intent(context, AppActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task and starts
        // AppActivity as the root of a new one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        activity?.finish()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while view is still non-null, so the RecyclerView
        // releases the adapter.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val context = context!!
        // adapter is lateinit, so showLanguages or showSelectedLanguage would throw if called
        // before this assignment.
        adapter = LanguageAdapter(context)
        adapter.setOnRecyclerItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Language>{
                override fun onItemClick(
                    adapter: BaseRecyclerAdapter<*>,
                    view: View,
                    data: Language,
                    position: Int
                ) {
                    // The presenter ignores a click on the current language, so no alert opens in
                    // that case.
                    presenter?.selectLanguage(data)
                }

                override fun onItemLongClick(
                    adapter: BaseRecyclerAdapter<*>,
                    view: View,
                    data: Language,
                    position: Int
                ) {
                }

            })
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        view.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            LinearLayoutColorDivider(resources, R.color.common_divider_color,
                R.dimen.divider_common, LinearLayoutManager.VERTICAL, 0, true))
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)

        // The presenter fills the list once it exists.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showLanguages(languages: List<Language>, language: Language) {
        adapter.setItems(languages)
        // Items are set first, then the selection, whose notifyDataSetChanged rebinds all rows
        // with the check on the matching code.
        adapter.setSelectedLanguage(language)
    }

    override fun showSelectedLanguage(language: Language) {
        // Nothing changes until the user confirms: the restart_now action moves the check, then
        // applyLanguage saves the language and restarts. The cancel action is empty.
        showAlert(getString(R.string.language_dialog_message),
            getString(R.string.restart_now),
            {
                adapter.setSelectedLanguage(language)
                presenter?.applyLanguage(language)
            },
            null,
            getString(R.string.cancel),
            {})
    }

    override fun onControllerGetContentLayoutId(): Int = R.layout.fragment_language


}
