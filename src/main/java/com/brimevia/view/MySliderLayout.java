/*
 * Extends the library slider so that the first call to moveNextPosition does nothing, and every
 * later call advances as usual.
 */
package com.brimevia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.slider.library.SliderLayout;
import com.brimevia.R;

public class MySliderLayout extends SliderLayout {

    private Context mContext;
    /**
     * Starts true and is cleared by the first moveNextPosition call. Nothing resets it, so only
     * one call in this view's life is dropped.
     */
    private boolean isFirstMove = true;

    public MySliderLayout(Context context) {
        this(context, null);

    }

    public MySliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.SliderStyle);
    }

    public MySliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;


    }


    @Override
    public void moveNextPosition(boolean smooth) {
        // Skip the very first move so the first slide stays visible
        if(isFirstMove){
            isFirstMove = false;
        }else {
            super.moveNextPosition(smooth);
        }

    }
}
