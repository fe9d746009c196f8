/*
 * Maps a result code to one of two activity hooks: 0 calls onPhoneCompleted, and every other code,
 * negative ones included, calls onPhoneFailed. The list and extra values are ignored.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import java.util.ArrayList;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;

final class PersonDataResultCallback
  implements ResultCallback
{
  private EgameCompletePersonDataActivity activity;

  PersonDataResultCallback(EgameCompletePersonDataActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResult(ArrayList list, int resultCode, Object... values)
  {
    if (resultCode == 0)
    {
      this.activity.onPhoneCompleted();
      return;
    }
    this.activity.onPhoneFailed();
  }
}
