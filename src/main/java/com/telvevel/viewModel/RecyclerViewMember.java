/*
 * A mutable row model for a RecyclerView list. Its style type is set by every constructor except
 * the no-argument one, and it decides which of the other fields a row uses. The constructors each
 * fill a different subset of fields: tag, title, content strings, image resource ids, two colors,
 * flags, schedules, input settings or a Boolean list. Fields a constructor does not touch keep
 * Java defaults (null, 0, false), except bList, which starts as an empty list. Each field also has
 * a getter and a setter, and the parental, guest and Wi-Fi info objects and the SpinnerAdapter can
 * only be set through setters.
 */
package com.telvevel.viewModel;

import android.text.InputFilter;

import com.telvevel.msirouter.WifiSettingInfo;

import java.util.ArrayList;

public class RecyclerViewMember {
    private String tag;
    private String title;
    private String content;
    private String content2;
    /**
     * Shared text slot: depending on the constructor it receives a plain text, a strBG or a strEx
     * argument, and getText and setText read and write it.
     */
    private String mText;
    private String connectType;
    private String connectType2;
    /**
     * Second color. Several constructors take a parameter named bgColor and store it in color, and
     * take one named color and store it here, so check the constructor before reading either
     * field.
     */
    private int mBgColor;
    private int imageFront;
    private int imageMid;
    private int imageMid2;
    private int imageBack;
    private int color;
    /**
     * Selects which of the other fields a row uses. Only the no-argument constructor leaves it at
     * 0.
     */
    private int styleType;
    private int mScheduleIndex;
    private int mInputType;
    private int mScheduleType;
    private int mMarginTop;
    private InputFilter[] mFilter;
    /**
     * Filled from parameters named bCheck or bFrontImage, depending on the constructor.
     */
    private boolean bCheck;
    /**
     * Filled from parameters named bFrontImage or bDivider, depending on the constructor.
     */
    private boolean bEnable;
    private boolean bMask;

    private WifiSettingInfo.ParentalInfo mParentalInfo;
    private WifiSettingInfo.GuestInfo mGuestInfo;
    private WifiSettingInfo.WifiInfo mWifiInfo;
    private WifiSettingInfo.TimeSchedule mTimeSchedule;
    private WifiSettingInfo.AllSchedule mSchedule;
    /**
     * Starts as an empty list so getList returns a non-null list unless a constructor or setList
     * replaces it.
     */
    private ArrayList<Boolean> bList = new ArrayList<>();
    private SpinnerAdapter mSpinnerAdapter;

    /**
     * Every field stays at its default and bList stays empty, so the row has style type 0 until
     * setStyleType is called.
     */
    public RecyclerViewMember() {

    }

    public RecyclerViewMember(int styleType) {
        this.styleType = styleType;
    }

    /**
     * Stores the schedule in mSchedule and leaves mTimeSchedule null; imageRes goes to imageBack
     * and height to mMarginTop.
     */
    public RecyclerViewMember(String tag, WifiSettingInfo.AllSchedule schedule, int index, int color, int imageRes, int height, int type, int style) {
        this.tag = tag;
        this.mSchedule = schedule;
        this.mScheduleIndex = index;
        this.color = color;
        this.imageBack = imageRes;
        this.mMarginTop = height;
        this.styleType = style;
        this.mScheduleType = type;
    }

    /**
     * Same layout as the AllSchedule constructor, but the schedule goes to mTimeSchedule and
     * mSchedule stays null; the argument's declared type picks which of the two is called.
     */
    public RecyclerViewMember(String tag, WifiSettingInfo.TimeSchedule schedule, int index, int color, int imageRes, int height, int type, int style) {
        this.tag = tag;
        this.mTimeSchedule = schedule;
        this.mScheduleIndex = index;
        this.color = color;
        this.imageBack = imageRes;
        this.mMarginTop = height;
        this.styleType = style;
        this.mScheduleType = type;
    }

    public RecyclerViewMember(String tag, String title, int bgColor, int imageRes, int style) {
        this.tag = tag;
        this.title = title;
        this.color = bgColor;
        this.imageBack = imageRes;
        this.styleType = style;
    }

