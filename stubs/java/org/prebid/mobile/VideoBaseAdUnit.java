// Stand-in for the Prebid Mobile SDK (org.prebid.mobile) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public abstract class VideoBaseAdUnit {
    public static class Parameters {
        private List<String> mimes;
        private List<Signals.PlaybackMethod> playbackMethod;
        private List<Signals.Protocols> protocols;

        public List<String> getMimes() { return mimes; }
        public void setMimes(List<String> mimes) { this.mimes = mimes; }
        public List<Signals.PlaybackMethod> getPlaybackMethod() { return playbackMethod; }
        public void setPlaybackMethod(List<Signals.PlaybackMethod> playbackMethod) { this.playbackMethod = playbackMethod; }
        public List<Signals.Protocols> getProtocols() { return protocols; }
        public void setProtocols(List<Signals.Protocols> protocols) { this.protocols = protocols; }
    }

    private final String configId;
    private Parameters parameters;

    VideoBaseAdUnit(String configId) {
        this.configId = configId;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    /** Answers "no bids": the ad request goes out without bid keywords. */
    public void fetchDemand(Object adObject, OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ResultCode.NO_BIDS));
    }
}
