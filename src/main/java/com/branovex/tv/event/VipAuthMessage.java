/*
 * Carries an auth result: STATE_SUCCESS 1 or STATE_FAILED 0, replacing the -1 default.
 */
package com.branovex.tv.event;

public class VipAuthMessage {
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 0;

    public int state = -1;

    public VipAuthMessage(int state) {
        this.state = state;
    }
}
