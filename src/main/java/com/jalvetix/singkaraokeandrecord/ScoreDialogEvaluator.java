/*
 * Interpolates linearly between two Integer values and rounds the result to the nearest int.
 */
package com.jalvetix.singkaraokeandrecord;

import android.animation.TypeEvaluator;

final class ScoreDialogEvaluator implements TypeEvaluator {

    ScoreDialogEvaluator(ScoreDialog scoreDialog) {
        
    }
    
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = (Integer)startValue;
        int endInt = (Integer)endValue;
        // Math.round on a float yields an int, which is boxed to Integer; for example, 0 to 75 at
        // fraction 0.5 gives 37.5, which rounds to 38.
        return Math.round(startInt + (endInt - startInt)*fraction);
    }

}
