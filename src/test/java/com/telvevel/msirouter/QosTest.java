/*
 * Tests the QoS screen on a tall layout so every row can be reached, and checks that the choices
 * made there are saved on the router and read back after the app starts again. Each test opens the
 * screen through openQos, which logs in, opens the menu's QoS entry and taps a QoS type. The
 * private helpers then fill the bandwidth form, add the Phone limiter rule or send a raw router
 * command. Progress is watched by polling screen text, checked state or DataCenter fields with
 * waitFor, not by fixed sleeps. The last test leaves the app at several points while a save or a
 * delete is still under way.
 */
package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telvevel.utils.RouterSession;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The QoS screen (main Menu, "QoS"): the QoS type, traditional QoS's bandwidth, its device
 * priority list, and the bandwidth limiter's rules. A tall screen shows every row.
 */
@Config(qualifiers = "h1500dp")
public class QosTest extends AppTest {

    /**
     * Casts to TextView, so the id must name a TextView or a subclass such as EditText. An empty
     * field gives "", which the upload check after the shares load relies on.
     */
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Logs in, opens the menu's QoS entry and taps the given type's radio button, in that order,
     * leaving the QoS screen open with that type chosen.
     */
    private void openQos(int type) {
        login();
        menu(R.string.menu_qos);
        click(type);
    }

    /**
     * Takes CompoundButton, so the same helper reads both the type and the mode radio buttons.
     */
    private boolean checked(int id) {
        return ((CompoundButton) view(id)).isChecked();
    }

