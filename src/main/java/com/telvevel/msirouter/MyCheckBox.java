/*
 * CheckBox whose height is measured under its width's constraints, keeping the box square when the
 * width is exact.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class MyCheckBox extends CheckBox {


    public MyCheckBox(Context context) {
        super(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //let check_button's width and height as the same;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is discarded: an exact 40dp width also forces a 40dp height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
