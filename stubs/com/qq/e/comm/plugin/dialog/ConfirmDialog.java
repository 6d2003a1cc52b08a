// Stand-in for the ad SDK's confirm dialog (an ad service, not rebuilt): a plain dialog with the
// given message whose buttons answer its listener.
package com.qq.e.comm.plugin.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class ConfirmDialog {
    private final AlertDialog dialog;
    private DialogListener listener;

    public ConfirmDialog(Context context, String message) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .create();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void cancel() {
        dialog.cancel();
    }
}
