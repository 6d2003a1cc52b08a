// Stand-in for the ad SDK's ad event types (an ad service, not rebuilt): the one the download
// dialogs send.
package com.qq.e.comm.plugin.event.model;

public enum AdEventType {
    ADOpenOverlay
}
