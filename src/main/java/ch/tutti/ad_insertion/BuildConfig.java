package ch.tutti.ad_insertion;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "ch.tutti.ad_insertion";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "tuttiLive";

  public static final String FLAVOR_environment = "live";

  public static final String FLAVOR_classifiedsProduct = "tutti";

  public static final String ZENDESK_ID_TERMS_AND_CONDITIONS = "115003331547";

  public static final String ZENDESK_ID_AI_RULES = "115003309728";
}
