package com.syvilin.ac;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
