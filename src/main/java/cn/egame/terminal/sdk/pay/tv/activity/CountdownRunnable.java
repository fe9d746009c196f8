/*
 * Runs a ten-second countdown on a background thread by posting one message per second to the
 * activity's handler, followed by a final done message.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.os.Message;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

final class CountdownRunnable
  implements Runnable
{
  private EgameAidouPaidActivity activity;

  CountdownRunnable(EgameAidouPaidActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    int i = 10;
    while (i > 0)
    {
      try
      {
        Thread.sleep(1000L);
        // The count drops before each send, so arg1 goes 9, 8, … 0. If sleep throws, i is not
        // decremented and that second is repeated after logging.
        i--;
        Message msg = new Message();
        msg.what = this.activity.msgCountdown;
        msg.arg1 = i;
        this.activity.handler.sendMessage(msg);
      }
      catch (Exception e)
      {
        Logger.e("EgameAidouPaidActivity.this", e.getLocalizedMessage());
      }
    }
    Message msg = new Message();
    msg.what = this.activity.msgCountdownDone;
    this.activity.handler.sendMessage(msg);
  }
}
