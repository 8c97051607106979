package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.telvevel.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The Internet screen against the router stand-in: the WAN connection type and its settings, and
 * the port forwarding rules reached from it. A screen tall enough that every settings row is laid
 * out; tests whose name ends in "Rpc" run on the JSON-RPC model.
 */
@Config(qualifiers = "h1200dp")
public class WanTest extends AppTest {
    /** Opens the type list from the WAN screen and picks a type. */
    void chooseType(String type) {
        clickText(activity.getString(R.string.wan_type_title_bar));
        waitForTypes();
        clickText(type);
    }

    /** The type list takes taps once its check_wan is answered. */
    void waitForTypes() {
        waitFor("the WAN types", () -> !CommonUtils.isLocked());
    }

    void waitForWan(String type) {
        waitForScreen(WanFragment.class, activity.getString(R.string.wan_type_title_bar) + "\n" + type + "\n");
    }

    @Test
    public void staticAddressThenDhcpAgain() {
        login();
        menu(R.string.menu_internet);
        waitForWan("DHCP");
        chooseType("Static IP");
        // The subnet's last host
        typeInRow(activity.getString(R.string.wan_static), "198.51.100.254");
        typeInRow(activity.getString(R.string.wan_static_mask), "255.255.255.0");
        typeInRow(activity.getString(R.string.wan_static_gateway), "198.51.100.1");
        typeInRow(activity.getString(R.string.wan_static_dns1), "198.51.100.53");
        click(R.id.btn_wan_type_setting_save);
        waitForWan("Static IP");
        assertEquals("198.51.100.1", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.gw);

        // DHCP has no settings page: the type list saves it
        chooseType("DHCP");
        click(R.id.btn_wan_type_cancel);
        waitForWan("DHCP");
    }

    @Test
    public void pppoeWithStaticAddressOnDemandThenL2tpAndPptp() {
        login();
        menu(R.string.menu_internet);
        waitForWan("DHCP");
        chooseType("PPPoE");
        clickText(activity.getString(R.string.system_info_opmode));
        clickText("On Demand");
        click(R.id.imgBtn_operation_back);
        click(R.id.chb_sw);
        // A cleared idle time is refused
        typeInRow(activity.getString(R.string.wan_idle_time), "");
        typeInRow(activity.getString(R.string.wan_ip_address), "198.51.100.30");
        typeInRow(activity.getString(R.string.user_name), "user");
        typeInRow(activity.getString(R.string.password), "secret");
        click(R.id.btn_wan_type_setting_save);
        waitForText("Please enter a valid idle time.");
        click(R.id.btn_common_dialog_ok);
        typeInRow(activity.getString(R.string.wan_idle_time), "9");
        click(R.id.btn_wan_type_setting_save);
        waitForWan("PPPoE");
        // As read back from the router: the MTU left at PPPoE's 1492
        assertEquals(1492, DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.mtu);
        chooseType("PPPoE");
        waitForText("PPPoE-" + activity.getString(R.string.wan_type_setting_title_bar));
        assertTrue(screenText().contains("198.51.100.30\n"));
        assertTrue(screenText().contains("On Demand\n" + activity.getString(R.string.wan_idle_time) + "\n9\n"));
        click(R.id.imgBtn_wan_type_setting_back);
        waitForTypes();
        click(R.id.imgBtn_wan_type_back);
        waitForWan("PPPoE");

        int[][] rows = {{R.string.wan_l2tp_account, R.string.wan_l2tp_password}, {R.string.wan_pptp_account, R.string.wan_pptp_password}};
        for (int i = 0; i < 2; i++) {
            String type = i == 0 ? "L2TP" : "PPTP";
            chooseType(type);
            typeInRow(activity.getString(R.string.wan_server), "198.51.100.7");
            typeInRow(activity.getString(rows[i][0]), "user");
            typeInRow(activity.getString(rows[i][1]), "secret");
            click(R.id.btn_wan_type_setting_save);
            waitForWan(type);
            assertEquals(1460, i == 0 ? DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mtu : DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mtu);
        }
    }

