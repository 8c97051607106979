/*
 * Tests parental control's web filter list against the test router. When a test needs rules
 * already on the router, it seeds them through RouterSession instead of the screens. routerHasRule
 * writes the flag and the rule into DataCenter, then sends enable_parental and add_parental, which
 * take only a command name and so go out from that state. openWebFilters navigates to the list and
 * waits until the busy mask is gone. Tests then add, edit or delete rules through the screens and
 * check DataCenter as read again from the router.
 */
package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.RouterSession;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Parental control's web filters against the router stand-in: the list, adding a rule through the
 * device and category screens, editing one and deleting one.
 */
public class WebFiltersFragmentTest extends AppTest {

    /** Filtering on, and one rule on the router: Phone may not reach gambling sites. */
    void routerHasRule() throws Exception {
        routerHasRule("Phone", "02:00:00:00:20:11");
    }

    /** Filtering on, and a rule on the router: this client may not reach gambling sites (of nine categories on MGAX54). */
    void routerHasRule(String name, String mac) throws Exception {
        // RouterSession.send is given only a command name, so the add flag and the new rule must
        // already be in DataCenter before add_parental goes out.
        DataCenter.mWifiSettingInfo.bParentalInfoAdd = true;
        send("enable_parental");
        WifiSettingInfo.ParentalInfo rule = new WifiSettingInfo.ParentalInfo();
        rule.name = name;
        rule.mac = mac;
        // nCopies is wrapped in an ArrayList so that set can change it. MGAX54 gets nine false
        // entries and other models six. Setting index 1 leaves gambling as the only blocked
        // category, for example [false, true, false, false, false, false].
        rule.chooseAppList = new ArrayList<>(Collections.nCopies(model().equals("MGAX54") ? 9 : 6, false));
        rule.chooseAppList.set(1, true);
        DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.add(rule);
        // MGAX54's add_parental sends every rule the app holds, so the ones before stay listed
        send("add_parental");
    }

    void send(String cmd) throws Exception {
        // The router's reply must be "0", and the command name becomes the failure message; idle
        // then lets the app's posted work run.
        assertEquals(cmd, "0", RouterSession.send(activity, cmd));
        idle();
    }

    void openWebFilters() {
        menu(R.string.menu_parental_control);
        clickText(activity.getString(R.string.web_apps_filters));
        // The enable row alone is not enough: the list counts as ready only once the mask fragment
        // has also gone.
        waitFor("the web filters", () -> screenText().contains(activity.getString(R.string.web_filters_enable)) && !masked());
    }

    // The busy mask is up until its countdown ends
    boolean masked() {
        // The mask lives as a fragment in fl_main_mask, so when none is found there, the screen is
        // free.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_mask) != null;
    }

    @Test
    public void listShowsTheRoutersRules() throws Exception {
        login();
        routerHasRule();
        openWebFilters();

        waitForText("02:00:00:00:20:11");
        assertTrue(screenText().contains("Phone"));
        assertTrue(((CheckBox) view(R.id.chb_web_filters)).isChecked());
    }

    @Test
    public void addBlocksChosenContentForAChosenDevice() {
        login();
        openWebFilters();
        // With filtering off, the Add button is not on the screen. Ticking chb_web_filters brings
        // it up, and the test waits for that with the mask gone.
        assertTrue(!screenText().contains(activity.getString(R.string.btn_add)));
        click(R.id.chb_web_filters);
        waitFor("filtering on", () -> screenText().contains(activity.getString(R.string.btn_add)) && !masked());

        click(R.id.btn_web_filters_add);
        waitForText(activity.getString(R.string.select_device));
        // The preselected device's title is kept, so the new rule can be recognised in the list
        // afterwards.
        String device = ((TextView) view(R.id.tv_device_select_title)).getText().toString();
        click(R.id.imgBtn_select_device_next);
        // Adult is category index 0, which is checked on the first rule at the end.
        clickText(activity.getString(R.string.parental_control_adult));
        click(R.id.imgBtn_filters_next);

        // Back on the list, as read again from the router: the first client, adult sites blocked
        waitFor("the new rule", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WebFiltersFragment
                && screenText().contains(device));
        assertTrue(DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(0).chooseAppList.get(0));
    }

    @Test
    public void deleteRemovesTheRuleFromTheRouter() throws Exception {
        login();
        routerHasRule();
        openWebFilters();
        waitForText("Phone");
        click(R.id.btn_web_filters_edit);
        // In edit mode the only rule's row carries the delete button, and the dialog's OK sends
        // the deletion.
        click(R.id.imgBtn_item_device3Btn);
        click(R.id.btn_common_dialog_ok);

        waitForText(activity.getString(R.string.web_filters_empty));
        assertEquals(0, DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.size());
    }

    @Test
    public void editAddsContentToARule() throws Exception {
        login();
        // A router that applies each change at once, with no countdown
        router.setCountdown(0);
        routerHasRule();
        routerHasRule("Tablet", "02:00:00:00:20:12");
        openWebFilters();
        clickText("Tablet");
        clickText(activity.getString(R.string.parental_control_adult));
        click(R.id.imgBtn_filters_next);

        // Read again from the router: gambling still blocked, adult sites now too; Phone's rule as it was
        waitForScreen(WebFiltersFragment.class, "Tablet");
        // Tablet sits at index 1 and Phone at index 0. Adult (index 0) was added to Tablet's
        // gambling (index 1), and six entries mean this runs on a six-category model.
        assertEquals("[true, true, false, false, false, false]", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(1).chooseAppList.toString());
        assertEquals("[false, true, false, false, false, false]", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(0).chooseAppList.toString());
        // The edit let go of the screen: Back leaves the rule again
        clickText("Tablet");
        click(R.id.imgBtn_filters_back);
        waitForScreen(WebFiltersFragment.class, "Tablet");
    }

    @Test
    public void editKeepsTheNineCategoriesRpc() throws Exception {
        login();
        routerHasRule();
        routerHasRule("Tablet", "02:00:00:00:20:12");
        openWebFilters();
        // Streaming blocked, then file transfer: each edit sends the rules with all nine
        // categories, and the page reopens the rule as read again from the router
        for (int category : new int[]{R.string.parental_control_streaming, R.string.parental_control_filetransfer}) {
            clickText("Tablet");
            // Rows seven to nine, each under its own name, below the six the screen holds
            waitForText(activity.getString(R.string.parental_control_violence));
            ((RecyclerView) view(R.id.rv_filters)).scrollToPosition(8);
            // Waiting for the three names in order proves the last rows are bound before one of
            // them is tapped.
            waitForText(activity.getString(R.string.parental_control_instantmessage) + "\n" + activity.getString(R.string.parental_control_streaming)
                    + "\n" + activity.getString(R.string.parental_control_filetransfer) + "\n");
            // Streaming is index 7 and file transfer is index 8, so after both passes Tablet reads
            // true at 1, 7 and 8.
            clickText(activity.getString(category));
            click(R.id.imgBtn_filters_next);
            waitForScreen(WebFiltersFragment.class, "Tablet");
        }
        assertEquals("[false, true, false, false, false, false, false, true, true]", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(1).chooseAppList.toString());
        // Phone's rule keeps only gambling across all nine entries, so editing Tablet left it
        // untouched.
        assertEquals("[false, true, false, false, false, false, false, false, false]", DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(0).chooseAppList.toString());
    }
}
