/*
 * Carries a role event type, one of four constants from 0 to 3, plus an optional package name.
 */
package com.branovex.tv.event;

public class RoleEvent {
    public static final int TYPE_START = 0;
    public static final int TYPE_INSTALL = 1;
    public static final int TYPE_CHANGE_ROLE = 2;
    public static final int TYPE_UPDATE_ROLE_INFO = 3;
    private int mEventType = TYPE_START;
    private String mPackageName;

    /**
     * The constructor replaces the TYPE_START default; the package name stays null until
     * setPackageName is called.
     */
    public RoleEvent(int type) {
        mEventType = type;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public int getType() {
        return mEventType;
    }

    public String getPackageName() {
        return mPackageName;
    }

}
