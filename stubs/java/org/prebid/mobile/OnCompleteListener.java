// Stand-in for the Prebid Mobile SDK (org.prebid.mobile) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package org.prebid.mobile;

public interface OnCompleteListener {
    void onComplete(ResultCode resultCode);
}
