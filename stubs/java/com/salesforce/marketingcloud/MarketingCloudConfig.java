// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud:marketingcloudsdk, not served).
package com.salesforce.marketingcloud;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

public class MarketingCloudConfig {
    public interface UrlHandler {
        PendingIntent handleUrl(Activity activity, String url, String urlSource);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setApplicationId(String applicationId) { return this; }
        public Builder setAccessToken(String accessToken) { return this; }
        public Builder setSenderId(String senderId) { return this; }
        public Builder setMarketingCloudServerUrl(String url) { return this; }
        public Builder setMid(String mid) { return this; }
        public Builder setPiAnalyticsEnabled(boolean enabled) { return this; }
        public Builder setAnalyticsEnabled(boolean enabled) { return this; }
        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) { return this; }
        public Builder setUrlHandler(UrlHandler handler) { return this; }

        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig();
        }
    }
}
