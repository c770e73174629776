package com.rendavia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
