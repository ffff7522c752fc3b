// Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud:marketingcloudsdk, not served).
package com.salesforce.marketingcloud;

public class InitializationStatus {
    public enum Status { SUCCESS, FAILED, COMPLETED_WITH_DEGRADED_FUNCTIONALITY }

    public Status status() {
        return Status.SUCCESS;
    }

    public Throwable unrecoverableException() {
        return null;
    }

    public boolean sslProviderEnablementError() {
        return false;
    }

    public int playServicesStatus() {
        return 0;
    }
}
