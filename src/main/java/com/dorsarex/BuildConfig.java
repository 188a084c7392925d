package com.dorsarex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.dorsarex.android.mainapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "channel_YYB2Config";
  public static final int VERSION_CODE = 80;
  public static final String VERSION_NAME = "2.1.5";
}