    /**
     * bgColor is stored in color and the color argument in mBgColor.
     */
    public RecyclerViewMember(String tag, String title, int bgColor, int color, int imageBackRes, String text, int style) {
        this.tag = tag;
        this.title = title;
        this.color = bgColor;
        this.mBgColor = color;
        this.imageBack = imageBackRes;
        this.mText = text;
        this.styleType = style;
    }

    /**
     * bFrontImage is stored in bEnable, not in bCheck.
     */
    public RecyclerViewMember(String tag, String title, int bgColor, int color, int imageBackRes, String text, boolean bFrontImage, int style) {
        this.tag = tag;
        this.title = title;
        this.color = bgColor;
        this.mBgColor = color;
        this.imageBack = imageBackRes;
        this.mText = text;
        this.bEnable = bFrontImage;
        this.styleType = style;
    }

    /**
     * Like the text variant without mText, so getText returns null; bFrontImage goes to bEnable.
     */
    public RecyclerViewMember(String tag, String title, int bgColor, int color, int imageBackRes, boolean bFrontImage, int style) {
        this.tag = tag;
        this.title = title;
        this.color = bgColor;
        this.mBgColor = color;
        this.imageBack = imageBackRes;
        this.bEnable = bFrontImage;
        this.styleType = style;
    }

    /**
     * Here bFrontImage is stored in bCheck, unlike the neighbouring constructors, which store it
     * in bEnable.
     */
    public RecyclerViewMember(String tag, String title, int bgColor, int imageBackRes, boolean bFrontImage, int style) {
        this.tag = tag;
        this.title = title;
        this.color = bgColor;
        this.imageBack = imageBackRes;
        this.bCheck = bFrontImage;
        this.styleType = style;
    }

    /**
     * bCheck and bFrontImage fill two separate flags, bCheck and bEnable.
     */
    public RecyclerViewMember(String tag, String title, int bgColor, String text, boolean bCheck, boolean bFrontImage, int style) {
        this.tag = tag;
        this.title = title;
        this.color = bgColor;
        this.mText = text;
        this.bCheck = bCheck;
        this.bEnable = bFrontImage;
        this.styleType = style;
    }

    /**
     * Both image slots are set, imageFrontRes to imageFront and imageBackRes to imageBack.
     */
    public RecyclerViewMember(String tag, String title, int bgColor, boolean bCheck, int imageFrontRes, int imageBackRes, int style) {
        this.tag = tag;
        this.title = title;
        this.color = bgColor;
        this.bCheck = bCheck;
        this.imageFront = imageFrontRes;
        this.imageBack = imageBackRes;
        this.styleType = style;
    }

    public RecyclerViewMember(String tag, String title, int bgColor, boolean bCheck, String text, int style) {
        this.tag = tag;
        this.title = title;
        this.color = bgColor;
        this.bCheck = bCheck;
        this.mText = text;
        this.styleType = style;
    }

    public RecyclerViewMember(String tag, String title, String content, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.styleType = style;
    }

    /**
     * The image comes before the color in the argument order; imageRes goes to imageBack and
     * bgColor to color.
     */
    public RecyclerViewMember(String tag, String title, String content, int imageRes, int bgColor, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.color = bgColor;
        this.imageBack = imageRes;
        this.styleType = style;
    }

    /**
     * The only constructor that sets imageMid2; conTypeSSH goes to connectType and conTypeHTTP to
     * connectType2.
     */
    public RecyclerViewMember(String tag, String title, String content, int imageFrontRes, int imageMidRes, int imageMid2Res, int imageBackRes, String conTypeSSH, String conTypeHTTP, boolean bFrontImage, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.imageFront = imageFrontRes;
        this.imageMid = imageMidRes;
        this.imageMid2 = imageMid2Res;
        this.imageBack = imageBackRes;
        this.connectType = conTypeSSH;
        this.connectType2 = conTypeHTTP;
        this.bEnable = bFrontImage;
        this.styleType = style;
    }

    /**
     * Unlike the earlier constructors, this bgColor is stored in mBgColor, and color stays 0;
     * height goes to mMarginTop.
     */
    public RecyclerViewMember(String tag, String title, String content, int bgColor, int imageFrontRes, int imageMidRes, int imageBackRes, String conType, boolean bFrontImage, int height, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.mBgColor = bgColor;
        this.imageFront = imageFrontRes;
        this.imageMid = imageMidRes;
        this.imageBack = imageBackRes;
        this.connectType = conType;
        this.bEnable = bFrontImage;
        this.mMarginTop = height;
        this.styleType = style;
    }