    @Test
    public void invalidMaskIsRefusedAndNothingChanges() {
        login();
        menu(R.string.menu_internet);
        waitForWan("DHCP");
        chooseType("Static IP");
        typeInRow(activity.getString(R.string.wan_static), "198.51.100.20");
        typeInRow(activity.getString(R.string.wan_static_mask), "255.0.255.0");
        typeInRow(activity.getString(R.string.wan_static_gateway), "198.51.100.1");
        typeInRow(activity.getString(R.string.wan_static_dns1), "198.51.100.53");
        click(R.id.btn_wan_type_setting_save);
        waitForText(activity.getString(R.string.invalid_ip_mask));
        click(R.id.btn_common_dialog_ok);

        click(R.id.imgBtn_wan_type_setting_back);
        waitForTypes();
        click(R.id.imgBtn_wan_type_back);
        waitForWan("DHCP");
    }

    /** Adds a rule for 198.51.100.10 with these public and private ports. */
    void addRule(String publicPorts, String privatePort) {
        menu(R.string.menu_internet);
        waitForWan("DHCP");
        clickText(activity.getString(R.string.qos_port_forwarding));
        waitForScreen(PortFragment.class, activity.getString(R.string.no_record));
        click(R.id.imgBtn_port_add);
        saveRule("Game", publicPorts, privatePort);
    }

    /** Fills in a new rule of this name, switched on, for 198.51.100.10 over UDP, and saves it. */
    void saveRule(String name, String publicPorts, String privatePort) {
        click(R.id.chb_sw);
        typeInRow(activity.getString(R.string.wan_port_rule_name), name);
        typeInRow(activity.getString(R.string.wan_port_rule_ip), "198.51.100.10");
        typeInRow(activity.getString(R.string.wan_port_rule_public), publicPorts);
        typeInRow(activity.getString(R.string.wan_port_rule_private), privatePort);
        clickText(activity.getString(R.string.wan_port_rule_protocol));
        clickText("UDP");
        click(R.id.imgBtn_protocol_back);
        click(R.id.btn_port_add_save);
    }

    @Test
    public void portForwardingRuleIsAddedEditedAndDeleted() {
        login();
        addRule("8080", "80");
        waitForScreen(PortFragment.class, "Game");
        assertTrue(screenText().contains("Protocol: UDP\nPublic Port: 8080\nPrivate Port: 80"));

        // A single port range, and the rule switched off
        clickText("Game");
        typeInRow(activity.getString(R.string.wan_port_rule_public), "27015:27030");
        click(R.id.chb_sw);
        click(R.id.btn_port_add_save);
        waitForScreen(PortFragment.class, "Public Port: 27015:27030");
        clickText("Game");
        assertFalse(((CheckBox) view(R.id.chb_sw)).isChecked());
        click(R.id.imgBtn_port_add_back);

        // Another rule beside the range
        waitForScreen(PortFragment.class, "Game");
        click(R.id.btn_port_add);
        saveRule("Voice", "3478", "3478");
        waitForScreen(PortFragment.class, "Voice");

        click(R.id.btn_port_edit);
        clickIn("Game", R.id.imgBtn_port);
        click(R.id.btn_common_dialog_ok);
        // Voice now heads the list, under the delete mode's Save
        waitForScreen(PortFragment.class, activity.getString(R.string.btn_save) + "\nVoice\n");

        // the list that the next delete reads again after its mask finds no screen once the app is left
        clickIn("Voice", R.id.imgBtn_port);
        click(R.id.btn_common_dialog_ok);
        waitFor("the mask", () -> !maskGone());
        leaveApp(3);
    }

    @Test
    public void portForwardingRuleWithPortRangesRpc() {
        login();
        addRule("8080,9000:9010", "80");
        waitForScreen(PortFragment.class, "Game");
        assertTrue(screenText().contains("Protocol: UDP\nPublic Port: 8080,9000:9010\nPrivate Port: 80"));
    }
}
