// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud:marketingcloudsdk, not served).
package com.salesforce.marketingcloud.messages.iam;

public class InAppMessageManager {
    public interface EventListener {
        boolean shouldShowMessage(InAppMessage message);

        void didShowMessage(InAppMessage message);

        void didCloseMessage(InAppMessage message);
    }

    public void setInAppMessageListener(EventListener listener) {
    }

    public void showMessage(String id) {
    }
}
