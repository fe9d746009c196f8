/*
 * Cancels the pending JavaScript prompt() when the neutral button is clicked, so prompt() returns
 * null and any typed text is dropped.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelClickListener
  implements DialogInterface.OnClickListener
{
  private JsPromptResult jsPromptResult;

  JsPromptCancelClickListener(BrowserChromeClient client, JsPromptResult result)
  {
    this.jsPromptResult = result;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.jsPromptResult.cancel();
  }
}
