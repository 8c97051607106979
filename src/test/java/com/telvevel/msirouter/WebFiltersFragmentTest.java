package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

public class WebFiltersFragmentTest extends RouterScreenTest {

    /** Filtering on, and one rule on the router: Phone may not reach gambling sites. */
    void routerHasRule() throws Exception {
        DataCenter.mWifiSettingInfo.bParentalInfoAdd = true;
        assertEquals("0", send(activity, "enable_parental"));
        WifiSettingInfo.ParentalInfo rule = new WifiSettingInfo.ParentalInfo();
        rule.name = "Phone";
        rule.mac = "02:00:00:00:20:11";
        rule.chooseAppList = new ArrayList<>(Collections.nCopies(6, false));
        rule.chooseAppList.set(1, true);
        DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.clear();
        DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.add(rule);
        assertEquals("0", send(activity, "add_parental"));
        DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.clear();
    }

    void openWebFilters() throws Exception {
        open(new ParentalControlFragment());
        click("WebFilter");
        waitFor(() -> shown(R.id.ll_web_filters) && !masked());
    }

    @Test
    public void listShowsTheRoutersRules() throws Exception {
        routerHasRule();
        openWebFilters();

        assertTrue(((CheckBox) find(R.id.chb_web_filters)).isChecked());
        waitFor(() -> shown("Filter0") != null);
        assertEquals("Phone", text(R.id.tv_item_device3_title));
        assertEquals("02:00:00:00:20:11", text(R.id.tv_item_device3_mac));
    }

    @Test
    public void addBlocksChosenContentForAChosenDevice() throws Exception {
        // The clients, as the Devices page reads them
        assertEquals("0", send(activity, "get_status_with_scan"));
        openWebFilters();
        assertFalse(shown(R.id.btn_web_filters_add));
        click(R.id.chb_web_filters);
        waitFor(() -> shown(R.id.btn_web_filters_add) && !masked());

        click(R.id.btn_web_filters_add);
        waitFor(() -> current() instanceof DeviceSelectFragment && shown(R.id.tv_device_select_title));
        String device = text(R.id.tv_device_select_title);
        click(R.id.imgBtn_select_device_next);
        click("Adult");
        click(R.id.imgBtn_filters_next);

        // Back on the list, as read again from the router: the first client, adult sites blocked
        waitFor(() -> current() instanceof WebFiltersFragment && shown("Filter0") != null);
        assertEquals(device, text(R.id.tv_item_device3_title));
        assertTrue(DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(0).chooseAppList.get(0));
    }

    @Test
    public void deleteRemovesTheRuleFromTheRouter() throws Exception {
        routerHasRule();
        openWebFilters();
        click(R.id.btn_web_filters_edit);
        click("Filter0_endBtn");
        waitFor(() -> confirm() != null);
        confirm().findViewById(R.id.btn_common_dialog_ok).performClick();

        waitFor(() -> shown(R.id.ll_web_filters_content));
        assertEquals(0, DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.size());
    }

    Dialog confirm() {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Del_Parental");
        return dialog != null ? dialog.getDialog() : null;
    }
}
