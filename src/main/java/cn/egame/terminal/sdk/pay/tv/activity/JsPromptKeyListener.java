package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Like the confirm version, Back is swallowed, so only the buttons close the prompt.
 */
final class JsPromptKeyListener
  implements DialogInterface.OnKeyListener
{
  JsPromptKeyListener(BrowserChromeClient client)
  {
  }

  // Consumes Back so the dialog is only closed through its buttons
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
