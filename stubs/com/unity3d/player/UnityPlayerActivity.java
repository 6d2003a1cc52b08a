// Stand-in for Unity's game activity: a plain Activity that, as Unity's own does, makes itself
// UnityPlayer.currentActivity when it is created.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity's own activity also sets a UnityPlayer view as its content; this one leaves the
        // content empty.
        UnityPlayer.currentActivity = this;
    }
}
