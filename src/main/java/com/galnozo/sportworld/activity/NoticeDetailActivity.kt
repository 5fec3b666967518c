/*
 * Shows one notice passed in the intent extra "noticeBean", with its title in a TextView and its
 * content loaded as HTML into the WebView. initView sets up the WebView, including its client,
 * before loading the content. When the page finishes loading, the client injects JavaScript that
 * caps images and videos at the WebView width. initData does nothing here.
 */
package com.galnozo.sportworld.activity

import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galnozo.sportworld.R
import com.galnozo.sportworld.base.BaseActivity
import com.galnozo.sportworld.bean.NoticeBean
import kotlinx.android.synthetic.main.activity_notice_detail.*

class NoticeDetailActivity : BaseActivity() {

    private var noticeBean: NoticeBean.NoticeItem? = null

    override fun setContentViewId(): Int {
        return R.layout.activity_notice_detail
    }

    override fun initData() {
    }

    override fun initView() {
        rl_back_common.setOnClickListener { finishs() }
        tv_title_common.text = "公告详情"
        initWebView()
        // If the extra is absent, the nullable cast gives null and nothing is loaded. An object of
        // another type throws ClassCastException.
        noticeBean = intent.getSerializableExtra("noticeBean") as NoticeBean.NoticeItem?
        if (noticeBean != null) {
            // A null content still becomes a string here, because Kotlin's toString on null gives
            // the text "null".
            val html: String = noticeBean?.content.toString()
            wv_notice_detail.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            tv_title_noticeDetail.text = noticeBean?.title
        }
    }

    private fun initWebView() {
        // JavaScript must be on for the javascript: URLs in imgReset and videoReset to run.
        wv_notice_detail.settings.javaScriptEnabled = true
        wv_notice_detail.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        wv_notice_detail.settings.userAgentString = System.getProperty("http.agent")
        wv_notice_detail.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        wv_notice_detail.settings.setAppCacheEnabled(true)
        wv_notice_detail.settings.domStorageEnabled = true
        // This runs before the load in initView, so onPageFinished fires for the notice page.
        wv_notice_detail.webViewClient = MyWebViewClient()
    }

    /**
     * Shrinks every image in the loaded page to fit the WebView width.
     */
    fun imgReset() {
        // A javascript: URL runs the script in the current page instead of navigating away. Each
        // img gets max-width 100% and auto height, which keeps its aspect ratio.
        wv_notice_detail!!.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()")
    }

    /**
     * Shrinks every video in the loaded page to fit the WebView width.
     */
    fun videoReset() {
        // Same script as imgReset, applied to video elements.
        wv_notice_detail!!.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('video'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()")
    }

    inner class MyWebViewClient : WebViewClient() {
        /**
         * Runs after the document has loaded, so the img and video elements exist when the scripts
         * query them.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            imgReset()
            videoReset()
        }
    }

}
