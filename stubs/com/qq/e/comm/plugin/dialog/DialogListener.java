// Stand-in for the ad SDK's confirm dialog listener (an ad service, not rebuilt): the viewer's
// three answers.
package com.qq.e.comm.plugin.dialog;

public interface DialogListener {
    void onConfirm();

    void onDismiss();

    void onCancel();
}
