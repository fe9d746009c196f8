/*
 * Stores UA details from a successful reply: the terminal id and English name go to the default
 * shared preferences, and the UA string goes to the "log" preferences. A failed reply only logs
 * and sets EgameTvPayCore.errorCode to -20.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

/**
 * ua信息回调
 * 
 */
final class UaInfoCallback implements ResultCallback {
  /**
   * 上下文
   */
  private Context context;

  UaInfoCallback(Context context) {
    this.context = context;
  }

  @Override
  public final void onResult(ArrayList list, int resultCode,
      Object... values) {
    if (resultCode == 0) {
      // values hold the UA string, English name and terminal id, in that order.
      String uaString = (String) values[0];
      String enName = (String) values[1];
      String terminalId = (String) values[2];
      Logger.d("EgameTvPayCore", "definaUaString = " + uaString
          + " enName= " + enName + " terminalId= "
          + terminalId);
      // commit writes synchronously, so each value is on disk before the next line runs.
      PreferenceManager
          .getDefaultSharedPreferences(context)
          .edit()
          .putString("sdk_terminal_id", terminalId)
          .commit();
      // The UA goes to a separate preferences file named "log", so readers must open that file,
      // not the default preferences.
      Editor editor = context.getSharedPreferences("log",
          Context.MODE_PRIVATE).edit();
      Logger.d("setLastUa", "ua======" + uaString);
      editor.putString("UA", uaString).commit();
      PreferenceManager
          .getDefaultSharedPreferences(context).edit()
          .putString("ENNAME", enName).commit();
    } else {
      Logger.d("EgameTvPayCore", "获取UA信息失败");
      EgameTvPayCore.errorCode = -20;
    }
  }
}
