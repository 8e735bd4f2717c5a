/*
 * Shows the rules page in a full-screen web view under a title bar whose back arrow closes the
 * activity. onCreate looks up both views first, then attaches the clients, turns on JavaScript and
 * loads a fixed page, while pause and resume report the screen's session to the analytics agent.
 */
package com.bradevik.agency.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.bradevik.agency.R;
import com.bradevik.agency.activity.BaseActivity;
import com.bradevik.agency.view.TitleBar;

public class RulesActivity extends BaseActivity {
	private TitleBar titleBar;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window title feature has to be dropped before super.onCreate and setContentView,
		// since requesting it after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules);
		initTitleBar();
		initWebView();
		webView.setWebChromeClient(new WebChromeClient());
		// With a WebViewClient set, links tapped in the page load inside this view instead of
		// being handed to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		// 启用JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 加载需要显示的网页
		webView.loadUrl("http://m.rentals.example/rule.html");
	}
	private void initWebView() {
		webView=(WebView) findViewById(R.id.rules_webview);
	}
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.house_titlebar);
		titleBar.setTitleText("规则说明");
		titleBar.setBackArrowVisibility(View.VISIBLE);
		titleBar.getBackArrow().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	// 友盟
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}
}
