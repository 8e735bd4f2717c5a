/*
 * Activity that shows a web page in an embedded WebView, with an optional agree button. Its setup
 * depends on order: ButterKnife binds the views, the intent's "from", "title" and "url" extras are
 * read, and then the WebView is configured and loads the url. Tapping agree goes through
 * HousePresenter, whose callback later hides the loading state and closes the screen. Page start
 * and end are reported to the analytics agent on resume and pause. On destroy the WebView is
 * detached from its parent and destroyed.
 */
package com.bradevik.agency.house.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.house.contract.HouseContract;
import com.bradevik.agency.house.presenter.HousePresenter;
import com.bradevik.agency.mine.view.ABaseActivity;
import com.bradevik.agency.mine.view.Destroyable;
import com.bradevik.agency.tools.StringUtils2;

/**
 * Acts as the HouseView for its presenter, which receives the loading, finish and context calls
 * from HousePresenter.
 */
public class ApartMentWebPage extends ABaseActivity implements HouseContract.HouseView {


    @Bind(R.id.apartment_webview)
    WebView webView;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.agree_tv)
    Button agreeTv;

    private Context context;
    private String url;
    private String from;
    private String title;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        final WebSettings settings = webView.getSettings();
        // JavaScript, DOM storage and script-opened windows are all enabled so that script-driven
        // pages can run in this view.
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Wide viewport together with overview mode makes a page laid out for a wider screen fit
        // the view's width when it first loads.
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title passed in the intent wins over the page's own title
                if (StringUtils2.isNotEmpty(ApartMentWebPage.this.title)) {
                    setTitleText(ApartMentWebPage.this.title);
                } else {
                    // With no intent title, the page's own title is shown only if it is non-empty
                    // and lacks the fixed substring; otherwise the title bar keeps its current
                    // text.
                    if (StringUtils2.isNotEmpty(title) && !title.contains("baletoo")) {
                        setTitleText(title);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // url holds whatever parseIntent read; without a "url" extra it is still null when it
        // reaches loadUrl.
        webView.loadUrl(url);
    }


    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("from")) {
                from = intent.getStringExtra("from");
                // "login" hides the agree button and "mine" shows it; any other value, or no
                // "from" extra, leaves the layout's own visibility.
                if ("login".equals(from)) {
                    agreeTv.setVisibility(View.GONE);
                } else if ("mine".equals(from)) {
                    agreeTv.setVisibility(View.VISIBLE);
                }
            }
            if (intent.hasExtra("title")){
                title = intent.getStringExtra("title");

            }
            if (intent.hasExtra("url")) {
                url = intent.getStringExtra("url");
            }

        }
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_apartment_webpage, rootLayout, false);
    }

    protected HousePresenter newPresenter() {
        return new HousePresenter(this);
    }

    @Override
    protected Destroyable createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Binding must come before parseIntent, which sets agreeTv's visibility, and parseIntent
        // before initWebView, which needs url and title.
        ButterKnife.bind(this);
        setToolbarVisible(true);
        parseIntent();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Removing the WebView from its parent before destroy() takes it out of the view
            // hierarchy first; setting the field to null makes the null check skip a second
            // teardown.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name passed to onPageEnd matches the one passed to onPageStart in onResume, so
        // each visit is reported as one start and one end.
        MobclickAgent.onPageEnd("ApartmentWebPage");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ApartmentWebPage");
        MobclickAgent.onResume(this);
    }

    @OnClick({R.id.agree_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agree_tv:
                ((HousePresenter) presenter).submit();
                break;
        }
    }
}
