package com.brisanor.android.lcmn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.brisanor.android.lcmn";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "lightaccent";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
