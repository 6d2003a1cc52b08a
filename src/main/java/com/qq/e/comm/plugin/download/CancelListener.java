/*
 * When the dialog is cancelled, this sends the cancel signal through the shared Exchanger by way
 * of DownloadDialogHelper. It then tells AppDownloadManager that the target's dialog has closed.
 */
package com.qq.e.comm.plugin.download;

import android.content.DialogInterface;

import java.util.concurrent.Exchanger;

final class CancelListener implements DialogInterface.OnCancelListener {

    final Exchanger exchanger;
    final Object target;

    CancelListener(Exchanger exchanger, Object obj) {
        this.exchanger = exchanger;
        this.target = obj;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        DownloadDialogHelper.signalDialogCancelled(exchanger);
        AppDownloadManager.notifyDialogClosed(target);
    }
}
