/*
 * Plain data holders for a router's settings and status. One outer object owns an instance of each
 * nested settings class and a set of lists, and callers read and write the public fields directly.
 * No type here has methods, so nothing validates, converts or copies values. Every field holding a
 * nested object or a list is initialized when its owner is built, so those references start
 * non-null. Boxed Boolean and Integer fields start as null, while int, long and double fields
 * start at zero; unboxing a boxed field before anything assigns it throws NullPointerException.
 */
package com.telvevel.msirouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Constructing one instance also constructs every member object and list declared at the bottom of
 * the class, so a single new WifiSettingInfo yields a fully navigable tree such as
 * info.wanInfo.mPPPoE.mtu reading 0.
 */
public class WifiSettingInfo {

    /**
     * Holds one boxed flag that reads null on a new object, so code must assign or null-check
     * wizard before using it as a condition; Status keeps its own separate wizard field and
     * nothing links the two.
     */
    public static class Wizard {
        public Boolean wizard;
    }

    /**
     * deviceType and connectType are plain ints starting at 0; DEVICE_TYPE and CONNECT_TYPE below
     * also start at ordinal 0 (NB, WIRED), but nothing in this class converts between the ints and
     * the enums.
     */
    public static class DeviceInfo {
        public String name;
        public String connect;
        public String ip;
        public String mac;

        public int deviceType;
        public int connectType;

        public Boolean autoip;
        public Boolean available;
        public Boolean isBanSelect;
    }

    /**
     * security, encryption and scheduleIndex are raw ints kept beside the display strings
     * securityText and accessTimeText and the schedule_uuid; nothing keeps the int and text forms
     * in step, so changing one leaves the other as it was.
     */
    public static class GuestInfo {
        public String ssid;
        public String key;
        public String band;
        public String securityText;
        public String schedule_uuid;
        public Boolean isolation;
        public Boolean isRadioOn;
        public Boolean internetonly;

        public Boolean isDeletedMode;
        public Boolean isNoChange;
        public int security;
        public int encryption;
        public int scheduleIndex;
        public int keyinterval;
        public int accessTime;
        public String accessTimeText;
    }

    /**
     * The outer wifiInfoList, wifiSmartInfoList and wifiMeshInfoList all hold this one type, so
     * each entry carries every field whichever list it sits in.
     */
    public static class WifiInfo {
        public String mode;
        public String ssid;
        public int modeIndex;
        public String modeText;

        public Boolean psc;
        public Boolean radio;

        public Boolean isDeletedMode;
        public String key;
        public String keyHint;
        public String securityText;
        public String schedule_uuid;

        public int security;
        public int encryption;
        public int scheduleIndex;

        public Boolean isNoChange;
        public int keyinterval;

    }

    /**
     * chooseWeekList starts empty, unlike AdminInfo's seven-entry list, so chooseWeekList.set(3,
     * true) on a fresh Schedule throws IndexOutOfBoundsException until entries are added.
     */
    public static class Schedule {
        public Boolean enable;
        public int start;
        public int stop;
        public String startTimeText;
        public String stopTimeText;
        public ArrayList<Boolean> chooseWeekList = new ArrayList<Boolean>();
        public Boolean isDeletedMode;
    }

    /**
     * Groups several Schedule entries under one name and uuid; the outer mAllScheduleList and
     * mAllScheduleListTemp both hold this type as two separate lists.
     */
    public static class AllSchedule {
        public String scheduleName;
        public Boolean uiEnable;
        public String uuid;
        public ArrayList<Schedule> scheduleList = new ArrayList<Schedule>();
    }

    /**
     * chooseAppList starts empty, unlike GameCenter's three-entry list of the same name, so
     * entries must be added before any set call by index.
     */
    public static class ParentalInfo {
        public int image;
        public String name;
        public String mac;
        public int scheduleIndex;
        public Boolean isDeletedMode;

        public ArrayList<Boolean> chooseAppList = new ArrayList<Boolean>();
    }

