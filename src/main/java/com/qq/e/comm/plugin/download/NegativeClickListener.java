/*
 * Handles the builder dialog's negative button. It sends the same cancel signal as CancelListener
 * through the shared Exchanger, then reports the dialog closed to AppDownloadManager.
 */
package com.qq.e.comm.plugin.download;

import android.content.DialogInterface;

import java.util.concurrent.Exchanger;

final class NegativeClickListener implements DialogInterface.OnClickListener {

    final Exchanger exchanger;
    final Object target;

    NegativeClickListener(Exchanger exchanger, Object obj) {
        this.exchanger = exchanger;
        this.target = obj;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        DownloadDialogHelper.signalDialogCancelled(exchanger);
        AppDownloadManager.notifyDialogClosed(target);
    }
}
