/*
 * On every animation frame, writes the current animated score into the owning ScoreDialog's
 * scoreView.
 */
package com.jalvetix.singkaraokeandrecord;

import android.animation.ValueAnimator;

final class ScoreDialogUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  
    private ScoreDialog scoreDialog;
  
    ScoreDialogUpdateListener(ScoreDialog scoreDialog) {
        this.scoreDialog = scoreDialog;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is the rounded Integer from ScoreDialogEvaluator, so the text is
        // always a whole number.
        scoreDialog.scoreView.setText(String.valueOf(animation.getAnimatedValue()));
    }
}
