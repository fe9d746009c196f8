/*
 * Replaces the WebView's own JavaScript confirm() and prompt() boxes with native AlertDialogs that
 * use fixed Chinese title and button text. Each dialog passes the pending JsResult or
 * JsPromptResult to small listener classes. The positive button confirms it, and the neutral
 * button or cancelling the dialog cancels it. A key listener swallows Back. The constructor keeps
 * nothing from the activity it receives.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import com.branovex.tv.webview.EgameBrowserActivity;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

final class BrowserChromeClient extends WebChromeClient
{
  BrowserChromeClient(EgameBrowserActivity activity)
  {
  }

  @Override
  public final boolean onJsConfirm(WebView view, String url, String message, JsResult result)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
    builder.setTitle("爱游戏提示").setMessage(message).setPositiveButton("确定", new JsConfirmClickListener(this, result)).setNeutralButton("取消", new JsCancelClickListener(this, result));
    builder.setOnCancelListener(new JsCancelListener(this, result));
    builder.setOnKeyListener(new JsKeyListener(this));
    builder.create().show();
    // Returning true tells WebView that this dialog owns the result, so the script stays blocked
    // until one of the listeners answers it.
    return true;
  }

  @Override
  public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
    builder.setTitle("爱游戏提示").setMessage(message);
    // The single-line field starts out holding the script's default value. Its text becomes the
    // prompt's answer.
    EditText input = new EditText(view.getContext());
    input.setSingleLine();
    input.setText(defaultValue);
    builder.setView(input);
    builder.setPositiveButton("确定", new JsPromptConfirmClickListener(this, result, input)).setNeutralButton("取消", new JsPromptCancelClickListener(this, result));
    builder.setOnCancelListener(new JsPromptCancelListener(this, result));
    builder.setOnKeyListener(new JsPromptKeyListener(this));
    builder.create().show();
    return true;
  }
}
