package com.welvotec.unicorn;

public final class BuildConfig {

    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.welvotec.unicorn";
    // No Mixpanel project key is configured.
    public static final String MIXPANEL_API_KEY = "";

}
