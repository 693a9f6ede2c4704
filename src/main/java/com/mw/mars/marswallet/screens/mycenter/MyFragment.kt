/*
 * Shows the personal-center screen as a three-column grid of five menu entries. onViewCreated
 * builds MyMenuAdapter with a click listener that routes by item position. Four positions navigate
 * to other destinations with the default animation, and position 2 calls shareLogs. onDestroyView
 * detaches and drops the adapter. shareLogs turns each file in the log directory into a
 * FileProvider content URI and sends them all through a chooser.
 */
package com.mw.mars.marswallet.screens.mycenter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.navigation.navOptions
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.AppConfig
import com.mw.mars.marswallet.core.extensions.navigate
import com.mw.mars.marswallet.core.utils.NavigationAnimUtils
import com.mw.mars.marswallet.mainnet.R
import com.dallelin.common.drawable.statusbar.StatusBarHelper
import com.dallelin.ui.recycler.BaseRecyclerAdapter
import com.dallelin.ui.recycler.decoration.GridSpacingItemDecoration
import org.jetbrains.anko.dip
import java.io.File

class MyFragment : BaseFragment<MyPresenter>(), MyCenterView {

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> = MyPresenter(this, MyCenterRepositoryImpl())

    override fun initStatusBar(statusPlaceView: View) {
        statusPlaceView.visibility = View.GONE
        StatusBarHelper.setStatusBarMode(requireActivity(), false)
    }

    override fun onControllerGetContentLayoutId(): Int {
        return R.layout.fragment_mycenter
    }

    /**
     * Set only from onViewCreated until onDestroyView, and null outside that span.
     */
    private var adapter: MyMenuAdapter? = null

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while requireView still returns the view. Detaching
        // lets the adapter, and the listener that captures this fragment, be released along with
        // the view.
        requireView().findViewById<RecyclerView>(R.id.my_menus_grid).adapter = null
        adapter=null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MyMenuAdapter(requireContext(), object : BaseRecyclerAdapter.OnItemClickListener<Pair<Int, String>> {
            override fun onItemClick(adapter: BaseRecyclerAdapter<*>, view: View, data: Pair<Int, String>, position: Int) {
                val navOptions = navOptions {
                    anim(NavigationAnimUtils.defaultAnim())
                }

                // Positions follow the order of the icons and titles arrays in MyMenuAdapter, so
                // position 2 is the feedback entry that shares logs. Reordering those arrays means
                // updating this mapping, and any other position does nothing.
                when (position) {
                    0 -> {
                        navigate(this@MyFragment, R.id.manageWalletFragment, null, navOptions)
                    }
                    1 -> {
                        navigate(this@MyFragment, R.id.addressesFragment, null, navOptions)
                    }
                    2 -> {
                        shareLogs()
                    }
                    3-> {
                        navigate(this@MyFragment, R.id.aboutFragment, null, navOptions)
                    }
                    4-> {
                        navigate(this@MyFragment, R.id.settingsFragment, null, navOptions)
                    }
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.my_menus_grid).also {
            it.adapter = adapter
            // Three columns with five items gives two rows: three entries, then two.
            it.layoutManager = GridLayoutManager(it.context, 3, LinearLayoutManager.VERTICAL, false)
            // Both spacing values are given in dp and converted to pixels for this context.
            it.addItemDecoration(GridSpacingItemDecoration(3, it.context.dip(20), it.context.dip(37), false))

        }
    }

    /**
     * Attaches every file in AppConfig.logsDir to one send intent. An empty or missing directory
     * still opens the chooser, with no attachments.
     */
    fun shareLogs() {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "Logs")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
        val uriArrayList = ArrayList<Uri>()
        val files = File(AppConfig.logsDir).listFiles().orEmpty()
        for (file in files) {
            // If the fragment becomes detached while files remain, the method returns without
            // starting the chooser. With no files this check never runs.
            val ctx = this@MyFragment.context ?: return
            // The authority must match a FileProvider declared in the manifest, and the log
            // directory must be one of its configured paths. Otherwise getUriForFile throws
            // IllegalArgumentException.
            uriArrayList.add(FileProvider.getUriForFile(ctx, "com.mw.mars.marswallet.mainnet.fileprovider", File(AppConfig.logsDir, file.name)))
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList)
        // Lets the receiving app read the content URIs without file access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.settings_send_logs_description)))
    }
}
