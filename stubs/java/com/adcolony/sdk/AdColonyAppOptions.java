// Stand-in for the AdColony SDK (com.adcolony.sdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public static final String GDPR = "GDPR";
    public static final String COPPA = "COPPA";

    private boolean childDirectedApp;

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consentString) {
        return this;
    }

    public boolean getIsChildDirectedApp() {
        return childDirectedApp;
    }

    public AdColonyAppOptions setIsChildDirectedApp(boolean childDirectedApp) {
        this.childDirectedApp = childDirectedApp;
        return this;
    }
}
