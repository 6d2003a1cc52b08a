// Stand-in for the ad SDK's download confirmation types (an ad service, not rebuilt): the
// holders the download helper passes on.
package com.qq.e.comm.plugin.download.confirm;

public class AppDownloadManager {
    public static class AdContext {
    }

    public static class AdInfo {
        public boolean skipCheck;
    }

    public static class DownloadParams {
    }
}
