package com.quanoro.application;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixnonex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "SoundWave3";
  public static final int VERSION_CODE = 2305300;
  public static final String VERSION_NAME = "Wild Moon 139.42";
}
