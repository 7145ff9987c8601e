package com.dalnera.xiaobao;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
