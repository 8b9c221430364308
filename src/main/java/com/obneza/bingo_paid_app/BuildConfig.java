package com.obneza.bingo_paid_app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obneza.bingo.es.free";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bingo_es_free";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "13.0-bingo_es_free";
  public static final boolean isFreeVersion = true;
}
