/*
 * Tests the dashboard: each test calls login() from AppTest, then reads views by id, taps them,
 * and waits on the screen or on DataCenter until the router's replies arrive. The text and
 * checkedMode helpers turn views into plain strings and ids that assertions can compare. The mode
 * tests depend on the order of polls. A get_status reply read after a tap resets the strip, so one
 * test puts off the poll and lets the serial executor finish its queue before tapping.
 */
package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The dashboard: what HomeFragment shows and the poll refreshes, the mode strip, the mode
 * descriptions and the system information. A tall screen shows every row of the lists.
 */
@Config(qualifiers = "h1500dp")
public class HomeTest extends AppTest {

    /**
     * The cast is unchecked, so the id must name a TextView or the call throws ClassCastException.
     */
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void dashboardShowsTheRouterAndThePollRefreshesIt() {
        login();

        assertEquals("GRAX66", text(R.id.tv_device_name));
        assertEquals("MSI GRAX66", text(R.id.tv_device_router));
        assertEquals("203.0.113.20", text(R.id.tv_device_router_wan));
        // Internet reached
        assertEquals(R.drawable.ic_status_normal, shadowOf(view(R.id.img_device_check).getBackground()).getCreatedFromResId());
        // Desktop, Phone, Tablet and this phone, and the USB disk
        assertEquals("5", text(R.id.tv_device_count));
        // The uptime is read into a local variable so the lambda below can compare later text
        // against it.
        String uptime = text(R.id.tv_device_router_time);
        // The pattern needs a space after each unit, as in "3Mins 12Sec "; the message shows the
        // text that failed to match.
        assertTrue(uptime, uptime.matches("(\\d+(Mins|Sec) )+"));
        // The wait ends only when a later poll has changed the text.
        waitFor("the next poll's uptime", () -> !uptime.equals(text(R.id.tv_device_router_time)));

        // The usage pages: traffic (a poll's replies, some hundred bytes a second), then CPU, NPU and memory
        waitForText("Kb/s\nDownload");
        // Each tap on the right arrow moves one page after traffic, and waitForText gives each
        // page time to appear.
        for (String page : new String[]{"CPU", "NPU", "Memory"}) {
            click(R.id.imgBtn_right);
            waitForText(page);
        }
    }

    @Test
    public void modeInfoDescribesEveryMode() {
        login();
        click(R.id.imgBtn_info);

        waitForText(activity.getString(R.string.mode_ai_desc));
        assertTrue(screenText().contains(activity.getString(R.string.mode_wfh)));
        assertTrue(screenText().contains(activity.getString(R.string.mode_traditional_qos_desc)));
        click(R.id.imgBtn_mode_info_back);
        // Back hides the container that held the mode descriptions, which leaves the dashboard on
        // screen.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_container).getVisibility());
    }

    @Test
    public void systemInformationShowsTheRouter() {
        login();
        click(R.id.img_device_router);

        waitForText("DHCP");
        String screen = screenText();
        for (String value : new String[]{"GRAX66", "admin", activity.getString(R.string.admin_router_mode), "203.0.113.20",
                "127.0.0.1", "02:00:7F:00:00:01", "691300_1", "1.0.13"}) {
            // Adding "\n" requires each value to end a line of the screen text, so a value seen
            // only as a prefix, such as "1.0.1" inside "1.0.13", would not pass.
            assertTrue(value + " in " + screen, screen.contains(value + "\n"));
        }
    }

    /**
     * RadioGroup returns -1 when no button in the group is checked.
     */
    private int checkedMode() {
        return ((RadioGroup) view(R.id.rg_mode)).getCheckedRadioButtonId();
    }

    @Test
    public void switchingTheModeAsksForPrivacyThenShowsTheRoutersMode() throws Exception {
        login();
        // A poll's get_status answered after the tap would put the router's mode back before Agree:
        // the next poll is put off, and one already sent is read first (HttpUtils tasks run one at a time).
        activity.setTokenAliveCountdown(60);
        // An empty FutureTask on AsyncTask.SERIAL_EXECUTOR runs only after every task queued
        // before it, so get() returning means any poll already sent has finished; the 60 second
        // limit turns a stall into a TimeoutException.
        FutureTask<Void> sent = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(sent);
        sent.get(60, TimeUnit.SECONDS);
        // Idling then lets the main thread apply that poll's reply before the tap.
        idle();
        click(R.id.rb_mode_gaming);
        clickText(activity.getString(R.string.btn_agree));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_main_mask).getVisibility());
        // Only the router's get_status brings the agreement back
        waitFor("the router's status", () -> DataCenter.mWifiSettingInfo.status.privacy);
        // The mode is stored as an ordinal, so it is compared with MODE.GAMING.ordinal().
        assertEquals(DataCenter.MODE.GAMING.ordinal(), DataCenter.mWifiSettingInfo.status.mode);
        assertEquals(R.id.rb_mode_gaming, checkedMode());
        assertEquals(activity.getString(R.string.mode_gaming), text(R.id.tv_mode));
    }

    @Test
    public void aRefusedModeRollsTheStripBack() throws Exception {
        login();
        // Disagreeing sends nothing and puts the strip back at once
        click(R.id.rb_mode_ai);
        clickText(activity.getString(R.string.btn_disagree));
        // The strip is back on no mode right after Disagree, with no poll in between.
        assertEquals(R.id.rb_mode_nomode, checkedMode());
        // Letting a poll finish means the second tap starts from the router's own state.
        waitForPoll();
        click(R.id.rb_mode_ai);
        waitForText(activity.getString(R.string.privacy_title));
        // The router restarts while the dialog is open, so it refuses the app's session
        new OkHttpClient().newCall(new Request.Builder().url(DataCenter.URL_Login).post(RequestBody.create(
                "{\"cmd\": \"reboot\", \"token\": \"" + DataCenter.myToken + "\"}", MediaType.parse("application/json"))).build()).execute().close();
        // Agree is pressed only after the reboot, so the mode change is sent on a session the
        // router no longer accepts.
        clickText(activity.getString(R.string.btn_agree));

        waitFor("the strip back on no mode", () -> checkedMode() == R.id.rb_mode_nomode);
        // With no mode, the label is empty rather than showing a mode name.
        assertEquals("", text(R.id.tv_mode));
    }

    @Test
    public void traditionalQosOnTheStripAsksForTheBandwidthFirst() {
        login();
        click(R.id.rb_mode_qos);
        waitForText(activity.getString(R.string.traditional_qos_dialog_content));
        clickText(activity.getString(R.string.btn_ok));

        // The bandwidth page, with the router's empty bandwidth
        waitFor("the bandwidth page", () -> "60".equals(text(R.id.et_high_content)));
        assertEquals("", text(R.id.et_upload_content));
        // The page is left without saving.
        click(R.id.imgBtn_server_bandwidth_back);
        // Nothing was sent: the poll brings the router's mode back on the strip
        waitFor("the strip back on no mode", () -> checkedMode() == R.id.rb_mode_nomode);
    }
}
