// Stand-in for the Smart AdServer SDK (com.smartadserver.android.library) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.smartadserver.android.library.headerbidding;

public enum SASBiddingFormatType { BANNER, INTERSTITIAL, REWARDED_VIDEO }
