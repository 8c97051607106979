/*
 * Draws Wi-Fi survey results as a channel chart. A vertical signal scale runs from 100 down to 0,
 * and a channel axis is labelled according to the band in DataCenter (2, 5 or 6). Each network
 * stronger than 50 and not on channel "1" gets one quadratic arc from a six-colour cycle, labelled
 * with its ESSID and strength. init fixes the tick count, first label and channel step once at
 * construction, while onDraw rereads the shared survey list on each pass. For band 6 the chart is
 * drawn twice, stacked 1160 px apart, with channels from 93 up on the lower copy.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

public class WaveView extends View {
    /**
     * Overwritten for each drawn network: wavelength is the arc width in px and amplitude is the
     * strength percent.
     */
    int wavelength = 300, amplitude = 300;
    /**
     * xSmallNum is the number of 10% steps on the strength scale. ySmallNum is the number of
     * channel ticks, set per band in init.
     */
    int xSmallNum = 10, ySmallNum = 13;
    /**
     * Pixel spacing between ticks on both axes.
     */
    int unit = 100;
    int base = 0;
    /**
     * base is the first channel label and stUnit the channel step per tick. Both are also used to
     * convert channel spans into pixels.
     */
    int stUnit = 1;
    float moveSet = 0;
    Paint mPaint = new Paint();
    Paint titlePaint = new Paint();
    Context mContext;

    public WaveView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Band 2 uses 13 ticks stepping 1 from 0. Band 5 uses 25 ticks stepping 4 from 36. Band 6 uses
     * 24 ticks stepping 4 from 0. Any other band keeps the field defaults, which equal band 2's.
     */
    private void init() {
        if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 2) {
            ySmallNum = 13;
            base = 0;
            stUnit = 1;
        } else if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 5) {
            ySmallNum = 25;
            base = 36;
            stUnit = 4;
        } else if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 6) {
            ySmallNum = 24;
            base = 0;
            stUnit = 4;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports 3000 px more than the offered width and a fixed height of 3050, independent of
        // the offered height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec) + 3000, 3050);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mContext.getColor(R.color.cl_bg_home_back));
        drawWifiAnalyticsResult(canvas);
    }

    private void drawWifiAnalyticsResult(Canvas canvas) {
        int length = DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.size();
        mPaint.setColor(Color.argb(0XFF, 0xFF, 0xFF, 0xFF)); //設定畫筆顏色
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint.setAntiAlias(true);

        titlePaint.setColor(Color.parseColor("#ffffff"));
        titlePaint.setAntiAlias(true);
        titlePaint.setTypeface(Typeface.MONOSPACE);
        titlePaint.setLetterSpacing(0.07f);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(35);

        // 画X轴
        for (int i = 0; i < xSmallNum + 1; i++) {
            // Tick i sits at y = 100*i + 60 and is labelled (10 - i)*10, so 100 is drawn at y 60
            // and 0 at y 1060. Band 6 repeats the scale 1160 px lower.
            if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 6) {
                canvas.drawLine(60, unit * i + 60 + 1160, 85, unit * i + 60 + 1160, mPaint);
                canvas.drawText(String.valueOf((xSmallNum - i) * 10), 30, unit * i + 60 + 15 + 1160, titlePaint);
            }
            canvas.drawLine(60, unit * i + 60, 85, unit * i + 60, mPaint);
            canvas.drawText(String.valueOf((xSmallNum - i) * 10), 30, unit * i + 60 + 15, titlePaint);
        }

        // 画Y轴(1060)
        for (int i = 0; i < ySmallNum + 1; i++) {
            // Band 5 labels run in three groups. Tick 0 shows "34". Ticks 1..8 show 36..64 (i=8:
            // 7*4+36). Ticks 9..20 show 100..144 (i=20: 11*4+100). Ticks 21..25 show 149..165
            // (i=25: 4*4+149).
            if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 5) {
                if (i == 0) {
                    canvas.drawText("34", 85, 1140, titlePaint);
                } else if (i < 9) {
                    base = 36;
                    canvas.drawText(String.valueOf((i - 1) * stUnit + base), unit * i + 85, 1140, titlePaint);
                } else if (i < 21) {
                    base = 100;
                    canvas.drawText(String.valueOf((i - 9) * stUnit + base), unit * i + 85, 1140, titlePaint);
                } else if (i < ySmallNum + 1) {
                    base = 149;
                    canvas.drawText(String.valueOf((i - 21) * stUnit + base), unit * i + 85, 1140, titlePaint);
                } else {
                    canvas.drawText(String.valueOf(stUnit * i + base), unit * i + 85, 1140, titlePaint);
                }
                canvas.drawLine(unit * i + 85, 1060, unit * i + 85, 1085, mPaint);
            } else if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 6) {
                // Band 6 upper axis: tick 0 shows base 0, and tick i≥1 shows (i-1)*4+1, so ticks
                // 1..24 read 1..93. The lower axis at y 2220 shows 4*i+93, giving 93..189.
                if (i >= 1) {
                    canvas.drawLine(unit * i + 85, 1060, unit * i + 85, 1085, mPaint);
                    canvas.drawText(String.valueOf((i - 1) * stUnit + base + 1), unit * i + 85, 1140, titlePaint);
                } else {
                    canvas.drawLine(85, 1060, 85, 1085, mPaint);
                    canvas.drawText(String.valueOf(base), 85, 1140, titlePaint);
                }
                canvas.drawLine(unit * i + 85, 2220, unit * i + 85, 2245, mPaint);
                canvas.drawText(String.valueOf(stUnit * i + base + 93), unit * i + 85, 2300, titlePaint);
            } else {
                // Band 2 labels are simply stUnit*i + base, so 0..13.
                canvas.drawLine(unit * i + 85, 1060, unit * i + 85, 1085, mPaint);
                canvas.drawText(String.valueOf(stUnit * i + base), unit * i + 85, 1140, titlePaint);
            }
            // After the last band 2 tick an extra "14" tick is placed 2.4 units further right, at
            // x = 1300+240+85.
            if (i == ySmallNum && DataCenter.mWifiSettingInfo.networkToolInfo.band == 2) {
                canvas.drawLine((float) (unit * i + unit * 2.4) + 85, 1060, (float) (unit * i + unit * 2.4) + 85, 1085, titlePaint);
                canvas.drawText("14", (float) (unit * i + unit * 2.4 + 85), 1140, titlePaint);
            }
        }

        // Advances only for networks actually drawn, so filtered entries do not shift the colour
        // cycle.
        int count = 0;
        for (int i = 0; i < length; i++) {
            Path path = new Path();
            path.reset();
            amplitude = DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).strengthPercent;
            if (amplitude > 50) {
                if (!DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).channel.equals("1")) {
                    switch (count % 6) {
                        case 0:
                            mPaint.setColor(Color.argb(0XFF, 0xFF, 0x0, 0x0)); //設定畫筆顏色
                            break;
                        case 1:
                            mPaint.setColor(Color.argb(0XFF, 0x80, 0x80, 0x0)); //設定畫筆顏色
                            break;
                        case 2:
                            mPaint.setColor(Color.argb(0XFF, 0x0, 0xFF, 0x0)); //設定畫筆顏色
                            break;
                        case 3:
                            mPaint.setColor(Color.argb(0XFF, 0x0, 0x80, 0x80)); //設定畫筆顏色
                            break;
                        case 4:
                            mPaint.setColor(Color.argb(0XFF, 0x0, 0x0, 0xFF)); //設定畫筆顏色
                            break;
                        case 5:
                            mPaint.setColor(Color.argb(0XFF, 0x80, 0x0, 0x80)); //設定畫筆顏色
                            break;
                    }
                    wavelength = (DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).channelMax - DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).channelMin) * unit / stUnit;
                    if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 5) {
                        // Integer division yields a per-channel scale. Band 5: 2500/132 = 18 px,
                        // so channelMin 36 starts at 18*3 = 54. Band 6: 2400/93 = 25 px on the
                        // upper chart and 2400/97 = 24 px on the lower one.
                        moveSet = (ySmallNum * unit / 132) * ((DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).channelMin - 34) + 1);
                    } else if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 6) {
                        if (DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).channelMin < 93) {
                            moveSet = (ySmallNum * unit / 93) * (DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).channelMin);
                        } else {
                            moveSet = (ySmallNum * unit / 97) * (DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).channelMin - 93 + 1);
                        }
                    } else {
                        moveSet = unit * DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).channelMin;
                    }
                    if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 6) {
                        if (DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).channelMin < 93) {
                            path.moveTo(moveSet + 85, 1060);
                            path.quadTo((wavelength / 2) + moveSet + 85, 1000 - amplitude * 1000 / 100 * 2.0f + 60,
                                    wavelength + moveSet + 85, 1060);
                        } else {
                            path.moveTo(moveSet + 85, 2220);
                            path.quadTo((wavelength / 2) + moveSet + 85, 1000 - amplitude * 1000 / 100 * 2.0f + 60 + 1160,
                                    wavelength + moveSet + 85, 2220);
                        }
                    } else {
                        // The control point sits at y = 1060 - amplitude*20, and a quadratic's
                        // midpoint is halfway between the baseline and that point. So amplitude 80
                        // gives control -540 and a peak at (1060 - 540)/2 = 260, which is exactly
                        // where 80 falls on the strength scale.
                        path.moveTo(moveSet + 85, 1060);
                        path.quadTo((wavelength / 2) + moveSet + 85, 1000 - amplitude * 1000 / 100 * 2.0f + 60,
                                wavelength + moveSet + 85, 1060);
                    }
                    canvas.drawPath(path, mPaint);
                    if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 6) {
                        if (DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).channelMin < 93) {
                            canvas.drawText(DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).essid + "(" + amplitude + ")",
                                    (float) (wavelength / 2) + 60 + moveSet + 85, 1000 - amplitude * 1000 / 100 + (i * 10), titlePaint);
                        } else {
                            canvas.drawText(DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).essid + "(" + amplitude + ")",
                                    (float) (wavelength / 2) + 60 + moveSet + 85, 1000 - amplitude * 1000 / 100 + (i * 10) + 1160, titlePaint);
                        }
                    } else {
                        // The label is placed 60 px right of the peak at y = 1000 - amplitude*10 +
                        // 10*i. For example, amplitude 80 at index 2 lands at y 220, and the index
                        // offset staggers labels of equal strength.
                        canvas.drawText(DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(i).essid + "(" + amplitude + ")",
                                (float) (wavelength / 2) + 60 + moveSet + 85, 1000 - amplitude * 1000 / 100 + (i * 10), titlePaint);
                    }
                    invalidate();
                    count++;
                }
            }
        }
    }
}
