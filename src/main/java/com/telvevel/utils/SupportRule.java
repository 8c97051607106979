/*
 * Answers feature-availability questions by matching the connected router's model string against
 * four known models and, for most features, checking the firmware's realVersion number against
 * fixed thresholds. Callers pass an api name and, where it matters, a key naming an option of that
 * api. The answer depends only on static state in DataCenter (Model, isDebug, mWifiSettingInfo),
 * so that state must be filled in before asking. An unknown model, an unknown api or any thrown
 * exception yields false.
 */
package com.telvevel.utils;

import com.telvevel.msirouter.DataCenter;

public class SupportRule {
    // Tells whether the connected router model and its firmware version support the given API (and key).
    public static boolean isSupport(String api, String key) {
        // The try means a null Model, a null api, a null key on a branch that calls key.equals, or
        // an unset mWifiSettingInfo all end in the catch and return false instead of crashing the
        // caller. Switching on a null String throws, which is why a null api lands there.
        try {
            // Model is compared by string equality with each enum entry's getDevice() value. The
            // first match picks the branch, and a model matching none of the four falls through to
            // the final return false.
            if (DataCenter.Model.equals(DataCenter.Device_Router.Router_GRAX66.getDevice())) {
                // An api with no case in this switch leaves both the switch and the if chain and
                // reaches return false. The same holds for every model's switch.
                switch (api) {
                    case "SSDPSupport":
                        return true;
                    case "MPFWHidden":
                        // This is an inclusive upper bound, so 690990 and below give true. It is
                        // the exact complement of the multi_port checks below, which need
                        // realVersion above 690990. At 690990 this is true and those are false; at
                        // 690991 it is the reverse.
                        return DataCenter.mWifiSettingInfo.status.realVersion <= 690990;
                    // These two apis share one rule and never read key, so a null key is harmless
                    // here. Debug builds enable them from 691242; otherwise the threshold is
                    // 999999. For example, realVersion 691500 gives true with isDebug set and
                    // false without.
                    case "newPwdRule":
                    case "set_statusinfo_device_edit":
                        if (DataCenter.isDebug)
                            return DataCenter.mWifiSettingInfo.status.realVersion >= 691242;
                        if (DataCenter.mWifiSettingInfo.status.realVersion >= 999999)
                            return true;
                        return false;
                    case "phase2":
                        if (DataCenter.isDebug)
                            return DataCenter.mWifiSettingInfo.status.realVersion >= 691242;
                        if (DataCenter.mWifiSettingInfo.status.realVersion >= 999999)
                            return true;
                        return false;
                    // Only the schedule_uuid key can be true; any other key gives false whatever
                    // the version. A null key throws before the version is checked and ends as
                    // false through the catch.
                    case "get_guest_wifi":
                        if (DataCenter.isDebug)
                            return key.equals("schedule_uuid") && DataCenter.mWifiSettingInfo.status.realVersion >= 691242;
                        if (key.equals("schedule_uuid") && DataCenter.mWifiSettingInfo.status.realVersion >= 999999)
                            return true;
                        return false;
                    // Both setters accept the jsonObject key from realVersion 662184 upward, with
                    // no debug override: 662184 gives true and 662183 gives false.
                    case "set_wifi":
                    case "set_guest_wifi":
                        if (key.equals("jsonObject") && DataCenter.mWifiSettingInfo.status.realVersion >= 662184)
                            return true;
                        return false;
                    // This uses the same debug and release split as get_guest_wifi, but applies it
                    // to the available key.
                    case "get_status_with_scan":
                        if (DataCenter.isDebug)
                            return key.equals("available") && DataCenter.mWifiSettingInfo.status.realVersion >= 691242;
                        if (key.equals("available") && DataCenter.mWifiSettingInfo.status.realVersion >= 999999)
                            return true;
                        return false;
                    // The three port-forwarding apis share one rule. Either multi_port key is true
                    // only when realVersion is strictly greater than 690990, and any other key
                    // gives false.
                    case "add_portforwarding":
                    case "get_portforwarding":
                    case "edit_portforwarding":
                        if (key.equals("external_multi_port") && DataCenter.mWifiSettingInfo.status.realVersion > 690990)
                            return true;
                        if (key.equals("internal_multi_port") && DataCenter.mWifiSettingInfo.status.realVersion > 690990)
                            return true;
                        return false;
                }
            } else if (DataCenter.Model.equals(DataCenter.Device_Router.Router_GRAX66S.getDevice())) {
                switch (api) {
                    case "SSDPSupport":
                        return true;
                    case "X66CostDown":
                        return true;
                    case "MPFWHidden":
                        return DataCenter.mWifiSettingInfo.status.realVersion <= 690990;
                    case "newPwdRule":
                    case "set_statusinfo_device_edit":
                        if (DataCenter.isDebug)
                            return DataCenter.mWifiSettingInfo.status.realVersion >= 691242;
                        if (DataCenter.mWifiSettingInfo.status.realVersion >= 999999)
                            return true;
                        return false;
                    case "phase2":
                        if (DataCenter.isDebug)
                            return DataCenter.mWifiSettingInfo.status.realVersion >= 691242;
                        if (DataCenter.mWifiSettingInfo.status.realVersion >= 999999)
                            return true;
                        return false;
                    case "get_guest_wifi":
                        if (DataCenter.isDebug)
                            return key.equals("schedule_uuid") && DataCenter.mWifiSettingInfo.status.realVersion >= 691242;
                        if (key.equals("schedule_uuid") && DataCenter.mWifiSettingInfo.status.realVersion >= 999999)
                            return true;
                        return false;
                    case "set_wifi":
                    case "set_guest_wifi":
                        if (key.equals("jsonObject") && DataCenter.mWifiSettingInfo.status.realVersion >= 662184)
                            return true;
                        return false;
                    case "get_status_with_scan":
                        if (DataCenter.isDebug)
                            return key.equals("available") && DataCenter.mWifiSettingInfo.status.realVersion >= 691242;
                        if (key.equals("available") && DataCenter.mWifiSettingInfo.status.realVersion >= 999999)
                            return true;
                        return false;
                    case "add_portforwarding":
                    case "get_portforwarding":
                    case "edit_portforwarding":
                        if (key.equals("external_multi_port") && DataCenter.mWifiSettingInfo.status.realVersion > 690990)
                            return true;
                        if (key.equals("internal_multi_port") && DataCenter.mWifiSettingInfo.status.realVersion > 690990)
                            return true;
                        return false;
                }
            } else if (DataCenter.Model.equals(DataCenter.Device_Router.Router_GRAXE66.getDevice())) {
                switch (api) {
                    case "SSDPSupport":
                        return true;
                    case "MPFWHidden":
                        return DataCenter.mWifiSettingInfo.status.realVersion <= 690990;
                    case "get_ml":
                    case "support6G":
                        return true;
                    case "newPwdRule":
                    case "set_statusinfo_device_edit":
                        if (DataCenter.isDebug)
                            return DataCenter.mWifiSettingInfo.status.realVersion >= 691242;
                        if (DataCenter.mWifiSettingInfo.status.realVersion >= 999999)
                            return true;
                        return false;
                    case "phase2":
                        if (DataCenter.isDebug)
                            return DataCenter.mWifiSettingInfo.status.realVersion >= 691242;
                        if (DataCenter.mWifiSettingInfo.status.realVersion >= 999999)
                            return true;
                        return false;
                    case "get_guest_wifi":
                        if (DataCenter.isDebug)
                            return key.equals("schedule_uuid") && DataCenter.mWifiSettingInfo.status.realVersion >= 691242;
                        if (key.equals("schedule_uuid") && DataCenter.mWifiSettingInfo.status.realVersion >= 999999)
                            return true;
                        return false;
                    // psc needs realVersion 662787 or higher, a later threshold than the 662184
                    // used for jsonObject. So set_wifi at 662500 answers true for jsonObject and
                    // false for psc.
                    case "get_wifi":
                        if (key.equals("psc") && DataCenter.mWifiSettingInfo.status.realVersion >= 662787)
                            return true;
                        return false;
                    case "set_wifi":
                        if (key.equals("psc") && DataCenter.mWifiSettingInfo.status.realVersion >= 662787)
                            return true;
                        if (key.equals("jsonObject") && DataCenter.mWifiSettingInfo.status.realVersion >= 662184)
                            return true;
                        return false;
                    case "set_guest_wifi":
                        if (key.equals("jsonObject") && DataCenter.mWifiSettingInfo.status.realVersion >= 662184)
                            return true;
                        return false;
                    case "get_status_with_scan":
                        if (DataCenter.isDebug)
                            return key.equals("available") && DataCenter.mWifiSettingInfo.status.realVersion >= 691242;
                        if (key.equals("available") && DataCenter.mWifiSettingInfo.status.realVersion >= 999999)
                            return true;
                        return false;
                    case "add_portforwarding":
                    case "get_portforwarding":
                    case "edit_portforwarding":
                        if (key.equals("external_multi_port") && DataCenter.mWifiSettingInfo.status.realVersion > 690990)
                            return true;
                        if (key.equals("internal_multi_port") && DataCenter.mWifiSettingInfo.status.realVersion > 690990)
                            return true;
                        return false;
                }
            } else if (DataCenter.Model.equals(DataCenter.Device_Router.Router_MGAX54.getDevice())) {
                switch (api) {
                    case "SSDPSupport":
                        return true;
                    case "MGAX54":
                    case "Mesh":
                    case "phase2":
                    case "get_ml":
                        return true;
                    // These six apis return true without reading key, so a null key does not
                    // matter for them.
                    case "add_portforwarding":
                    case "get_portforwarding":
                    case "edit_portforwarding":
                    case "newPwdRule":
                    case "set_statusinfo_device_edit":
                    case "get_status_with_scan":
                        return true;
                    case "get_guest_wifi":
                        if (key.equals("schedule_uuid"))
                            return true;
                        return false;
                    case "set_wifi":
                    case "set_guest_wifi":
                        if (key.equals("jsonObject"))
                            return true;
                        return false;
                }
            }
            // Reached when the model matches none of the four, or when the api has no case in the
            // chosen model's switch.
            return false;
        } catch (Exception e) {
            // The exception is logged with the model, api and key that caused it, then control
            // falls through to return false.
            LogUtils.e("Model: " + DataCenter.Model + " api: " + api + " key: " + key, e.toString());
        }
        return false;
    }
}
