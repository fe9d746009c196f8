/*
 * Stores the Hubei user id in the fee maps, and also the account when the user type is "06". It
 * then starts payment through the parent's context if the parent's autoPay is set, whether or not
 * the lookup succeeded.
 */
package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class HubeiUserInfoCallback implements ResultCallback {
  private HubeiPayCallback2 parent;

  HubeiUserInfoCallback(HubeiPayCallback2 parent) {
    this.parent = parent;
  }

  @Override
  public final void onResult(ArrayList list, int resultCode,
      Object... values) {

      Logger.lazy(" hubei resultCode = " + resultCode);
    if (resultCode == 0) {
      
      // On success, values hold the user id, user type and account, in that order.
      String hubeiUserId = (String) values[0];
      String userType = (String) values[1];
      String hubeiAccount = (String) values[2];

      
      EgameTvPayCore.storageManager.setFeeMaps(
          "hubei_user_id", hubeiUserId);
      // userType must not be null here, as equals is called on it.
      if (userType.equals("06")) {
        // 用户类型为电话号码用户
          Logger.lazy(" hubei account is phone !!!!");
        EgameTvPayCore.storageManager.setFeeMaps(
            "hubei_user_account", hubeiAccount);
      }
      Logger.lazy(" hubei userid = " + hubeiUserId
          + " usertype = " + userType + " hubeiaccount = "
          + hubeiAccount);
    } 
    
    if(parent.autoPay){
      EgameTvPayCore
          .pay(parent.context,
              EgameTvPayCore.storageManager.payParams,
              EgameTvPayCore.storageManager.listener);
    }
    
  }
}
