// Stand-in for the Huawei Ads Kit (com.huawei.hms:ads-lite) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.huawei.hms.ads;

public class RequestOptions {
    private final String consent;
    private final Integer nonPersonalizedAd;
    private final Integer tagForChildProtection;

    RequestOptions(Builder builder) {
        consent = builder.consent;
        nonPersonalizedAd = builder.nonPersonalizedAd;
        tagForChildProtection = builder.tagForChildProtection;
    }

    public Builder toBuilder() {
        return new Builder().setConsent(consent).setNonPersonalizedAd(nonPersonalizedAd).setTagForChildProtection(tagForChildProtection);
    }

    public static class Builder {
        private String consent;
        private Integer nonPersonalizedAd;
        private Integer tagForChildProtection;

        public Builder setConsent(String consent) {
            this.consent = consent;
            return this;
        }

        public Builder setNonPersonalizedAd(Integer nonPersonalizedAd) {
            this.nonPersonalizedAd = nonPersonalizedAd;
            return this;
        }

        public Builder setTagForChildProtection(Integer tagForChildProtection) {
            this.tagForChildProtection = tagForChildProtection;
            return this;
        }

        public RequestOptions build() {
            return new RequestOptions(this);
        }
    }
}
