package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK button of a JavaScript confirm, so the script's confirm() call returns true.
 */
final class JsConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private JsResult jsResult;

  JsConfirmClickListener(BrowserChromeClient paramBrowserChromeClient, JsResult paramJsResult)
  {
    this.jsResult = paramJsResult;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.jsResult.confirm();
  }
}
