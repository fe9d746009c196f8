/*
 * Carries one of four state constants (0 to 3) for a game id and package name, plus a message.
 */
package com.branovex.tv.event;

/**
 * <pre>
 *     desc   : 应用安装的
 * </pre>
 */
public class InstallStateMessage {
    public static final int STATE_INSATLL = 0;
    public static final int STATE_REMOVE = 1;
    public static final int STATE_ERROE = 2;
    public static final int STATE_APK_ERROE = 3;

    public String gameId;
    /**
     * mState stays -1 until setState runs, and mMsg starts as an empty string rather than null, so
     * toString prints nothing for it until it is assigned.
     */
    public int mState = -1;
    public String mMsg = "";
    public String mPackageName;

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        this.mState = state;
    }

    @Override
    public String toString() {
        return "InstallStateMessage{" +
                "mState=" + mState +
                ", mMsg='" + mMsg + '\'' +
                ", mPackageName='" + mPackageName + '\'' +
                ", gameId='" + gameId + '\'' +
                '}';
    }
}
