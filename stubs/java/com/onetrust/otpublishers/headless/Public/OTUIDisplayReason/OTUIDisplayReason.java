// Stand-in for OneTrust's OTUIDisplayReason (com.onetrust.cmp:native-sdk, not served).
package com.onetrust.otpublishers.headless.Public.OTUIDisplayReason;

public class OTUIDisplayReason {
}
