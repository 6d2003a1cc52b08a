/*
 * Checks ConfirmDownloadRunnable, which shows a confirm dialog from an AlertDialog.Builder, tells
 * an EventHandler, and answers through an Exchanger. A dialog that shows brings one handled event.
 * A dialog whose show throws brings no event, and Boolean.FALSE is handed to the exchanger.
 */
package com.qq.e.comm.plugin.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.qq.e.comm.plugin.event.EventHandler;
import com.qq.e.comm.plugin.event.model.AdEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Exchanger;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDownloadRunnableTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<AdEvent> events = new ArrayList<>();
    /**
     * Every event handled lands in events, so a test can count what the runnable told its target.
     */
    private final EventHandler target = events::add;

    @Test
    public void showsTheDialogAndTellsTheTarget() {
        new ConfirmDownloadRunnable(new AlertDialog.Builder(activity).setMessage("download?"), target, new Exchanger()).run();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, events.size());
    }

    @Test
    public void aDialogThatCannotShowAnswersFalse() throws Exception {
        // A builder whose show always throws, standing for a dialog with no window to show in.
        AlertDialog.Builder failing = new AlertDialog.Builder(activity) {
            @Override
            public AlertDialog show() {
                throw new IllegalStateException("no window");
            }
        };
        Exchanger exchanger = new Exchanger();
        // The runnable runs on another thread because exchange blocks until both sides meet. The
        // test's side waits at most 10 s and then throws TimeoutException instead of hanging.
        new Thread(new ConfirmDownloadRunnable(failing, target, exchanger)).start();
        assertEquals(Boolean.FALSE, exchanger.exchange(null, 10, TimeUnit.SECONDS));
        assertTrue(events.isEmpty());
    }
}
