package ch.tutti.marketing;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ch.tutti.marketing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tuttiLive";
  public static final String EMARSYS_APP_CODE = "YOUR_EMARSYS_APP_CODE";
  public static final String FLAVOR_classifiedsProduct = "tutti";
  public static final String FLAVOR_environment = "live";
}