    /**
     * enable is an int with a text form in enableText, while Schedule.enable is a Boolean; the two
     * do not share a representation.
     */
    public static class TimeSchedule {
        public String deviceName;
        public int image;
        public String name;
        public String mac;
        public int enable;
        public String enableText;
        public ArrayList<Schedule> scheduleList = new ArrayList<Schedule>() ;
    }
    /**
     * Each list has a Temp partner that is a separate ArrayList instance, so adding to one leaves
     * the other unchanged; assigning one reference to the other would make both names share one
     * list.
     */
    public static class ParentalControl {
        public Boolean timeScheduleEnable;
        /**
         * Boxed Integer that reads null on a new object, so using it as an int index before it is
         * set throws NullPointerException.
         */
        public Integer parentalIndex;
        public ArrayList<TimeSchedule> mTimeScheduleList = new ArrayList<TimeSchedule>();
        public ArrayList<TimeSchedule> mTimeScheduleListTemp = new ArrayList<TimeSchedule>();
        public ArrayList<ParentalInfo> parentalInfoList = new ArrayList<ParentalInfo>();
        public ArrayList<ParentalInfo> parentalInfoListTemp = new ArrayList<ParentalInfo>();
        public Boolean isDeletedMode;
    }

    /**
     * isLogin reads null, not false, on a new object, so if (isLogin) throws NullPointerException
     * until something assigns it.
     */
    public static class LoginInfo {
        public Boolean isLogin;
        public String mUsernameTemp;
        public String mUsername;
        public String mPwdChangeTemp;
        public String mPwd;
        public int idleTime;
        public String mPublicKey;
        public String mEnPwd;
        public int mResult;
    }


    /**
     * Each port appears as an int (privatePort, publicPort) and as a string (privateMultiPort,
     * publicMultiPort); nothing here ties the two forms, so they can disagree.
     */
    public static class PortInfo {
       public String target;
       public int protocol;
       public String ruleName;

       public int targetIndex;
       public String targetText;
       public String protocolText;

       public String ipAddress;

       public String privateMultiPort;
       public int privatePort;
       public String publicMultiPort;
       public int publicPort;
       public int id;
       public Boolean ruleEnable;

       public String schedule;
    }

    /**
     * No check keeps start at or below end; a range with start 80 and end 20 is stored as given.
     */
    public static class PortRange {
       public int start;
       public int end;
    }

    /**
     * username and password each have a Temp partner of the same type, with no copying between
     * them in this class.
     */
    public static class PPPoE {
        public String username;
        public String password;
        public String usernameTemp;
        public String passwordTemp;
        public int mtu;
        public int idletime;
        public String ip;
        public Boolean addressmode;

        public int connectiontrigger;
    }

    /**
     * PPTP and L2TP declare the same fields but are distinct types, so a value of one cannot be
     * assigned to a variable of the other.
     */
    public static class PPTP {
        public String username;
        public String password;
        public String ip;
        public String mask;
        public String gw;
        public String serverip;
        public int mtu;
        public int idletime;
        public Boolean addressmode;
        public int connectiontrigger;

    }

    public static class L2TP {
        public String username;
        public String password;
        public String ip;
        public String mask;
        public String gw;
        public String serverip;
        public int mtu;
        public int idletime;
        public Boolean addressmode;
        public int connectiontrigger;
    }

    public static class StaticIP {
        public String ip;
        public String mask;
        public String gw;
        public int mtu;
    }

    public static class DHCP {
        public String hostname;
        public int mtu;
    }

    /**
     * All five connection-type objects exist at once whatever value wantype holds, so writing
     * mPPTP fields while wantype holds another value keeps both sets of values side by side.
     */
    public static class Wan {
        public int wantype;
        public String wanTypeName;

        public int wantypeTemp;
        public String wanTypeNameTemp;

        public String dns1;
        public String dns2;
        public Boolean wanport;
        public Boolean portEnable;

        public String clonemac;
        public StaticIP mStaticIP = new StaticIP();
        public DHCP mDHCP = new DHCP();
        public PPPoE mPPPoE = new PPPoE();
        public PPTP mPPTP = new PPTP();
        public L2TP mL2TP = new L2TP();

        public ArrayList<PortInfo> portInfoList = new ArrayList<PortInfo>();

        /**
         * portEditIndex starts at 0, which is also a valid position in portInfoList, so a 0 here
         * cannot be told apart from an index never set.
         */
        public int portEditIndex;
        public int portDeleteId;

        public Boolean isDeletedMode;

        public String dns1Temp;
    }

    public static class PriorityInfo {

        public int image;
        public String name;
        public String priorityText;

