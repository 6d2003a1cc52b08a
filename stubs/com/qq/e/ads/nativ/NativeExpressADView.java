// Stand-in for the ad SDK's native express ad view (an ad service, not rebuilt): a plain view
// with a close button, which a viewer taps to close the ad. render() reports to its ad's listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;

public class NativeExpressADView extends FrameLayout {
    public static final int PATTERN_IMAGE = 1;
    public static final int PATTERN_VIDEO = 2;

    private final NativeExpressAD.NativeExpressADListener listener;
    private final BoundData boundData;
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener, int pattern) {
        super(context);
        this.listener = listener;
        this.boundData = new BoundData(pattern);
        Button close = new Button(context);
        close.setText("close");
        close.setOnClickListener(v -> listener.onADClosed(this));
        addView(close);
    }

    public void render() {
        GDTADManager.post(() -> {
            if (destroyed) {
                listener.onRenderFail(this);
            } else {
                listener.onRenderSuccess(this);
            }
        }, 0);
    }

    public void destroy() {
        destroyed = true;
    }

    public BoundData getBoundData() {
        return boundData;
    }

    /** The plain view plays no video, so it has nothing to tell a media listener. */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    /** What the ad shows. */
    public static class BoundData {
        private final int adPatternType;

        BoundData(int adPatternType) {
            this.adPatternType = adPatternType;
        }

        public int getAdPatternType() {
            return adPatternType;
        }
    }
}