    @Test
    public void qosTypeTurnsOnTheBandwidthLimiterThenAnAiMode() {
        openQos(R.id.rBtn_qos_s3);
        click(R.id.btn_qos_save);
        // set_mode, enable_bandwidthlimiter and get_status under the mask
        waitFor("the mask to end", this::maskGone);
        // The app started again shows the router's QoS type
        nextStart();
        login();
        menu(R.string.menu_qos);
        // This is read after a fresh start and login, so a checked s3 reflects what the router
        // reported, not the selection left from before the restart.
        assertTrue(checked(R.id.rBtn_qos_s3));

        click(R.id.rBtn_qos_s1);
        click(R.id.rb_qos_mode_entertainment);
        click(R.id.btn_qos_save);
        // Back waits while the mode is being set
        waitForText(activity.getString(R.string.btn_agree));
        view(R.id.btn_common_dialog_ok).performClick();
        view(R.id.imgBtn_qos_back).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof QosFragment);
        // set_mode, then the router's get_status shows on the home strip
        waitFor("the router's streaming mode", () -> activity.getString(R.string.mode_streaming).equals(text(R.id.tv_mode)));
        waitFor("the mask to end", this::maskGone);
        nextStart();
        login();
        menu(R.string.menu_qos);
        // Both radio buttons are still checked after another restart, so the type and the mode
        // chosen before were kept by the router.
        assertTrue(checked(R.id.rBtn_qos_s1));
        assertTrue(checked(R.id.rb_qos_mode_entertainment));
    }

    @Test
    public void traditionalQosBandwidthIsSavedOnTheRouter() {
        openQos(R.id.rBtn_qos_s2);
        clickText(activity.getString(R.string.bandwidth));
        // Typing starts only once the form shows the router's high share of 60, so the values
        // below go into a form that has finished loading.
        waitFor("the router's shares", () -> "60".equals(text(R.id.et_high_content)));
        // The upload field starts empty, unlike the shares.
        assertEquals("", text(R.id.et_upload_content));
        type(R.id.et_upload_content, "80");
        type(R.id.et_download_content, "400");
        // The three shares typed add up to 100: 50 high, 30 medium and 20 low.
        type(R.id.et_high_content, "50");
        type(R.id.et_medium_content, "30");
        type(R.id.et_low_content, "20");
        click(R.id.btn_server_bandwidth_save);

        // set_mode, get_status and set_traditionalqos, then back on the QoS screen
        waitFor("the QoS screen", () -> screenText().contains(activity.getString(R.string.bandwidth)) && maskGone());
        assertEquals(activity.getString(R.string.mode_traditional_qos), text(R.id.tv_mode));
        clickText(activity.getString(R.string.bandwidth));
        // Waiting for 80 in the reopened form shows the upload value now comes back from the
        // router. The download of 400 and the low share of 20 are then read without waiting.
        waitFor("the router's bandwidth", () -> "80".equals(text(R.id.et_upload_content)));
        assertEquals("400", text(R.id.et_download_content));
        assertEquals("20", text(R.id.et_low_content));
        click(R.id.imgBtn_server_bandwidth_back);
        // Back returns to the QoS screen, where traditional QoS, the type saved along with the
        // bandwidth, must be checked.
        waitFor("traditional QoS checked", () -> checked(R.id.rBtn_qos_s2));
    }

    @Test
    public void priorityListAddsEditsAndDeletesADevice() {
        openQos(R.id.rBtn_qos_s2);
        clickText(activity.getString(R.string.client_device));
        click(R.id.imgBtn_client_device_add);
        clickText("Phone");
        click(R.id.imgBtn_select_device_next);
        clickText(activity.getString(R.string.medium));
        click(R.id.Btn_priority_save);
        // The device's row shows its priority as the priority label, a colon and the level, here
        // medium.
        waitForText(activity.getString(R.string.priority) + ": " + activity.getString(R.string.medium));

        // Tapping the listed device reopens its priority choice, and saving low replaces the
        // medium shown before.
        clickText("Phone");
        clickText(activity.getString(R.string.low));
        click(R.id.Btn_priority_save);
        waitForText(activity.getString(R.string.priority) + ": " + activity.getString(R.string.low));

        click(R.id.btn_client_device_edit);
        // In edit mode each row gets a delete button. findIn picks the one in Phone's row, and the
        // dialog's OK confirms the delete.
        click(findIn("Phone", R.id.imgBtn_item_device2Btn));
        click(R.id.btn_common_dialog_ok);
        waitFor("the empty list", () -> !screenText().contains("Phone"));
    }

    @Test
    public void bandwidthLimiterAddsEditsAndDeletesARule() {
        openQos(R.id.rBtn_qos_s3);
        addPhoneRule();
        // A rule shows four lines in this order: name, hardware address, upload and download, each
        // rate shown as the typed number followed by Mb/s.
        assertTrue(screenText().contains("Phone\n02:00:00:00:20:11\n20Mb/s\n50Mb/s"));

        clickText("Phone");
        // A pasted unit is refused, not read as a number
        clickText(activity.getString(R.string.upload_bandwidth));
        type(R.id.et_name, "25Mb/s");
        // Typing a value with its unit leaves the field empty; only plain digits are taken.
        assertEquals("", text(R.id.et_name));
        type(R.id.et_name, "25");
        click(R.id.btn_save);
        // The first save closes the value editor and the second saves the rule, whose row then
        // shows 25Mb/s.
        click(R.id.btn_bandwidth_save);
        waitForText("25Mb/s");

        click(R.id.btn_client_device_edit);
        click(findIn("Phone", R.id.imgBtn_item_device2Btn));
        click(R.id.btn_common_dialog_ok);
        waitFor("the empty list", () -> !screenText().contains("Phone"));
    }

    @Test
    public void aRefusedModeIsPutBackAndLeavingStopsWhatASaveHasLeft() {
        // a session the router has ended refuses the switch to traditional QoS
        openQos(R.id.rBtn_qos_s2);
        // The mode held before the refused save; the put-back must restore this value.
        int mode = DataCenter.mWifiSettingInfo.status.mode;
        fillBandwidth();
        // right after a poll, so that the next one comes after the save
        waitForPoll();
        // Ends the session on the router, so the save that follows is refused.
        send("logout");
        click(R.id.btn_server_bandwidth_save);
        waitFor("the mode put back", () -> DataCenter.mWifiSettingInfo.status.mode == mode);
        leaveApp(0);

        // the app left during the wait after each save's set_mode or a rule's delete
        nextStart();
        openQos(R.id.rBtn_qos_s2);
        fillBandwidth();
        click(R.id.btn_server_bandwidth_save);
        waitFor("set_mode's reply", () -> DataCenter.mDelayTime != 32);
        leaveApp(3);

        nextStart();
        openQos(R.id.rBtn_qos_s3);
        click(R.id.btn_qos_save);
        waitFor("set_mode's reply", () -> DataCenter.mDelayTime != 34);
        leaveApp(3);

        nextStart();
        openQos(R.id.rBtn_qos_s3);
        addPhoneRule();
        click(R.id.btn_client_device_edit);
        click(findIn("Phone", R.id.imgBtn_item_device2Btn));
        click(R.id.btn_common_dialog_ok);
        // The app is left once the mask is up, while the delete is still under way.
        waitFor("the mask", () -> !maskGone());
        leaveApp(3);
    }

    /** Adds the bandwidth limiter's rule for Phone: 20 Mb/s up, 50 down. */
    private void addPhoneRule() {
        clickText(activity.getString(R.string.client_device));
        click(R.id.imgBtn_client_device_add);
        clickText("Phone");
        click(R.id.imgBtn_select_device_next);
        limit(activity.getString(R.string.upload_bandwidth), "20");
        limit(activity.getString(R.string.download_bandwidth), "50");
        click(R.id.btn_bandwidth_save);
        // Waits until the list shows the upload rate, so callers find the Phone row before they
        // tap it.
        waitForText("20Mb/s");
    }

    /**
     * Opens the bandwidth form, waits for the router's shares and types the same values as the
     * traditional QoS test, without saving.
     */
    private void fillBandwidth() {
        clickText(activity.getString(R.string.bandwidth));
        waitFor("the router's shares", () -> "60".equals(text(R.id.et_high_content)));
        type(R.id.et_upload_content, "80");
        type(R.id.et_download_content, "400");
        type(R.id.et_high_content, "50");
        type(R.id.et_medium_content, "30");
        type(R.id.et_low_content, "20");
    }

    /**
     * Wraps any exception from RouterSession.send in IllegalStateException, so test methods need
     * no throws clause. The reply is dropped.
     */
    private void send(String cmd) {
        try {
            RouterSession.send(activity, cmd);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the limiter row named by row, types the value in Mb/s into its editor and saves it.
     * The rule itself is saved separately with btn_bandwidth_save.
     */
    private void limit(String row, String value) {
        clickText(row);
        type(R.id.et_name, value);
        click(R.id.btn_save);
    }
}