        public String mac;
        public int priority;
    }

    public static class BandwidthLimiter {
        public String name;
        public String mac;
        public int deviceType;
        public int download;
        public int upload;

    }

    /**
     * traditionalEditIndex and traditionalDelIndex are plain ints with no bounds check against
     * priorityList or priorityListTemp.
     */
    public static class TraditionalQos {
        public Boolean enable;
        public Boolean enableTemp;
        public int upload;
        public int download;
        public int high;
        public int medium;
        public int low;
        public ArrayList<PriorityInfo> priorityList = new ArrayList<PriorityInfo>();
        public ArrayList<PriorityInfo> priorityListTemp = new ArrayList<PriorityInfo>();
        public int traditionalEditIndex;
        public int traditionalDelIndex;
    }

    public static class AIQoE {
        /**
         * Nothing keeps modeIndex consistent with the flags in chooseAIModeList; each is set on
         * its own.
         */
        public int modeIndex;
        // One flag per AI mode (AI, gaming, streaming, work from home); the screens set them by index
        public ArrayList<Boolean> chooseAIModeList = new ArrayList<Boolean>(Arrays.asList(false, false, false, false));
    }

    /**
     * The three-entry chooseQoeList is copied out of Arrays.asList into a new ArrayList, so it is
     * resizable as well as settable by index.
     */
    public static class QoE {
        public AIQoE aiQoE = new AIQoE();

        public TraditionalQos traditionalQos = new TraditionalQos();
        public Boolean bBandwidthLimiter;
        public int bandwidthLimiterEditIndex;
        public int bandwidthLimiterDeleteIndex;
        public Boolean isDeletedMode;
        public Boolean bBandwidthLimiterTemp;

        // AI QoS, traditional QoS, bandwidth limiter
        public ArrayList<Boolean> chooseQoeList = new ArrayList<Boolean>(Arrays.asList(false, false, false));
        /**
         * bandwidthLimiterEditIndex and bandwidthLimiterDeleteIndex are plain ints with no bounds
         * check against this list or its Temp partner.
         */
        public ArrayList<BandwidthLimiter> bandwidthLimiterList = new ArrayList<BandwidthLimiter>();
        public ArrayList<BandwidthLimiter> bandwidthLimiterListTemp = new ArrayList<BandwidthLimiter>();
    }

    /**
     * traffic and mem are built with the object, so status.mem.free reads 0 without a null check,
     * while cpu starts empty and get(0) throws until it is filled.
     */
    public static class Status {
        public String version;
        public int wanStatus;
        /**
         * A String here, whereas Wan.wantype is an int; the two fields are independent.
         */
        public String wanType;
        public String wanIP;
        public String lanIP;
        public String mac;

        public int uptime;
        public String devicename;
        public String currenttime;

        public int idletimeout;
        public Boolean wizard_mesh;
        public Boolean internet;
        public Boolean privacy;

        public Boolean opMode;
        public int mode;

        /**
         * idleTimeTemp, opModeTemp and modeTemp sit beside idletimeout, opMode and mode, and no
         * code here copies between them.
         */
        public int idleTimeTemp;
        public Boolean opModeTemp;
        public int modeTemp;

        public int realVersion;

        public int result;
        public int npu;
        public ArrayList<Integer> cpu = new ArrayList<Integer>();
        public trafficInfo traffic = new trafficInfo();
        public memInfo mem = new memInfo();

        public Boolean wizard;
    }

    public static class trafficInfo {
        public int download;
        public int upload;
    }

    public static class memInfo {
        public int total;
        public int free;
    }

    /**
     * Differs from wirelessInfo only in lacking band; the two are separate types, so their lists
     * cannot hold each other's entries.
     */
    public static class wiredInfo {
        public String name;
        public String ip;
        public String mac;

        public Boolean autoip;
        public Boolean available;
        public Boolean blocked;
    }

    public static class wirelessInfo {
        public String name;
        public String ip;
        public String mac;
        public int band;
        public Boolean autoip;
        public Boolean available;
        public Boolean blocked;
    }

    public static class usbInfo {
        public String description;
        /**
         * total and free are long here while memInfo uses int; an int caps at 2147483647, so
         * counts above that fit only in these fields.
         */
        public long total;
        public long free;
    }

