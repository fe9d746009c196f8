/*
 * Sends every link the page follows back into the activity's own WebView and records it as the
 * activity's current URL. Pages whose SSL certificate fails are not loaded.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import com.branovex.tv.webview.EgameBrowserActivity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebViewClient extends WebViewClient
{
  private EgameBrowserActivity activity;

  BrowserWebViewClient(EgameBrowserActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    // Do not load pages whose certificate fails validation
    handler.cancel();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    this.activity.mWebView.loadUrl(url);
    this.activity.cur_url = url;
    // Returning true stops WebView's default handling, so only the load started above runs.
    return true;
  }
}
