package com.qq.reader.entity;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.qq.reader.entity";
  
  public static final String BUILD_TYPE = "release";
  
  public static final boolean DEBUG = false;
  
  public static final String FLAVOR = "oppo";
  
  public static final int VERSION_CODE = 1;
  
  public static final String VERSION_NAME = "1.0";
}
