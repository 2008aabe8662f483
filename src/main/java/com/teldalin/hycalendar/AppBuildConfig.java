/*
 * Exposes fixed build metadata as compile-time constants; because they are static final primitives
 * and strings, referencing classes inline their values when compiled.
 */
package com.teldalin.hycalendar;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.teldalin.calendarlucky";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "sc_yingyongbao";
  public static final int VERSION_CODE = 1100;
  public static final String VERSION_NAME = "1.1.0";
}
