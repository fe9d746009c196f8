/*
 * Runs a countdown on the IntentService worker thread: startCountdown packs a duration in
 * milliseconds into an Intent, and onHandleIntent sleeps one second at a time, subtracts 1000 and
 * broadcasts the remaining milliseconds as the "time" extra of ACTION_TIME_OVER after each step.
 * IntentService handles queued intents one after another, so a second startCountdown waits until
 * the running countdown ends.
 */
package com.branovex.tv.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.branovex.tv.util.LogUtil;

import java.util.Timer;

public class TickerService extends IntentService {

    private static final String EXTRA_TIME = "com.branovex.tv.services.extra.time";
    public static final String ACTION_TIME_OVER = "com.branovex.tv.services.extra.time_over";
    private Timer timer;
    long remainingTime;

    public static void startCountdown(Context context, long time) {
        Intent intent = new Intent(context, TickerService.class);
        intent.putExtra(EXTRA_TIME, time);
        context.startService(intent);
    }

    public TickerService() {
        super("TickerService");
        LogUtil.debug("egame_start","TickerService construction");
    }


    @Override
    protected void onHandleIntent(final Intent intent) {
        LogUtil.debug("egame_start","onHandleIntent:"+intent.getLongExtra(EXTRA_TIME, 0));
        if (intent != null) {
            // A missing extra yields 0, so the loop never runs and nothing is broadcast.
            remainingTime = intent.getLongExtra(EXTRA_TIME, 0);
            try {
                // counts down once per second and broadcasts the remaining time
                while (remainingTime > 0) {
                    // Sleeping blocks only the worker thread. Starting from 3000 the broadcasts
                    // carry 2000, 1000 and 0; starting from 2500 they carry 1500, 500 and -500.
                    Thread.sleep(1000);
                    remainingTime-=1000;
                    Intent action = new Intent(ACTION_TIME_OVER);
                    action.putExtra("time", remainingTime);
                    sendBroadcast(action);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the countdown at once, with no further broadcasts.
                e.printStackTrace();
            }


        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            try {
                timer.cancel();
                timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
