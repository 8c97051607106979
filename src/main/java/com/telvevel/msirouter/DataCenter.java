package com.telvevel.msirouter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.telvevel.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's shared state: what the screens, HttpUtils and SSDP_Discover read and write between
 * requests. Strings that callers compare start as "", lists start empty.
 */
public class DataCenter {

    //Request kinds, as HttpUtils reads them from sendCmd's array
    public static final String NETWORK_GET = HttpUtils.NETWORK_GET;
    public static final String NETWORK_POST_JSON = HttpUtils.NETWORK_POST_JSON;
    public static final String NETWORK_GET_Empty_KeyValue = "";

    public static boolean isDebug = BuildConfig.DEBUG;

    //Router and session
    public static WifiSettingInfo mWifiSettingInfo = new WifiSettingInfo();
    public static String URL_Login = "";
    public static String myToken = "";
    public static String Model = "";
    public static String mCountry = "";
    public static String mCmdType = "";
    public static String mCmdCompany = "";
    public static String mPwd = "";
    public static String mBlockMac = "";
    public static boolean isHttp = true;
    public static boolean isLogin = false;
    public static boolean isMultiple = false;
    public static int mMultiIndex = 0;
    public static int mLoginTimes = 0;
    public static int mSocketFail = 0;
    public static ArrayList<WifiSettingInfo.SSDPDeviceInfo> mSSDPList = new ArrayList<>();

    //Busy mask and the screen shown after it
    public static int mDelayTime = 0;
    public static boolean isNeedMask = false;
    public static Fragment mFragment = null;
    public static Fragment mCurrentFragment = null;
    public static Fragment mCurrentFragment2 = null;

    //Setup flow
    public static boolean isFirstSetWizard = true;
    public static boolean isFirstInit = true;
    public static boolean isFirstGetWan = true;
    public static boolean isNeedReconnectWifi = false;
    public static boolean isQRScan = false;
    public static boolean isNeedUpdate = false;

    //Language: row index of LanguageFragment and its name
    public static int mCurrentLanguage = 0;
    public static String mCurrentLang = "";

    //Made by MainActivity at start
    public static DividerItemDecoration mDivider;
    public static DividerItemDecoration mDivider2;
    public static DividerItemDecoration mDividerTransparent;
    public static float mScale = 1;

    //Icons by WifiSettingInfo.DEVICE_TYPE, by WifiSettingInfo.CONNECT_TYPE, and upload/download
    public static ArrayList<Integer> deviceIcon = new ArrayList<>(Arrays.asList(R.drawable.ic_device_nb, R.drawable.ic_device_phone, R.drawable.ic_device_usb));
    public static ArrayList<Integer> connectIcon = new ArrayList<>(Arrays.asList(R.drawable.ic_connect_wired, R.drawable.ic_connect_wireless, R.drawable.ic_connect_usb));
    public static ArrayList<Integer> loadIcon = new ArrayList<>(Arrays.asList(R.drawable.ic_upload, R.drawable.ic_download));

