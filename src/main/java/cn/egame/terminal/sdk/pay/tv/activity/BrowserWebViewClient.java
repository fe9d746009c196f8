package cn.egame.terminal.sdk.pay.tv.activity;

import com.branovex.tv.webview.EgameBrowserActivity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebViewClient extends WebViewClient
{
  private EgameBrowserActivity activity;

  BrowserWebViewClient(EgameBrowserActivity paramEgameBrowserActivity)
  {
    this.activity = paramEgameBrowserActivity;
  }

  @Override
  public final void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
  {
    // Do not load pages whose certificate fails validation
    paramSslErrorHandler.cancel();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    // Every link loads in this same WebView. Returning true stops the default handling, and
    // cur_url keeps the last requested URL.
    this.activity.mWebView.loadUrl(paramString);
    this.activity.cur_url = paramString;
    return true;
  }
}