    /**
     * The three lists start empty and are filled independently; an empty list and a scan with no
     * results look the same.
     */
    public static class StatusWithScan {
        public int result;
        public ArrayList<wiredInfo> wired = new ArrayList<wiredInfo>();
        public ArrayList<wirelessInfo> wireless = new ArrayList<wirelessInfo>();
        public ArrayList<usbInfo> usb = new ArrayList<usbInfo>();
    }

    /**
     * hour, minute, weekday and monthday are plain ints with no range check, so a stored 25 or 32
     * is kept as given.
     */
    public static class AdminInfo {
        public int hour;
        public int minute;
        public int mode;
        public int weekday;
        public int monthday;
        public Boolean autoReboot;

        public String autoRebootTimeText;
        public String autoRebootModeText;
        // One entry a weekday, Sunday first: get_rebootschedule and the week row set them in place
        public ArrayList<Boolean> chooseWeekList = new ArrayList<Boolean>(Collections.nCopies(7, false));

        public String fwVersion;

    }

    /**
     * rgb starts empty, unlike the three-entry chooseAppList, so reading rgb.get(0) on a new
     * object throws IndexOutOfBoundsException.
     */
    public static class GameCenter {
        public Boolean msiFirst;
        public Boolean gameLight;
        public Boolean gameBoost;

        public Boolean udp;
        public String udpToken;

        public int t;
        public int mode;
        public String mModeText;
        public Boolean isNeedTime;
        public Boolean isNeedColor;
        public int r;
        public int g;
        public int b;
        public ArrayList<Integer> rgb = new ArrayList<Integer>();
        // AI, gaming, traditional QoS
        public ArrayList<Boolean> chooseAppList = new ArrayList<Boolean>(Arrays.asList(false, false, false));
        public Boolean isDeletedMode;
        public int mLEDType;
    }

    /**
     * start and end are strings, not times, so comparing them orders them character by character.
     */
    public static class InboundInfo {
        public String name;
        public String uuid;
        public String start;
        public String end;
        public Boolean allow;
        public int id;
    }

    /**
     * Most fields, including channel and strength, are strings, while channelMin, channelMax and
     * strengthPercent are ints and Type is a boxed Integer that starts null.
     */
    public static class Survey_result {

        public String mac;
        public String quality;
        public String essid;
        public String channel;
        public String strength;
        public String WiFiMode;
        public String WPS;
        public String Security;
        public String width;

        public int channelMin;
        public int channelMax;
        public Integer Type;

        public int strengthPercent;
    }

    /**
     * band and getAllBand are the only scalar fields in the file given a starting value other than
     * the Java default.
     */
    public static class NetworkToolInfo {
        public Ping ping = new Ping();
        public TraceRoute traceRoute = new TraceRoute();

        /**
         * List of lists: the survey results of the 2G, 5G and 6G bands, each a separate ArrayList.
         */
        public ArrayList<ArrayList<Survey_result>> mAllSurveyList = new ArrayList<ArrayList<Survey_result>>(Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
        /**
         * A separate list from the three inside mAllSurveyList; adding to it changes none of them
         * unless a caller assigns one of those lists to this field.
         */
        public ArrayList<Survey_result> surveyList = new ArrayList<Survey_result>();

        public ArrayList<String> resultList = new ArrayList<String>();

        /**
         * Starts at 2 rather than 0, so a new object already holds a non-zero band.
         */
        public int band = 2;
        public String bandText;
        public Boolean getAllBand = false;

        public int sort;

        public String pingStatus;
    }

    /**
     * type and prefix are boxed Integers that start null, unlike the int fields in most other
     * holders here.
     */
    public static class NetStatusInfo {
        public Integer type;
        public String mac;
        public String ip;
        public String mask;
        public String dns1;
        public String dns2;
        public String gateway;
        public Integer prefix;
        public Boolean cable;
        public Boolean internet;
    }

    /**
     * mContent starts empty; the other fields are strings that start null.
     */
    public static class SSDPDeviceInfo {
        public String mMac;
        public String mModel;
        public String mLanIP;
        public String mSN;
        public String mLoginURL;

        public ArrayList<String> mContent = new ArrayList<String>();
    }

    /**
     * Both lists start empty, so code reading mChannelList or mWifiBandList by index must check
     * the size first.
     */
    public static class DeviceStatusInfo {

