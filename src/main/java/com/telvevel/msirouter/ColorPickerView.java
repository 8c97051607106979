package com.telvevel.msirouter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvevel.utils.CommonUtils;

/**
 * Colour wheel (hue by angle, saturation by distance from the centre) with a swatch under it that
 * shows the picked colour and its hex code. Touching the wheel picks a colour; tapping the swatch
 * asks for the colour to be typed in.
 */
public class ColorPickerView extends View {
    private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mHintRect = new RectF();
    private float mCenterX, mCenterY, mRadius;
    private final float[] mHsv = {0f, 0f, 1f};
    private int mColor = Color.WHITE;
    private boolean isWheelTouch;

    private OnColorChangedListener mColorChangedListener;
    private OnViewTouchListener mViewTouchListener;
    private OnHintColorTouchListener mHintColorTouchListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float hintHeight = 40 * getResources().getDisplayMetrics().density;
        float gap = hintHeight / 2;
        mRadius = Math.max(0, Math.min(w, h - hintHeight - gap) / 2f);
        mCenterX = w / 2f;
        mCenterY = mRadius;
        mHintRect.set(mCenterX - mRadius, 2 * mRadius + gap, mCenterX + mRadius, 2 * mRadius + gap + hintHeight);
        if (mRadius > 0) {
            int[] hues = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
            Shader sweep = new SweepGradient(mCenterX, mCenterY, hues, null);
            Shader radial = new RadialGradient(mCenterX, mCenterY, mRadius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
            mWheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mWheelPaint);

        // Marker at the picked hue and saturation
        double angle = Math.toRadians(mHsv[0]);
        float markerX = mCenterX + (float) (Math.cos(angle) * mHsv[1] * mRadius);
        float markerY = mCenterY + (float) (Math.sin(angle) * mHsv[1] * mRadius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.BLACK);
        canvas.drawCircle(markerX, markerY, mRadius / 12, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        canvas.drawRect(mHintRect, mPaint);
        // Black text on light colours, white on dark ones
        boolean isLight = Color.red(mColor) * 299 + Color.green(mColor) * 587 + Color.blue(mColor) * 114 > 128000;
        mPaint.setColor(isLight ? Color.BLACK : Color.WHITE);
        canvas.drawText("#" + CommonUtils.convertToRGB(mColor).toUpperCase(), mHintRect.centerX(),
                mHintRect.centerY() - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - mCenterX;
        float dy = event.getY() - mCenterY;
        float distance = (float) Math.hypot(dx, dy);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isWheelTouch = distance <= mRadius;
                if (!isWheelTouch) {
                    return mHintRect.contains(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isWheelTouch) {
                    if (mHintRect.contains(event.getX(), event.getY()) && mHintColorTouchListener != null) {
                        mHintColorTouchListener.onHintColorTouchChanged(mColor);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isWheelTouch) {
                    return true;
                }
                break;
            default:
                return true;
        }
        // Dragging past the rim keeps the colour on the rim
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        setColor(Color.HSVToColor(new float[]{hue < 0 ? hue + 360 : hue, Math.min(distance / mRadius, 1f), 1f}), true);
        if (mViewTouchListener != null) {
            mViewTouchListener.onViewTouchChanged(event.getActionMasked());
        }
        return true;
    }

    /**
     * Shows color on the wheel and the swatch; with notify the colour listener is told as if the
     * user had picked it.
     */
    public void setColor(int color, boolean notify) {
        mColor = color;
        Color.colorToHSV(color, mHsv);
        invalidate();
        if (notify && mColorChangedListener != null) {
            mColorChangedListener.onColorChanged(color);
        }
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        mColorChangedListener = listener;
    }

    public void setOnViewTouchListener(OnViewTouchListener listener) {
        mViewTouchListener = listener;
    }

    public void setOnHintColorTouchListener(OnHintColorTouchListener listener) {
        mHintColorTouchListener = listener;
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public interface OnViewTouchListener {
        void onViewTouchChanged(int eventActionId);
    }

    public interface OnHintColorTouchListener {
        void onHintColorTouchChanged(int color);
    }
}
