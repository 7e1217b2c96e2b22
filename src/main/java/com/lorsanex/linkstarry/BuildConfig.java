package com.lorsanex.linkstarry;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.app";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 24070401;
    public static final String VERSION_NAME = "1.4.9";
    public static final String BASE_URL = "https://app.service.example/";
    public static final String WEB_URL = "https://service.example";
}
