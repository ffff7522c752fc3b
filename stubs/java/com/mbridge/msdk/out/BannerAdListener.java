// Stand-in for the Mintegral SDK (com.mbridge.msdk) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package com.mbridge.msdk.out;

public interface BannerAdListener {
    void onLoadFailed(MBridgeIds ids, String message);
    void onLoadSuccessed(MBridgeIds ids);
    void onClick(MBridgeIds ids);
    void onCloseBanner(MBridgeIds ids);
    void onLogImpression(MBridgeIds ids);
    void showFullScreen(MBridgeIds ids);
    void closeFullScreen(MBridgeIds ids);
    void onLeaveApp(MBridgeIds ids);
}
