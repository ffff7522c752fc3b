// Stand-in for the FeedAd SDK (com.feedad.android) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.feedad.android;

import java.util.HashMap;
import java.util.Map;

public class AdRequestOptions {
    private final Map<String, String> customParameters;

    AdRequestOptions(Map<String, String> customParameters) {
        this.customParameters = customParameters;
    }

    public static class Builder {
        private final Map<String, String> customParameters = new HashMap<>();

        public Builder setCustomParameter(String key, String value) {
            customParameters.put(key, value);
            return this;
        }

        public AdRequestOptions build() {
            return new AdRequestOptions(customParameters);
        }
    }
}
