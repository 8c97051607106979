/*
 * RadioButton whose height is measured under its width's constraints, keeping the button square
 * when the width is exact.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class MyRadioButton extends RadioButton {


    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //let RadioGroup_button's width and height as the same;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is discarded: an exact 40dp width also forces a 40dp height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
