package pr.game.pizzatycoon;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
