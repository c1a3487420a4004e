package jp.valraren.android.apli.sound.effect.hpapp;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */
public final class BuildConfig {
  public final static boolean DEBUG = true;
}
