/*
 * Cancels the pending prompt() when the dialog is cancelled without a button, so prompt() returns
 * null instead of leaving the script waiting.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelListener
  implements DialogInterface.OnCancelListener
{
  private JsPromptResult jsPromptResult;

  JsPromptCancelListener(BrowserChromeClient client, JsPromptResult result)
  {
    this.jsPromptResult = result;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.jsPromptResult.cancel();
  }
}
