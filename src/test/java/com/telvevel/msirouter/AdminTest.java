package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The System Management menu against the router stand-in: account, reboot, firmware, operation
 * mode and factory reset.
 */
public class AdminTest extends AppTest {

    /**
     * The admin menu counts as loaded once the app is not locked and the factory-reset row's title
     * is on screen, so a tap cannot come before the rows exist. In the first test the row and the
     * menu entry share the system_management string.
     */
    private void openAdmin(int row) {
        waitFor("the admin menu", () -> !CommonUtils.isLocked() && screenText().contains(activity.getString(R.string.admin_initialize)));
        clickText(activity.getString(row));
    }

    /**
     * Opens the editor of the row that shows this text, types into its single et_name field and
     * saves it.
     */
    private void edit(String row, String text) {
        clickText(row);
        type(R.id.et_name, text);
        click(R.id.btn_save);
    }

    @Test
    public void newNameAccountPasswordAndIdleTimeoutLeadToALoginWithThem() {
        login();
        menu(R.string.system_management);
        openAdmin(R.string.system_management);
        edit("GRAX66", "Lab");
        edit("admin", "manager");
        edit(activity.getString(R.string.system_management_password), "newpass12");
        // The confirmation row opens the same et_name editor as the password row.
        click(R.id.tv_pwd2);
        type(R.id.et_name, "newpass12");
        click(R.id.btn_save);
        ((RecyclerView) view(R.id.rv_admin)).scrollToPosition(4);
        // The list lays out only the rows in view, so the idle-timeout row showing "600" is
        // scrolled in first, or its text could not be found.
        edit("600", "900");
        click(R.id.btn_admin_save);

        loginAgain("manager", "newpass12");
        waitFor("the new name", () -> "Lab".contentEquals(((TextView) view(R.id.tv_device_name)).getText()));
        // The timeout reaches DataCenter only through the router's status poll of the new login.
        assertEquals(900, DataCenter.mWifiSettingInfo.status.idletimeout);

        // the account alone, with the password rows left blank: the password stays
        menu(R.string.system_management);
        openAdmin(R.string.system_management);
        edit("manager", "owner");
        click(R.id.btn_admin_save);
        loginAgain("owner", "newpass12");
        // The message is the screen text with its lines joined by '|'; the save of the account
        // alone must not bring the malformed-request message.
        assertFalse(screenText().replace('\n', '|'), screenText().contains(activity.getString(R.string.malformed_request)));
    }

    @Test
    public void mismatchedConfirmationIsRefusedAndTheAccountStays() {
        login();
        menu(R.string.system_management);
        openAdmin(R.string.system_management);
        edit(activity.getString(R.string.system_management_password), "newpass12");
        click(R.id.tv_pwd2);
        type(R.id.et_name, "newpass13");
        click(R.id.btn_save);
        // The confirmation "newpass13" differs from "newpass12", so the save must stop at the
        // warning.
        click(R.id.btn_admin_save);

        waitForText(activity.getString(R.string.invalid_verify_password));
        clickText(activity.getString(R.string.btn_ok));
        menu(R.string.menu_logout);
        // That admin/admin still logs in shows that the refused save changed neither the account
        // nor the password.
        loginAgain("admin", "admin");
    }

