package com.branovex.tv.util;

import android.app.Activity;
import android.content.Intent;

import com.branovex.tv.activitys.MemoryClearActivity;
import com.branovex.tv.ds.DSFrom;

/**
 * "Clean up" item of the personal centre: opens the memory-clearing screen.
 */
public class StorageCleaner {

    public static void clean(Activity activity, DSFrom from) {
        activity.startActivity(new Intent(activity, MemoryClearActivity.class));
    }
}
