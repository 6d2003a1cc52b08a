/*
 * Handles the builder dialog's positive button. It sends the confirm signal, the same one
 * DialogRunnable uses on confirm, through the shared Exchanger, then reports the dialog closed to
 * AppDownloadManager.
 */
package com.qq.e.comm.plugin.download;

import android.content.DialogInterface;

import java.util.concurrent.Exchanger;

final class PositiveClickListener implements DialogInterface.OnClickListener {

    final Exchanger exchanger;
    final Object target;

    PositiveClickListener(Exchanger exchanger, Object obj) {
        this.exchanger = exchanger;
        this.target = obj;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        DownloadDialogHelper.signalDialogShown(exchanger);
        AppDownloadManager.notifyDialogClosed(target);
    }
}
