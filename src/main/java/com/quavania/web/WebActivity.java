/*
 * Builds the WebView in code and makes it the entire content, so the page fills the window with no
 * layout file and no other controls.
 */
package com.quavania.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

// The "more games" window: a WebView showing the intent's "url".
public class WebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
