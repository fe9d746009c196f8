/*
 * Wraps a list of download items, keeping the list reference it is given.
 */
package com.branovex.tv.event;

import cn.egame.terminal.download.model.DownItem;

import java.util.List;

public class DownloadSizeMessage {
    public List<DownItem> items = null;

    public DownloadSizeMessage(List<DownItem> items) {
        this.items = items;
    }
}
