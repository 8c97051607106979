/*
 * Takes one device's offline schedule through TimeScheduleFragment from start to end. The test
 * enables the feature, adds a Monday block under a profile name, switches the device to block all,
 * and deletes the schedule in edit mode. After each change it waits for the fragment's text, and
 * it checks DataCenter's parental control list where the stored form matters.
 */
package com.telvevel.msirouter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;

/**
 * Parental control's offline schedules against the router stand-in: one schedule per device, as
 * the list reads it back from the router after each change.
 */
public class ParentalControlTest extends AppTest {

    @Test
    public void scheduleForADeviceIsAddedEditedAndDeleted() {
        login();
        menu(R.string.menu_parental_control);
        clickText(activity.getString(R.string.schedule_offline));
        waitForScreen(TimeScheduleFragment.class, activity.getString(R.string.fragment_time_schedule_enable));
        // The checkbox turns schedules on; the empty list then shows the no record text.
        click(R.id.chb_time_schedule);
        waitForScreen(TimeScheduleFragment.class, activity.getString(R.string.no_record));

        // Phone is blocked on Mondays from 08:00 to 20:00 under the profile name Kid
        click(R.id.btn_time_schedule_add);
        clickText("Phone");
        click(R.id.imgBtn_select_device_next);
        clickText(activity.getString(R.string.time_schedule_block_time));
        click(R.id.btn_block_time_next);
        click(R.id.btn_schedule_add);
        click(R.id.chb_mon);
        click(R.id.btn_schedule_save);
        clickText(activity.getString(R.string.clients_name));
        type(R.id.et_name, "Kid");
        click(R.id.btn_save);
        click(R.id.btn_schedule_list_save);
        waitForScreen(TimeScheduleFragment.class, "Kid");
        // The device's MAC and its block mode must appear on consecutive lines.
        assertTrue(screenText().contains("02:00:00:00:20:11\n" + activity.getString(R.string.time_schedule_block_time)));
        // Only Monday was ticked and index 1 of chooseWeekList is set, so in this list Monday is
        // index 1.
        assertTrue(DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(0).scheduleList.get(0).chooseWeekList.get(1));

        // The device row opens the block mode, saved at once
        clickText("Phone");
        clickText(activity.getString(R.string.time_schedule_block_all));
        click(R.id.btn_block_time_next);
        waitForScreen(TimeScheduleFragment.class, activity.getString(R.string.time_schedule_block_all));

        click(R.id.btn_time_schedule_edit);
        clickText("Kid");
        click(R.id.btn_common_dialog_ok);
        waitForScreen(TimeScheduleFragment.class, activity.getString(R.string.no_record));
        assertFalse(screenText().contains("Kid"));
        // Deleting the only schedule leaves the feature's checkbox checked.
        assertTrue(((CheckBox) view(R.id.chb_time_schedule)).isChecked());
    }
}
