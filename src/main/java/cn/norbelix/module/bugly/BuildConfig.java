package cn.norbelix.module.bugly;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "cn.norbelix.module.bugly";
    public static final String BUILD_TYPE = "release";
}