    /**
     * strBG is stored in mText.
     */
    public RecyclerViewMember(String tag, String title, String content, int bgColor, int imageFrontRes, int imageBackRes, String strBG, boolean bFrontImage, int height, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.mBgColor = bgColor;
        this.imageFront = imageFrontRes;
        this.imageBack = imageBackRes;
        this.mText = strBG;
        this.bEnable = bFrontImage;
        this.mMarginTop = height;
        this.styleType = style;
    }

    /**
     * This bgColor goes to color, not mBgColor, and strBG goes to mText.
     */
    public RecyclerViewMember(String tag, String title, String content, int bgColor, int imageRes, String strBG, boolean bFrontImage, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.color = bgColor;
        this.imageBack = imageRes;
        this.mText = strBG;
        this.bEnable = bFrontImage;
        this.styleType = style;
    }

    /**
     * imageRes goes to imageFront, so getImage returns 0; bFrontImage goes to bCheck.
     */
    public RecyclerViewMember(String tag, String title, String content, int imageRes, boolean bFrontImage, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.imageFront = imageRes;
        this.bCheck = bFrontImage;
        this.styleType = style;
    }

    /**
     * strEx is stored in mText.
     */
    public RecyclerViewMember(String tag, String title, String content, String strEx, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.mText = strEx;
        this.styleType = style;
    }

    /**
     * Holds the settings for an editable row. The filters array is stored as the given reference,
     * not copied, and bDivider goes to bEnable.
     */
    public RecyclerViewMember(String tag, String title, String content, String strEx, int inputType, InputFilter[] filters, int color, boolean bDivider, boolean bMask, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.mText = strEx;
        this.mInputType = inputType;
        this.mFilter = filters;
        this.color = color;
        this.bEnable = bDivider;
        this.styleType = style;
        this.bMask = bMask;
    }

    /**
     * Same as the previous constructor without a color argument; color is set to 0 explicitly,
     * which matches its default.
     */
    public RecyclerViewMember(String tag, String title, String content, String strEx, int inputType, InputFilter[] filters, boolean bDivider, boolean bMask, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.mText = strEx;
        this.color = 0;
        this.mInputType = inputType;
        this.mFilter = filters;
        this.bEnable = bDivider;
        this.styleType = style;
        this.bMask = bMask;
    }

    /**
     * content2 is filled only here and through setContent2; strSSH goes to connectType and strHTTP
     * to connectType2.
     */
    public RecyclerViewMember(String tag, String title, String content, String content2, String strSSH, String strHTTP, int imageFrontRes, int imageBackRes, boolean bDivider, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.content2 = content2;
        this.connectType = strSSH;
        this.connectType2 = strHTTP;
        this.imageFront = imageFrontRes;
        this.imageBack = imageBackRes;
        this.bEnable = bDivider;
        this.styleType = style;
    }

    public RecyclerViewMember(String tag, String title, String content, boolean bCheck, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.bCheck = bCheck;
        this.styleType = style;
    }

    /**
     * The int named imageRes is stored in color, not in an image field, so getImage returns 0 and
     * getColor returns this value.
     */
    public RecyclerViewMember(String tag, String title, String content, boolean bDivider, int imageRes, int style) {
        this.tag = tag;
        this.title = title;
        this.content = content;
        this.bEnable = bDivider;
        this.color = imageRes;
        this.styleType = style;
    }

    /**
     * Replaces the default empty list with the caller's list reference, so later changes through
     * either reference are seen by both; a null list makes getList return null.
     */
    public RecyclerViewMember(String tag, String title, ArrayList<Boolean> list, int style) {
        this.tag = tag;
        this.title = title;
        this.bList = list;
        this.styleType = style;
    }

    public RecyclerViewMember(String tag, String title, boolean bCheck, int style) {
        this.tag = tag;
        this.title = title;
        this.bCheck = bCheck;
        this.styleType = style;
    }

