/*
 * Confirms the pending JavaScript confirm() when the positive button is clicked, so the script's
 * confirm() call returns true.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private JsResult jsResult;

  JsConfirmClickListener(BrowserChromeClient client, JsResult result)
  {
    this.jsResult = result;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.jsResult.confirm();
  }
}