        public String mac;
        public String name;
        public String ipv4;
        public String ipv6;

        public ArrayList<Integer> mChannelList = new ArrayList<Integer>();

        public ArrayList<WifiBand> mWifiBandList = new ArrayList<WifiBand>();
    }

    /**
     * static public is the same modifier set as public static; the order does not matter to Java.
     */
    static public class WifiBand {

        public Integer band;
        public String ssid;
        public Boolean isauto;
    }
    /**
     * Each timing has both a _us and a _ms field, and nothing here derives one from the other.
     */
    public static class Ping {
        public String ip;
        public String hostname;
        public String reip;
        public int loss;
        public int avg_us;
        public int avg_ms;
        public int max_us;
        public int max_ms;
        public int min_us;
        public int min_ms;
        public int count;
        public int datalen;
        public int size;
        public int transmitted;
        public int received;

        public ArrayList<PingInfo> pingInfoList = new ArrayList<PingInfo>();
    }

    /**
     * dup is a boxed flag that reads null on a new entry.
     */
    public static class PingInfo {
        public int seq;
        public int time_us;
        public int time_ms;
        public int ttl;
        public Boolean dup;
        public String from;
        public int bytes;
    }

    public static class TraceRoute {
        public String target;
        public String address;
        public String reTarget;
        public ArrayList<TraceRouteInfo> traceRouteList = new ArrayList<TraceRouteInfo>();
    }

    /**
     * time is a double, unlike the int timings in PingInfo.
     */
    public static class TraceRouteInfo {
        public String name;
        public String address;
        public double time;
    }

    /**
     * All numeric fields are boxed Integers that start null, so arithmetic on them before
     * assignment throws NullPointerException.
     */
    public static class WifiStaInfo {

        public String IPAddr;
        public String MacAddr;
        public String StaMode;
        public Integer StaRSSI1;
        public Integer StaRSSI2;
        public Integer StaRSSI3;
        public Integer StaRSSI4;
        public Integer StaTxRate;
        public Integer StaRxRate;
        public Integer StaConnectedTime;
        public String Hostname;
    }

    public static class WifiMeshInfo {

        public String MACAddr;
        public String IPAddr;
        public Integer Role;
        public Integer SSO;
        public Integer Status;
        public Integer StaNum;
        public Integer Interface;
        public String Location;
        public String Source;
    }

    public static class GuestWifiMesh {

        public Boolean Enable;
        public String SSID;
        public Integer AuthMode;
        public Integer EncrypType;
        public String PresharedKey;
        public Boolean LanISolation;
        public Boolean StaIsolation;
    }

    public static class WifiMeshGeneral {

        public String Location;
        public String MACAddr;
        public Integer Role;
        public String SSID;
        public Integer AuthMode;
        public Integer EncrypType;
        public String PreshareKey;
        public Integer Bandwidth2G;
        public Integer Bandwidth5G;
        public Integer Bandwidth6G;
        public Integer Channel2G;
        public Integer Channel5G;
        public Integer Channel6G;
    }

    public static class WifiMeshAgent {

        public String BSSID;
        public Integer Channel;
        public String Location;
        public String SSID;
        public Integer Type;
    }

    /**
     * Same fields as WifiStaInfo plus Interface, yet a distinct type, so the mesh and plain
     * station lists in WifiMesh cannot hold each other's entries.
     */
    public static class WifiMeshStaInfo {

        public String MacAddr;
        public String IPAddr;
        public String StaMode;
        public Integer Interface;
        public Integer StaRSSI1;
        public Integer StaRSSI2;
        public Integer StaRSSI3;
        public Integer StaRSSI4;
        public Integer StaTxRate;
        public Integer StaRxRate;
        public Integer StaConnectedTime;
        public String Hostname;
    }

    /**
     * mGuestWifiMesh and mWifiMeshGeneral are built with the object, while the four lists start
     * empty; mWifiStaInfoIndex is a boxed Integer that reads null until set.
     */
    public static class WifiMesh {
        public ArrayList<WifiMeshInfo> mWifiMeshList = new ArrayList<WifiMeshInfo>();
        public GuestWifiMesh mGuestWifiMesh = new GuestWifiMesh();
        public WifiMeshGeneral mWifiMeshGeneral = new WifiMeshGeneral();
        public ArrayList<WifiMeshAgent> mWifiMeshAgentList = new ArrayList<WifiMeshAgent>();
        public ArrayList<WifiMeshStaInfo> mWifiMeshStationList = new ArrayList<WifiMeshStaInfo>();
        public ArrayList<WifiStaInfo> mWifiStationList = new ArrayList<WifiStaInfo>();
        public Boolean isNeedAddRE;
        public String MACAddrForCmd;
        public Integer mWifiStaInfoIndex;
    }

