package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

/**
 * Treats a dialog cancelled without a button as a declined prompt, so the script gets null.
 */
final class JsPromptCancelListener
  implements DialogInterface.OnCancelListener
{
  private JsPromptResult jsPromptResult;

  JsPromptCancelListener(BrowserChromeClient paramBrowserChromeClient, JsPromptResult paramJsPromptResult)
  {
    this.jsPromptResult = paramJsPromptResult;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
    this.jsPromptResult.cancel();
  }
}
