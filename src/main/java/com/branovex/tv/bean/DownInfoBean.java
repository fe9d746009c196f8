/*
 * Holds a snapshot of a download: bytes downloaded, total size, state and version code. Each
 * setter returns this so calls can be chained, as in new
 * DownInfoBean().setDownSize(d).setTotalSize(t). No value is checked when it is set.
 */
package com.branovex.tv.bean;

import com.branovex.tv.data.StartType;

public class DownInfoBean {

    private long downSize;
    private long totalSize;//total size
    private int state;
    private int versionCode;
    private StartType startType;
    public long getDownSize() {
        return downSize;
    }

    public DownInfoBean setDownSize(long downSize) {
        this.downSize = downSize;
        return this;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public DownInfoBean setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        return this;
    }

    public int getState() {
        return state;
    }

    public DownInfoBean setState(int state) {
        this.state = state;
        return this;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public DownInfoBean setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }
}
