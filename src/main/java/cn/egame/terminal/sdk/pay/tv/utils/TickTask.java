/*
 * Timer-thread task that sends a what=0 message to the owner's handler, so each tick is handled on
 * that handler's thread.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.os.Message;

import java.util.TimerTask;

class TickTask extends TimerTask
{
	final MyTimerTask owner;
	
	TickTask(MyTimerTask owner)
	{
		super();
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		Message message = new Message();
         message.what = 0;	
	     owner.handler.sendMessage(message);
 	}
}
