package com.quavania.testC2DM;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
