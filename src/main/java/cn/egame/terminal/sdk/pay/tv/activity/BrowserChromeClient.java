package cn.egame.terminal.sdk.pay.tv.activity;

import com.branovex.tv.webview.EgameBrowserActivity;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

/**
 * Replaces JavaScript confirm and prompt with native dialogs. Every way out must settle the
 * JsResult, or the page's script stays blocked.
 */
final class BrowserChromeClient extends WebChromeClient
{
  BrowserChromeClient(EgameBrowserActivity paramEgameBrowserActivity)
  {
  }

  @Override
  public final boolean onJsConfirm(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramWebView.getContext());
    localBuilder.setTitle("爱游戏提示").setMessage(paramString2).setPositiveButton("确定", new JsConfirmClickListener(this, paramJsResult)).setNeutralButton("取消", new JsCancelClickListener(this, paramJsResult));
    localBuilder.setOnCancelListener(new JsCancelListener(this, paramJsResult));
    // With all keys consumed, the buttons are the only way to settle the result.
    localBuilder.setOnKeyListener(new JsKeyListener(this));
    localBuilder.create().show();
    // Returning true tells the WebView that this dialog supplies the result.
    return true;
  }

  @Override
  public final boolean onJsPrompt(WebView paramWebView, String paramString1, String paramString2, String paramString3, JsPromptResult paramJsPromptResult)
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramWebView.getContext());
    localBuilder.setTitle("爱游戏提示").setMessage(paramString2);
    EditText localEditText = new EditText(paramWebView.getContext());
    localEditText.setSingleLine();
    // The page's default value pre-fills the single-line field.
    localEditText.setText(paramString3);
    localBuilder.setView(localEditText);
    localBuilder.setPositiveButton("确定", new JsPromptConfirmClickListener(this, paramJsPromptResult, localEditText)).setNeutralButton("取消", new JsPromptCancelClickListener(this, paramJsPromptResult));
    localBuilder.setOnCancelListener(new JsPromptCancelListener(this, paramJsPromptResult));
    localBuilder.setOnKeyListener(new JsPromptKeyListener(this));
    localBuilder.create().show();
    return true;
  }
}
