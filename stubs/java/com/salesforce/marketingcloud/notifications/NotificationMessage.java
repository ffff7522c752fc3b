// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud:marketingcloudsdk, not served).
package com.salesforce.marketingcloud.notifications;

import java.util.Map;

public abstract class NotificationMessage {
    public abstract Map<String, String> customKeys();
}
