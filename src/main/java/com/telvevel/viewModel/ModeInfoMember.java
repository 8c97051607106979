/*
 * Holds the data for one mode row: a mode name, a description, and two int values. ModeInfoAdapter
 * hands those ints to setImageResource and setBackgroundResource, so they must be Android resource
 * ids.
 */
package com.telvevel.viewModel;

public class ModeInfoMember {
    private String mMode;
    private String mDes;
    private int mImage;
    private int mColor;

    /**
     * Leaves both strings null and both ints 0 until the setters are called.
     */
    public ModeInfoMember(){
    }

    public ModeInfoMember(String Mode, String des, int image, int color){
        this.mMode = Mode;
        this.mDes = des;
        this.mImage = image;
        this.mColor = color;
    }

    public void setMode(String s){
        mMode = s;
    }

    public String getMode(){
        return mMode;
    }

    public void setDes(String s){
        mDes = s;
    }

    public String getDes(){
        return mDes;
    }

    public int getImage() {
        return mImage;
    }

    public void setImage(int value) {
        mImage = value;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int mColor) {
        this.mColor = mColor;
    }
}
