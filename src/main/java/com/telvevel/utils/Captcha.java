/*
 * Keeps one shared Captcha whose settings are chained through setters; create then picks a new
 * code, draws it and keeps it for getCode. The setters must run before create: size, length, font
 * size and padding all start at zero, and a zero width or height makes createBitmap throw. Since
 * the instance is shared, every create replaces the code that the last caller will compare
 * against.
 */
package com.telvevel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws a random code into a bitmap for the login check: the characters are placed left to right
 * with a random step and height, each in a random colour, with a few random lines over them.
 */
public class Captcha {
    public enum TYPE {
        CHARS
    }

    // Letters and digits without the ones easily mistaken for each other (0/O, 1/l/I).
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static Captcha mCaptcha;

    private final Random mRandom = new Random();
    private TYPE mType = TYPE.CHARS;
    private int mWidth, mHeight, mBackgroundColor = Color.WHITE;
    private int mLength, mLineNumber, mFontSize;
    private int mBasePaddingLeft, mRangePaddingLeft, mBasePaddingTop, mRangePaddingTop;
    private String mCode = "";

    public static Captcha getInstance() {
        if (mCaptcha == null) {
            mCaptcha = new Captcha();
        }
        return mCaptcha;
    }

    public Captcha setType(TYPE type) {
        mType = type;
        return this;
    }

    public Captcha setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public Captcha setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public Captcha setLength(int length) {
        mLength = length;
        return this;
    }

    public Captcha setLineNumber(int lineNumber) {
        mLineNumber = lineNumber;
        return this;
    }

    public Captcha setFontSize(int fontSize) {
        mFontSize = fontSize;
        return this;
    }

    /**
     * Each character starts basePaddingLeft plus up to rangePaddingLeft after the previous one,
     * and its baseline lies basePaddingTop plus up to rangePaddingTop from the top.
     */
    public Captcha setFontPadding(int basePaddingLeft, int rangePaddingLeft, int basePaddingTop, int rangePaddingTop) {
        mBasePaddingLeft = basePaddingLeft;
        mRangePaddingLeft = rangePaddingLeft;
        mBasePaddingTop = basePaddingTop;
        mRangePaddingTop = rangePaddingTop;
        return this;
    }

    public Bitmap create() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < mLength; i++) {
            // Each character is drawn uniformly from the 55-character pool.
            code.append(CHARS.charAt(mRandom.nextInt(CHARS.length())));
        }
        mCode = code.toString();

        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mBackgroundColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mFontSize);

        int x = 0;
        for (int i = 0; i < mCode.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(mRandom.nextBoolean());
            // Skew runs from -0.5 to 0.5 in steps of 0.1: nextInt(11) gives 0 to 10, so 3 becomes
            // -0.2.
            paint.setTextSkewX(mRandom.nextInt(11) / 10f - 0.5f);
            // x accumulates, so the first character also starts one step in; with base 10 and
            // range 5 it lands at 10 to 15, and the second at 20 to 30.
            x += mBasePaddingLeft + mRandom.nextInt(mRangePaddingLeft + 1);
            // y is the text baseline, so basePaddingTop needs to be near the font size for letters
            // to stay inside. Both range values must be zero or more, since nextInt needs a
            // positive bound; 0 gives a fixed offset.
            int y = mBasePaddingTop + mRandom.nextInt(mRangePaddingTop + 1);
            canvas.drawText(String.valueOf(mCode.charAt(i)), x, y, paint);
        }

        // Lines are drawn after the text so they cross over it.
        paint.setStrokeWidth(2);
        for (int i = 0; i < mLineNumber; i++) {
            paint.setColor(randomColor());
            // Endpoints fall anywhere in the bitmap, from 0 to width - 1 and 0 to height - 1.
            canvas.drawLine(mRandom.nextInt(mWidth), mRandom.nextInt(mHeight), mRandom.nextInt(mWidth), mRandom.nextInt(mHeight), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return mCode;
    }

    // Darker colours keep the code readable on the light background LoginFragment uses.
    private int randomColor() {
        // Each channel stays below 160 of 255.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
