package br.inf.intelidata.unicloudsmart;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
