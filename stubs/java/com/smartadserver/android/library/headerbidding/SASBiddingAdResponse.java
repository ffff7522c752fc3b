// Stand-in for the Smart AdServer SDK (com.smartadserver.android.library) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.smartadserver.android.library.headerbidding;

/** Never created here: no bid is made. */
public class SASBiddingAdResponse {
    private final SASBiddingAdPrice biddingAdPrice;

    public SASBiddingAdResponse(SASBiddingAdPrice biddingAdPrice) {
        this.biddingAdPrice = biddingAdPrice;
    }

    public SASBiddingAdPrice getBiddingAdPrice() {
        return biddingAdPrice;
    }
}
