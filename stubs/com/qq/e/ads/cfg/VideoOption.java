// Stand-in for the ad SDK's video settings (an ad service, not rebuilt): built, then handed to
// an ad, which then may serve video. The plain views of the stand-in play nothing, so the
// settings themselves are not kept.
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
