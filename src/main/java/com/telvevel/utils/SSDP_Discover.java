/*
 * Finds routers on the local network with SSDP: a background task multicasts one M-SEARCH for root
 * devices, reads replies until a stop rule fires, and hands the collected devices to issdpResponse
 * on the main thread. setContext must be called before the task runs, or no multicast lock is
 * taken. Each accepted reply is split into header lines whose values go both into a per-device
 * SSDPDeviceInfo and into shared DataCenter fields, so when several routers answer, DataCenter
 * holds the last one parsed. SSDPSearchMsg builds the request text, SSDPSocket owns the multicast
 * socket and SSDPConstants holds the protocol strings.
 */
package com.telvevel.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.telvevel.msirouter.DataCenter;
import com.telvevel.msirouter.WifiSettingInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.Objects;

public class SSDP_Discover extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "***Robin SSDP***";

    /**
     * Set by the caller before execute; when null, results are only kept in listReceive.
     */
    public ISSDPResponse issdpResponse = null;
    /**
     * Devices accepted in the current search; cleared at the start of each search and passed as-is
     * to the callback.
     */
    public ArrayList<WifiSettingInfo.SSDPDeviceInfo> listReceive = new ArrayList<>();
    private WifiManager.MulticastLock multicastLock;
    DatagramPacket receivedPacket;
    String receivedText;
    private Context mContext;
    /**
     * Raw text of each accepted reply, used to spot a repeated answer, which ends the search.
     */
    public ArrayList<String> mContent = new ArrayList<>();

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    protected Void doInBackground(Void... unused) {
        SendMsearchMessage();
        return null;
    }

    /**
     * Runs on the main thread after doInBackground returns, including after a socket error, so the
     * callback may receive an empty or partial list.
     */
    @Override
    protected void onPostExecute(Void result) {
        if (issdpResponse != null) {
            issdpResponse.Finish(listReceive);
        }
    }

    /**
     * The lock lets the Wi-Fi interface deliver multicast packets to the app; without a context it
     * is skipped and group replies may be filtered out.
     */
    private void acquireMultiLock() {
        if (mContext !=null ) {
            WifiManager wManager = (WifiManager) Objects.requireNonNull(mContext).getSystemService(Context.WIFI_SERVICE);
            multicastLock = wManager.createMulticastLock("msi_ssdp");
            // Reference counted, so each acquire needs a matching release in releaseMultiLock.
            multicastLock.setReferenceCounted(true);
            multicastLock.acquire();
        }
    }

    private void releaseMultiLock() {
        if (multicastLock !=null ) {
            multicastLock.release();
            LogUtils.d("Socket", "Release multicastLock");
        }
    }

    String[] temp;
    String[] ip;

    private static boolean isIPv4(String[] parts) {
        if (parts == null || parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * The loop ends on a repeated accepted reply, on an unrelated reply arriving more than 3000 ms
     * after listening starts, or when a receive hears nothing for 3000 ms, which throws an
     * IOException that lands in the catch block.
     */
    public void SendMsearchMessage() {
        SSDPSocket ssdpSocket = null;
        // Reset first so a failure from an earlier search does not linger; set to 64 below when
        // the exception text matches.
        DataCenter.mSocketFail = 0;
        SSDPSearchMsg ssdpSearchMsg = null;
        acquireMultiLock();
        ssdpSearchMsg = new SSDPSearchMsg(SSDPConstants.SSDP_ST_ROOTDEVICE);

        try {
            ssdpSocket = new SSDPSocket();

            LogUtils.i(TAG, "發送: " + ssdpSearchMsg.toString());
            ssdpSocket.send(ssdpSearchMsg.toString());
            // Lists are cleared only after the request is sent, so a failed send leaves the
            // previous results in place.
            DataCenter.mSSDPList.clear();
            listReceive.clear();
            mContent.clear();
            long startTime = System.currentTimeMillis();
            long timecount = 0;
            while (true) {
                receivedPacket = ssdpSocket.receive();
                // The whole 2048-byte buffer is decoded; trim strips the trailing zero bytes along
                // with whitespace, since it removes every char up to U+0020.
                receivedText = new String(receivedPacket.getData()).trim();

                // A repeated reply ends the search
                if (mContent.contains(receivedText)) {
                    break;
                }
                else {
                    // Only 200 OK replies carrying the expected vendor line are parsed; anything
                    // else counts toward the time limit below.
                    if (receivedText.contains(SSDPConstants.SL_OK) && receivedText.contains("Vendor: MSI")) {
                        WifiSettingInfo.SSDPDeviceInfo ssdpDeviceInfo = new WifiSettingInfo.SSDPDeviceInfo();
                        LogUtils.i(TAG, "接收: \n" + receivedText + "\n");


                        // Headers are matched with contains in else-if order, so a line holding
                        // two keys is taken by the first one checked.
                        temp = receivedText.split("\r\n");
                        for (String line : temp) {
                            if (line.contains("MAC:")) {
                                ssdpDeviceInfo.mMac = line.replace("MAC:", "").trim();
                                // The shared DataCenter copies are overwritten by every accepted
                                // reply.
                                DataCenter.mWifiSettingInfo.status.mac = line.replace("MAC:", "").trim();
                                LogUtils.i("SSDP Get MAC", DataCenter.mWifiSettingInfo.status.mac);
                            }
                            else if (line.contains("Model:")) {
                                ssdpDeviceInfo.mModel = line.replace("Model:", "").trim();
                                DataCenter.Model = line.replace("Model:", "").trim();
                                LogUtils.i("SSDP Get Model", DataCenter.Model);
                            }
                            else if (line.contains("IP:")) {
                                ssdpDeviceInfo.mLanIP = line.replace("IP:", "").trim();
                                DataCenter.mWifiSettingInfo.status.lanIP = line.replace("IP:", "").trim();
                                ip = line.replace("IP:", "").replace(" ", "").split("\\.");
                                // An invalid address still leaves the raw text in mLanIP and
                                // lanIP, but URL_Login keeps its previous value.
                                if (!isIPv4(ip)) {
                                    LogUtils.w("SSDP Get IP", "Invalid IP: " + line);
                                }
                                else if (SupportRule.isSupport("MGAX54", "")) {
                                    DataCenter.mCmdCompany = "msi";
                                    ssdpDeviceInfo.mLoginURL = "http:/" + ip[0] + "." + ip[1] + "." + ip[2] + "." + ip[3] + "/" + DataCenter.mCmdCompany;
                                    DataCenter.URL_Login = "http:/" + ip[0] + "." + ip[1] + "." + ip[2] + "." + ip[3] + "/" + DataCenter.mCmdCompany;
                                    LogUtils.i("SSDP Get IP", DataCenter.URL_Login);
                                    DataCenter.mWifiSettingInfo.loginInfo.mPublicKey = DataCenter.publicKey;
                                }
                                else {
                                    ssdpDeviceInfo.mLoginURL = "http:/" + ip[0] + "." + ip[1] + "." + ip[2] + "." + ip[3] + "/cgi-bin/api.cgi";
                                    DataCenter.URL_Login = "http:/" + ip[0] + "." + ip[1] + "." + ip[2] + "." + ip[3] + "/cgi-bin/api.cgi";
                                }
                                LogUtils.i("SSDP Get IP", DataCenter.URL_Login);
                            }
                            else if (line.contains("Country:")) {
                                DataCenter.mCountry = "";
                                DataCenter.mCountry = line.replace("Country:", "").trim();
                                // An empty country value is stored as the text "NULL" rather than
                                // left blank.
                                if (DataCenter.mCountry.equals("")) {
                                    DataCenter.mCountry = "NULL";
                                }
                                LogUtils.i("SSDP Get Country", DataCenter.mCountry);
                            }
                            else if (line.contains("FirmwareVersion:")) {
                                DataCenter.mWifiSettingInfo.status.version = line.replace("FirmwareVersion:", "").trim();


                                // "1234_5" gives realVersion 1234, and "1234" gives 1234; a
                                // non-numeric value leaves realVersion at whatever it held before.
                                try {
                                    String version = DataCenter.mWifiSettingInfo.status.version;
                                    if (version.contains("_"))
                                        DataCenter.mWifiSettingInfo.status.realVersion = Integer.parseInt(version.substring(0, version.indexOf('_')));
                                    else
                                        DataCenter.mWifiSettingInfo.status.realVersion = Integer.parseInt(version);
                                } catch (NumberFormatException e) {
                                    LogUtils.w("SSDP Get FW", e.toString());
                                }
                                LogUtils.i("SSDP Get FW", String.valueOf(DataCenter.mWifiSettingInfo.status.realVersion));
                            }
                        }
                        // When SSDPSupport is not supported, the reply still updates DataCenter
                        // but is not listed, and since its text is not remembered, repeats of it
                        // never end the loop.
                        if (SupportRule.isSupport("SSDPSupport", "")){
                            listReceive.add(ssdpDeviceInfo);
                            mContent.add(receivedText);
                        }
                    }
                    else {
                        // Stop once unrelated replies keep arriving after 3 seconds
                        timecount = System.currentTimeMillis();
                        // Measured from when listening starts; accepted replies never check the
                        // clock.
                        if ((timecount - startTime) > 3000) {
                            LogUtils.d("TAG", "aa= " + timecount + " ,cc= " + startTime + " ,time= " + (timecount - startTime));
                            break;
                        }
                    }
                }
            }
        } catch (IOException | SecurityException ex) {
            ex.printStackTrace();
            if (ex.toString().contains("Machine is not on the network")) {
                DataCenter.mSocketFail = 64;
            }
        }finally {
            // Runs after normal exits and exceptions alike, so the socket is closed once per
            // search.
            if (ssdpSocket != null) {
                ssdpSocket.close();
                releaseMultiLock();
                LogUtils.d("Socket", "Release");
            }
        }
    }



    /**
     * Builds the M-SEARCH request text; MX defaults to SSDP_MX, and ST holds the whole header
     * line, not just its value.
     */
    public static class SSDPSearchMsg {
        private int mMX = SSDPConstants.SSDP_MX;
        private String mST;

        public SSDPSearchMsg(String st) {
            mST = st;
        }

        public int getmMX() {
            return mMX;
        }

        public void setmMX(int mMX) {
            this.mMX = mMX;
        }

        public String getmST() {
            return mST;
        }

        public void setmST(String mST) {
            this.mST = mST;
        }

        @Override
        public String toString() {
            StringBuilder msg = new StringBuilder();
            // 開頭
            msg.append(SSDPConstants.SL_M_SEARCH);
            msg.append(SSDPConstants.NEWLINE);
            // HOST
            msg.append(SSDPConstants.SSDP_HOST);
            msg.append(SSDPConstants.NEWLINE);
            // MAN
            msg.append(SSDPConstants.SSDP_MAN);
            msg.append(SSDPConstants.NEWLINE);
            // MX
            msg.append("MX: " + mMX);
            msg.append(SSDPConstants.NEWLINE);
            // ST
            msg.append(mST);
            msg.append(SSDPConstants.NEWLINE);
            // blank line
            msg.append(SSDPConstants.NEWLINE);
            return msg.toString();
        }
    }

    /**
     * Wraps one multicast socket bound to port 1900 and joined to the SSDP group; create one per
     * search and close it when done.
     */
    public static class SSDPSocket {

        private MulticastSocket multicastSocket;
        private InetAddress inetAddress;

        public SSDPSocket() throws IOException, SecurityException {
            multicastSocket = new MulticastSocket(SSDPConstants.SSDP_PORT);
            // Each receive waits at most 3000 ms, then throws SocketTimeoutException, which is an
            // IOException.
            multicastSocket.setSoTimeout(3000);
            inetAddress = InetAddress.getByName(SSDPConstants.SSDP_ADDRESS);
            // 加入到SSDP地址
            multicastSocket.joinGroup(inetAddress);
        }

        public void send(String msg) throws IOException {
            DatagramPacket sendPacket = new DatagramPacket(
                    msg.getBytes(),
                    msg.length(),
                    inetAddress,
                    SSDPConstants.SSDP_PORT);
            // Sends to the group address on port 1900, where devices listen for searches.
            multicastSocket.send(sendPacket);
        }

        public DatagramPacket receive() throws IOException {
            // A fresh buffer on every call, so each returned packet keeps its own data; longer
            // datagrams are cut to 2048 bytes.
            byte[] buf = new byte[2048];
            DatagramPacket receivePacket = new DatagramPacket(buf, buf.length);
            multicastSocket.receive(receivePacket);
            return receivePacket;
        }

        public void close() {
            if (multicastSocket != null) {
                multicastSocket.close();
            }
        }
    }

    public static class SSDPConstants {

        public static final String SSDP_MAN = "MAN: \"ssdp:discover\"";
        public static final int SSDP_MX = 3;
        public static final String SSDP_HOST = "HOST: " + SSDPConstants.SSDP_ADDRESS + ":" + SSDPConstants.SSDP_PORT;
        public static final String ST_Test = "ST: upnp:quantumdevice";
        public static final String SSDP_ST_DEVICE = "ST: urn:com-MSI:device:Total Security IoT Device:1";
        public static final String SSDP_ST_CLOUD = "ST: urn:com-MSI:device:Total Security IoT Cloud:1";
        public static final String SSDP_ST_ROOTDEVICE = "ST: upnp:rootdevice";
        public static final String SSDP_ST_ALL = "ST: ssdp:all";
        public static final String SSDP_ADDRESS = "239.255.255.250";
        public static final int SSDP_PORT = 1900;

        public static final String NTS_ALIVE = "NTS:ssdp:alive";
        public static final String NTS_UPDATE = "NTS:ssdp:update";
        public static final String NTS_BYE = "NTS:ssdp:byebye";

        /**
         * SSDP, like HTTP, ends lines with CRLF; the reply parser splits on the same sequence.
         */
        public static final String NEWLINE = "\r\n";

        public static final String SL_M_SEARCH = "M-SEARCH * HTTP/1.1";
        public static final String SL_NOTIFY = "NOTIFY * HTTP/1.1";
        /**
         * Status line of a successful search reply; the parser only requires it to appear
         * somewhere in the text.
         */
        public static final String SL_OK = "HTTP/1.1 200 OK";
    }
}
