package ch.tutti;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ch.tutti";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "tuttiLive";

  public static final int VERSION_CODE = 40011251;

  public static final String VERSION_NAME = "9.2.1";

  public static final String DEEPLINK_APP_SCHEME = "tutti";

  public static final String DEEPLINK_LIVE_WWW_HOST = "www.marketplace.example";

  public static final String FLAVOR_environment = "live";

  public static final String FLAVOR_classifiedsProduct = "tutti";

  public static final String ZENDESK_BASE_URL = "https://help.marketplace.example";

  public static final String ZENDESK_ID_SAFETY_INFO = "204615727";

  public static final String ZENDESK_ID_PRIVACY_POLICY = "115003446928";

  public static final String ZENDESK_ID_TERMS_AND_CONDITIONS = "115003331547";

  public static final String ZENDESK_ID_AI_RULES = "115003309728";

  public static final String ZENDESK_ID_EXPLAIN_PAYMENT = "4785266826770";

  public static final String IMAGE_PICKER_ALBUM_NAME = "tutti";
}
