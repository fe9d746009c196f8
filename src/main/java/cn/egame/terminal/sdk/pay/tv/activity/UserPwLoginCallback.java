/*
 * Handles a username and password login result for the activity. On code 0 the token and its
 * lifetime are copied onto the activity and saved to preferences before onPasswordSet runs. Any
 * other code calls onPasswordFailed.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.preference.PreferenceManager;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.model.AccessTokenBean;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class UserPwLoginCallback
  implements ResultCallback
{
  private EgameCompletePersonDataActivity activity;

  UserPwLoginCallback(EgameCompletePersonDataActivity paramEgameCompletePersonDataActivity)
  {
    this.activity = paramEgameCompletePersonDataActivity;
  }

  @Override
  public final void onResult(ArrayList paramArrayList, int paramInt, Object... paramArrayOfObject)
  {
    if (paramInt == 0)
    {
      // On success the first list element must be an AccessTokenBean. An empty list or an element
      // of another type throws here.
      this.activity.userAccount = ((AccessTokenBean)paramArrayList.get(0));
      this.activity.accessToken = this.activity.userAccount.accessToken;
      this.activity.expiresIn = this.activity.userAccount.expiresIn;
      Logger.lazy("userPwBean..access_token received");
      Logger.lazy("userPwBean..expires_in =" + this.activity.expiresIn);
      PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit().putLong("sdk_tokenTime", System.currentTimeMillis()).commit();
      // expiresIn is stored multiplied by 1000, so 7200 becomes 7,200,000. That matches the
      // millisecond sdk_tokenTime saved just before, and each value is written by its own commit.
      PreferenceManager.getDefaultSharedPreferences(this.activity.context).edit().putLong("sdk_expires", this.activity.expiresIn * 1000L).commit();
      this.activity.onPasswordSet();
      return;
    }
    this.activity.onPasswordFailed();
  }
}
