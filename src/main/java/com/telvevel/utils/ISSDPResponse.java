/*
 * Callback receiving the devices found by one SSDP search.
 */
package com.telvevel.utils;

import com.telvevel.msirouter.WifiSettingInfo;

import java.util.ArrayList;

public interface ISSDPResponse {
    void Finish(ArrayList<WifiSettingInfo.SSDPDeviceInfo> result);
}
