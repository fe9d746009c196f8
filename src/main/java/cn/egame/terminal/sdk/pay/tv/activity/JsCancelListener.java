package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Treats a dialog cancelled without a button as a declined confirm.
 */
final class JsCancelListener
  implements DialogInterface.OnCancelListener
{
  private JsResult jsResult;

  JsCancelListener(BrowserChromeClient paramBrowserChromeClient, JsResult paramJsResult)
  {
    this.jsResult = paramJsResult;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.jsResult.cancel();
  }
}
