/*
 * WebViewClient for the news screen whose page-finished callback does nothing; every other
 * callback keeps the default behaviour.
 */
package com.ixretro.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsWebViewClient extends WebViewClient
{
	NewsWebViewClient(final NewsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(final WebView view, final String url)
	{
	}
	
    final NewsActivity activity;
 }
