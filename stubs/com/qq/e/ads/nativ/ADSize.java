// Stand-in for the ad SDK's ad size (an ad service, not rebuilt): a width and a height in dp,
// which the plain views of the stand-in do not use.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
