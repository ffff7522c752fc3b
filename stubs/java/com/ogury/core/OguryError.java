// Stand-in for the Ogury SDK (com.ogury) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.ogury.core;

public class OguryError extends Exception {
    /** The SDK's code for a request that got no ad. */
    public static final int NO_AD_LOADED = 2008;

    public OguryError(int errorCode, String message) {
        super(message);
    }
}
