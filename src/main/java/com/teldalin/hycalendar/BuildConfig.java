package com.teldalin.hycalendar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.teldalin.calendarlucky";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sc_huawei";
  public static final int VERSION_CODE = 2020;
  public static final String VERSION_NAME = "2.0.2";
}