    //The app's own RSA key pair: routers on the JSON-RPC API take passwords encrypted with
    //publicKey, and Wi-Fi keys they send back are decrypted with privateKey
    public static final String publicKey =
            "-----BEGIN PUBLIC KEY-----\n"
            + "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu2S4yVnYybnNECR1GPhW\n"
            + "QbkCjiWV2cH83YvkM02siVhVaXKrD9LOs1mlR49BC1xXFQJHVKUP5AZjs1AHjmcV\n"
            + "4SN7S3vsDByurOEyJV12a569oYtq1zY5DgWFgBrZzTUXC4cPLmQBvqDggEhrFelE\n"
            + "sJK6GTN80lNe5JWNLaSc7q/VgDVuIqbRE+uy5CakuvVEG8nt8HH7VI97R+1/8w+/\n"
            + "fl7sxtAnTTCiXdskS7iorIzJfP8iRUTcRImUvBWDj7DlphraTafir1Se7bjCrIoq\n"
            + "OYkQMSzECeMeK57KnnM37ONmTpULtSx70WFTrMc4ah6zcy6fF7+2TthehOXPrKVc\n"
            + "bwIDAQAB\n"
            + "-----END PUBLIC KEY-----\n";
    public static final String privateKey =
            "-----BEGIN PRIVATE KEY-----\n"
            + "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQC7ZLjJWdjJuc0Q\n"
            + "JHUY+FZBuQKOJZXZwfzdi+QzTayJWFVpcqsP0s6zWaVHj0ELXFcVAkdUpQ/kBmOz\n"
            + "UAeOZxXhI3tLe+wMHK6s4TIlXXZrnr2hi2rXNjkOBYWAGtnNNRcLhw8uZAG+oOCA\n"
            + "SGsV6USwkroZM3zSU17klY0tpJzur9WANW4iptET67LkJqS69UQbye3wcftUj3tH\n"
            + "7X/zD79+XuzG0CdNMKJd2yRLuKisjMl8/yJFRNxEiZS8FYOPsOWmGtpNp+KvVJ7t\n"
            + "uMKsiio5iRAxLMQJ4x4rnsqeczfs42ZOlQu1LHvRYVOsxzhqHrNzLp8Xv7ZO2F6E\n"
            + "5c+spVxvAgMBAAECggEADtgmOTEIVsaEo4Q30HAPqSomNStuCO9wf/5OZ+/9vG2G\n"
            + "apF+UoURAa0WxinnbaZ1cYEaNG7U6OvGpxQuXQ32cjy0ziB1bOoyvhgiuEoEkPbk\n"
            + "r7DTGFQ/xcgTMLgvy60qc6vRvIuIhdjJn+/cp8IwQkqFOmzVNPYMvM/J/LUfB1s8\n"
            + "X5qPkmwk0T+nAZ0ApQPM8/0rVfhm6GHAos57VjWoKXOJvh+M8Emnri8tuo634RHU\n"
            + "EMDS6xarvlu0g0D73qyP6Uf5UEWXpgw+sbMAdfCetU/DCY0rihC6d4JJ/n/IBerD\n"
            + "H8OjUJw75nDKo1BzxPvxia/+ju4TtcXxCl1EODPeFQKBgQD84H72kTQ9e28fow/P\n"
            + "s0CxrNIv/6BdY2gF4G8q3ng7jE+TmMhDk3Ucdu+wu3F86oWV1HL1wSQa4HWoI442\n"
            + "tdEHiPQKBkkzBhm5xLnc6nUxSUcMPMrdeZ050eSg2fPMVMOA1og2pVnzGoN67R8Q\n"
            + "742//4mebTmK87RsVPqNxQoH+wKBgQC9tTDsVpvDrfaVaS3MbKYAiA+qpy9px/7y\n"
            + "zNjit8nFIT23VPjrpeFMEVWfg1YdisO2Z0oWk65pH0QuhvL9egQ7BjPs/ZR9Inei\n"
            + "hMEm2h4DhOiScvRZ14oWiat+LKeIs+wRbcF7CBpOZR+fye8PUcAkEPiMcWPkG8SP\n"
            + "9+94LGRPHQKBgQDX73AbZtUAJ1Y14s1OpBf7YMM/X372IDukwQjMx5pN5zvQoqdo\n"
            + "JRPdEacN+JIphC48SmU8fAgztzZhNLNs/ocXcxhJMyLwoiX3nwjDn6YhRxyXU5Y7\n"
            + "12yuAhDEVjk8Y6lqbEd2um38DMj3gGKF2LnnmPNQSJ7Zi8+mrk4iH364XwKBgEsR\n"
            + "/nAnva/rkV6Cppr0i6Q+M2Tmj76eY+cU5Oair/eQNenseCxYEhWV7noW8Obz2Iq/\n"
            + "yPOyMRxsQQDgahugQzhQNhAcMLxr/UeUnRKQ0bu2xondb5B12LEefXyKkylneY1U\n"
            + "D3JuPGq1XZRPxogbY5tiE9kPreXAj0IhbOPzPSaJAoGBAKyMKEQiM5wokaobSGR5\n"
            + "uDu2iVhoHdiRbiChTWrrCM8RH8UN+LZip+1g4isvuwJ65nKhscGw+U6F6IdCrP1d\n"
            + "idDJOS1G+OG7GKiXXGXx4DSuTZZ0VCG+h7QpK6ftP+snZjxB1lWCJhDvsnZH55Qy\n"
            + "qwomnHp4tJgzbOe6F0SPLKJH\n"
            + "-----END PRIVATE KEY-----\n";

    //Router mode; the ordinal is the number sent to the router
    public enum MODE {
        NONE,
        AI,
        GAMING,
        STREAMING,
        WFH,
        TRADITIONAL_QOS
    }

    public enum Device_Router {
        Router_GRAX66("GRAX66"),
        Router_GRAX66S("GRAX66S"),
        Router_GRAXE66("GRAXE66"),
        Router_MGAX54("MGAX54");

        private final String mDevice;

        Device_Router(String device) {
            mDevice = device;
        }

        public String getDevice() {
            return mDevice;
        }
    }
}
