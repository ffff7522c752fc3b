// Stand-in for the Prebid Mobile SDK (org.prebid.mobile) (not served on Maven Central here):
// only the members the code calls; every ad load answers "no fill".
package org.prebid.mobile;

public class Signals {
    public static class PlaybackMethod {
        public static final PlaybackMethod AutoPlaySoundOn = new PlaybackMethod(1);
        public static final PlaybackMethod AutoPlaySoundOff = new PlaybackMethod(2);

        private final int value;

        private PlaybackMethod(int value) {
            this.value = value;
        }
    }

    public static class Protocols {
        public static final Protocols VAST_2_0 = new Protocols(2);
        public static final Protocols VAST_3_0 = new Protocols(3);

        private final int value;

        private Protocols(int value) {
            this.value = value;
        }
    }
}
