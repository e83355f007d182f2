/*
 * Opens a web page inside the app, taking its address and toolbar title from the fragment
 * arguments "url" and "title". initViews reads both and configures the toolbar and the WebView. It
 * starts the load only after that, so the settings and the client apply from the first request.
 * The custom WebViewClient keeps every link inside this WebView and hides the progress bar when a
 * page finishes.
 */
package com.telnelia.whitelabelblank.contactus2

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.telnelia.whitelabelblank.databinding.WebPageBinding
import com.telnelia.whitelabelblank.ui.BaseFragment

class WebPageFragment : BaseFragment() {

    //region Members
    private var _binding: WebPageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!
    private var url: String? = null
    private var title: String? = null
    //endregion

    //region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WebPageBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment itself lives
        // on.
        _binding = null
    }
    //endregion

    //region Initializers
    override fun initViews(view: View) {
        super.initViews(view)
        url = arguments?.getString("url")
        title = arguments?.getString("title")
        setupToolbar()
        setupWebView()
        loadUrl()
    }

    private fun setupToolbar() {
        // With no title argument, the toolbar keeps the title it already has.
        title?.let { binding.toolbar.setTitle(it) }
        binding.toolbar.setOnBackButtonClickListener {
            goBack()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = false
            domStorageEnabled = true
            loadsImagesAutomatically = true
            allowFileAccess = false
            databaseEnabled = false
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Hides the progress bar after any finished page, including later in-page
                // navigations. A load that finishes after onDestroyView finds no view to update.
                _binding?.progressBar?.visibility = View.GONE
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The base implementation cancels the load on an SSL error, so this override only
                // adds logging.
                super.onReceivedSslError(view, handler, error)

                if (error != null) Log.e("onReceivedSslError", error.toString())
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                if (view != null) view.loadUrl(request?.url.toString())
                // Returning true after loading the URL in this view keeps navigation here instead
                // of handing it to another app.
                return true
            }

            // This is the older, deprecated form of the callback, and it behaves the same way as
            // the one above.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                if (url != null && view != null) view.loadUrl(url)
                return true
            }
        }
    }
    //endregion

    //region Methods
    private fun loadUrl() {
        url?.let {
            // Nothing is shown or loaded when no url argument was given.
            binding.progressBar.visibility = View.VISIBLE
            binding.webView.loadUrl(it)
        }
    }
    //endregion
}
