package com.telvevel.utils;
import android.os.AsyncTask;
import com.telvevel.msirouter.DataCenter;
import com.telvevel.msirouter.WifiSettingInfo;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask that builds router API requests. sendCmd returns a three-element array: the login URL,
 * the request kind, and the request body.
 */
public class HttpUtils extends AsyncTask<String, Void, String> {

	/**
	 * A new array is created on every sendCmd call, so a later call never changes an array
	 * returned earlier.
	 */
	String[] strings;
	/**
	 * Holds the raw command name. The MGAX54 envelope sends it as the method element.
	 */
	private String mCmd = "";

	/**
	 * Builds the request for one command name. The array it returns is the same one stored in the
	 * strings field. Several commands also write back into DataCenter: mCmdType, loginInfo.mEnPwd,
	 * the guest keyinterval, mAllScheduleList and gameCenter.t. Only JSONException is caught here,
	 * so an empty list or a bad index in the model throws out of this method.
	 */
	public String[] sendCmd(String cmd) {
		mCmd = cmd;
		strings = new String[3];
		strings[0] = DataCenter.URL_Login;
		// get_key is the only GET. It sends a fixed body constant and builds no JSON, and it skips
		// the token and the envelope.
		if (cmd.equals("get_key")) {
			strings[1] = DataCenter.NETWORK_GET;
			strings[2] = DataCenter.NETWORK_GET_Empty_KeyValue;
		} else {
			// If the JSON below throws, strings[2] is never assigned and stays null. Callers then
			// receive a null body.
			strings[1] = DataCenter.NETWORK_POST_JSON;

			JSONObject jsonObject = new JSONObject();
			try {
				// Non-MGAX54 devices name the command inside the body. MGAX54 devices send it as
				// the method of an RPC call instead, so "cmd" is left out there.
				if (!SupportRule.isSupport("MGAX54", "")) {
					jsonObject.put("cmd", cmd);
				} else {
					// JSON-RPC object path the command belongs to
					switch (cmd) {
						case "login":
						case "logout":
						case "set_passkeys":
						case "set_username":
							DataCenter.mCmdType = ".account";
							break;
						case "getWebConfig":
							DataCenter.mCmdType = ".uiconfig";
							break;
						case "get_devicestatus":
						case "get_status":
						case "get_status_with_scan":
						case "set_block":
						case "set_unblock":
						case "set_statusinfo_device_edit":
						case "set_devicestatus_connected":
							DataCenter.mCmdType = ".dashboard";
							break;
						case "check_wan":
						case "set_wizard":
							DataCenter.mCmdType = ".wizard";
							break;
						case "get_wan":
						case "set_wan":
							DataCenter.mCmdType = ".wan";
							break;
						case "get_survey":
						case "set_wifi":
						case "get_wifi":
						case "getWiFiMeshList":
						case "getWiFiMeshGuest":
						case "setWiFiMeshGuest":
						case "getWiFiMeshGeneral":
						case "setWiFiMeshGeneral":
						case "addWiFiMeshAgent":
						case "delWiFiMeshAgent":
						case "getWiFiStaInfo":
						case "getWiFiMeshStaInfo":
						case "set_guest_wifi":
						case "get_guest_wifi":
						case "set_wifischedule":
						case "add_wifischedule":
						case "edit_wifischedule":
						case "del_wifischedule":
						case "get_wifischedule":
							DataCenter.mCmdType = ".wifi";
							break;
						case "enable_traditionalqos":
						case "set_traditionalqos":
						case "get_traditionalqos":
						case "add_traditionalqos":
						case "get_bandwidthlimiter":
						case "set_bandwidthlimiter":
							DataCenter.mCmdType = ".wan.bandwidth";
							break;
						case "enable_parental":
						case "add_parental":
						case "edit_parental":
						case "get_parental":
						case "del_parental":
						case "enable_timeschedule":
						case "add_timeschedule":
						case "edit_timeschedule":
						case "get_timeschedule":
						case "del_timeschedule":
						case "getParentalTimeConfig":
						case "setParentalFilterConfig":
						case "getParentalFilterConfig":
							DataCenter.mCmdType = ".wan.parental";
							break;
						case "get_portforwarding":
						case "setNatForwardingConfig":
							DataCenter.mCmdType = ".wan.forwarding";
							break;
						case "get_msifirst":
						case "set_mode":
							DataCenter.mCmdType = ".wan.qos";
							break;
						case "get_inboundfilter":
						case "add_inboundfilter":
						case "del_inboundfilter":
							DataCenter.mCmdType = ".firewall.filter";
							break;
						case "chk_ota":
						case "upg_ota":
						case "reboot":
						case "set_rebootschedule":
						case "get_rebootschedule":
						case "set_default":
						case "get_opmode":
						case "set_opmode":
							DataCenter.mCmdType = ".system";
							break;
						case "get_ml":
						case "set_ml":
						case "set_ml_action":
							DataCenter.mCmdType = ".system.led";
							break;
						case "getDiagnosticToolResult":
						case "cancelDiagnosticTool":
						case "set_ping":
							DataCenter.mCmdType = ".admin.diag";
							break;
						default:
							break;
					}
				}
				// Builds the argument object. It is the same for both device families unless a
				// case checks MGAX54 itself. Commands with no case send an empty object plus the
				// token or envelope.
				switch (cmd) {
					case "login":
						jsonObject.put("username", DataCenter.mWifiSettingInfo.loginInfo.mUsername);
						if (!SupportRule.isSupport("MGAX54", "")) {
							// The encrypted password is stored back into loginInfo.mEnPwd as well
							// as sent. The field then holds the last value encrypted by any
							// command.
							DataCenter.mWifiSettingInfo.loginInfo.mEnPwd = EncryptPwd(DataCenter.mWifiSettingInfo.loginInfo.mPwd);
							jsonObject.put("password", DataCenter.mWifiSettingInfo.loginInfo.mEnPwd);
						} else {
							DataCenter.mWifiSettingInfo.loginInfo.mEnPwd = EncryptPwd(DataCenter.mWifiSettingInfo.loginInfo.mPwd);
							// On MGAX54 the encrypted password goes under "passkeys", together
							// with the force and from flags.
							jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.loginInfo.mEnPwd);
							jsonObject.put("force", true);
							jsonObject.put("from", "app");
						}
						break;
					case "logout":
						// logout carries the session as an argument too, under ubs_rpc_session.
						jsonObject.put("ubs_rpc_session", DataCenter.myToken);
						break;
					case "set_passkeys":
						DataCenter.mWifiSettingInfo.loginInfo.mEnPwd = EncryptPwd(DataCenter.mWifiSettingInfo.loginInfo.mPwd);
						jsonObject.put("username", DataCenter.mWifiSettingInfo.loginInfo.mUsername);
						jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.loginInfo.mEnPwd);
						if (DataCenter.mWifiSettingInfo.wizard.wizard) {
							jsonObject.put("wizard", true);
						}
						break;
					case "set_password":
						DataCenter.mWifiSettingInfo.loginInfo.mEnPwd = EncryptPwd(DataCenter.mWifiSettingInfo.loginInfo.mPwd);
						jsonObject.put("password", DataCenter.mWifiSettingInfo.loginInfo.mEnPwd);
						if (DataCenter.mWifiSettingInfo.wizard.wizard) {
							jsonObject.put("wizard", true);
						}
						break;
					case "set_username":
						jsonObject.put("username", DataCenter.mWifiSettingInfo.loginInfo.mUsername);
						if (SupportRule.isSupport("MGAX54", "")) {
							// On MGAX54 this encrypts mPwdChangeTemp, not mPwd, and overwrites
							// mEnPwd with the result.
							DataCenter.mWifiSettingInfo.loginInfo.mEnPwd = EncryptPwd(DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp);
							jsonObject.put("group", 3000);
							jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.loginInfo.mEnPwd);
						}
						if (DataCenter.mWifiSettingInfo.wizard.wizard) {
							jsonObject.put("wizard", true);
						}
						break;
					case "set_devicename":
						jsonObject.put("devicename", DataCenter.mWifiSettingInfo.status.devicename);
						break;
					case "set_idletimeout":
						jsonObject.put("idletimeout", DataCenter.mWifiSettingInfo.status.idleTimeTemp);
						break;
					case "set_mode":
						jsonObject.put("mode", DataCenter.mWifiSettingInfo.status.mode);
						break;
					case "set_block":
						jsonObject.put("mac", DataCenter.mBlockMac);
						break;
					case "set_unblock":
						jsonObject.put("mac", DataCenter.mBlockMac);
						break;
					case "set_statusinfo_device_edit":
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.deviceInfo.mac);
						jsonObject.put("name", DataCenter.mWifiSettingInfo.deviceInfo.name);
						jsonObject.put("block", DataCenter.mWifiSettingInfo.deviceInfo.isBanSelect);
						jsonObject.put("autoip", DataCenter.mWifiSettingInfo.deviceInfo.autoip);
						// With automatic addressing the ip field is sent as an empty string rather
						// than left out.
						if (DataCenter.mWifiSettingInfo.deviceInfo.autoip) {
							jsonObject.put("ip", "");
						} else {
							jsonObject.put("ip", DataCenter.mWifiSettingInfo.deviceInfo.ip);
						}
						break;
					case "set_devicestatus_connected":
						// Requires mNetStatusList to hold at least one entry. Only the first
						// entry's internet flag is sent.
						jsonObject.put("connected", DataCenter.mWifiSettingInfo.mNetStatusList.get(0).internet);
						break;
					case "set_wizard":
						// set_wizard builds a body only for MGAX54. On other devices it sends just
						// the token.
						if (SupportRule.isSupport("MGAX54", "")) {
							jsonObject.put("username", DataCenter.mWifiSettingInfo.loginInfo.mUsername);
							jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.loginInfo.mPwd);
							JSONObject objectWAN = new JSONObject();
							objectWAN.put("wanport", DataCenter.mWifiSettingInfo.wanInfo.wanport);
							objectWAN.put("wantype", DataCenter.mWifiSettingInfo.wanInfo.wantype);
							objectWAN.put("dns1", DataCenter.mWifiSettingInfo.wanInfo.dns1);
							// 0 static IP, 1 DHCP, 2 PPPoE, 3 L2TP, 4 PPTP
							switch (DataCenter.mWifiSettingInfo.wanInfo.wantype) {
								case 0:
									objectWAN.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.ip);
									objectWAN.put("mask", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mask);
									objectWAN.put("gw", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.gw);
									// A static-IP MTU inside 1300..1500 is sent as is. Anything
									// else is replaced by 1500: 1400 stays 1400, while 9000 or 0
									// becomes 1500.
									if (DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu >= 1300 &&
											DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu <= 1500)
										objectWAN.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu);
									else
										objectWAN.put("mtu", 1500);
									objectWAN.put("dns2", DataCenter.mWifiSettingInfo.wanInfo.dns2);
									break;
								case 1:
									objectWAN.put("hostname", DataCenter.mWifiSettingInfo.wanInfo.mDHCP.hostname);
									// DHCP always sends an MTU of 1500. No user value is read.
									objectWAN.put("mtu", 1500);
									break;
								case 2:
									// A PPPoE ip is sent only when addressmode is true. The
									// addressmode flag itself is always sent.
									if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode)
										objectWAN.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.ip);
									objectWAN.put("username", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.username);
									if (SupportRule.isSupport("MGAX54", "")) {
										objectWAN.put("passkeys", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password);
									} else {
										objectWAN.put("password", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password);
									}
									objectWAN.put("addressmode", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode);
									objectWAN.put("connectiontrigger", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger);
									// idletime is sent only for connection trigger 1. Other
									// trigger values leave it out.
									if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 1)
										objectWAN.put("idletime", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.idletime);
									if (DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu >= 1300 &&
											DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu <= 1492)
										objectWAN.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.mtu);
									else
										objectWAN.put("mtu", 1350);
									objectWAN.put("dns2", DataCenter.mWifiSettingInfo.wanInfo.dns2);
									break;
								case 3:
									objectWAN.put("serverip", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.serverip);
									// mask and gw travel with ip only when addressmode is true.
									if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode) {
										objectWAN.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.ip);
										objectWAN.put("mask", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mask);
										objectWAN.put("gw", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.gw);
									}
									objectWAN.put("addressmode", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode);
									objectWAN.put("username", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.username);
									if (SupportRule.isSupport("MGAX54", "")) {
										objectWAN.put("passkeys", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password);
									} else {
										objectWAN.put("password", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password);
									}
									objectWAN.put("connectiontrigger", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger);
									if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 1)
										objectWAN.put("idletime", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.idletime);
									if (DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu >= 1300 &&
											DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu <= 1492)
										objectWAN.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mtu);
									else
										objectWAN.put("mtu", 1350);
									break;
								case 4:
									objectWAN.put("serverip", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.serverip);
									if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode) {
										objectWAN.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.ip);
										objectWAN.put("mask", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mask);
										objectWAN.put("gw", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.gw);
									}
									objectWAN.put("addressmode", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode);
									objectWAN.put("username", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.username);
									if (SupportRule.isSupport("MGAX54", "")) {
										objectWAN.put("passkeys", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password);
									} else {
										objectWAN.put("password", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password);
									}
									objectWAN.put("connectiontrigger", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger);
									if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 1)
										objectWAN.put("idletime", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.idletime);
									if (DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu >= 1300 &&
											DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu <= 1492)
										objectWAN.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mtu);
									else
										objectWAN.put("mtu", 1350);
									break;
							}
							// The WAN settings are nested under "wan" here. set_wan puts the same
							// fields at the top level.
							jsonObject.put("wan", objectWAN);
							JSONObject objectWifiMesh = new JSONObject();
							objectWifiMesh.put("SSID", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID);
							objectWifiMesh.put("AuthMode", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.AuthMode);
							objectWifiMesh.put("EncrypType", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.EncrypType);
							// The key is spelled PreshareKey here and in setWiFiMeshGeneral, but
							// PresharedKey in setWiFiMeshGuest. Each spelling is matched per
							// command.
							objectWifiMesh.put("PreshareKey", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey);
							jsonObject.put("wifimesh", objectWifiMesh);
						}
						break;
					case "set_opmode":
						jsonObject.put("router", DataCenter.mWifiSettingInfo.status.opModeTemp);
						break;
					case "set_wan":
						// An empty clonemac is sent as the all-zero MAC and never as an empty
						// string.
						if (DataCenter.mWifiSettingInfo.wanInfo.clonemac.equals("")) {
							jsonObject.put("clonemac", "00:00:00:00:00:00");
						} else {
							jsonObject.put("clonemac", DataCenter.mWifiSettingInfo.wanInfo.clonemac);
						}
						jsonObject.put("wanport", DataCenter.mWifiSettingInfo.wanInfo.wanport);
						jsonObject.put("wantype", DataCenter.mWifiSettingInfo.wanInfo.wantype);
						jsonObject.put("dns1", DataCenter.mWifiSettingInfo.wanInfo.dns1);
						// 0 static IP, 1 DHCP, 2 PPPoE, 3 L2TP, 4 PPTP
						switch (DataCenter.mWifiSettingInfo.wanInfo.wantype) {
							case 0:
								jsonObject.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.ip);
								jsonObject.put("mask", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mask);
								jsonObject.put("gw", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.gw);
								// Same MTU rule as the wizard: 1300..1500 is kept, anything else
								// becomes 1500.
								if (DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu >= 1300 &&
										DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu <= 1500)
									jsonObject.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu);
								else
									jsonObject.put("mtu", 1500);
								jsonObject.put("dns2", DataCenter.mWifiSettingInfo.wanInfo.dns2);
								break;
							case 1:
								jsonObject.put("hostname", DataCenter.mWifiSettingInfo.wanInfo.mDHCP.hostname);
								jsonObject.put("mtu", 1500);
								break;
							case 2:
								if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode)
									jsonObject.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.ip);
								jsonObject.put("username", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.username);
								if (SupportRule.isSupport("MGAX54", "")) {
									jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password);
								} else {
									jsonObject.put("password", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password);
								}
								jsonObject.put("addressmode", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode);
								jsonObject.put("connectiontrigger", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger);
								if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 1)
									jsonObject.put("idletime", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.idletime);
								// Same 1300..1492 range check with a 1350 fallback as in the
								// wizard PPPoE branch.
								if (DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu >= 1300 &&
										DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu <= 1492)
									jsonObject.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.mtu);
								else
									jsonObject.put("mtu", 1350);
								jsonObject.put("dns2", DataCenter.mWifiSettingInfo.wanInfo.dns2);
								break;
							case 3:
								jsonObject.put("serverip", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.serverip);
								if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode) {
									jsonObject.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.ip);
									jsonObject.put("mask", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mask);
									jsonObject.put("gw", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.gw);
								}
								jsonObject.put("addressmode", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode);
								jsonObject.put("username", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.username);
								if (SupportRule.isSupport("MGAX54", "")) {
									jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password);
								} else {
									jsonObject.put("password", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password);
								}
								jsonObject.put("connectiontrigger", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger);
								if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 1)
									jsonObject.put("idletime", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.idletime);
								if (DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu >= 1300 &&
										DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu <= 1492)
									jsonObject.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mtu);
								else
									jsonObject.put("mtu", 1350);
								break;
							case 4:
								jsonObject.put("serverip", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.serverip);
								if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode) {
									jsonObject.put("ip", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.ip);
									jsonObject.put("mask", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mask);
									jsonObject.put("gw", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.gw);
								}
								jsonObject.put("addressmode", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode);
								jsonObject.put("username", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.username);
								if (SupportRule.isSupport("MGAX54", "")) {
									jsonObject.put("passkeys", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password);
								} else {
									jsonObject.put("password", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password);
								}
								jsonObject.put("connectiontrigger", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger);
								if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 1)
									jsonObject.put("idletime", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.idletime);
								if (DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu >= 1300 &&
										DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mtu <= 1492)
									jsonObject.put("mtu", DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mtu);
								else
									jsonObject.put("mtu", 1350);
								break;
						}
						if (DataCenter.mWifiSettingInfo.wizard.wizard) {
							jsonObject.put("wizard", true);
						}
						break;
					case "getWiFiMeshGeneral":
					case "getWiFiMeshStaInfo":
					case "delWiFiMeshAgent":
						// These three commands address a mesh node by MACAddrForCmd. It must be
						// set before calling.
						jsonObject.put("MACAddr", DataCenter.mWifiSettingInfo.mWifiMesh.MACAddrForCmd);
						break;
					case "setWiFiMeshGuest":
						jsonObject.put("Enable", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.Enable);
						jsonObject.put("SSID", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.SSID);
						jsonObject.put("AuthMode", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.AuthMode);
						jsonObject.put("EncrypType", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.EncrypType);
						jsonObject.put("PresharedKey", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.PresharedKey);
						jsonObject.put("StaIsolation", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.StaIsolation);
						jsonObject.put("LanISolation", DataCenter.mWifiSettingInfo.mWifiMesh.mGuestWifiMesh.LanISolation);
						break;
					case "setWiFiMeshGeneral":
						jsonObject.put("MACAddr", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.MACAddr);
						jsonObject.put("Location", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location);
						jsonObject.put("Role", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Role);
						jsonObject.put("SSID", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID);
						jsonObject.put("AuthMode", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.AuthMode);
						jsonObject.put("EncrypType", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.EncrypType);
						jsonObject.put("PreshareKey", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey);
						break;
					case "addWiFiMeshAgent": {
						// Num always equals the number of entries in Agents, because both come
						// from the same list.
						jsonObject.put("Num", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.size());
						ArrayList<Object> list_Agent = new ArrayList<>();
						for (int i = 0; i < DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.size(); i++) {
							JSONObject data_SetAgent = new JSONObject();
							data_SetAgent.put("SSID", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.get(i).SSID);
							data_SetAgent.put("BSSID", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.get(i).BSSID);
							data_SetAgent.put("Type", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.get(i).Type);
							data_SetAgent.put("Channel", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.get(i).Channel);
							data_SetAgent.put("Location", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.get(i).Location);
							list_Agent.add(data_SetAgent);
						}
						jsonObject.put("Agents", new JSONArray(list_Agent));
						break;
					}
					case "set_wifi": {
						jsonObject.put("smart", DataCenter.mWifiSettingInfo.bSmartConnect);
						if (SupportRule.isSupport("phase2", "")) {
							// The whole channel list is sent when phase2 is supported, whichever
							// branch follows.
							jsonObject.put("channel_array", new JSONArray(DataCenter.mWifiSettingInfo.mWifiChannelList));
						}
						ArrayList<Object> wifiIndex = new ArrayList<>();
						// With smart connect only element 0 of wifiSmartInfoList is sent, as a
						// one-element array. The list must not be empty.
						if (DataCenter.mWifiSettingInfo.bSmartConnect) {
							JSONObject jsonSmart = new JSONObject();
							if (SupportRule.isSupport("phase2", "")) {
								jsonSmart.put("radio", DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).radio);
								jsonSmart.put("schedule_uuid", DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).schedule_uuid);
							}
							jsonSmart.put("ssid", DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid);
							jsonSmart.put("security", DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).security);
							// Security 0 sends neither encryption nor key. Any other value sends
							// both, with the key passed through EncryptPwd.
							if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).security != 0) {
								jsonSmart.put("encryption", DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).encryption);
								jsonSmart.put("key", EncryptPwd(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key));
							}
							wifiIndex.add(jsonSmart);
							jsonObject.put("wifi", new JSONArray(wifiIndex));
						} else {
							for (int i = 0; i < DataCenter.mWifiSettingInfo.wifiInfoList.size(); i++) {
								JSONObject data = new JSONObject();
								data.put("ssid", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).ssid);
								data.put("radio", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).radio);
								data.put("mode", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).mode);
								try {
									// psc is added for the third entry or for any "ax" mode band.
									// A null mode throws inside this try, so psc is left out, the
									// error is logged and the loop goes on.
									if ((i == 2 || DataCenter.mWifiSettingInfo.wifiInfoList.get(i).mode.equals("ax")) && SupportRule.isSupport("set_wifi", "psc")) {
										data.put("psc", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).psc);
									}
								} catch (Exception e) {
									LogUtils.e("api - set_wifi", e.toString());
								}
								data.put("schedule_uuid", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).schedule_uuid);
								data.put("security", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).security);
								data.put("keyinterval", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).keyinterval);
								if (DataCenter.mWifiSettingInfo.wifiInfoList.get(i).security != 0) {
									data.put("encryption", DataCenter.mWifiSettingInfo.wifiInfoList.get(i).encryption);
									data.put("key", EncryptPwd(DataCenter.mWifiSettingInfo.wifiInfoList.get(i).key));
								}
								try {
									if (SupportRule.isSupport("set_wifi", "jsonObject")) {
										if (DataCenter.mWifiSettingInfo.wifiInfoList.get(i).isNoChange) {
											// An unchanged band becomes null instead of being
											// dropped. Its slot stays in the array, so later bands
											// keep their index.
											data = null;
										}
									}
								} catch (Exception e) {
									LogUtils.e("api - set_wifi", e.toString());
								}
								wifiIndex.add(data);
							}
							jsonObject.put("wifi", new JSONArray(wifiIndex));
						}
						if (DataCenter.mWifiSettingInfo.wizard.wizard) {
							jsonObject.put("wizard", true);
						}
						break;
					}
					case "set_guest_wifi": {
						// The path group is set here as well as in the first switch.
						DataCenter.mCmdType = ".wifi";
						ArrayList<Object> guestList = new ArrayList<>();
						for (int i = 0; i < DataCenter.mWifiSettingInfo.guestInfoList.size(); i++) {
							JSONObject guest = new JSONObject();
							guest.put("ssid", DataCenter.mWifiSettingInfo.guestInfoList.get(i).ssid);
							guest.put("radio", DataCenter.mWifiSettingInfo.guestInfoList.get(i).isRadioOn);
							guest.put("isolation", DataCenter.mWifiSettingInfo.guestInfoList.get(i).isolation);
							guest.put("internetonly", DataCenter.mWifiSettingInfo.guestInfoList.get(i).internetonly);
							if (SupportRule.isSupport("phase2", "")) {
								guest.put("schedule_uuid", DataCenter.mWifiSettingInfo.guestInfoList.get(i).schedule_uuid);
							} else {
								guest.put("accesstime", DataCenter.mWifiSettingInfo.guestInfoList.get(i).accessTime);
							}
							guest.put("security", DataCenter.mWifiSettingInfo.guestInfoList.get(i).security);
							if (DataCenter.mWifiSettingInfo.guestInfoList.get(i).security != 0) {
								guest.put("encryption", DataCenter.mWifiSettingInfo.guestInfoList.get(i).encryption);
								guest.put("key", EncryptPwd(DataCenter.mWifiSettingInfo.guestInfoList.get(i).key));
							}
							// A keyinterval of 0 is replaced by 86400 and written back into the
							// model. It is not changed only in the request.
							if (DataCenter.mWifiSettingInfo.guestInfoList.get(i).keyinterval == 0) {
								DataCenter.mWifiSettingInfo.guestInfoList.get(i).keyinterval = 86400;
							}
							guest.put("keyinterval", DataCenter.mWifiSettingInfo.guestInfoList.get(i).keyinterval);
							try {
								if (SupportRule.isSupport("set_guest_wifi", "jsonObject")
										&& DataCenter.mWifiSettingInfo.guestInfoList.get(i).isNoChange) {
									// As with set_wifi, an unchanged guest entry stays in the
									// array as null so indices line up.
									guest = null;
								}
							} catch (Exception e) {
								LogUtils.e("api - set_guest_wifi", e.toString());
							}
							guestList.add(guest);
						}
						jsonObject.put("wifi", new JSONArray(guestList));
						break;
					}
					case "enable_msifirst":
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.gameCenter.msiFirst);
						break;
					case "add_msifirst":
						// Sends the MAC of the last entry in priorityListTemp. An empty list
						// throws IndexOutOfBoundsException, which is not caught here.
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.size()-1).mac);
						break;
					case "enable_traditionalqos":
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp);
						break;
					case "set_traditionalqos":
						jsonObject.put("upload", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload);
						jsonObject.put("download", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download);
						jsonObject.put("high", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.high);
						jsonObject.put("medium", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.medium);
						jsonObject.put("low", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.low);
						break;
					case "add_traditionalqos": {
						// add_traditionalqos sends the last temp rule, so the new rule must be
						// appended before calling.
						int addRuleIndex = DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.size() - 1;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(addRuleIndex).name);
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(addRuleIndex).mac);
						jsonObject.put("priority", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(addRuleIndex).priority);
						break;
					}
					case "edit_traditionalqos": {
						// edit_traditionalqos uses traditionalEditIndex as an index into
						// priorityListTemp.
						int editRuleIndex = DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.traditionalEditIndex;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(editRuleIndex).name);
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(editRuleIndex).mac);
						jsonObject.put("priority", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(editRuleIndex).priority);
						break;
					}
					case "del_traditionalqos":
						// Deletion reads priorityList, the stored list, at traditionalDelIndex,
						// not the temp list.
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.traditionalDelIndex).mac);
						break;
					case "enable_parental":
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.bParentalInfoAdd);
						break;
					case "add_parental": {
						// lastIndex is used only by the non-MGAX54 branch. MGAX54 sends every
						// rule.
						int lastIndex = DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.size() - 1;
						if (SupportRule.isSupport("MGAX54", "")) {
							jsonObject.put("enable", true);
							ArrayList<Object> parentalAll = new ArrayList<>();
							for (int i = 0; i < DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.size(); i++) {
								JSONObject parental = new JSONObject();
								parental.put("name", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).name);
								parental.put("mac", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).mac);
								parental.put("block", new JSONArray(DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).chooseAppList));
								parentalAll.add(parental);
							}
							jsonObject.put("rule", parentalAll);
						} else {
							jsonObject.put("name", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).name);
							jsonObject.put("mac", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).mac);
							// chooseAppList must hold at least six entries, in this order: adult,
							// gamble, game, illegal, malicious, violence.
							jsonObject.put("adult", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(0));
							jsonObject.put("gamble", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(1));
							jsonObject.put("game", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(2));
							jsonObject.put("illegal", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(3));
							jsonObject.put("malicious", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(4));
							jsonObject.put("violence", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(5));
						}
						break;
					}
					case "edit_parental": {
						int lastIndex = DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.size() - 1;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.get(lastIndex).name);
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.get(lastIndex).mac);
						jsonObject.put("adult", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(0));
						jsonObject.put("gamble", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(1));
						jsonObject.put("game", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(2));
						jsonObject.put("illegal", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(3));
						jsonObject.put("malicious", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(4));
						jsonObject.put("violence", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(lastIndex).chooseAppList.get(5));
						break;
					}
					case "setParentalFilterConfig": {
						// enable is always sent as true, and every rule in parentalInfoList goes
						// out as one array.
						jsonObject.put("enable", true);
						ArrayList<Object> parentalFilterList = new ArrayList<>();
						for (int i = 0; i < DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.size(); i++) {
							JSONObject filter = new JSONObject();
							filter.put("name", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).name);
							filter.put("mac", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).mac);
							filter.put("block", new JSONArray(DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).chooseAppList));
							parentalFilterList.add(filter);
						}
						jsonObject.put("rule", parentalFilterList);
						break;
					}
					case "del_parental":
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(DataCenter.mWifiSettingInfo.parentalInfoDeleteIndex).mac);
						break;
					case "set_wifischedule": {
						ArrayList<Object> schedules = new ArrayList<>();
						// Each call appends the last temp schedule to mAllScheduleList before
						// sending the whole list. Calling twice adds it twice.
						DataCenter.mWifiSettingInfo.mAllScheduleList.add(DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(DataCenter.mWifiSettingInfo.mAllScheduleListTemp.size()-1));
						for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
							JSONObject data = new JSONObject();
							data.put("name", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName);
							ArrayList<Object> weeklyScheduleList = new ArrayList<>();
							for (int j = 0; j < DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleList.size(); j++) {
								JSONObject data1 = new JSONObject();
								data1.put("enable", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(i).scheduleList.get(j).enable);
								data1.put("weekdays", new JSONArray(DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(i).scheduleList.get(j).chooseWeekList));
								data1.put("start", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(i).scheduleList.get(j).start);
								data1.put("stop", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(i).scheduleList.get(j).stop);
								weeklyScheduleList.add(data1);
							}
							data.put("schedule", new JSONArray(weeklyScheduleList));
							schedules.add(data);
						}
						jsonObject.put("rule", schedules);
						break;
					}
					case "add_wifischedule": {
						// add_wifischedule sends only the last temp schedule, so it must be
						// appended before calling.
						int lastIndex = DataCenter.mWifiSettingInfo.mAllScheduleListTemp.size() - 1;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleName);
						ArrayList<Object> weeklyScheduleList = new ArrayList<>();
						for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.size(); i++) {
							JSONObject data = new JSONObject();
							data.put("enable", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).enable);
							data.put("weekdays", new JSONArray(DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).chooseWeekList));
							data.put("start", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).start);
							data.put("stop", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).stop);
							weeklyScheduleList.add(data);
						}
						jsonObject.put("schedule", new JSONArray(weeklyScheduleList));
						break;
					}
					case "edit_wifischedule": {
						// The path group is set here as well.
						DataCenter.mCmdType = ".wifi";
						int lastIndex = DataCenter.mWifiSettingInfo.mAllScheduleListTemp.size() - 1;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleName);
						jsonObject.put("uuid", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).uuid);
						ArrayList<Object> weeklyScheduleEditList = new ArrayList<>();
						for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.size(); i++) {
							JSONObject data = new JSONObject();
							data.put("enable", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).enable);
							data.put("weekdays", new JSONArray(DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).chooseWeekList));
							data.put("start", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).start);
							data.put("stop", DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(lastIndex).scheduleList.get(i).stop);
							weeklyScheduleEditList.add(data);
						}
						jsonObject.put("schedule", new JSONArray(weeklyScheduleEditList));
						break;
					}
					case "del_wifischedule":
						// Deletion is by uuid, which must already be stored in
						// uuidWifiScheduleDeleted.
						jsonObject.put("uuid", DataCenter.mWifiSettingInfo.uuidWifiScheduleDeleted);
						break;
					case "enable_timeschedule":
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.parentalControl.timeScheduleEnable);
						break;
					case "add_timeschedule":
					case "edit_timeschedule": {
						// Add and edit both send the last entry of mTimeScheduleListTemp, so the
						// edited rule must sit at the end.
						int ruleIndex_ap = DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.size() - 1;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).name);
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).mac);
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).enable);
						ArrayList<Object> timeSchedules = new ArrayList<>();
						for (int j = 0; j < DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).scheduleList.size(); j++) {
							JSONObject timeSchedule = new JSONObject();
							timeSchedule.put("enable", DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).scheduleList.get(j).enable);
							timeSchedule.put("weekdays", new JSONArray(DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).scheduleList.get(j).chooseWeekList));
							timeSchedule.put("start", DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).scheduleList.get(j).start);
							timeSchedule.put("stop", DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(ruleIndex_ap).scheduleList.get(j).stop);
							timeSchedules.add(timeSchedule);
						}
						jsonObject.put("schedule", new JSONArray(timeSchedules));
						break;
					}
					case "del_timeschedule":
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.macTimeScheduleDeleted);
						break;
					case "enable_bandwidthlimiter":
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiterTemp);
						break;
					case "add_bandwidthlimiter": {
						int lastIndex = DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.size() - 1;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(lastIndex).name);
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(lastIndex).mac);
						jsonObject.put("upload", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(lastIndex).upload);
						jsonObject.put("download", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(lastIndex).download);
						break;
					}
					case "edit_bandwidthlimiter": {
						// Edit uses bandwidthLimiterEditIndex into the temp list. Delete uses
						// bandwidthLimiterDeleteIndex into the stored list.
						int bandwidthLimiterEditIndex = DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterEditIndex;
						jsonObject.put("name", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(bandwidthLimiterEditIndex).name);
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(bandwidthLimiterEditIndex).mac);
						jsonObject.put("upload", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(bandwidthLimiterEditIndex).upload);
						jsonObject.put("download", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(bandwidthLimiterEditIndex).download);
						break;
					}
					case "set_bandwidthlimiter": {
						JSONArray limiterArray = new JSONArray();
						// The full limiter list is resent together with the enable flag. The
						// router receives the whole rule set at once.
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiterTemp);
						for (int i = 0; i < DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.size(); i++) {
							JSONObject limiter = new JSONObject();
							limiter.put("name", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(i).name);
							limiter.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(i).mac);
							limiter.put("upload", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(i).upload);
							limiter.put("download", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(i).download);
							limiterArray.put(limiter);
						}
						jsonObject.put("rule", limiterArray);
						break;
					}
					case "del_bandwidthlimiter":
						jsonObject.put("mac", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterDeleteIndex).mac);
						break;
					case "del_inboundfilter":
						jsonObject.put("id", 4);
						break;
					case "enable_portforwarding":
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.wanInfo.portEnable);
						break;
					case "setNatForwardingConfig": {
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.wanInfo.portEnable);
						JSONArray portForwardingRules = new JSONArray();
						for (int i = 0; i < DataCenter.mWifiSettingInfo.wanInfo.portInfoList.size(); i++) {
							JSONObject data_set_port = new JSONObject();
							data_set_port.put("enable", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).ruleEnable);
							data_set_port.put("ip", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).ipAddress);
							data_set_port.put("name", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).ruleName);
							data_set_port.put("protocol", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).protocol);
							// This bulk form always sends the multi-port strings under
							// external_port and internal_port.
							data_set_port.put("external_port", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).publicMultiPort);
							data_set_port.put("internal_port", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).privateMultiPort);
							data_set_port.put("target", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).target);
							portForwardingRules.put(data_set_port);
						}
						jsonObject.put("rule", portForwardingRules);
						break;
					}
					case "add_portforwarding": {
						// add_portforwarding sends the last list entry, so the new rule must be
						// appended before calling.
						WifiSettingInfo.PortInfo itemAdd = DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(DataCenter.mWifiSettingInfo.wanInfo.portInfoList.size()-1);
						jsonObject.put("enable", itemAdd.ruleEnable);
						jsonObject.put("ip", itemAdd.ipAddress);
						jsonObject.put("name", itemAdd.ruleName);
						jsonObject.put("protocol", itemAdd.protocol);
						// Multi-port fields are used only when the device supports them and
						// publicMultiPort is not null. Otherwise the single-port fields are sent.
						if (SupportRule.isSupport("add_portforwarding", "external_multi_port") && itemAdd.publicMultiPort != null) {
							jsonObject.put("external_multi_port", itemAdd.publicMultiPort);
							jsonObject.put("internal_multi_port", itemAdd.privateMultiPort);
						} else {
							jsonObject.put("external_port", itemAdd.publicPort);
							jsonObject.put("internal_port", itemAdd.privatePort);
						}
						jsonObject.put("target", itemAdd.target);
						break;
					}
					case "edit_portforwarding": {
						// Edit uses portEditIndex into portInfoList and also sends that rule's id.
						WifiSettingInfo.PortInfo itemEdit = DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(DataCenter.mWifiSettingInfo.wanInfo.portEditIndex);
						jsonObject.put("id", itemEdit.id);
						jsonObject.put("enable", itemEdit.ruleEnable);
						jsonObject.put("ip", itemEdit.ipAddress);
						jsonObject.put("name", itemEdit.ruleName);
						jsonObject.put("protocol", itemEdit.protocol);
						if (SupportRule.isSupport("edit_portforwarding", "external_multi_port") && itemEdit.publicMultiPort != null) {
							jsonObject.put("external_multi_port", itemEdit.publicMultiPort);
							jsonObject.put("internal_multi_port", itemEdit.privateMultiPort);
						} else {
							jsonObject.put("external_port", itemEdit.publicPort);
							jsonObject.put("internal_port", itemEdit.privatePort);
						}
						jsonObject.put("target", itemEdit.target);
						break;
					}
					case "del_portforwarding":
						jsonObject.put("id", DataCenter.mWifiSettingInfo.wanInfo.portDeleteId);
						break;
					case "set_otaurl":
						jsonObject.put("release", true);
						break;
					case "set_ping":
						jsonObject.put("ip", DataCenter.mWifiSettingInfo.networkToolInfo.ping.ip);
						jsonObject.put("count", DataCenter.mWifiSettingInfo.networkToolInfo.ping.count);
						jsonObject.put("size", DataCenter.mWifiSettingInfo.networkToolInfo.ping.size);
						break;
					case "set_traceroute":
						jsonObject.put("target", DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.target);
						break;
					case "set_ml":
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.gameCenter.gameLight);
						// udp is sent only while the light is enabled.
						if (DataCenter.mWifiSettingInfo.gameCenter.gameLight) {
							jsonObject.put("udp", DataCenter.mWifiSettingInfo.gameCenter.udp);
						}
						break;
					case "set_ml_action": {
						jsonObject.put("mode", DataCenter.mWifiSettingInfo.gameCenter.mode);
						int ledType = DataCenter.mWifiSettingInfo.gameCenter.mLEDType;
						// LED types are compared by enum ordinal, so reordering ML_TYPE changes
						// which branch a stored mLEDType selects.
						if (ledType == WifiSettingInfo.ML_TYPE.OFF.ordinal()) {
							jsonObject.put("r", 0);
							jsonObject.put("g", 0);
							jsonObject.put("b", 0);
						} else if (ledType == WifiSettingInfo.ML_TYPE.STEADY.ordinal()) {
							if (SupportRule.isSupport("MGAX54", "")) {
								JSONArray rgbArray = new JSONArray(DataCenter.mWifiSettingInfo.gameCenter.rgb);
								// Steady mode on MGAX54 forces t to 800 and stores it in
								// gameCenter, so later animated requests start from 800.
								DataCenter.mWifiSettingInfo.gameCenter.t = 800;
								jsonObject.put("t", DataCenter.mWifiSettingInfo.gameCenter.t);
								jsonObject.put("rgb", rgbArray);
							} else {
								jsonObject.put("r", DataCenter.mWifiSettingInfo.gameCenter.r);
								jsonObject.put("g", DataCenter.mWifiSettingInfo.gameCenter.g);
								jsonObject.put("b", DataCenter.mWifiSettingInfo.gameCenter.b);
							}
						} else if (ledType == WifiSettingInfo.ML_TYPE.RAINBOW.ordinal()
								|| ledType == WifiSettingInfo.ML_TYPE.COLOR_SHIFT.ordinal()
								|| ledType == WifiSettingInfo.ML_TYPE.BREATHING.ordinal()
								|| ledType == WifiSettingInfo.ML_TYPE.DANCE.ordinal()
								|| ledType == WifiSettingInfo.ML_TYPE.LASER.ordinal()) {
							// Only breathing carries a colour among the animated modes. The others
							// send mode and t alone.
							if (ledType == WifiSettingInfo.ML_TYPE.BREATHING.ordinal()) {
								if (SupportRule.isSupport("MGAX54", "")) {
									jsonObject.put("rgb", new JSONArray(DataCenter.mWifiSettingInfo.gameCenter.rgb));
								} else {
									jsonObject.put("r", DataCenter.mWifiSettingInfo.gameCenter.r);
									jsonObject.put("g", DataCenter.mWifiSettingInfo.gameCenter.g);
									jsonObject.put("b", DataCenter.mWifiSettingInfo.gameCenter.b);
								}
							}
							// animation period is kept within 67..8000
							if (DataCenter.mWifiSettingInfo.gameCenter.t < 67) {
								DataCenter.mWifiSettingInfo.gameCenter.t = 67;
							}
							if (DataCenter.mWifiSettingInfo.gameCenter.t > 8000) {
								DataCenter.mWifiSettingInfo.gameCenter.t = 8000;
							}
							jsonObject.put("t", DataCenter.mWifiSettingInfo.gameCenter.t);
						}
						break;
					}
					case "setWiFiSiteSurvey":
						jsonObject.put("Type", 0);
						break;
					case "get_survey":
						if (SupportRule.isSupport("MGAX54", "")) {
							// When getAllBand is set on MGAX54 the band field is left out.
							if (!DataCenter.mWifiSettingInfo.networkToolInfo.getAllBand) {
								jsonObject.put("band", DataCenter.mWifiSettingInfo.networkToolInfo.band);
							}
						} else {
							jsonObject.put("band", DataCenter.mWifiSettingInfo.networkToolInfo.band);
						}
						break;
					case "set_rebootschedule":
						jsonObject.put("enable", DataCenter.mWifiSettingInfo.adminInfo.autoReboot);
						jsonObject.put("mode", DataCenter.mWifiSettingInfo.adminInfo.mode);
						jsonObject.put("hour", DataCenter.mWifiSettingInfo.adminInfo.hour);
						jsonObject.put("minute", DataCenter.mWifiSettingInfo.adminInfo.minute);
						// mode 2 adds weekday and mode 3 adds monthday. Other modes send neither.
						if (DataCenter.mWifiSettingInfo.adminInfo.mode == 2) {
							jsonObject.put("weekday", DataCenter.mWifiSettingInfo.adminInfo.weekday);
						}
						if (DataCenter.mWifiSettingInfo.adminInfo.mode == 3) {
							jsonObject.put("monthday", DataCenter.mWifiSettingInfo.adminInfo.monthday);
						}
						break;
					default:
						break;
				}
				// MGAX54 wraps the arguments in a JSON-RPC 2.0 "call" with a fixed id of 1.
				if (SupportRule.isSupport("MGAX54", "")) {
					// JSON-RPC envelope: [session, object path, method, arguments]
					JSONObject mainJsonObject = new JSONObject();
					ArrayList<Object> paramsList = new ArrayList<>();
					try {
						mainJsonObject.put("jsonrpc", "2.0");
						mainJsonObject.put("id", 1);
						mainJsonObject.put("method", "call");
						// login has no session yet, so it sends a fixed placeholder in the session
						// slot instead of myToken.
						if (cmd.equals("login")) {
							paramsList.add("00000000000000000000000000000000");
						} else {
							paramsList.add(DataCenter.myToken);
						}
						// The final object path is mCmdCompany followed by the group suffix, for
						// example the suffix ".wifi". The joined string is stored back into
						// mCmdType.
						DataCenter.mCmdType = DataCenter.mCmdCompany + DataCenter.mCmdType;
						paramsList.add(DataCenter.mCmdType);
						// The method is mCmd, the raw command name stored at the top of this
						// method.
						paramsList.add(mCmd);
						paramsList.add(jsonObject);
						mainJsonObject.put("params", new JSONArray(paramsList));
						strings[2] = mainJsonObject.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Legacy bodies carry the token as a field on every command except login.
					if (!cmd.equals("login")) {
						jsonObject.put("token", DataCenter.myToken);
					}
					strings[2] = jsonObject.toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Only the command name is logged, never the body with its keys.
			LogUtils.d("HttpUtils setCmd", cmd);
		}
		return strings;
	}
}
