package com.privonex.health.hp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.privonex.health.hp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "VirtualPractice";
  public static final int VERSION_CODE = 5677;
  public static final String VERSION_NAME = "4.4.77";
  public static final String customAppId = "-1";
}
