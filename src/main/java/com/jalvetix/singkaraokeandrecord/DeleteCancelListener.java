/*
 * Handles the negative answer of the delete prompt; it only dismisses the dialog, and the listener
 * passed to the constructor is not kept.
 */
package com.jalvetix.singkaraokeandrecord;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
    DeleteCancelListener(ReplayDeleteClickListener clickListener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
