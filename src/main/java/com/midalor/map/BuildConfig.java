package com.midalor.map;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
