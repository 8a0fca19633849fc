package com.fx678.finace;

/**
 * Holds configuration options
 */
public final class AppConfig {
  /**
   * Compile-time constants: callers inline these values, so changing them needs those callers
   * rebuilt.
   */
  public static final String PACKAGE_NAME = "com.xibushiyou.finace";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yyb";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "2.0.4";
  public static final boolean DEBUG = false;
  /**
   * Address of the account and signal server. Runs and tests point it at this machine with
   * -Dfinace.server.ip=127.0.0.1 (see README).
   */
  public static final String SERVER_IP = System.getProperty("finace.server.ip", "203.0.113.10");
}
