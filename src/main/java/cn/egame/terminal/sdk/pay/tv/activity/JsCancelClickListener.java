package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel button of a JavaScript confirm, so the script's confirm() returns false.
 */
final class JsCancelClickListener
  implements DialogInterface.OnClickListener
{
  private JsResult jsResult;

  JsCancelClickListener(BrowserChromeClient paramBrowserChromeClient, JsResult paramJsResult)
  {
    this.jsResult = paramJsResult;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.jsResult.cancel();
  }
}
