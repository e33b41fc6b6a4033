/*
 * Shows a score in a Dialog supplied by the caller, counting the number up from zero beside a
 * description, with a close button. A ValueAnimator drives the count. ScoreDialogEvaluator turns
 * each fraction into a rounded int, and ScoreDialogUpdateListener writes that value into
 * scoreView. For that reason scoreView is package-visible rather than private.
 */
package com.jalvetix.singkaraokeandrecord;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ScoreDialog {

    private LinearLayout closeButton;
    private TextView descView;
    TextView scoreView;
    
    public final void show(final Context context, final Dialog dialog, int score, String desc) {
        // The window feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_score2);
        
        closeButton = (LinearLayout)dialog.findViewById(R.id.btnClose);
        descView = (TextView)dialog.findViewById(R.id.txtDes);
        scoreView = (TextView)dialog.findViewById(R.id.txtScore);

        // count the score up from zero
        // Lasts 1000 ms and rounds each step, so a score of 80 shows 40 at the halfway point.
        ValueAnimator anim = new ValueAnimator(); 
        // Both values are boxed Integers, which matches the casts in ScoreDialogEvaluator; a score
        // of 0 simply shows 0 for the whole second.
        anim.setObjectValues(0, score);
        anim.addUpdateListener(new ScoreDialogUpdateListener(this));
        anim.setEvaluator(new ScoreDialogEvaluator(this));
        anim.setDuration(1000);
        anim.start();
        
        descView.setText(desc);
        //set dialog properties
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        closeButton.setOnClickListener(new ScoreDialogCloseListener(this, dialog));
    }
}
