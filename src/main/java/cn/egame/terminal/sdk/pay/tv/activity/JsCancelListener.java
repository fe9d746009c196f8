/*
 * Cancels the pending confirm() when the dialog is cancelled without a button, so the script is
 * not left waiting.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelListener
  implements DialogInterface.OnCancelListener
{
  private JsResult jsResult;

  JsCancelListener(BrowserChromeClient client, JsResult result)
  {
    this.jsResult = result;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.jsResult.cancel();
  }
}
