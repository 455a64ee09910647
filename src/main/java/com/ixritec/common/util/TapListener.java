/*
 * Turns a horizontal drag on a view into forward or back callbacks by comparing the x position at
 * touch down and at touch up.
 */
package com.ixritec.common.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Слушатель свайпов вперед и назад.
 */
public class TapListener implements View.OnTouchListener{
    private TapCallback callback;

    int downX;
    int upX;

    public TapListener(TapCallback callback){
        this.callback = callback;
    }

    public interface TapCallback{
        void onForwardSlide();
        void onBackSlide();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            downX = (int) event.getX();
            // Returning true on down keeps this gesture's later events, including the up, coming
            // to this listener.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            upX = (int) event.getX();
            // A leftward move of more than 100 pixels counts as forward: down at 300, up at 150
            // gives 150. A move of 100 or less returns false.
            if(downX - upX > 100){
                callback.onForwardSlide();
                return true;
            } else if(upX - downX > 100){
                callback.onBackSlide();
                return true;
            }
        }

        return false;
    }
}
