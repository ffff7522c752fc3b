// Stand-in for the Smart AdServer SDK (com.smartadserver.android.library) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.smartadserver.android.library.model;

public enum SASAdStatus { NOT_AVAILABLE, PENDING, READY, SHOWING, EXPIRED }
