/*
 * Builds a ConfirmDialog whose text comes from the action code, wires its confirm, dismiss and
 * cancel callbacks, shows it and announces the overlay to the target. Each callback first sends
 * its own signal through the Exchanger, then closes the dialog and reports the close to
 * AppDownloadManager, so a thread waiting on the exchanger learns which choice ended the dialog.
 * If building or showing the dialog fails, the error is reported and false is exchanged instead.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;

import com.qq.e.comm.plugin.dialog.ConfirmDialog;
import com.qq.e.comm.plugin.dialog.DialogListener;
import com.qq.e.comm.plugin.event.EventHandler;
import com.qq.e.comm.plugin.event.model.AdEvent;
import com.qq.e.comm.plugin.event.model.AdEventType;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.Exchanger;

final class DialogRunnable implements Runnable {

    final Context context;
    final int code;
    final Exchanger exchanger;
    final Object target;

    DialogRunnable(Context context, int code, Exchanger exchanger, Object obj) {
        this.context = context;
        this.code = code;
        this.exchanger = exchanger;
        this.target = obj;
    }

    @Override
    public void run() {
        try {
            final ConfirmDialog dialog = new ConfirmDialog(context, DownloadDialogHelper.getActionText(code));
            dialog.setListener(new DialogListener() {
                @Override
                public void onConfirm() {
                    // Confirm sends the same signal as the builder dialog's positive button.
                    DownloadDialogHelper.signalDialogShown(exchanger);
                    dialog.dismiss();
                    AppDownloadManager.notifyDialogClosed(target);
                }

                @Override
                public void onDismiss() {
                    DownloadDialogHelper.signalDialogDismissed(exchanger);
                    dialog.dismiss();
                    AppDownloadManager.notifyDialogClosed(target);
                }

                @Override
                public void onCancel() {
                    DownloadDialogHelper.signalDialogCancelled(exchanger);
                    // Unlike the other two paths, cancel closes the dialog with cancel() rather
                    // than dismiss().
                    dialog.cancel();
                    AppDownloadManager.notifyDialogClosed(target);
                }
            });
            dialog.show();
            if (target instanceof EventHandler) {
                ((EventHandler) target).handle(new AdEvent(AdEventType.ADOpenOverlay, null));
            }
            AppDownloadManager.notifyDialogShown(target);
        } catch (Throwable th) {
            GDTLogger.report("ExceptionIn DownClickRunnable.confirmDownload", th);
            try {
                // As in ConfirmDownloadRunnable, this blocks until the partner thread exchanges.
                exchanger.exchange(false);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
