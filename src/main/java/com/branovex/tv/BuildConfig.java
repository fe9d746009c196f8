package com.branovex.tv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
