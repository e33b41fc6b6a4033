/*
 * Handles the negative answer of the delete prompt; it only dismisses the dialog, and the listener
 * passed to the constructor is not kept.
 */
package com.jalvetix.singkaraokeandrecord;

import android.content.DialogInterface;

final class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {
    DeleteCancelListener(com.jalvetix.singkaraokeandrecord.ReplayDeleteClickListener clickListener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
