// Stand-in for the ad SDK's ad event (an ad service, not rebuilt): a type and its data.
package com.qq.e.comm.plugin.event.model;

public class AdEvent {
    public AdEvent(AdEventType type, Object data) {
    }
}
