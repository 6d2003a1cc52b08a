/*
 * Shows a prebuilt AlertDialog, tells a target that is an EventHandler that an overlay opened, and
 * records the shown dialog with AppDownloadManager. If any step throws, it reports the error and
 * hands false through the Exchanger, which releases the waiting partner thread with a negative
 * answer.
 */
package com.qq.e.comm.plugin.download;

import android.app.AlertDialog;

import com.qq.e.comm.plugin.event.EventHandler;
import com.qq.e.comm.plugin.event.model.AdEvent;
import com.qq.e.comm.plugin.event.model.AdEventType;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.Exchanger;

final class ConfirmDownloadRunnable implements Runnable {

    final AlertDialog.Builder builder;
    final Object target;
    final Exchanger exchanger;

    ConfirmDownloadRunnable(AlertDialog.Builder builder, Object obj, Exchanger exchanger) {
        this.builder = builder;
        this.target = obj;
        this.exchanger = exchanger;
    }

    @Override
    public void run() {
        try {
            builder.show();
            if (target instanceof EventHandler) {
                ((EventHandler) target).handle(new AdEvent(AdEventType.ADOpenOverlay, null));
            }
            AppDownloadManager.notifyDialogShown(target);
        } catch (Throwable th) {
            GDTLogger.report("ExceptionIn DownClickRunnable.confirmDownload", th);
            try {
                // Exchanger.exchange blocks until a partner thread also calls exchange, so this
                // returns only once the other side takes the false.
                exchanger.exchange(false);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
