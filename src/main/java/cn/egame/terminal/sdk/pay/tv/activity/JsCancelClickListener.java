/*
 * Cancels the pending JavaScript confirm() when the dialog's neutral button is clicked, so the
 * script's confirm() call returns false.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelClickListener
  implements DialogInterface.OnClickListener
{
  private JsResult jsResult;

  JsCancelClickListener(BrowserChromeClient client, JsResult result)
  {
    this.jsResult = result;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.jsResult.cancel();
  }
}
