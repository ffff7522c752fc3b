// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here):
// only the members the code calls; every request answers "no fill".
package com.google.android.gms.ads.search;

public final class DynamicHeightSearchAdRequest {
    private final String query;

    private DynamicHeightSearchAdRequest(Builder builder) {
        this.query = builder.query;
    }

    public String getQuery() { return query; }

    public static final class Builder {
        private String query;

        public Builder setQuery(String query) { this.query = query; return this; }
        public Builder setPage(int page) { return this; }
        public Builder setStyleId(String styleId) { return this; }
        public Builder setNumber(int number) { return this; }
        public Builder setHostLanguage(String language) { return this; }
        public Builder setIsClickToCallEnabled(boolean enabled) { return this; }
        public Builder setIsPlusOnesEnabled(boolean enabled) { return this; }
        public Builder setIsSellerRatingsEnabled(boolean enabled) { return this; }
        public Builder setIsSiteLinksEnabled(boolean enabled) { return this; }
        public Builder setAdTest(boolean adTest) { return this; }
        public Builder setChannel(String channel) { return this; }
        public Builder setAdvancedOptionValue(String name, String value) { return this; }
        public DynamicHeightSearchAdRequest build() { return new DynamicHeightSearchAdRequest(this); }
    }
}
