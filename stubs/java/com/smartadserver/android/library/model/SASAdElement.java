// Stand-in for the Smart AdServer SDK (com.smartadserver.android.library) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.smartadserver.android.library.model;

/** Never created here: no ad is filled. */
public class SASAdElement {
}
