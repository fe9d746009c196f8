/*
 * Carries a state and error code; the constructor replaces the -1 and 0 defaults.
 */
package com.branovex.tv.event;

public class FreeInstallMessage  {
    public static final int STATE_CANCEL = 3;

    public int state = -1;
    public int errCode = 0;

    public FreeInstallMessage(int state, int code) {
        this.state = state;
        this.errCode = code;
    }


}
