/*
 * Answers a JavaScript prompt() with the dialog's input text when the positive button is clicked.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class JsPromptConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private EditText editText;
  private JsPromptResult jsPromptResult;

  JsPromptConfirmClickListener(BrowserChromeClient client, JsPromptResult result, EditText input)
  {
    this.jsPromptResult = result;
    this.editText = input;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The text is read at click time, not when the listener was built, so edits made while the
    // dialog was open are included.
    this.jsPromptResult.confirm(this.editText.getText().toString());
  }
}
