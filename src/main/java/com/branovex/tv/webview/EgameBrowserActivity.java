package com.branovex.tv.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branovex.tv.R;
import com.branovex.tv.utils.L;

/**
 * Web page screen of the hall (extra "url"). BACK goes back in the page history, then closes.
 */
public class EgameBrowserActivity extends Activity {

	private static final String TAG = "EgameBrowserActivity";
	public WebView mWebView;
	/** The last link loaded in this screen. */
	public String cur_url;

	public static void start(Context context, String url) {
		Intent intent = new Intent(context, EgameBrowserActivity.class);
		intent.putExtra("url", url);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egame_browser);
		mWebView = (WebView) findViewById(R.id.browser_webview);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String url = getIntent().getStringExtra("url");
		L.d(TAG, "url=" + url);
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		cur_url = url;
		// the pay SDK's pages may be posted (extras isPost, params: the form body)
		if (getIntent().getBooleanExtra("isPost", false)) {
			String params = getIntent().getStringExtra("params");
			mWebView.postUrl(url, params == null ? new byte[0] : params.getBytes());
			return;
		}
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
