// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud:marketingcloudsdk, not served).
package com.salesforce.marketingcloud.registration;

public class RegistrationManager {
    public Editor edit() {
        return new Editor();
    }

    public static class Editor {
        public Editor setContactKey(String contactKey) {
            return this;
        }

        public boolean commit() {
            return true;
        }
    }
}