    @Test
    public void rebootScheduleIsKeptAndRebootNowLeadsToANewLogin() {
        login();
        menu(R.string.system_management);
        openAdmin(R.string.admin_auto_reboot_schedules);
        click(R.id.chb_sw);
        clickText(activity.getString(R.string.reboot_mode));
        clickText(activity.getString(R.string.reboot_mode_every_week));
        click(R.id.imgBtn_reboot_mode_back);
        click(R.id.chb_wen);
        // one day a week: Sunday, the day before, is no longer ticked
        assertFalse(((CheckBox) view(R.id.chb_sun)).isChecked());
        ((RecyclerView) view(R.id.rv_auto_reboot)).scrollToPosition(4);
        // Tapping the "03:00" row opens the time screen; its et_Time field answers a touch release
        // rather than a click, so a bare ACTION_UP at (0, 0) is dispatched to bring up the picker.
        clickText("03:00");
        view(R.id.et_Time).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The router gives 4:30 back as "04:30" when the schedule is read again.
        picker.updateTime(4, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(R.id.btn_time_save);
        click(R.id.btn_auto_reboot_save);

        // the admin menu reads the schedule back from the router
        openAdmin(R.string.admin_auto_reboot_schedules);
        waitForText(activity.getString(R.string.reboot_mode_every_week));
        assertTrue(((CheckBox) view(R.id.chb_sw)).isChecked());
        assertTrue(((CheckBox) view(R.id.chb_wen)).isChecked());
        ((RecyclerView) view(R.id.rv_auto_reboot)).scrollToPosition(4);
        waitForText("04:30");

        ((RecyclerView) view(R.id.rv_auto_reboot)).scrollToPosition(0);
        // After the scroll to the top the looper is idled so that the first rows are laid out
        // before Btn_button is tapped.
        idle();
        click(R.id.Btn_button);
        // Rebooting now is confirmed in a dialog and then sends the app back to the login.
        clickText(activity.getString(R.string.btn_ok));
        loginAgain("admin", "admin");
    }

    @Test
    public void firmwareUpgradeBringsTheOnlineVersion() {
        login();
        menu(R.string.system_management);
        openAdmin(R.string.fw_upgrade_title);
        waitFor("the online version", () -> "691420".contentEquals(((TextView) view(R.id.tv_fw_online_version)).getText()));
        assertEquals("691300_1", ((TextView) view(R.id.tv_fw_upgrade_version)).getText().toString());
        click(R.id.btn_fw_update_auto);
        clickText(activity.getString(R.string.btn_update));

        loginAgain("admin", "admin");
        menu(R.string.system_management);
        openAdmin(R.string.fw_upgrade_title);
        assertEquals("691420_1", ((TextView) view(R.id.tv_fw_upgrade_version)).getText().toString());
        waitFor("the online version", () -> "691420".contentEquals(((TextView) view(R.id.tv_fw_online_version)).getText()));
        click(R.id.btn_fw_update_auto);
        waitForText(activity.getString(R.string.fw_same_msg));
    }

    @Test
    public void accessPointModeIsSetAndShownAfterTheNewLogin() {
        login();
        menu(R.string.system_management);
        openAdmin(R.string.system_info_opmode);
        clickText(activity.getString(R.string.admin_ap_mode));
        waitForText(activity.getString(R.string.admin_ap_mode_info));
        click(R.id.btn_operation_mode_save);

        loginAgain("admin", "admin");
        // The first poll of the new login reads the mode again
        waitFor("the router's AP mode", () -> !DataCenter.mWifiSettingInfo.status.opMode);
        click(R.id.img_device_router);
        // The system-info screen shows each title and value as separate text lines, so the mode
        // row reads as title, newline, value, newline.
        waitForText(activity.getString(R.string.system_info_opmode) + "\n" + activity.getString(R.string.admin_ap_mode) + "\n");
        // The screen is left only once CommonUtils no longer reports a lock.
        waitFor("its WAN", () -> !CommonUtils.isLocked());
        click(R.id.imgBtn_system_info_back);
        menu(R.string.system_management);
        openAdmin(R.string.system_info_opmode);
        waitForText(activity.getString(R.string.admin_ap_mode_info));
        // The AP-mode choice is found by its "APMode" tag in the operation-mode list.
        assertTrue(((RadioButton) activity.findViewById(R.id.rv_operation_mode).findViewWithTag("APMode")).isChecked());
    }

    @Test
    public void factoryResetBringsBackTheFactoryName() {
        login();
        menu(R.string.system_management);
        openAdmin(R.string.system_management);
        edit("GRAX66", "Lab");
        click(R.id.btn_admin_save);
        openAdmin(R.string.admin_initialize);
        click(R.id.btn_initialize);
        click(R.id.btn_common_dialog_ok);

        loginAgain("admin", "admin");
        waitFor("the factory name", () -> "GRAX66".contentEquals(((TextView) view(R.id.tv_device_name)).getText()));
    }
}
