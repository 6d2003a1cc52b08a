// Stand-in for the ad SDK's download result (an ad service, not rebuilt).
package com.qq.e.comm.plugin.model;

public class DownloadResult {
}
