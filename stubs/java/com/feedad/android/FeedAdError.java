// Stand-in for the FeedAd SDK (com.feedad.android) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.feedad.android;

public class FeedAdError {
    private final String errorMessage;

    public FeedAdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
