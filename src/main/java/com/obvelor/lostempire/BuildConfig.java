package com.obvelor.lostempire;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
