// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here):
// only the members the code calls; every request answers "no fill".
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    protected final List<String> keywords;
    protected final String contentUrl;

    protected AdRequest(Builder builder) {
        this.keywords = builder.keywords;
        this.contentUrl = builder.contentUrl;
    }

    public List<String> getKeywords() { return keywords; }
    public String getContentUrl() { return contentUrl; }

    public static class Builder {
        protected final List<String> keywords = new ArrayList<>();
        protected String contentUrl;

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
