// Stand-in for the Mintegral SDK (com.mbridge.msdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mbridge.msdk.video.bt.module.b;

/** The SDK's internal type of the rewarded video listener. */
public interface g {
}
