/*
 * Sets up the webview once the view exists: JavaScript on, a plain WebViewClient so links open
 * inside the view, and a chrome client that drives the progress bar. All of this happens before
 * the URL loads. The title and URL come from navigation arguments read lazily.
 */
package com.mw.mars.marswallet.screens.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.mw.mars.marswallet.base_screen.BaseFragment
import com.mw.mars.marswallet.base_screen.BasePresenter
import com.mw.mars.marswallet.base_screen.MvpRepository
import com.mw.mars.marswallet.base_screen.MvpView
import com.mw.mars.marswallet.core.views.MarsWebview
import com.mw.mars.marswallet.mainnet.R

/** Shows the page of its "url" argument, under its "title", with a progress bar when "showProgress" is set. */
class WebviewFragment : BaseFragment<WebviewPresenter>(), WebviewContract.View {
    /**
     * Lazy, so the bundle is read on first use rather than at construction, when requireArguments
     * would throw.
     */
    private val args by lazy { WebviewFragmentArgs.fromBundle(requireArguments()) }

    override fun onControllerGetContentLayoutId() = R.layout.fragment_webview

    override fun getTitleText(): String = args.title ?: ""

    override fun initPresenter(): BasePresenter<out MvpView, out MvpRepository> = WebviewPresenter(this, WebviewRepository())

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = view.findViewById<ProgressBar>(R.id.progress)
        progress.visibility = if (args.showProgress) View.VISIBLE else View.GONE
        view.findViewById<MarsWebview>(R.id.webview).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    progress.progress = newProgress
                    // At 100 the bar hides. With showProgress false it was hidden already and
                    // stays hidden, though its value still updates.
                    if (newProgress == 100) progress.visibility = View.GONE
                }
            }
            loadUrl(args.url)
        }
    }
}
