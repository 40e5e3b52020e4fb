/*
 * Shows a news page at a fixed address in a WebView, with a title bar whose first button goes home
 * through NewsHomeListener and whose second button is hidden. The WebView is set to run
 * JavaScript, fit the page to the screen width with zoom allowed, and skip the cache, and then it
 * loads newsUrl through a NewsWebViewClient.
 */
package com.ixretro.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.common.MyActivity;

public class NewsActivity extends MyActivity {
	private WebView webView = null;
	private static String newsUrl = "https://news.example/appnews/appnews.html";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);

		webView = (WebView)findViewById(R.id.webview);

		TextView tv = (TextView)findViewById(R.id.textTitle);
		tv.setText("");
		
		Button btn = (Button)findViewById(R.id.btn1);
		btn.setText(R.string.clash_of_science);
		btn.setOnClickListener(new NewsHomeListener(this));
		btn = (Button)findViewById(R.id.btn2);
		btn.setVisibility(View.INVISIBLE);
		
		webView.requestFocusFromTouch();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		// Caching is off (LOAD_NO_CACHE), so every visit downloads the page again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (webView != null) {
			// The client is set before loadUrl, so the first page load already goes through it.
			webView.setWebViewClient(new NewsWebViewClient(this));
			webView.loadUrl(newsUrl);
		}

	}
}
