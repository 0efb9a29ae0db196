package com.welvotec.unicorn;

public final class BuildConfig {

    public static final boolean DEBUG = Boolean.parseBoolean("false");

}
