package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Shared by confirm dialogs. Back is swallowed too, so Back never cancels them.
 */
final class JsKeyListener
  implements DialogInterface.OnKeyListener
{
  JsKeyListener(BrowserChromeClient client)
  {
  }

  // Consumes Back so the dialog is only closed through its buttons
  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
