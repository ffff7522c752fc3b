// Stand-in for Segment's AppsFlyer integration (com.appsflyer:segment-android-integration, not served):
// its factory makes no integration, so Segment sends nothing on to AppsFlyer through it.
package com.segment.analytics.android.integrations.appsflyer;

import com.segment.analytics.Analytics;
import com.segment.analytics.ValueMap;
import com.segment.analytics.integrations.Integration;

public class AppsflyerIntegration {
    public static final Integration.Factory FACTORY = new Integration.Factory() {
        @Override
        public Integration<?> create(ValueMap settings, Analytics analytics) {
            return null;
        }

        @Override
        public String key() {
            return "AppsFlyer";
        }
    };
}
