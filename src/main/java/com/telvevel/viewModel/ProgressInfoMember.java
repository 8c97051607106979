/*
 * Plain holder for a device name, two int values and an enabled flag, with a getter and a setter
 * for each field.
 */
package com.telvevel.viewModel;

public class ProgressInfoMember {
    private String mDevice;
    private int mValue;
    private int mValue2;
    private boolean isEnable;

    /**
     * Fields start as null, 0, 0 and false.
     */
    public ProgressInfoMember(){
    }

    /**
     * This form leaves mValue2 at 0; the four-argument constructor or setValue2 is needed to give
     * it a value.
     */
    public ProgressInfoMember(String device, int value, boolean enable){
        this.mDevice = device;
        this.mValue = value;
        this.isEnable = enable;
    }

    public ProgressInfoMember(String device, int value, int value2, boolean enable){
        this.mDevice = device;
        this.mValue = value;
        this.mValue2 = value2;
        this.isEnable = enable;
    }

    public void setDevice(String s){
        mDevice = s;
    }

    public String getDevice(){
        return mDevice;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public int getValue2() {
        return mValue2;
    }

    public void setValue2(int value) {
        mValue2 = value;
    }

    public boolean getEnable() {
        return isEnable;
    }

    public void setEnable(boolean value) {
        isEnable = value;
    }
}
