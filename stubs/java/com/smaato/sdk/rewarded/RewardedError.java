// Stand-in for the Smaato SDK (com.smaato.sdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.smaato.sdk.rewarded;

public enum RewardedError { NO_AD_AVAILABLE, INVALID_REQUEST, NETWORK_ERROR, INTERNAL_ERROR, CREATIVE_RESOURCE_EXPIRED, AD_UNLOADED }
