package com.telvevel.utils;

import android.app.Activity;
import android.graphics.Color;

public class CommonUtils {
    private static long lastClickTime;
    private static boolean mLocked = false;
    private static final int MIN_CLICK_DELAY_TIME = 600;

    public static int getColor(Activity activity, int id) {
        return activity.getColor(id);
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean tag = ((time - lastClickTime) >= MIN_CLICK_DELAY_TIME);
        lastClickTime = time;
        return tag;
    }

    public static void setLocked(boolean locked) {
        mLocked = locked;
    }

    public static boolean isLocked() {
        return mLocked;
    }

    public static String convertToRGB(int color) {
        String red = Integer.toHexString(Color.red(color));
        String green = Integer.toHexString(Color.green(color));
        String blue = Integer.toHexString(Color.blue(color));

        if (red.length()==1) {
            red = "0" + red;
        }

        if (green.length()==1) {
            green = "0" + green;
        }

        if (blue.length()==1) {
            blue = "0" + blue;
        }

        return red + green + blue;
    }

    public static int convertToColorInt(String argb) throws IllegalArgumentException {
        if(argb.matches("[\\da-fA-F]{1,6}")) {
            switch (argb.length()) {
                case 6:
                    return Color.parseColor('#' + argb);
                case 3:
                    char r = argb.charAt(0);
                    char g = argb.charAt(1);
                    char b = argb.charAt(2);
                    return Color.parseColor('#' + "" + r + r + g + g + b + b);
                case 5:
                    return Color.parseColor('#' + "0" + argb);
                case 4:
                    return Color.parseColor('#' + "00" + argb);
                case 2:
                    return Color.parseColor('#' + "0000" + argb);
                case 1:
                    return Color.parseColor('#' + "00000" + argb);
            }
        }
        throw new IllegalArgumentException(argb + " is not a valid color.");
    }
}
