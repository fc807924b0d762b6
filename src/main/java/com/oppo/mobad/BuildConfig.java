package com.oppo.mobad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.oppo.mobad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 271;
  public static final String VERSION_NAME = "oppo_mobad_v271_2018_08_24_release";
  public static final int SDK_VER_CODE = 271;
  public static final String SDK_VER_NAME = "oppo_mobad_v271_2018_08_24_release";
  public static final int PROTO_API_VER_CODE = 106; // protobuf协议接口版本码
  public static final boolean OPEN_FILE_LOG = false; // 配置本地日志是否可用
}
