/*
 * Click handler for the score dialog's close button. It only dismisses the dialog; the ScoreDialog
 * reference is kept but never read.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.Dialog;
import android.view.View;

final class ScoreDialogCloseListener implements View.OnClickListener {

    private ScoreDialog scoreDialog;
    private Dialog dialog;
  
    ScoreDialogCloseListener(ScoreDialog scoreDialog, Dialog dialog) {
        this.scoreDialog = scoreDialog;
        this.dialog = dialog;
    }
  
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
