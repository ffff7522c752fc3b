// Stand-in for the Vungle SDK 6 (com.vungle.warren) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.vungle.warren;

public class AdConfig {
}
