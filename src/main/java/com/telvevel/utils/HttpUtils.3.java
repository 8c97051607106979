package com.telvevel.utils;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvevel.msirouter.DataCenter;
import com.telvevel.msirouter.WifiSettingInfo;
import java.lang.reflect.Type;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils extends AsyncTask<String, Void, String> {
    int status;
    private String mCmd = "";

    private String getResult(String returnStr) {
        String cmd_result = "";
        try {
            if (mCmd.equals("get_key")) {
                if (returnStr.contains("BEGIN PUBLIC KEY")) {
                    DataCenter.mWifiSettingInfo.loginInfo.mPublicKey = returnStr;
                }
                LogUtils.d("HttpUtils get result", returnStr);
                return returnStr;
            } else if (returnStr.contains("token") || returnStr.contains("statusReturn")) {
                JSONObject jsonObject = new JSONObject(returnStr);

                if (SupportRule.isSupport("MGAX54","")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    jsonObject = jsonArray.getJSONObject(1);
                    JSONObject jsonTokenObj = jsonObject.getJSONObject("statusReturn");
                    String status = jsonObject.getString("statusString");
                    if (status.equals("Fail")) {
                        int result = jsonTokenObj.getInt("result");
                        // Only the known result codes 0..4 are passed on
                        if (result >= 0 && result <= 4) {
                            cmd_result = String.valueOf(result);
                        }
                        LogUtils.d("HttpUtils fail result", jsonTokenObj.getJSONArray("errors").getJSONObject(0).toString());

                        return cmd_result;
                    }
                    jsonObject = jsonTokenObj;
                } else {
                    DataCenter.myToken = jsonObject.getString("token");
                }
                LogUtils.d("HttpUtils get result", mCmd);

                if (returnStr.contains("countdown")) {
                    if (SupportRule.isSupport("MGAX54","")) {
                        if (!mCmd.equals("get_status")) {
                            DataCenter.mDelayTime = jsonObject.getInt("countdown");
                            if (DataCenter.mDelayTime != 0) {
                                DataCenter.isNeedMask = true;
                            }
                        }
                    } else {
                        DataCenter.mDelayTime = jsonObject.getInt("countdown");
                        if (DataCenter.mDelayTime != 0) {
                            DataCenter.isNeedMask = true;
                        }
                    }
                }
                switch (mCmd) {
                        case "set_password":
                        case "set_passkeys":
                        case "set_username":
                        case "set_devicename":
                        case "set_idletimeout":
                        case "set_mode":
                        case "set_statusinfo_device_edit":
                        case "set_devicestatus_connected":
                        case "set_block":
                        case "set_unblock":
                        case "set_wizard":
                        case "set_wan":
                        case "add_portforwarding":
                        case "edit_portforwarding":
                        case "del_portforwarding":
                        case "enable_portforwarding":
                        case "setNatForwardingConfig":
                        case "set_default":
                        case "set_opmode":
                        case "upg_ota":
                        case "enable_msifirst":
                        case "set_wifi":
                        case "setWiFiMeshGuest":
                        case "setWiFiMeshGeneral":
                        case "addWiFiMeshAgent":
                        case "delWiFiMeshAgent":
                        case "edit_wifischedule":
                        case "set_multiple_wifi":
                        case "set_guest_wifi":
                        case "add_msifirst":
                        case "enable_traditionalqos":
                        case "set_traditionalqos":
                        case "add_traditionalqos":
                        case "edit_traditionalqos":
                        case "del_traditionalqos":
                        case "enable_parental":
                        case "add_parental":
                        case "edit_parental":
                        case "del_parental":
                        case "setParentalFilterConfig":
                        case "del_wifischedule":
                        case "enable_timeschedule":
                        case "add_timeschedule":
                        case "edit_timeschedule":
                        case "del_timeschedule":
                        case "enable_bandwidthlimiter":
                        case "set_bandwidthlimiter":
                        case "add_bandwidthlimiter":
                        case "edit_bandwidthlimiter":
                        case "del_bandwidthlimiter":
                        case "add_inboundfilter":
                        case "del_inboundfilter":
                        case "set_otaurl":
                        case "set_ping":
                        case "cancelDiagnosticTool":
                        case "set_traceroute":
                        case "setWiFiSiteSurvey":
                        case "set_ml_action":
                        case "reboot":
                        case "set_rebootschedule":
                            int status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "get_wan":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    JSONArray wanTypeJsonArray = jsonObject.getJSONArray("wantypes");
                                    for (int i = 0; i < wanTypeJsonArray.length(); i++) {
                                        JSONObject wanTypeObj = wanTypeJsonArray.getJSONObject(i);
                                        switch (i) {
                                            case 0:
                                                DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.ip = wanTypeObj.getString("ip");
                                                DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mask = wanTypeObj.getString("mask");
                                                DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.gw = wanTypeObj.getString("gw");
                                                DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu = wanTypeObj.getInt("mtu");
                                                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "Static IP";
                                                break;
                                            case 1:
                                                DataCenter.mWifiSettingInfo.wanInfo.mDHCP.hostname = wanTypeObj.getString("hostname");
                                                DataCenter.mWifiSettingInfo.wanInfo.mDHCP.mtu = wanTypeObj.getInt("mtu");
                                                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "DHCP";
                                                break;
                                            case 2:
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.username = wanTypeObj.getString("username");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.usernameTemp = wanTypeObj.getString("username");
                                                if (SupportRule.isSupport("MGAX54","")) {
                                                    DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password = wanTypeObj.getString("passkeys");
                                                    DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.passwordTemp = wanTypeObj.getString("passkeys");
                                                } else {
                                                    DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password = wanTypeObj.getString("password");
                                                    DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.passwordTemp = wanTypeObj.getString("password");
                                                }
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger = wanTypeObj.getInt("connectiontrigger");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.idletime = wanTypeObj.getInt("idletime");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.mtu = wanTypeObj.getInt("mtu");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode = wanTypeObj.getBoolean("addressmode");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.ip = wanTypeObj.getString("ip");
                                                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "PPPoE";
                                                break;
                                            case 3:
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.username = wanTypeObj.getString("username");
                                                if (SupportRule.isSupport("MGAX54","")) {
                                                    DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password = wanTypeObj.getString("passkeys");
                                                } else {
                                                    DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password = wanTypeObj.getString("password");
                                                }
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.serverip = wanTypeObj.getString("serverip");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode = wanTypeObj.getBoolean("addressmode");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.ip = wanTypeObj.getString("ip");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mask = wanTypeObj.getString("mask");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.gw = wanTypeObj.getString("gw");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger = wanTypeObj.getInt("connectiontrigger");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.idletime = wanTypeObj.getInt("idletime");
                                                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mtu = wanTypeObj.getInt("mtu");
                                                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "L2TP";
                                                break;
                                            case 4:
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.username = wanTypeObj.getString("username");
                                                if (SupportRule.isSupport("MGAX54","")) {
                                                    DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password = wanTypeObj.getString("passkeys");
                                                } else {
                                                    DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password = wanTypeObj.getString("password");
                                                }
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.serverip = wanTypeObj.getString("serverip");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode = wanTypeObj.getBoolean("addressmode");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.ip = wanTypeObj.getString("ip");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mask = wanTypeObj.getString("mask");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.gw = wanTypeObj.getString("gw");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger = wanTypeObj.getInt("connectiontrigger");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.idletime = wanTypeObj.getInt("idletime");
                                                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mtu = wanTypeObj.getInt("mtu");
                                                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "PPTP";
                                                break;
                                        }
                                    }
                                    DataCenter.mWifiSettingInfo.wanInfo.wantype = jsonObject.getInt("wantype");
                                    switch (DataCenter.mWifiSettingInfo.wanInfo.wantype) {
                                        case 0:
                                            DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "Static IP";
                                            break;
                                        case 1:
                                            DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "DHCP";
                                            break;
                                        case 2:
                                            DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "PPPoE";
                                            break;
                                        case 3:
                                            DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "L2TP";
                                            break;
                                        case 4:
                                            DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = "PPTP";
                                            break;
                                    }
                                    DataCenter.mWifiSettingInfo.wanInfo.wantypeTemp = DataCenter.mWifiSettingInfo.wanInfo.wantype;
                                    DataCenter.mWifiSettingInfo.wanInfo.wanTypeNameTemp = DataCenter.mWifiSettingInfo.wanInfo.wanTypeName;

                                    DataCenter.mWifiSettingInfo.wanInfo.wanport = jsonObject.getBoolean("wanport");
                                    DataCenter.mWifiSettingInfo.wanInfo.clonemac = jsonObject.getString("clonemac");
                                    DataCenter.mWifiSettingInfo.wanInfo.dns1 = jsonObject.getString("dns1");
                                    DataCenter.mWifiSettingInfo.wanInfo.dns1Temp = jsonObject.getString("dns1");
                                    DataCenter.mWifiSettingInfo.wanInfo.dns2 = jsonObject.getString("dns2");
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_opmode":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.status.opMode = jsonObject.getBoolean("router");
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "get_wifi":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    if (SupportRule.isSupport("MGAX54","")) {
                                        DataCenter.mWifiSettingInfo.bMesh = jsonObject.getBoolean("mesh");
                                        DataCenter.mWifiSettingInfo.bMeshTemp = jsonObject.getBoolean("mesh");
                                    }
                                    DataCenter.mWifiSettingInfo.bSmartConnect = jsonObject.getBoolean("smart");
                                    DataCenter.mWifiSettingInfo.bSmartConnectTemp = jsonObject.getBoolean("smart");
                                    JSONArray wifiJsonArray = jsonObject.getJSONArray("wifi");

                                    if (SupportRule.isSupport("phase2", "")) {
                                        try {
                                            JSONArray channelJsonArray = jsonObject.getJSONArray("channel_array");

                                            DataCenter.mWifiSettingInfo.mWifiChannelList.clear();
                                            for (int j = 0 ; j < channelJsonArray.length() ; j++) {
                                                DataCenter.mWifiSettingInfo.mWifiChannelList.add(channelJsonArray.getInt(j));
                                            }
                                        } catch (Exception e) {
                                            DataCenter.mWifiSettingInfo.mWifiChannelList.clear();
                                            for (int j = 0 ; j < wifiJsonArray.length()-1 ; j++) {
                                                DataCenter.mWifiSettingInfo.mWifiChannelList.add(0);
                                            }
                                        }
                                    }

                                    DataCenter.mWifiSettingInfo.wifiInfoList.clear();
                                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.clear();
                                    for (int i = 0; i < wifiJsonArray.length(); i++) {
                                        JSONObject wifiJsonObj = wifiJsonArray.getJSONObject(i);
                                        WifiSettingInfo.WifiInfo info = new WifiSettingInfo.WifiInfo();
                                        info.isNoChange = true;
                                        info.isDeletedMode = false;
                                        info.ssid = wifiJsonObj.getString("ssid");
                                        info.scheduleIndex = -1;
                                        if (wifiJsonObj.toString().contains("\"radio\"")) {
                                            info.radio = wifiJsonObj.getBoolean("radio");
                                        } else {
                                            info.radio = true;
                                        }
                                        if (wifiJsonObj.toString().contains("\"schedule_uuid\"")) {
                                            info.schedule_uuid = wifiJsonObj.getString("schedule_uuid");
                                        } else {
                                            info.schedule_uuid = "";
                                        }

                                        if (wifiJsonObj.toString().contains("\"mode\"")) {
                                            info.mode = wifiJsonObj.getString("mode");
                                            switch (info.mode) {
                                                case "b,g":
                                                    info.modeIndex = 0;
                                                    info.modeText = "2.4GHz 802.11 b/g";
                                                    break;
                                                case "g":
                                                    info.modeIndex = 0;
                                                    info.modeText = "2.4GHz 802.11 g only";
                                                    break;
                                                case "a":
                                                    info.modeIndex = 0;
                                                    info.modeText = "5GHz 802.11 a only";
                                                    break;
                                                case "n":
                                                    if (SupportRule.isSupport("phase2", "")) {
                                                        info.modeIndex = 1;
                                                        if (i==1)
                                                            info.modeText = "2.4GHz 802.11 n only";
                                                        else
                                                            info.modeText = "5GHz 802.11 n only";
                                                    } else {
                                                        info.modeIndex = 1;
                                                        if (i==0)
                                                            info.modeText = "2.4GHz 802.11 n only";
                                                        else
                                                            info.modeText = "5GHz 802.11 n only";
                                                    }
                                                    break;
                                                case "g,n,ac":
                                                    info.modeIndex = 1;
                                                    info.modeText = "2.4GHz 802.11 g/n/ac";
                                                    break;
                                                case "b,g,n":
                                                    info.modeIndex = 2;
                                                    info.modeText = "2.4GHz 802.11 b/g/n";
                                                    break;
                                                case "g,n,ac,ax":
                                                    info.modeIndex = 2;
                                                    info.modeText = "2.4GHz 802.11 g/n/ac/ax";
                                                    break;
                                                case "a,n":
                                                    info.modeIndex = 2;
                                                    info.modeText = "5GHz 802.11 a/n";
                                                    break;
                                                case "n,ac":
                                                    info.modeIndex = 2;
                                                    info.modeText = "5GHz 802.11 n/ac";
                                                    break;
                                                case "a,n,ac":
                                                    info.modeIndex = 3;
                                                    info.modeText = "5GHz 802.11 a/n/ac";
                                                    break;
                                                case "b,g,n,ax":
                                                    info.modeIndex = 3;
                                                    info.modeText = "2.4GHz 802.11 b/g/n/ax";
                                                    break;
                                                case "n,ac,ax":
                                                    info.modeIndex = 3;
                                                    info.modeText = "5GHz 802.11 n/ac/ax";
                                                    break;
                                                case "a,n,ac,ax":
                                                    info.modeIndex = 4;
                                                    info.modeText = "5GHz 802.11 a/n/ac/ax";
                                                    break;
                                                case "ax":
                                                    info.modeIndex = 0;
                                                    info.modeText = "6GHz 802.11 ax only";
                                                    break;
                                            }
                                        } else {
                                            // Default mode when the router omits it
                                            info.mode = "b,g,n,ax";
                                            info.modeIndex = 3;
                                            info.modeText = "2.4GHz 802.11 b/g/n/ax";
                                        }
                                        info.security = wifiJsonObj.getInt("security");
                                        switch (info.security) {
                                            case 0:
                                                info.securityText = "Disable";
                                                break;
                                            case 1:
                                                info.securityText = "WPA2-PSK";
                                                break;
                                            case 2:
                                                info.securityText = "WPA2-Personal Mixed";
                                                break;
                                            case 3:
                                                info.securityText = "WPA3-PSK";
                                                break;
                                            case 4:
                                                info.securityText = "WPA3-Personal Mixed";
                                                break;
                                        }
                                        try {
                                            if (wifiJsonObj.toString().contains("\"keyinterval\"")) {
                                                info.keyinterval = wifiJsonObj.getInt("keyinterval");
                                            } else {
                                                info.keyinterval = 86400;
                                            }
                                        } catch (Exception e) {
                                            info.keyinterval = 86400;
                                        }
                                        if (SupportRule.isSupport("MGAX54","")) {
                                            info.key = DecryptPwd(wifiJsonObj.getString("key"));
                                        } else {
                                            info.key = wifiJsonObj.getString("key");
                                        }
                                        info.keyHint = "";
                                        info.encryption = 0;
                                        if (info.security != 0) {
                                            if (wifiJsonObj.toString().contains("encryption"))
                                                info.encryption = wifiJsonObj.getInt("encryption");
                                        }

                                        try {
                                            if (SupportRule.isSupport("get_wifi", "psc")) {
                                                if (wifiJsonObj.toString().contains("\"psc\"")) {
                                                    info.psc = wifiJsonObj.getBoolean("psc");
                                                } else {
                                                    info.psc = false;
                                                }
                                            } else {
                                                info.psc = false;
                                            }
                                        } catch (Exception e) {
                                            LogUtils.e("api - get_wifi", e.toString());
                                        }
                                        if (SupportRule.isSupport("phase2", "")) {
                                            if (SupportRule.isSupport("MGAX54","")) {
                                                if (i == 0) {
                                                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.add(info);
                                                }
                                                else
                                                    DataCenter.mWifiSettingInfo.wifiInfoList.add(info);
                                            } else {
                                                if (DataCenter.mWifiSettingInfo.bSmartConnect) {
                                                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.add(info);
                                                    DataCenter.mWifiSettingInfo.wifiInfoList.add(info);
                                                    WifiSettingInfo.WifiInfo info1 = new WifiSettingInfo.WifiInfo();
                                                    info1.isNoChange = info.isNoChange;
                                                    info1.ssid = info.ssid;
                                                    info1.radio = info.radio;
                                                    info1.mode = "a,n,ac,ax";
                                                    info1.modeText = "5GHz 802.11 a/n/ac/ax";
                                                    info1.modeIndex = 4;
                                                    info1.schedule_uuid = info.schedule_uuid;
                                                    info1.scheduleIndex = info.scheduleIndex;
                                                    info1.security = info.security;
                                                    info1.securityText = info.securityText;
                                                    info1.encryption = info.encryption;
                                                    info1.key = info.key;
                                                    info1.keyHint = info.keyHint;
                                                    info1.keyinterval = info.keyinterval;

                                                    info1.isDeletedMode = info.isDeletedMode;
                                                    info1.psc = info.psc;
                                                    DataCenter.mWifiSettingInfo.wifiInfoList.add(info1);

                                                    WifiSettingInfo.WifiInfo info2 = new WifiSettingInfo.WifiInfo();
                                                    info2.isNoChange = info.isNoChange;
                                                    info2.ssid = info.ssid;
                                                    info2.radio = info.radio;
                                                    info2.security = info.security;
                                                    info2.securityText = info.securityText;
                                                    if (SupportRule.isSupport("support6G","")) {
                                                        info2.mode = "ax";
                                                        info2.modeIndex = 0;
                                                        info2.modeText = "6GHz 802.11 ax only";
                                                        info2.security = 3;
                                                    } else {
                                                        info2.mode = "a,n,ac,ax";
                                                        info2.modeIndex = 4;
                                                        info2.modeText = "5GHz 802.11 a/n/ac/ax";
                                                    }
                                                    info2.schedule_uuid = info.schedule_uuid;
                                                    info2.scheduleIndex = info.scheduleIndex;
                                                    info2.encryption = info.encryption;
                                                    info2.key = info.key;
                                                    info2.keyHint = info.keyHint;
                                                    info2.keyinterval = info.keyinterval;

                                                    info2.isDeletedMode = info.isDeletedMode;
                                                    info2.psc = SupportRule.isSupport("get_wifi", "psc");
                                                    DataCenter.mWifiSettingInfo.wifiInfoList.add(info2);
                                                } else {
                                                    if (i == 0) {
                                                        WifiSettingInfo.WifiInfo info1 = new WifiSettingInfo.WifiInfo();
                                                        info1.isNoChange = info.isNoChange;
                                                        info1.ssid = "MSI_" + DataCenter.mWifiSettingInfo.status.mac.substring(DataCenter.mWifiSettingInfo.status.mac.length()-2);
                                                        info1.radio = info.radio;
                                                        info1.mode = info.mode;
                                                        info1.modeText = info.modeText;
                                                        info1.modeIndex = info.modeIndex;
                                                        info1.schedule_uuid = info.schedule_uuid;
                                                        info1.scheduleIndex = info.scheduleIndex;
                                                        info1.security = info.security;
                                                        info1.securityText = info.securityText;
                                                        info1.encryption = info.encryption;
                                                        info1.key = info.key;
                                                        info1.keyHint = info.keyHint;
                                                        info1.keyinterval = info.keyinterval;

                                                        info1.isDeletedMode = info.isDeletedMode;
                                                        info1.psc = info.psc;
                                                        DataCenter.mWifiSettingInfo.wifiSmartInfoList.add(info1);
                                                    }
                                                    DataCenter.mWifiSettingInfo.wifiInfoList.add(info);
                                                }
                                            }
                                        }
                                        else
                                        {
                                            if (DataCenter.mWifiSettingInfo.bSmartConnect) {
                                                DataCenter.mWifiSettingInfo.wifiSmartInfoList.add(info);
                                                DataCenter.mWifiSettingInfo.wifiInfoList.add(info);
                                                WifiSettingInfo.WifiInfo info1 = new WifiSettingInfo.WifiInfo();
                                                info1.isNoChange = info.isNoChange;
                                                info1.ssid = info.ssid;
                                                info1.radio = info.radio;
                                                info1.mode = "a,n,ac,ax";
                                                info1.modeText = "5GHz 802.11 a/n/ac/ax";
                                                info1.modeIndex = 4;
                                                info1.schedule_uuid = info.schedule_uuid;
                                                info1.scheduleIndex = info.scheduleIndex;
                                                info1.security = info.security;
                                                info1.securityText = info.securityText;
                                                info1.encryption = info.encryption;
                                                info1.key = info.key;
                                                info1.keyHint = info.keyHint;
                                                info1.keyinterval = info.keyinterval;

                                                info1.isDeletedMode = info.isDeletedMode;
                                                info1.psc = info.psc;
                                                DataCenter.mWifiSettingInfo.wifiInfoList.add(info1);

                                                WifiSettingInfo.WifiInfo info2 = new WifiSettingInfo.WifiInfo();
                                                info2.isNoChange = info.isNoChange;
                                                info2.ssid = info.ssid;
                                                info2.radio = info.radio;
                                                info2.security = info.security;
                                                info2.securityText = info.securityText;
                                                if (SupportRule.isSupport("support6G","")) {
                                                    info2.mode = "ax";
                                                    info2.modeIndex = 0;
                                                    info2.modeText = "6GHz 802.11 ax only";
                                                    info2.security = 3;
                                                } else {
                                                    info2.mode = "a,n,ac,ax";
                                                    info2.modeIndex = 4;
                                                    info2.modeText = "5GHz 802.11 a/n/ac/ax";
                                                }
                                                info2.schedule_uuid = info.schedule_uuid;
                                                info2.scheduleIndex = info.scheduleIndex;
                                                info2.encryption = info.encryption;
                                                info2.key = info.key;
                                                info2.keyHint = info.keyHint;
                                                info2.keyinterval = info.keyinterval;

                                                info2.isDeletedMode = info.isDeletedMode;
                                                info2.psc = SupportRule.isSupport("get_wifi", "psc");
                                                DataCenter.mWifiSettingInfo.wifiInfoList.add(info2);
                                            } else {
                                                if (i == 0) {
                                                    WifiSettingInfo.WifiInfo info1 = new WifiSettingInfo.WifiInfo();
                                                    info1.isNoChange = info.isNoChange;
                                                    info1.ssid = "MSI_" + DataCenter.mWifiSettingInfo.status.mac.substring(DataCenter.mWifiSettingInfo.status.mac.length()-2);
                                                    info1.radio = info.radio;
                                                    info1.mode = info.mode;
                                                    info1.modeText = info.modeText;
                                                    info1.modeIndex = info.modeIndex;
                                                    info1.schedule_uuid = info.schedule_uuid;
                                                    info1.scheduleIndex = info.scheduleIndex;
                                                    info1.security = info.security;
                                                    info1.securityText = info.securityText;
                                                    info1.encryption = info.encryption;
                                                    info1.key = info.key;
                                                    info1.keyHint = info.keyHint;
                                                    info1.keyinterval = info.keyinterval;

                                                    info1.isDeletedMode = info.isDeletedMode;
                                                    info1.psc = info.psc;
                                                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.add(info1);
                                                }
                                                DataCenter.mWifiSettingInfo.wifiInfoList.add(info);
                                            }
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_guest_wifi":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    JSONArray guestJsonArray = jsonObject.getJSONArray("wifi");
                                    DataCenter.mWifiSettingInfo.guestInfoList.clear();
                                    for (int i = 0; i < guestJsonArray.length(); i++) {
                                        JSONObject guestJsonObj = guestJsonArray.getJSONObject(i);
                                        WifiSettingInfo.GuestInfo info = new WifiSettingInfo.GuestInfo();
                                        info.isDeletedMode = false;
                                        info.band = DataCenter.mWifiSettingInfo.mWifiBand.get(i);
                                        info.ssid = guestJsonObj.getString("ssid");
                                        if (guestJsonObj.toString().contains("\"radio\":"))
                                            info.isRadioOn = guestJsonObj.getBoolean("radio");
                                        else
                                            info.isRadioOn = false;
                                        info.isolation = guestJsonObj.getBoolean("isolation");
                                        info.internetonly = guestJsonObj.getBoolean("internetonly");

                                        if (SupportRule.isSupport("get_guest_wifi", "schedule_uuid")) {
                                            info.schedule_uuid = guestJsonObj.getString("schedule_uuid");
                                        } else {
                                            info.accessTime = guestJsonObj.getInt("accesstime");
                                            if (info.accessTime > 0) {
                                                if (info.accessTime-180 == 0)
                                                    info.accessTimeText = "3h";
                                                else if (info.accessTime-120 == 0)
                                                    info.accessTimeText = "2h";
                                                else if (info.accessTime-60 == 0)
                                                    info.accessTimeText = "1h";
                                                else if (info.accessTime-30 == 0)
                                                    info.accessTimeText = "30m";
                                                else
                                                    info.accessTimeText = "Customize";
                                            } else {
                                                info.accessTimeText = "Unlimited";
                                            }
                                        }

                                        info.isNoChange = true;
                                        info.security = guestJsonObj.getInt("security");
                                        switch (info.security) {
                                            case 0:
                                                info.securityText = "Disable";
                                                break;
                                            case 1:
                                                info.securityText = "WPA2-PSK";
                                                break;
                                            case 2:
                                                info.securityText = "WPA2-Personal Mixed";
                                                break;
                                            case 3:
                                                info.securityText = "WPA3-PSK";
                                                break;
                                            case 4:
                                                info.securityText = "WPA3-Personal Mixed";
                                                break;
                                        }
                                        info.encryption = 0;
                                        if (info.security != 0) {
                                            if (guestJsonObj.toString().contains("encryption")) {
                                                info.encryption = guestJsonObj.getInt("encryption");
                                            }
                                            if (SupportRule.isSupport("MGAX54","")) {
                                                info.key = DecryptPwd(guestJsonObj.getString("key"));
                                            } else {
                                                info.key = guestJsonObj.getString("key");
                                            }
                                        } else {
                                            info.key = "";
                                        }

                                        if (guestJsonObj.toString().contains("\"keyinterval\"")) {
                                            if (guestJsonObj.toString().contains("\"keyinterval\":\"\","))
                                                info.keyinterval = 86400;
                                            else
                                                info.keyinterval = guestJsonObj.getInt("keyinterval");
                                        } else {
                                            info.keyinterval = 86400;
                                        }

                                        DataCenter.mWifiSettingInfo.guestInfoList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "getWiFiMeshList":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshList.clear();
                                    JSONArray meshJsonArray = jsonObject.getJSONArray("meshList");
                                    for (int i = 0; i < meshJsonArray.length(); i++) {
                                        JSONObject meshJsonObj = meshJsonArray.getJSONObject(i);
                                        WifiSettingInfo.WifiMeshInfo info = new WifiSettingInfo.WifiMeshInfo();
                                        info.MACAddr = meshJsonObj.getString("MACAddr");
                                        info.IPAddr = meshJsonObj.getString("IPAddr");
                                        info.StaNum = meshJsonObj.getInt("StaNum");
                                        info.Location = meshJsonObj.getString("Location");
                                        info.Role = meshJsonObj.getInt("Role");
                                        info.Status = meshJsonObj.getInt("Status");
                                        info.Interface = meshJsonObj.getInt("Interface");
                                        info.Source = meshJsonObj.getString("Source");
                                        info.SSO = meshJsonObj.getInt("SSO");
                                        DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "getWiFiMeshGuest":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.Enable = jsonObject.getBoolean("Enable");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.SSID = jsonObject.getString("SSID");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.AuthMode = jsonObject.getInt("AuthMode");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.EncrypType = jsonObject.getInt("EncrypType");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.PresharedKey = jsonObject.getString("PresharedKey");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.StaIsolation = jsonObject.getBoolean("StaIsolation");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.LanISolation = jsonObject.getBoolean("LanISolation");
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "getWiFiMeshGeneral":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location = jsonObject.getString("Location");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID = jsonObject.getString("SSID");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.AuthMode = jsonObject.getInt("AuthMode");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.EncrypType = jsonObject.getInt("EncrypType");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey = jsonObject.getString("PreshareKey");
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "getWiFiStaInfo":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    JSONArray wifiStaJsonArray = jsonObject.getJSONArray("Stations");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiStationList.clear();
                                    for (int i = 0; i < wifiStaJsonArray.length(); i++) {
                                        JSONObject wifiStaJsonObj = wifiStaJsonArray.getJSONObject(i);
                                        WifiSettingInfo.WifiStaInfo info = new WifiSettingInfo.WifiStaInfo();
                                        info.MacAddr = wifiStaJsonObj.getString("MacAddr");
                                        info.IPAddr = wifiStaJsonObj.getString("IPAddr");
                                        info.Hostname = wifiStaJsonObj.getString("Hostname");
                                        info.StaMode = wifiStaJsonObj.getString("StaMode");
                                        info.StaConnectedTime = wifiStaJsonObj.getInt("StaConnectedTime");
                                        info.StaTxRate = wifiStaJsonObj.getInt("StaTxRate");
                                        info.StaRxRate = wifiStaJsonObj.getInt("StaRxRate");
                                        info.StaRSSI1 = wifiStaJsonObj.getInt("StaRSSI1");
                                        info.StaRSSI2 = wifiStaJsonObj.getInt("StaRSSI2");
                                        info.StaRSSI3 = wifiStaJsonObj.getInt("StaRSSI3");
                                        info.StaRSSI4 = wifiStaJsonObj.getInt("StaRSSI4");
                                        DataCenter.mWifiSettingInfo.mWifiMesh.mWifiStationList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "getWiFiMeshStaInfo":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    JSONArray wifiMeshStaJsonArray = jsonObject.getJSONArray("Stations");
                                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshStationList.clear();
                                    for (int i = 0; i < wifiMeshStaJsonArray.length(); i++) {
                                        JSONObject wifiMeshStaJsonObj = wifiMeshStaJsonArray.getJSONObject(i);
                                        WifiSettingInfo.WifiMeshStaInfo info = new WifiSettingInfo.WifiMeshStaInfo();
                                        info.MacAddr = wifiMeshStaJsonObj.getString("MacAddr");
                                        info.IPAddr = wifiMeshStaJsonObj.getString("IPAddr");
                                        info.Hostname = wifiMeshStaJsonObj.getString("Hostname");
                                        info.Interface = wifiMeshStaJsonObj.getInt("Interface");
                                        info.StaMode = wifiMeshStaJsonObj.getString("StaMode");
                                        info.StaConnectedTime = wifiMeshStaJsonObj.getInt("StaConnectedTime");
                                        info.StaTxRate = wifiMeshStaJsonObj.getInt("StaTxRate");
                                        info.StaRxRate = wifiMeshStaJsonObj.getInt("StaRxRate");
                                        info.StaRSSI1 = wifiMeshStaJsonObj.getInt("StaRSSI1");
                                        info.StaRSSI2 = wifiMeshStaJsonObj.getInt("StaRSSI2");
                                        info.StaRSSI3 = wifiMeshStaJsonObj.getInt("StaRSSI3");
                                        info.StaRSSI4 = wifiMeshStaJsonObj.getInt("StaRSSI4");
                                        DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshStationList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "get_msifirst":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    if (jsonObject.toString().contains("\"enable\"")) {
                                        DataCenter.mWifiSettingInfo.gameCenter.msiFirst = jsonObject.getBoolean("enable");
                                    } else {
                                        DataCenter.mWifiSettingInfo.gameCenter.msiFirst = false;
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                                case 4:
                                    cmd_result = "4";
                                    break;
                            }
                            break;
                        case "get_traditionalqos":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = jsonObject.getBoolean("enable");
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload = jsonObject.getInt("upload");
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download = jsonObject.getInt("download");
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.high = jsonObject.getInt("high");
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.medium = jsonObject.getInt("medium");
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.low = jsonObject.getInt("low");
                                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.clear();
                                    if (jsonObject.toString().contains("\"rule\":[")) {
                                        JSONArray traditionalQosJsonArray = jsonObject.getJSONArray("rule");
                                        for (int i = 0; i < traditionalQosJsonArray.length(); i++) {
                                            JSONObject traditionalQosJsonObj = traditionalQosJsonArray.getJSONObject(i);
                                            WifiSettingInfo.PriorityInfo info = new WifiSettingInfo.PriorityInfo();
                                            info.name = traditionalQosJsonObj.getString("name");
                                            info.mac = traditionalQosJsonObj.getString("mac");
                                            info.priority = traditionalQosJsonObj.getInt("priority");
                                            switch (info.priority) {
                                                case 1:
                                                    info.priorityText = "High";
                                                    break;
                                                case 2:
                                                    info.priorityText = "Medium";
                                                    break;
                                                case 3:
                                                    info.priorityText = "Low";
                                                    break;
                                            }
                                            for (WifiSettingInfo.DeviceInfo dInfo : DataCenter.mWifiSettingInfo.deviceInfoList) {
                                                if (dInfo.mac.equalsIgnoreCase(info.mac)) {
                                                    info.image = DataCenter.deviceIcon.get(dInfo.deviceType);
                                                    break;
                                                } else {
                                                    info.image = DataCenter.deviceIcon.get(0);
                                                }
                                            }
                                            DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.add(info);
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "getParentalFilterConfig":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.bParentalInfoAdd = jsonObject.getBoolean("enable");
                                    DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode = false;
                                    if (jsonObject.toString().contains("\"rule\":")) {
                                        JSONArray parentalJsonArray = jsonObject.getJSONArray("rule");
                                        DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.clear();
                                        for (int i = 0; i < parentalJsonArray.length(); i++) {
                                            JSONObject parentalJsonObj = parentalJsonArray.getJSONObject(i);
                                            WifiSettingInfo.ParentalInfo info = new WifiSettingInfo.ParentalInfo();
                                            info.name = parentalJsonObj.getString("name");
                                            info.mac = parentalJsonObj.getString("mac");
                                            info.isDeletedMode = false;
                                            info.scheduleIndex = -1;
                                            info.chooseAppList = new ArrayList<>();
                                            JSONArray arrayObj = parentalJsonObj.getJSONArray("block");
                                            for (int j = 0; j < arrayObj.length(); j++) {
                                                info.chooseAppList.add(arrayObj.getBoolean(j));
                                            }
                                            for (WifiSettingInfo.DeviceInfo dInfo : DataCenter.mWifiSettingInfo.deviceInfoList) {
                                                if (dInfo.mac.equalsIgnoreCase(info.mac)) {
                                                    info.image = DataCenter.deviceIcon.get(dInfo.deviceType);
                                                    break;
                                                } else {
                                                    info.image = DataCenter.deviceIcon.get(0);
                                                }
                                            }
                                            DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.add(info);
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;

                        case "get_parental":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.bParentalInfoAdd = jsonObject.getBoolean("enable");
                                    DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode = false;
                                    if (jsonObject.toString().contains("\"rule\":")) {
                                        JSONArray parentalJsonArray = jsonObject.getJSONArray("rule");
                                        DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.clear();
                                        for (int i = 0; i < parentalJsonArray.length(); i++) {
                                            JSONObject parentalJsonObj = parentalJsonArray.getJSONObject(i);
                                            WifiSettingInfo.ParentalInfo info = new WifiSettingInfo.ParentalInfo();
                                            info.name = parentalJsonObj.getString("name");
                                            info.mac = parentalJsonObj.getString("mac");
                                            info.isDeletedMode = false;
                                            info.scheduleIndex = -1;
                                            info.chooseAppList = new ArrayList<>();
                                            if (SupportRule.isSupport("MGAX54","")) {
                                                JSONArray arrayObj = parentalJsonObj.getJSONArray("block");
                                                for (int j = 0; j < arrayObj.length(); j++) {
                                                    info.chooseAppList.add(arrayObj.getBoolean(j));
                                                }
                                            } else {
                                                info.chooseAppList.add(parentalJsonObj.getBoolean("adult"));
                                                info.chooseAppList.add(parentalJsonObj.getBoolean("gamble"));
                                                info.chooseAppList.add(parentalJsonObj.getBoolean("game"));
                                                info.chooseAppList.add(parentalJsonObj.getBoolean("illegal"));
                                                info.chooseAppList.add(parentalJsonObj.getBoolean("malicious"));
                                                info.chooseAppList.add(parentalJsonObj.getBoolean("violence"));
                                            }
                                            for (WifiSettingInfo.DeviceInfo dInfo : DataCenter.mWifiSettingInfo.deviceInfoList) {
                                                if (dInfo.mac.equalsIgnoreCase(info.mac)) {
                                                    info.image = DataCenter.deviceIcon.get(dInfo.deviceType);
                                                    break;
                                                } else {
                                                    info.image = DataCenter.deviceIcon.get(0);
                                                }
                                            }
                                            DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.add(info);
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "add_wifischedule":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_wifischedule":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    JSONArray allScheduleJsonArray = jsonObject.getJSONArray("rule");
                                    DataCenter.mWifiSettingInfo.mAllScheduleList.clear();
                                    for (int i = 0; i < allScheduleJsonArray.length(); i++) {
                                        JSONObject totalScheduleJsonObj = allScheduleJsonArray.getJSONObject(i);
                                        WifiSettingInfo.AllSchedule info = new WifiSettingInfo.AllSchedule();
                                        info.scheduleName = totalScheduleJsonObj.getString("name");
                                        info.uuid = totalScheduleJsonObj.getString("uuid");
                                        info.scheduleList.clear();
                                        JSONArray scheduleJsonArray = totalScheduleJsonObj.getJSONArray("schedule");
                                        for (int j = 0; j < scheduleJsonArray.length(); j++) {
                                            JSONObject scheduleJsonObj = scheduleJsonArray.getJSONObject(j);
                                            WifiSettingInfo.Schedule scheduleInfo = new WifiSettingInfo.Schedule();
                                            scheduleInfo.enable = scheduleJsonObj.getBoolean("enable");
                                            scheduleInfo.start = scheduleJsonObj.getInt("start");
                                            scheduleInfo.stop = scheduleJsonObj.getInt("stop");

                                            scheduleInfo.startTimeText = String.format("%02d:%02d", (scheduleInfo.start/60), (scheduleInfo.start%60));
                                            scheduleInfo.stopTimeText = String.format("%02d:%02d", (scheduleInfo.stop/60), (scheduleInfo.stop%60));

                                            JSONArray weekdaysJsonArray = scheduleJsonObj.getJSONArray("weekdays");
                                            scheduleInfo.chooseWeekList = new ArrayList<>();
                                            for (int w = 0; w < weekdaysJsonArray.length(); w++) {
                                                scheduleInfo.chooseWeekList.add(weekdaysJsonArray.getBoolean(w));
                                            }
                                            scheduleInfo.isDeletedMode = false;
                                            info.scheduleList.add(scheduleInfo);
                                        }
                                        DataCenter.mWifiSettingInfo.mAllScheduleList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_timeschedule":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.parentalControl.timeScheduleEnable = jsonObject.getBoolean("enable");
                                    DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode = false;
                                    DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.clear();
                                    if (jsonObject.toString().contains("\"rule\":")) {
                                        JSONArray ruleJsonArray = jsonObject.getJSONArray("rule");
                                        for (int i = 0; i < ruleJsonArray.length(); i++) {
                                            JSONObject ruleJsonObj = ruleJsonArray.getJSONObject(i);

                                            WifiSettingInfo.TimeSchedule info = new WifiSettingInfo.TimeSchedule();
                                            info.name = ruleJsonObj.getString("name");
                                            info.mac = ruleJsonObj.getString("mac");
                                            info.enable = ruleJsonObj.getInt("enable");
                                            info.scheduleList.clear();
                                            if (ruleJsonObj.toString().contains("\"schedule\"")) {
                                                JSONArray scheduleJsonArray = ruleJsonObj.getJSONArray("schedule");
                                                for (int j = 0; j < scheduleJsonArray.length(); j++) {
                                                    JSONObject scheduleJsonObj = scheduleJsonArray.getJSONObject(j);
                                                    WifiSettingInfo.Schedule scheduleInfo = new WifiSettingInfo.Schedule();
                                                    scheduleInfo.enable = scheduleJsonObj.getBoolean("enable");
                                                    scheduleInfo.start = scheduleJsonObj.getInt("start");
                                                    scheduleInfo.stop = scheduleJsonObj.getInt("stop");

                                                    scheduleInfo.startTimeText = String.format("%02d:%02d", (scheduleInfo.start/60), (scheduleInfo.start%60));
                                                    scheduleInfo.stopTimeText = String.format("%02d:%02d", (scheduleInfo.stop/60), (scheduleInfo.stop%60));

                                                    JSONArray weekdaysJsonArray = scheduleJsonObj.getJSONArray("weekdays");
                                                    scheduleInfo.chooseWeekList = new ArrayList<>();
                                                    for (int k = 0; k < weekdaysJsonArray.length(); k++) {
                                                        scheduleInfo.chooseWeekList.add(weekdaysJsonArray.getBoolean(k));
                                                    }
                                                    scheduleInfo.isDeletedMode = false;
                                                    info.scheduleList.add(scheduleInfo);
                                                }

                                            }
                                            for (WifiSettingInfo.DeviceInfo dInfo : DataCenter.mWifiSettingInfo.deviceInfoList) {
                                                if (dInfo.mac.equalsIgnoreCase(info.mac)) {
                                                    info.image = DataCenter.deviceIcon.get(dInfo.deviceType);
                                                    break;
                                                } else {
                                                    info.image = DataCenter.deviceIcon.get(0);
                                                }
                                            }
                                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.add(info);
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_bandwidthlimiter":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiter = jsonObject.getBoolean("enable");
                                    JSONArray bandwidthJsonArray = jsonObject.getJSONArray("rule");
                                    DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.clear();
                                    for (int i = 0; i < bandwidthJsonArray.length(); i++) {
                                        JSONObject bandwidthJsonObj = bandwidthJsonArray.getJSONObject(i);
                                        WifiSettingInfo.BandwidthLimiter info = new WifiSettingInfo.BandwidthLimiter();
                                        info.name = bandwidthJsonObj.getString("name");
                                        info.mac = bandwidthJsonObj.getString("mac");
                                        info.download = bandwidthJsonObj.getInt("download");
                                        info.upload = bandwidthJsonObj.getInt("upload");

                                        for (WifiSettingInfo.DeviceInfo dInfo : DataCenter.mWifiSettingInfo.deviceInfoList) {
                                            if (dInfo.mac.equalsIgnoreCase(info.mac)) {
                                                info.deviceType = DataCenter.deviceIcon.get(dInfo.deviceType);
                                                break;
                                            } else {
                                                info.deviceType = DataCenter.deviceIcon.get(0);
                                            }
                                        }
                                        DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_inboundfilter":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.mInboundList.clear();
                                    JSONArray inboundJsonArray = jsonObject.getJSONArray("rule");
                                    for (int i = 0; i < inboundJsonArray.length(); i++) {
                                        JSONObject inboundJsonObj = inboundJsonArray.getJSONObject(i);
                                        WifiSettingInfo.InboundInfo info = new WifiSettingInfo.InboundInfo();
                                        info.name = inboundJsonObj.getString("name");
                                        info.start = inboundJsonObj.getString("start");
                                        info.end = inboundJsonObj.getString("end");
                                        info.allow = inboundJsonObj.getBoolean("allow");
                                        info.uuid = inboundJsonObj.getString("uuid");
                                        DataCenter.mWifiSettingInfo.mInboundList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_portforwarding":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.clear();
                                    JSONArray portJsonArray = jsonObject.getJSONArray("rule");
                                    for (int i = 0; i < portJsonArray.length(); i++) {
                                        JSONObject portJsonObj = portJsonArray.getJSONObject(i);
                                        WifiSettingInfo.PortInfo info = new WifiSettingInfo.PortInfo();
                                        info.target = portJsonObj.getString("target");
                                        if (portJsonObj.toString().contains("\"id\":"))
                                            info.id = portJsonObj.getInt("id");
                                        info.ruleEnable = portJsonObj.getBoolean("enable");
                                        info.ruleName = portJsonObj.getString("name");
                                        info.publicPort = portJsonObj.getInt("external_port");
                                        info.privatePort = portJsonObj.getInt("internal_port");
                                        if (SupportRule.isSupport("get_portforwarding", "external_multi_port")&&
                                                portJsonObj.toString().contains("external_multi_port"))
                                            info.publicMultiPort = portJsonObj.getString("external_multi_port");

                                        if (SupportRule.isSupport("get_portforwarding", "internal_multi_port")&&
                                                portJsonObj.toString().contains("internal_multi_port"))
                                            info.privateMultiPort = portJsonObj.getString("internal_multi_port");

                                        info.protocol = portJsonObj.getInt("protocol");
                                        info.ipAddress = portJsonObj.getString("ip");

                                        switch (info.protocol) {
                                            case 1:
                                                info.protocolText = "TCP";
                                                break;
                                            case 2:
                                                info.protocolText = "UDP";
                                                break;
                                            case 3:
                                                info.protocolText = "TCP+UDP";
                                                break;
                                        }
                                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_survey":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.clear();
                                    JSONArray surveyJsonArray = jsonObject.getJSONArray("survey_result");
                                    for (int i = 0; i < surveyJsonArray.length(); i++) {
                                        JSONObject surveyJsonObj = surveyJsonArray.getJSONObject(i);
                                        WifiSettingInfo.Survey_result info = new WifiSettingInfo.Survey_result();
                                        if (SupportRule.isSupport("MGAX54","")) {
                                            info.Type = surveyJsonObj.getInt("Type");
                                            info.Security = surveyJsonObj.getString("Security");
                                            info.WiFiMode = surveyJsonObj.getString("WiFiMode");
                                            info.WPS = surveyJsonObj.getString("WPS");
                                        }
                                        info.channel = surveyJsonObj.getString("channel");
                                        info.essid = surveyJsonObj.getString("essid");
                                        info.mac = surveyJsonObj.getString("mac");
                                        info.quality = surveyJsonObj.getString("quality");
                                        info.strength = surveyJsonObj.getString("strength");
                                        if (!info.strength.equals("")) {
                                            info.strengthPercent = Integer.parseInt(info.strength) + 130;
                                            if (info.strengthPercent > 100)
                                                info.strengthPercent = 100;
                                        } else {
                                            info.strengthPercent = 0;
                                        }
                                        info.width = surveyJsonObj.getString("width");
                                        DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.add(info);
                                    }
                                    if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 2) {
                                        DataCenter.mWifiSettingInfo.networkToolInfo.mAllSurveyList.set(0, new ArrayList<WifiSettingInfo.Survey_result>(DataCenter.mWifiSettingInfo.networkToolInfo.surveyList));
                                    } else if (DataCenter.mWifiSettingInfo.networkToolInfo.band == 5) {
                                        DataCenter.mWifiSettingInfo.networkToolInfo.mAllSurveyList.set(1, new ArrayList<WifiSettingInfo.Survey_result>(DataCenter.mWifiSettingInfo.networkToolInfo.surveyList));
                                    } else {
                                        DataCenter.mWifiSettingInfo.networkToolInfo.mAllSurveyList.set(2, new ArrayList<WifiSettingInfo.Survey_result>(DataCenter.mWifiSettingInfo.networkToolInfo.surveyList));
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_ping":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.hostname = jsonObject.getString("hostname");
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.reip = jsonObject.getString("ip");
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.datalen = jsonObject.getInt("datalen");
                                    JSONArray pingJsonArray = jsonObject.getJSONArray("ping");
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.pingInfoList.clear();
                                    for (int i = 0; i < pingJsonArray.length(); i++) {
                                        JSONObject pingJsonObj = pingJsonArray.getJSONObject(i);
                                        WifiSettingInfo.PingInfo info = new WifiSettingInfo.PingInfo();
                                        info.bytes = pingJsonObj.getInt("bytes");
                                        info.from = pingJsonObj.getString("from");
                                        info.seq = pingJsonObj.getInt("seq");
                                        info.ttl = pingJsonObj.getInt("ttl");
                                        info.dup = pingJsonObj.getBoolean("dup");

                                        if (pingJsonObj.toString().contains("time_ms")) {
                                            info.time_ms = pingJsonObj.getInt("time_ms");
                                            info.time_us = pingJsonObj.getInt("time_us");
                                        } else {
                                            info.time_ms = 0;
                                            info.time_us = 0;
                                        }
                                        DataCenter.mWifiSettingInfo.networkToolInfo.ping.pingInfoList.add(info);
                                    }
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.transmitted = jsonObject.toString().contains("transmitted") ? jsonObject.getInt("transmitted") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.received = jsonObject.toString().contains("received") ? jsonObject.getInt("received") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.loss = jsonObject.toString().contains("loss") ? jsonObject.getInt("loss") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.min_ms = jsonObject.toString().contains("min_ms") ? jsonObject.getInt("min_ms") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.min_us = jsonObject.toString().contains("min_us") ? jsonObject.getInt("min_us") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.avg_ms = jsonObject.toString().contains("avg_ms") ? jsonObject.getInt("avg_ms") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.avg_us = jsonObject.toString().contains("avg_us") ? jsonObject.getInt("avg_us") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.max_ms = jsonObject.toString().contains("max_ms") ? jsonObject.getInt("max_ms") : 0;
                                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.max_us = jsonObject.toString().contains("max_us") ? jsonObject.getInt("max_us") : 0;
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_traceroute":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.reTarget = jsonObject.getString("target");
                                    DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.address = jsonObject.getString("address");
                                    JSONArray traceRouteJsonArray = jsonObject.getJSONArray("ttl");
                                    DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.traceRouteList.clear();
                                    for (int i = 0; i < traceRouteJsonArray.length(); i++) {
                                        JSONArray traceRouteJsonObjArray = traceRouteJsonArray.getJSONArray(i);
                                        for (int j = 0; j < traceRouteJsonObjArray.length(); j++) {
                                            String temp = traceRouteJsonObjArray.get(j).toString();
                                            if (!temp.contains("null")) {
                                                JSONObject traceRouteJsonObj = traceRouteJsonObjArray.getJSONObject(j);
                                                WifiSettingInfo.TraceRouteInfo info = new WifiSettingInfo.TraceRouteInfo();
                                                if (traceRouteJsonObj.toString().contains("name"))
                                                    info.name = traceRouteJsonObj.getString("name");
                                                else
                                                    info.name = "";

                                                if (traceRouteJsonObj.toString().contains("address"))
                                                    info.address = traceRouteJsonObj.getString("address");
                                                else
                                                    info.address = "";

                                                if (traceRouteJsonObj.toString().contains("time"))
                                                    info.time = traceRouteJsonObj.getDouble("time");
                                                else
                                                    info.time = 0;

                                                DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.traceRouteList.add(info);
                                            }
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_ml":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.gameCenter.gameLight = jsonObject.getBoolean("enable");
                                    DataCenter.mWifiSettingInfo.gameCenter.udp = jsonObject.getBoolean("udp");
                                    if (DataCenter.mWifiSettingInfo.gameCenter.udp && DataCenter.mWifiSettingInfo.gameCenter.gameLight) {
                                        if (jsonObject.toString().contains("\"udp_token\":"))
                                            DataCenter.mWifiSettingInfo.gameCenter.udpToken = jsonObject.getString("udp_token");
                                    }
                                    if (jsonObject.toString().contains("\"mode\":")) {
                                        DataCenter.mWifiSettingInfo.gameCenter.mode = jsonObject.getInt("mode");
                                    } else {
                                        DataCenter.mWifiSettingInfo.gameCenter.mode = -1;
                                    }
                                    if (jsonObject.toString().contains("\"r\":")) {
                                        DataCenter.mWifiSettingInfo.gameCenter.r = jsonObject.getInt("r");
                                    } else {
                                        DataCenter.mWifiSettingInfo.gameCenter.r = -1;
                                    }
                                    if (jsonObject.toString().contains("\"g\":")) {
                                        DataCenter.mWifiSettingInfo.gameCenter.g = jsonObject.getInt("g");
                                    } else {
                                        DataCenter.mWifiSettingInfo.gameCenter.g = -1;
                                    }
                                    if (jsonObject.toString().contains("\"b\":")) {
                                        DataCenter.mWifiSettingInfo.gameCenter.b = jsonObject.getInt("b");
                                    } else {
                                        DataCenter.mWifiSettingInfo.gameCenter.b = -1;
                                    }
                                    if (jsonObject.toString().contains("\"t\":")) {
                                        DataCenter.mWifiSettingInfo.gameCenter.t = jsonObject.getInt("t");
                                    } else {
                                        DataCenter.mWifiSettingInfo.gameCenter.t = -1;
                                    }
                                    if (DataCenter.mWifiSettingInfo.gameCenter.mode == 0 || DataCenter.mWifiSettingInfo.gameCenter.mode == -1) {
                                        if (DataCenter.mWifiSettingInfo.gameCenter.r == 0 && DataCenter.mWifiSettingInfo.gameCenter.g == 0 && DataCenter.mWifiSettingInfo.gameCenter.b == 0) {
                                            DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.OFF.ordinal();
                                            DataCenter.mWifiSettingInfo.gameCenter.mModeText = "Off";
                                            DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = false;
                                            DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = false;
                                            DataCenter.mWifiSettingInfo.gameCenter.mode = 0;
                                        } else {
                                            if (DataCenter.mWifiSettingInfo.gameCenter.t == 0) {
                                                DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.STEADY.ordinal();
                                                DataCenter.mWifiSettingInfo.gameCenter.mModeText = "Steady";
                                                DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = true;
                                                DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = false;
                                            } else {
                                                DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.BREATHING.ordinal();
                                                DataCenter.mWifiSettingInfo.gameCenter.mModeText = "Breathing";
                                                DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = true;
                                                DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = true;
                                            }
                                        }
                                    } else {
                                        if (DataCenter.mWifiSettingInfo.gameCenter.mode == 1) {
                                            DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.COLOR_SHIFT.ordinal();
                                            DataCenter.mWifiSettingInfo.gameCenter.mModeText = "Color Shift";
                                            DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = false;
                                            DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = true;
                                        } else if (DataCenter.mWifiSettingInfo.gameCenter.mode == 2) {
                                            DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.RAINBOW.ordinal();
                                            DataCenter.mWifiSettingInfo.gameCenter.mModeText = "Rainbow";
                                            DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = false;
                                            DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = true;
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "set_ml":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    if (DataCenter.mWifiSettingInfo.gameCenter.udp && DataCenter.mWifiSettingInfo.gameCenter.gameLight) {
                                        DataCenter.mWifiSettingInfo.gameCenter.udpToken = jsonObject.getString("udp_token");
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "getDiagnosticToolResult":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    if (jsonObject.toString().contains("\"Output\":")) {
                                        JSONArray outputJsonArray = jsonObject.getJSONArray("Output");
                                        DataCenter.mWifiSettingInfo.networkToolInfo.pingStatus = jsonObject.getString("Status");
                                        DataCenter.mWifiSettingInfo.networkToolInfo.resultList.clear();
                                        for (int i = 0; i < outputJsonArray.length(); i++) {
                                            DataCenter.mWifiSettingInfo.networkToolInfo.resultList.add(outputJsonArray.getString(i));
                                        }
                                    } else if (jsonObject.toString().contains("\"Result\":[")) {
                                        JSONArray resultJsonArray = jsonObject.getJSONArray("Result");
                                        DataCenter.mWifiSettingInfo.networkToolInfo.pingStatus = jsonObject.getString("Status");
                                        DataCenter.mWifiSettingInfo.networkToolInfo.resultList.clear();
                                        for (int i = 0; i < resultJsonArray.length(); i++) {
                                            DataCenter.mWifiSettingInfo.networkToolInfo.resultList.add(resultJsonArray.getString(i));
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "chk_ota":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    if (jsonObject.toString().contains("_")) {
                                        String version = jsonObject.getString("version").split("_")[0];
                                        DataCenter.mWifiSettingInfo.adminInfo.fwVersion = version;
                                    } else {
                                        String version = jsonObject.getString("version");
                                        DataCenter.mWifiSettingInfo.adminInfo.fwVersion = version;
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "getWebConfig":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    String model = jsonObject.getString("model");
                                    LogUtils.d("getWebconfig", "Model: "+model);
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "login":
                            if (SupportRule.isSupport("MGAX54","")) {
                                if (jsonObject.toString().contains("session_id"))
                                    DataCenter.myToken = jsonObject.getString("session_id");
                            }

                            if (SupportRule.isSupport("phase2", "")) {
                                if (jsonObject.toString().contains("fail_time"))
                                    DataCenter.mWifiSettingInfo.fail_time = jsonObject.getInt("fail_time");
                            }

                            status = jsonObject.getInt("result");
                            cmd_result = String.valueOf(status);
                            // On successful login the band labels are set for the router model
                            if (cmd_result.equals("0")) {
                                DataCenter.mWifiSettingInfo.mWifiBand = new ArrayList<>();
                                DataCenter.mWifiSettingInfo.mWifiGHZ = new ArrayList<>();
                                if (SupportRule.isSupport("support6G", "")) {
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("2.4G");
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("5G");
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("6G");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("2.4GHz");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("5GHz");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("6GHz");
                                } else if (SupportRule.isSupport("MGAX54", "")) {
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("2.4G");
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("5G");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("2.4G");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("5GHz");
                                } else {
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("2.4G");
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("5G-1");
                                    DataCenter.mWifiSettingInfo.mWifiBand.add("5G-2");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("2.4GHz");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("5GHz-1");
                                    DataCenter.mWifiSettingInfo.mWifiGHZ.add("5GHz-2");
                                }
                            }
                            break;
                        case "get_status":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    Gson gson = new Gson();
                                    Type StatusInfoType = new TypeToken<WifiSettingInfo.Status>() {}.getType();
                                    WifiSettingInfo.Status realInfo;

                                    if (SupportRule.isSupport("MGAX54","")) {
                                        realInfo = gson.fromJson(jsonObject.toString(), StatusInfoType);
                                    } else {
                                        realInfo = gson.fromJson(returnStr, StatusInfoType);
                                    }

                                    DataCenter.mWifiSettingInfo.status.devicename = realInfo.devicename;
                                    DataCenter.mWifiSettingInfo.status.mode = realInfo.mode;
                                    DataCenter.mWifiSettingInfo.status.cpu = realInfo.cpu;
                                    DataCenter.mWifiSettingInfo.status.npu = realInfo.npu;
                                    DataCenter.mWifiSettingInfo.status.mem = realInfo.mem;
                                    DataCenter.mWifiSettingInfo.status.traffic = realInfo.traffic;
                                    if (DataCenter.mWifiSettingInfo.status.traffic == null) {
                                        DataCenter.mWifiSettingInfo.status.traffic = new WifiSettingInfo.trafficInfo();
                                        DataCenter.mWifiSettingInfo.status.traffic.download = 0;
                                        DataCenter.mWifiSettingInfo.status.traffic.upload = 0;
                                    }
                                    DataCenter.mWifiSettingInfo.status.version = realInfo.version;
                                    if (DataCenter.mWifiSettingInfo.status.version.contains("_"))
                                        DataCenter.mWifiSettingInfo.status.realVersion = Integer.parseInt(DataCenter.mWifiSettingInfo.status.version.split("_")[0]);
                                    else
                                        DataCenter.mWifiSettingInfo.status.realVersion = Integer.parseInt(DataCenter.mWifiSettingInfo.status.version);
                                    DataCenter.mWifiSettingInfo.status.internet = realInfo.internet;
                                    DataCenter.mWifiSettingInfo.status.idletimeout = realInfo.idletimeout;
                                    DataCenter.mWifiSettingInfo.status.currenttime = realInfo.currenttime;
                                    if (DataCenter.mWifiSettingInfo.status.currenttime == null) {
                                        DataCenter.mWifiSettingInfo.status.currenttime = "";
                                    }
                                    DataCenter.mWifiSettingInfo.status.wizard = realInfo.wizard;
                                    if (SupportRule.isSupport("MGAX54","")) {
                                        DataCenter.mWifiSettingInfo.status.wizard_mesh = realInfo.wizard_mesh;
                                    }
                                    DataCenter.mWifiSettingInfo.status.result = realInfo.result;
                                    DataCenter.mWifiSettingInfo.status.uptime = realInfo.uptime;
                                    DataCenter.mWifiSettingInfo.status.wanIP = realInfo.wanIP;
                                    if (DataCenter.mWifiSettingInfo.status.wanIP == null) {
                                        DataCenter.mWifiSettingInfo.status.wanIP = "";
                                    }
                                    if (realInfo.privacy!=null) {
                                        DataCenter.mWifiSettingInfo.status.privacy = realInfo.privacy;
                                    }

                                    DataCenter.mWifiSettingInfo.gameCenter.gameBoost = DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.AI.ordinal()
                                            || DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.GAMING.ordinal()
                                            || DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal();

                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_netstatus":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    JSONArray netJsonArray = jsonObject.getJSONArray("net");
                                    for (int i = 0; i < netJsonArray.length(); i++) {
                                        JSONObject netJsonObj = netJsonArray.getJSONObject(i);
                                        WifiSettingInfo.NetStatusInfo info = new WifiSettingInfo.NetStatusInfo();
                                        info.cable = netJsonObj.getBoolean("cable");
                                        info.type = netJsonObj.getInt("type");
                                        info.internet = netJsonObj.getBoolean("internet");
                                        info.mac = netJsonObj.getString("mac");
                                        info.ip = netJsonObj.getString("ip");

                                        if (i == 0) {
                                            info.mask = netJsonObj.getString("mask");
                                        }
                                        if (i == 1) {
                                            info.prefix = netJsonObj.getInt("prefix");
                                        }

                                        info.gateway = netJsonObj.getString("gateway");
                                        info.dns1 = netJsonObj.getString("dns1");
                                        info.dns2 = netJsonObj.getString("dns2");
                                        DataCenter.mWifiSettingInfo.mNetStatusList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_devicestatus":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.mDeviceStatusInfo.mac = jsonObject.getString("mac");
                                    DataCenter.mWifiSettingInfo.mDeviceStatusInfo.name = jsonObject.getString("name");
                                    DataCenter.mWifiSettingInfo.mDeviceStatusInfo.ipv4 = jsonObject.getString("ipv4");
                                    if (jsonObject.toString().contains("ipv6"))
                                        DataCenter.mWifiSettingInfo.mDeviceStatusInfo.ipv6 = jsonObject.getString("ipv6");

                                    JSONArray channelJsonArray = jsonObject.getJSONArray("channel_array");
                                    JSONArray allBandJsonArray = jsonObject.getJSONArray("wifi");
                                    DataCenter.mWifiSettingInfo.mDeviceStatusInfo.mChannelList.clear();
                                    DataCenter.mWifiSettingInfo.mDeviceStatusInfo.mWifiBandList.clear();
                                    for (int i = 0; i < channelJsonArray.length(); i++) {
                                        DataCenter.mWifiSettingInfo.mDeviceStatusInfo.mChannelList.add(channelJsonArray.getInt(i));
                                    }
                                    for (int i = 0; i < allBandJsonArray.length(); i++) {
                                        JSONObject bandJsonObj = allBandJsonArray.getJSONObject(i);
                                        WifiSettingInfo.WifiBand info = new WifiSettingInfo.WifiBand();
                                        info.band = bandJsonObj.getInt("band");
                                        info.ssid = bandJsonObj.getString("ssid");
                                        info.isauto = bandJsonObj.getBoolean("isauto");
                                        DataCenter.mWifiSettingInfo.mDeviceStatusInfo.mWifiBandList.add(info);
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_status_with_scan":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    Gson gson = new Gson();
                                    Type StatusInfoType = new TypeToken<WifiSettingInfo.StatusWithScan>() {}.getType();
                                    WifiSettingInfo.StatusWithScan realInfo;
                                    if (SupportRule.isSupport("MGAX54","")) {
                                        realInfo = gson.fromJson(jsonObject.toString(), StatusInfoType);
                                    } else {
                                        realInfo = gson.fromJson(returnStr, StatusInfoType);
                                    }
                                    DataCenter.mWifiSettingInfo.statusWithScan.result = realInfo.result;
                                    DataCenter.mWifiSettingInfo.statusWithScan.wired = realInfo.wired;
                                    DataCenter.mWifiSettingInfo.statusWithScan.wireless = realInfo.wireless;
                                    DataCenter.mWifiSettingInfo.statusWithScan.usb = realInfo.usb;

                                    DataCenter.mWifiSettingInfo.deviceInfoList.clear();
                                    for (WifiSettingInfo.wirelessInfo wiInfo : DataCenter.mWifiSettingInfo.statusWithScan.wireless) {
                                        WifiSettingInfo.DeviceInfo info = new WifiSettingInfo.DeviceInfo();
                                        info.name = wiInfo.name;
                                        info.ip = wiInfo.ip;
                                        info.mac = wiInfo.mac;
                                        info.isBanSelect = wiInfo.blocked != null ? wiInfo.blocked : false;

                                        if (wiInfo.band == 5) {
                                            if (SupportRule.isSupport("support6G","")) {
                                                info.connect = "5G";
                                            } else {
                                                info.connect = "5G-1";
                                            }
                                            info.deviceType = WifiSettingInfo.DEVICE_TYPE.PHONE.ordinal();
                                            info.connectType = WifiSettingInfo.CONNECT_TYPE.XG.ordinal();
                                        } else if (wiInfo.band == 2) {
                                            info.connect = "2.4G";
                                            info.deviceType = WifiSettingInfo.DEVICE_TYPE.PHONE.ordinal();
                                            info.connectType = WifiSettingInfo.CONNECT_TYPE.XG.ordinal();
                                        } else if (wiInfo.band == 6) {
                                            if (SupportRule.isSupport("support6G","")) {
                                                info.connect = "6G";
                                            } else {
                                                info.connect = "5G-2";
                                            }
                                            info.deviceType = WifiSettingInfo.DEVICE_TYPE.PHONE.ordinal();
                                            info.connectType = WifiSettingInfo.CONNECT_TYPE.XG.ordinal();
                                        }

                                        if (SupportRule.isSupport("get_status_with_scan","available")) {
                                            info.available = wiInfo.available;
                                            info.autoip = wiInfo.autoip;
                                        }
                                        DataCenter.mWifiSettingInfo.deviceInfoList.add(info);
                                    }

                                    for (WifiSettingInfo.wiredInfo wiInfo : DataCenter.mWifiSettingInfo.statusWithScan.wired) {
                                        WifiSettingInfo.DeviceInfo info = new WifiSettingInfo.DeviceInfo();
                                        info.name = wiInfo.name;
                                        info.ip = wiInfo.ip;
                                        info.mac = wiInfo.mac;
                                        info.isBanSelect = wiInfo.blocked != null ? wiInfo.blocked : false;
                                        info.connect = "Wired";
                                        info.deviceType = WifiSettingInfo.DEVICE_TYPE.NB.ordinal();
                                        info.connectType = WifiSettingInfo.CONNECT_TYPE.WIRED.ordinal();

                                        if (SupportRule.isSupport("get_status_with_scan","available")) {
                                            info.available = wiInfo.available;
                                            info.autoip = wiInfo.autoip;
                                        }

                                        DataCenter.mWifiSettingInfo.deviceInfoList.add(info);
                                    }

                                    for (WifiSettingInfo.usbInfo uInfo : DataCenter.mWifiSettingInfo.statusWithScan.usb) {
                                        if (uInfo.description != null) {
                                            WifiSettingInfo.DeviceInfo info = new WifiSettingInfo.DeviceInfo();
                                            info.name = uInfo.description;
                                            // For USB disks the ip and mac fields carry free and total space
                                            info.ip = GetDiskContent(uInfo.free);
                                            info.mac = GetDiskContent(uInfo.total);
                                            info.isBanSelect = false;
                                            info.connect = "USB";
                                            info.deviceType = WifiSettingInfo.DEVICE_TYPE.USB.ordinal();
                                            info.connectType = WifiSettingInfo.CONNECT_TYPE.USB.ordinal();
                                            DataCenter.mWifiSettingInfo.deviceInfoList.add(info);
                                        }
                                    }
                                    cmd_result = "0";
                                    break;
                                default:
                                    // Any failure of this command is reported as "1"
                                    cmd_result = "1";
                                    break;
                            }
                            break;
                        case "check_wan":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.status.wanStatus = jsonObject.getInt("status");
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                        case "get_rebootschedule":
                            status = jsonObject.getInt("result");
                            switch (status) {
                                case 0:
                                    DataCenter.mWifiSettingInfo.adminInfo.autoReboot = jsonObject.getBoolean("enable");
                                    DataCenter.mWifiSettingInfo.adminInfo.mode = jsonObject.getInt("mode");
                                    DataCenter.mWifiSettingInfo.adminInfo.hour = jsonObject.getInt("hour");
                                    DataCenter.mWifiSettingInfo.adminInfo.minute = jsonObject.getInt("minute");
                                    DataCenter.mWifiSettingInfo.adminInfo.autoRebootTimeText = String.format("%02d:%02d",
                                            DataCenter.mWifiSettingInfo.adminInfo.hour,
                                            DataCenter.mWifiSettingInfo.adminInfo.minute);
                                    if (DataCenter.mWifiSettingInfo.adminInfo.mode == 2) {
                                        DataCenter.mWifiSettingInfo.adminInfo.weekday = jsonObject.getInt("weekday");
                                    } else {
                                        DataCenter.mWifiSettingInfo.adminInfo.weekday = 0;
                                    }
                                    for (int i = 0; i < DataCenter.mWifiSettingInfo.adminInfo.chooseWeekList.size(); i++) {
                                        if (DataCenter.mWifiSettingInfo.adminInfo.weekday == i) {
                                            DataCenter.mWifiSettingInfo.adminInfo.chooseWeekList.set(i, true);
                                        } else {
                                            DataCenter.mWifiSettingInfo.adminInfo.chooseWeekList.set(i, false);
                                        }
                                    }
                                    if (DataCenter.mWifiSettingInfo.adminInfo.mode == 3) {
                                        DataCenter.mWifiSettingInfo.adminInfo.monthday = jsonObject.getInt("monthday");
                                    } else {
                                        DataCenter.mWifiSettingInfo.adminInfo.monthday = 1;
                                    }
                                    cmd_result = "0";
                                    break;
                                case 1:
                                    cmd_result = "1";
                                    break;
                                case 2:
                                    cmd_result = "2";
                                    break;
                                case 3:
                                    cmd_result = "3";
                                    break;
                            }
                            break;
                    }
            } else {
                // Responses without a token only carry a result code; otherwise the raw response is returned
                cmd_result = returnStr;
                if (returnStr.contains("\"result\":[")) {
                    cmd_result = String.valueOf(new JSONObject(returnStr).getJSONArray("result").getInt(0));
                } else if (returnStr.contains("\"result\":")) {
                    int result = new JSONObject(returnStr).getInt("result");
                    if (result >= 0 && result <= 4) {
                        cmd_result = String.valueOf(result);
                    }
                }
                LogUtils.d("HttpUtils fail result", cmd_result);
                return cmd_result;
            }
        } catch (JSONException e) {
            LogUtils.d("HttpUtils error", e.toString());
            e.printStackTrace();
        }
        return cmd_result;
    }

    public static class TrivialTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
            for (X509Certificate cert : chain) {
                try {
                    cert.checkValidity();
                } catch (CertificateExpiredException | CertificateNotYetValidException ex) {
                    throw new RuntimeException(ex);
                }
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public String EncryptPwd(String str) {
        if (str.equals(""))
            return "";

        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(DataCenter.mWifiSettingInfo.loginInfo.mPublicKey);
            byte[] encryptByte = RSAUtils.encryptData(str.getBytes(), publicKey);

            DataCenter.mPwd = Base64Utils.encodeBase64(encryptByte);

        } catch (Exception e) {
            e.printStackTrace();
        }
        DataCenter.mPwd = DataCenter.mPwd.replaceAll("\\s*", "");
        return DataCenter.mPwd;
    }

    public String DecryptPwd(String str) {
        if (str.equals(""))
            return "";
        String output = "";
        try {
            PrivateKey privateKey = RSAUtils.loadPrivateKey(DataCenter.privateKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] inputByte = Base64.decode(str, Base64.DEFAULT);
            byte[] decryptedData = cipher.doFinal(inputByte);
            output = new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    public String GetDiskContent(long size) {
        String content = "";
        double value = 0;

        if (size >= 1024*1024*1024) { //TB
            value = (double)size/1024/1024/1024.0;
            content = String.format("%.2f TB",value);

        } else if (size >= 1024*1024) { //GB
            value = (double)size/1024/1024.0;
            content = String.format("%.2f GB",value);

        } else if (size >= 1024) { //MB
            value = (double)size/1024;
            content = String.format("%.2f MB",value);
        } else { //KB
            content = String.format("%d KB",size);
        }
        return content;
    }
}
