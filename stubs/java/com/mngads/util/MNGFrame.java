// Stand-in for the Bluestack (MngAds) SDK (com.mngads) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mngads.util;

public class MNGFrame {
}