    /**
     * bgColor goes to color, color goes to mBgColor, imageRes goes to imageBack, and bDivider goes
     * to bEnable.
     */
    public RecyclerViewMember(String tag, String title,
                              boolean bCheck, int bgColor,
                              int color, int imageRes,
                              String text, boolean bDivider,
                              int style) {
        this.tag = tag;
        this.title = title;
        this.bCheck = bCheck;
        this.color = bgColor;
        this.mBgColor = color;
        this.imageBack = imageRes;
        this.mText = text;
        this.bEnable = bDivider;
        this.styleType = style;
    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int color) {
        this.mBgColor = color;
    }

    public int getImageFront() {
        return imageFront;
    }

    public void setImageFront(int imageFront) {
        this.imageFront = imageFront;
    }


    public int getImageMid() {
        return imageMid;
    }

    public void setImageMid(int imageMid) {
        this.imageMid = imageMid;
    }

    public int getImageMid2() {
        return imageMid2;
    }

    public void setImageMid2(int imageMid) {
        this.imageMid2 = imageMid;
    }

    /**
     * Returns imageBack; imageFront, imageMid and imageMid2 have their own getters.
     */
    public int getImage() {
        return imageBack;
    }

    public void setImage(int imageBack) {
        this.imageBack = imageBack;
    }

    public int getScheduleIndex() {
        return mScheduleIndex;
    }

    public void setScheduleIndex(int index) {
        this.mScheduleIndex = index;
    }


    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content) {
        this.content2 = content;
    }

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String content) {
        this.connectType = content;
    }

    public String getConnectType2() {
        return connectType2;
    }

    public void setConnectType2(String content) {
        this.connectType2 = content;
    }

    /**
     * The primitive flag is boxed on return, so the result is never null.
     */
    public Boolean getEnable() {
        return bEnable;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws NullPointerException;
     * the same holds for setCheck and setMask.
     */
    public void setEnable(Boolean bSwitch) {
        this.bEnable = bSwitch;
    }

    public Boolean getCheck() {
        return bCheck;
    }

    public void setCheck(Boolean bCheck) {
        this.bCheck = bCheck;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this row's list.
     */
    public ArrayList<Boolean> getList() {
        return bList;
    }

    public void setList(ArrayList<Boolean> bList) {
        this.bList = bList;
    }

    public WifiSettingInfo.AllSchedule getSchedule() {
        return mSchedule;
    }

    public void setSchedule(WifiSettingInfo.AllSchedule schedule) {
        this.mSchedule = schedule;
    }

    public WifiSettingInfo.TimeSchedule getTimeSchedule() {
        return mTimeSchedule;
    }

    public void setTimeSchedule(WifiSettingInfo.TimeSchedule schedule) {
        this.mTimeSchedule = schedule;
    }

    public int getScheduleType() {
        return mScheduleType;
    }

    public void setScheduleType(int type) {
        this.mScheduleType = type;
    }

    public WifiSettingInfo.WifiInfo getWifiInfo() {
        return mWifiInfo;
    }

    public void setWifiInfo(WifiSettingInfo.WifiInfo wifiInfo) {
        this.mWifiInfo = wifiInfo;
    }

    public WifiSettingInfo.GuestInfo getGuestInfo() {
        return mGuestInfo;
    }

    public void setGuestInfo(WifiSettingInfo.GuestInfo guestInfo) {
        this.mGuestInfo = guestInfo;
    }

    public WifiSettingInfo.ParentalInfo getParentalInfo() {
        return mParentalInfo;
    }

    public void setParentalInfo(WifiSettingInfo.ParentalInfo parentalInfo) {
        this.mParentalInfo = parentalInfo;
    }

    /**
     * Despite the name, this returns the stored SpinnerAdapter, which only setArrayAdapter sets.
     */
    public SpinnerAdapter getArrayAdapter() {
        return mSpinnerAdapter;
    }

    public void setArrayAdapter(SpinnerAdapter adapter) {
        this.mSpinnerAdapter = adapter;
    }

    public void setText(String str) {
        this.mText = str;
    }

    public String getText() {
        return mText;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public void setMarginTop(int height) {
        this.mMarginTop = height;
    }

    public int getInputType() {
        return mInputType;
    }

    public InputFilter[] getFilters() {
        return mFilter;
    }

    public void setFilters(InputFilter[] filters) {
        this.mFilter = filters;
    }

    public void setInputType(int type) {
        this.mInputType = type;
    }

    public Boolean getMask() {
        return bMask;
    }

    public void setMask(Boolean bMask) {
        this.bMask = bMask;
    }
}
