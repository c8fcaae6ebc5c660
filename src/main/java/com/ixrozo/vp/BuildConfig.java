package com.ixrozo.vp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.icevpn.vipkeyham";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 140;
  public static final String VERSION_NAME = "1.1";
  public static final boolean openvpn3 = true;
}
