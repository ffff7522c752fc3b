// Stand-in for the Vungle SDK 6 (com.vungle.warren) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.vungle.warren.error;

public class VungleException extends Exception {
    /** The SDK's code for a placement with no ad to serve. */
    public static final int NO_SERVE = 1;

    public VungleException(int code) {
        super(code == NO_SERVE ? "No ad to serve" : "Vungle error " + code);
    }
}
