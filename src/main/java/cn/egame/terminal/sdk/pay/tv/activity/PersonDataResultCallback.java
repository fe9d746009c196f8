package cn.egame.terminal.sdk.pay.tv.activity;

import java.util.ArrayList;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;

/**
 * Maps the result to two outcomes: 0 calls onPhoneCompleted, and any other code, including -1,
 * calls onPhoneFailed.
 */
final class PersonDataResultCallback
  implements ResultCallback
{
  private EgameCompletePersonDataActivity activity;

  PersonDataResultCallback(EgameCompletePersonDataActivity paramEgameCompletePersonDataActivity)
  {
    this.activity = paramEgameCompletePersonDataActivity;
  }

  @Override
  public final void onResult(ArrayList paramArrayList, int paramInt, Object... paramArrayOfObject)
  {
    if (paramInt == 0)
    {
      this.activity.onPhoneCompleted();
      return;
    }
    this.activity.onPhoneFailed();
  }
}
