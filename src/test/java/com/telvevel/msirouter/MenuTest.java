package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.telvevel.utils.CommonUtils;

import org.junit.Test;

import java.util.Locale;

/** The main menu's language, feedback and setup wizard entries against the router stand-in. */
public class MenuTest extends AppTest {

    @Test
    public void languageIsAppliedAndUsedAgainAtTheNextStart() {
        login();
        // Back hands the pages back with the poll going on
        menu(R.string.system_info_language);
        click(R.id.imgBtn_language_back);
        waitForPoll();

        menu(R.string.system_info_language);
        clickText("German");
        MainActivity before = activity;
        click(R.id.btn_language_save);

        // the activity is drawn again in the new language, still signed in
        activity = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        assertNotSame(before, activity);
        assertEquals(Locale.GERMANY, activity.getResources().getConfiguration().getLocales().get(0));
        waitFor("the dashboard", () -> !activity.findViewById(R.id.fragment_container).isShown());

        // the next start reads the choice again
        nextStart();
        Locale.setDefault(Locale.US);
        login();
        assertEquals(Locale.GERMANY, Locale.getDefault());
        menu(R.string.system_info_language);
        assertTrue(((RadioButton) activity.findViewById(R.id.rv_language).findViewWithTag("LANGUAGE_DE")).isChecked());
    }

    @Test
    public void feedbackOpensTheFormOfTheCountryPicked() {
        login();
        menu(R.string.menu_feedback);
        clickText("Canada");
        assertEquals("https://service.example/user/support/ts_form.aspx", shadowOf(activity).getNextStartedActivity().getDataString());
        ((RecyclerView) view(R.id.rv_feedback)).scrollToPosition(5);
        clickText("Germany");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://de.example/page/formular", intent.getDataString());
    }

    @Test
    public void setupWizardAppliesAccountWanAndWifiAndReturnsToLogin() {
        login();
        menu(R.string.menu_setup_wizard);
        type(R.id.edit_router_setting3_username, "manager");
        type(R.id.edit_router_setting3_pwd, "newpass12");
        type(R.id.edit_router_setting3_verify_pwd, "newpass12");
        waitFor("the router's settings", () -> !CommonUtils.isLocked());
        click(R.id.btn_router_setting3_create);
        clickText("Static IP");
        typeRow(R.id.rv_wan_type_setting, 0, "198.51.100.7");
        typeRow(R.id.rv_wan_type_setting, 1, "255.255.255.0");
        typeRow(R.id.rv_wan_type_setting, 2, "198.51.100.1");
        typeRow(R.id.rv_wan_type_setting, 3, "198.51.100.1");
        click(R.id.btn_wan_type_setting_next);
        typeRow(R.id.rv_setup_wireless, 2, "Lab-2.4G");
        click(R.id.btn_setup_wireless_next);
        click(R.id.btn_setup_wireless_list_next);

        // the new account logs in to a router on the new WAN and Wi-Fi
        loginAgain("manager", "newpass12");
        waitForText("198.51.100.7");
        menu(R.string.menu_wifi_setting);
        clickText("2.4G");
        waitForText("Lab-2.4G");

        // at the next start the wizard of the router now set up first loads its WAN and Wi-Fi
        nextStart();
        login("manager", "newpass12");
        menu(R.string.menu_setup_wizard);
        waitFor("the WAN types", () -> !CommonUtils.isLocked());
        click(R.id.btn_setup_wizard_next);
        waitForText("198.51.100.7");
        click(R.id.btn_wan_type_setting_next);
        waitForText("Lab-2.4G");
    }

    @Test
    public void leavingTheWizardWhileItLoadsFreesTheNextStart() {
        login();
        menu(R.string.menu_setup_wizard);
        // get_wan's reply: get_wifi follows a second later
        waitFor("the router's WAN", () -> !DataCenter.isFirstSetWizard);
        leaveApp(2);

        nextStart();
        login();
    }

    /** Types into the text field of a list's row. */
    private void typeRow(int list, int position, String text) {
        RecyclerView rows = view(list);
        rows.scrollToPosition(position);
        idle();
        ((EditText) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.et_content)).setText(text);
        idle();
    }
}
