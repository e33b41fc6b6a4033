/*
 * Click handler for the exit dialog's exit button: it dismisses the dialog and then finishes the
 * given activity. The ExitDialog reference is stored but never read here.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class ExitDialogCloseListener implements View.OnClickListener {

    private ExitDialog exitDialog;
    private Dialog dialog;
    private Activity activity;
  
    ExitDialogCloseListener(ExitDialog exitDialog, Dialog dialog, Activity activity) {
        this.exitDialog = exitDialog;
        this.dialog = dialog;
        this.activity = activity;
    }
		  
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
