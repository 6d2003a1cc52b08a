// Stand-in for the ad SDK's event handler (an ad service, not rebuilt).
package com.qq.e.comm.plugin.event;

import com.qq.e.comm.plugin.event.model.AdEvent;

public interface EventHandler {
    void handle(AdEvent event);
}
