/*
 * Runs on a worker thread and keeps reading the set-top box account info from TVBoxBMCManager,
 * storing its "AccountInfo" field in the shared fee info as fujianUserId. Each pass checks whether
 * the service is bound. If it is not, the pass re-checks up to 10 times, 200 ms apart, within
 * about 4 seconds, before the next pass starts. The outer loop ends only when the thread's
 * interrupt flag is set.
 */
package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import com.technicolor.tvbox.bmc.api.TVBoxBMCManager;

import org.json.JSONObject;

final class AccountInfoPoller implements Runnable {
  @Override
  public final void run() {
    // Any exception in a pass, such as a bad JSON reply, is logged and a new pass starts, so
    // polling does not stop.
    while (!Thread.currentThread().isInterrupted()) {
      try {
    	  
    	  // Start time bounds the wait below to about 4000 ms.
    	  long startTime = System.currentTimeMillis();
    	  
    	  boolean isback = TVBoxBMCManager
          .isServiceOnBind();
    	  
    	  if(isback){
    	    String bmcJsonString = TVBoxBMCManager
              .getAccountInfo();
          JSONObject object = new JSONObject(bmcJsonString);

          EgameTvPayCore.storageManager.feeInfo.fujianUserId = object
              .optString("AccountInfo");
          continue;
    	  }
    	  
    	  // 最多重试10次或4秒，等待服务绑定
    	  int tryCount = 0;
    	  // Example: with the service never bound, each failed check is followed by a 200 ms
    	  // sleep, so the wait stops after 10 checks (about 2 s) unless 4 s pass first.
    	  while(!isback && tryCount < 10){
    		  
    		  tryCount++;
    		  isback = TVBoxBMCManager.isServiceOnBind();
    		  if(isback){
  	        break;
    		  }
    		  if(System.currentTimeMillis() - startTime > 4000){
  	        break;
    		  }
    		  
    		  try {
            Thread.sleep(200);
          } catch (Exception e) {
            // Restores the interrupt flag so the outer loop exits after this pass.
            Thread.currentThread().interrupt();
            Logger.d("EgameTvPayCore",
                e.getMessage());
          }
    	    
    	  }
    	  
    	  if(isback){
            String bmcJsonString = TVBoxBMCManager
                .getAccountInfo();
            JSONObject object = new JSONObject(bmcJsonString);

            EgameTvPayCore.storageManager.feeInfo.fujianUserId = object
                .optString("AccountInfo");
    	    continue;
    	  }
    	  
      } catch (Exception e) {
        Logger.d("EgameTvPayCore", e.getMessage());
      }
    }
  }
}
