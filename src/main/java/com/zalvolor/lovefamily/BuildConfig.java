package com.zalvolor.lovefamily;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
