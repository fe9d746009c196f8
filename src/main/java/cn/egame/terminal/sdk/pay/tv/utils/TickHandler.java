/*
 * Handles each tick message on the handler's thread by decrementing the owner's time and notifying
 * its TimeUpdate.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler
{
	
	final MyTimerTask owner;
	
	TickHandler(MyTimerTask owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// The first tick arrives at once, so with time 3 the listener sees update(2) and
		// update(1), then complete() with the timer cancelled. A negative time does nothing.
		owner.time--;
		if(owner.time==0){
			owner.timeUpdate.complete();
			owner.timer.cancel();
		}else if(owner.time>=0){
			owner.timeUpdate.update(owner.time);
		}
	}
}
