package com.telvevel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvevel.msirouter.DataCenter;
import com.telvevel.msirouter.WifiSettingInfo;

import org.junit.BeforeClass;
import org.junit.Test;

import router.Router;

/** The JSON-RPC envelope of /msi that SupportRule selects for model MGAX54. */
public class JsonRpcEnvelopeTest extends RouterSession {
    @BeforeClass
    public static void start() throws Exception {
        startRouter("MGAX54", Router.RPC_PATH);
    }

    @Test
    public void wifiSetIsShownByTheNextGet() throws Exception {
        assertEquals("0", login("admin"));
        assertEquals("0", send("get_wifi"));
        WifiSettingInfo.WifiInfo band = DataCenter.mWifiSettingInfo.wifiInfoList.get(0);
        band.ssid = "Upstairs";
        band.key = "new-key-456";
        band.isNoChange = false;
        // outside the setup wizard, as WifiMeshFragment sets it before its set_wifi
        DataCenter.mWifiSettingInfo.wizard.wizard = false;
        assertEquals("0", send("set_wifi"));
        assertTrue(DataCenter.isNeedMask);
        assertEquals("0", send("get_wifi"));
        assertEquals("Upstairs", DataCenter.mWifiSettingInfo.wifiInfoList.get(0).ssid);
        assertEquals("new-key-456", DataCenter.mWifiSettingInfo.wifiInfoList.get(0).key);
    }
}