    /**
     * Each boolean here has a Temp partner; all four start null, so each must be set before it is
     * unboxed.
     */
    public Boolean bMesh;
    public Boolean bSmartConnect;
    public Boolean bMeshTemp;
    public Boolean bSmartConnectTemp;

    public ArrayList<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();
    public ArrayList<WifiInfo> wifiInfoList = new ArrayList<WifiInfo>();
    public ArrayList<WifiInfo> wifiSmartInfoList = new ArrayList<WifiInfo>();
    public ArrayList<WifiInfo> wifiMeshInfoList = new ArrayList<WifiInfo>();

    public ArrayList<GuestInfo> guestInfoList = new ArrayList<GuestInfo>();

    public ArrayList<String> mWifiBand = new ArrayList<String>();
    public ArrayList<String> mWifiGHZ = new ArrayList<String>();

    public ArrayList<InboundInfo> mInboundList = new ArrayList<InboundInfo>();

    /**
     * A single DeviceInfo held apart from deviceInfoList; nothing here adds it to that list.
     */
    public DeviceInfo deviceInfo = new DeviceInfo();
    public QoE qoeInfo = new QoE();
    public Wan wanInfo = new Wan();
    public Wizard wizard = new Wizard();
    public AdminInfo adminInfo = new AdminInfo();
    public Status status = new Status();
    public StatusWithScan statusWithScan = new StatusWithScan();
    public GameCenter gameCenter = new GameCenter();
    public LoginInfo loginInfo = new LoginInfo();
    public ParentalControl parentalControl = new ParentalControl();
    public NetworkToolInfo networkToolInfo = new NetworkToolInfo();
    public ArrayList<AllSchedule> mAllScheduleList = new ArrayList<AllSchedule>();
    public ArrayList<AllSchedule> mAllScheduleListTemp = new ArrayList<AllSchedule>();

    public String uuidWifiScheduleDeleted;

    public Boolean bParentalInfoAdd;
    /**
     * Starts at 0, which is also the first valid index of parentalInfoList.
     */
    public int parentalInfoDeleteIndex;
    public String macTimeScheduleDeleted;

    public int bandIndex;

    public String mWifiSSIDTemp;
    public String mWifiSecurityTemp;
    public int color;
    public String mWifiPwdTemp;

    /**
     * A plain counter field that starts at 0; nothing in this class changes it.
     */
    public int fail_time;

    public ArrayList<PortRange> mPortRangeList = new ArrayList<PortRange>();

    public ArrayList<NetStatusInfo> mNetStatusList = new ArrayList<NetStatusInfo>();

    public DeviceStatusInfo mDeviceStatusInfo = new DeviceStatusInfo();

    /**
     * Starts empty, separate from DeviceStatusInfo.mChannelList.
     */
    public ArrayList<Integer> mWifiChannelList = new ArrayList<Integer>();

    public WifiMesh mWifiMesh = new WifiMesh();

    public String mWifiSSID2GTemp;

    /**
     * Ordinals follow declaration order (NB 0, PHONE 1, USB 2), so reordering constants changes
     * any int derived from ordinal().
     */
    public enum DEVICE_TYPE {
        NB,
        PHONE,
        USB
    }

    /**
     * USB also appears in DEVICE_TYPE; the two constants belong to different enums and are never
     * equal to each other.
     */
    public enum CONNECT_TYPE {
        WIRED,
        XG,
        USB
    }

    /**
     * OFF is ordinal 0 and LASER ordinal 6; adding a constant in the middle shifts the ordinals of
     * those after it.
     */
    public enum ML_TYPE {
        OFF,
        RAINBOW,
        STEADY,
        BREATHING,
        COLOR_SHIFT,
        DANCE,
        LASER
    }

    /**
     * Starts at 0, which is also a valid position in each outer Wi-Fi list.
     */
    public int mWifiListIndex;
}
