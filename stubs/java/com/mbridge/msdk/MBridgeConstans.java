// Stand-in for the Mintegral SDK (com.mbridge.msdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mbridge.msdk;

public final class MBridgeConstans {
    public static final int IS_SWITCH_OFF = 0;
    public static final int IS_SWITCH_ON = 1;
}
