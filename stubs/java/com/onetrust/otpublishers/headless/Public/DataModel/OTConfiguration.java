// Stand-in for OneTrust's OTConfiguration (com.onetrust.cmp:native-sdk, not served).
package com.onetrust.otpublishers.headless.Public.DataModel;

public class OTConfiguration {
    public static class OTConfigurationBuilder {
        public static OTConfigurationBuilder newInstance() {
            return new OTConfigurationBuilder();
        }

        public OTConfiguration build() {
            return new OTConfiguration();
        }
    }
}
