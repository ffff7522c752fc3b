// Stand-in for the Prebid Mobile SDK (org.prebid.mobile) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package org.prebid.mobile;

public enum ResultCode { SUCCESS, INVALID_ACCOUNT_ID, INVALID_CONFIG_ID, NETWORK_ERROR, TIMEOUT, NO_BIDS, PREBID_SERVER_ERROR }
