/*
 * Runs the first-time router setup under Robolectric against a Router started on the loopback
 * address for each test and stopped after it. openSetup resets DataCenter, builds MainActivity,
 * taps its login2 button and builds RouterSettingActivity from the intent MainActivity started, so
 * every test begins on the setup's first screen. The tests walk the QR scan path, the manual path,
 * a rotation and the process being ended, tapping views directly and reading the fragment in
 * fl_router_setting. Router replies arrive on background threads while the main looper runs only
 * when advanced, so waitFor alternates real sleeps with advancing the looper clock.
 */
package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.RouterSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetwork;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import router.Router;

/** The first-time setup against the router stand-in, from the login screen's Router setting button. */
@RunWith(RobolectricTestRunner.class)
public class RouterSettingActivityTest {
    Router router;
    /**
     * Kept so tests can recreate or destroy the activity. activity must be fetched from it again
     * after each recreation, because a new instance replaces the old one.
     */
    ActivityController<RouterSettingActivity> controller;
    RouterSettingActivity activity;

    @Before
    public void openSetup() throws Exception {
        // Started before any activity is built, so the app's first requests find it.
        router = Router.start("GRAX66", "127.0.0.1", null);
        // a test before may have left the app signed in
        AppTest.resetDataCenter();
        // The setup is opened the way a user would, from the login screen's button. The intent
        // that MainActivity started then builds the activity under test, so it carries the same
        // extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        main.findViewById(R.id.login2).performClick();
        controller = Robolectric.buildActivity(RouterSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    @After
    public void stopRouter() {
        // Runs after every test, whether it passed or failed, so the next test can start its own
        // router.
        router.stop();
    }

    @Test
    public void scannedWifiLabelJoinsThatNetworkAndLogsIn() throws Exception {
        click(R.id.btn_router_setting_qr);
        // Permission is granted only after the QR screen is open and before the scan button is
        // tapped.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers a camera with id 0, so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        click(R.id.btn_router_qr_scan);
        assertTrue(DataCenter.isQRScan);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dbv_router_setting_scan).getVisibility());

        // a code that is not a Wi-Fi label is passed over
        scanned("https://example.com/manual");
        // The scan is still running after the URL, so the app has ignored it.
        assertTrue(DataCenter.isQRScan);
        // A standard Wi-Fi QR payload with network name Home-2.4G, WPA security and key
        // homekey123. Accepting it ends the scan and moves to RouterSetting2Fragment.
        scanned("WIFI:S:Home-2.4G;T:WPA;P:homekey123;;");
        assertFalse(DataCenter.isQRScan);
        assertEquals(View.GONE, activity.findViewById(R.id.dbv_router_setting_scan).getVisibility());
        assertTrue(current() instanceof RouterSetting2Fragment);
        // the phone asks for the label's network; once it is up the app's traffic goes there
        ConnectivityManager connectivityManager = activity.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(7);
        // The app has registered exactly one network callback. Robolectric brings no network up by
        // itself, so onAvailable is called by hand, and the process must then be bound to that
        // same Network object.
        assertEquals(1, shadowOf(connectivityManager).getNetworkCallbacks().size());
        shadowOf(connectivityManager).getNetworkCallbacks().iterator().next().onAvailable(network);
        assertEquals(network, connectivityManager.getBoundNetworkForProcess());

        // the login starts a second after the mask's countdown, with the login the app holds: none yet
        endMaskCountdown();
        idle(16);
        // The app holds no login yet, so the empty-fields dialog comes first.
        loginAfterTheEmptyFieldsDialog();
        assertTrue(DataCenter.isLogin);
    }

    @Test
    public void backDuringTheScanStopsItOnTheQrScreen() throws Exception {
        click(R.id.btn_router_setting_qr);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.btn_router_qr_scan);
        click(R.id.imgBtn_router_qr_back);
        idle(1);
        assertFalse(DataCenter.isQRScan);
        assertEquals(View.GONE, activity.findViewById(R.id.dbv_router_setting_scan).getVisibility());
        assertTrue(current() instanceof RouterQrFragment);
    }

    @Test
    public void setupAppliesAccountWanAndWifiThenOpensTheApp() throws Exception {
        click(R.id.btn_router_setting_manual);
        click(R.id.btn_router_setting_continue);
        // getNextStartedActivity removes the intent it returns. Reading the Wi-Fi settings intent
        // here leaves MainActivity's intent as the next one at the end of the test.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        click(R.id.btn_router_setting2_login);
        loginAfterTheEmptyFieldsDialog();

        createAccount();
        // The first row's radio button picks the WAN type that get_wan later reports as 0, whose
        // settings rows take the static addresses below.
        row(R.id.rv_wan_type, 0).findViewById(R.id.rBtn_select).performClick();
        idle(1);
        // The four values are typed into rows 0 to 3 in this order. The get_wan check later reads
        // the first one back as the static IP.
        String[] staticIp = {"198.51.100.20", "255.255.255.0", "198.51.100.1", "198.51.100.53"};
        for (int i = 0; i < staticIp.length; i++) {
            ((EditText) row(R.id.rv_wan_type_setting, i).findViewById(R.id.et_content)).setText(staticIp[i]);
        }
        click(R.id.btn_wan_type_setting_next);
        ((EditText) row(R.id.rv_router_setting5, 2).findViewById(R.id.et_content)).setText("Owner-2.4G");
        ((EditText) row(R.id.rv_router_setting5, 3).findViewById(R.id.et_content)).setText("ownerkey123");
        click(R.id.btn_router_setting5_next);
        click(R.id.btn_router_setting6_next);
        // The mask must be shown before its countdown can be cut short.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fg_router_setting_mask) instanceof LoadingFragment);
        endMaskCountdown();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so the assertion holds only if the extra is present and
        // false.
        assertFalse(next.getBooleanExtra("isNeedResume", true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment);

        // the stand-in now holds the new account, WAN and Wi-Fi
        DataCenter.mWifiSettingInfo.loginInfo.mUsername = "owner";
        DataCenter.mWifiSettingInfo.loginInfo.mPwd = "Owner-Pw82x";
        send("get_key");
        assertEquals("0", send("login"));
        send("get_wan");
        assertEquals(0, DataCenter.mWifiSettingInfo.wanInfo.wantype);
        assertEquals("198.51.100.20", DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.ip);
        send("get_wifi");
        assertEquals("Owner-2.4G", DataCenter.mWifiSettingInfo.wifiInfoList.get(0).ssid);
        assertEquals("ownerkey123", DataCenter.mWifiSettingInfo.wifiInfoList.get(0).key);
    }

    @Test
    public void aTurnKeepsTheSetupAndAKilledAppStartsItAgain() throws Exception {
        click(R.id.btn_router_setting_manual);
        click(R.id.btn_router_setting_continue);
        click(R.id.btn_router_setting2_login);
        // the phone turned with the "cannot be empty" dialog up: the login and its dialog stay
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RouterSetting2") != null);
        // Recreates the activity with the dialog still shown, as a rotation would.
        controller.recreate();
        activity = controller.get();
        // Runs the tasks already due on the main looper without moving its clock.
        idle(0);
        loginAfterTheEmptyFieldsDialog();
        createAccount();

        // the system ends the app in the background, and its memory with it; opened again, the
        // setup starts from its first screen
        Bundle state = new Bundle();
        // Pause, save, stop and destroy is the order an activity goes through when it is sent to
        // the background and then ended. Resetting DataCenter clears the static state that ends
        // with the process.
        controller.pause().saveInstanceState(state).stop().destroy();
        AppTest.resetDataCenter();
        controller = Robolectric.buildActivity(RouterSettingActivity.class).setup(state);
        activity = controller.get();
        idle(1);
        // The saved state brings back no fragment, so the setup starts over from its first screen.
        assertNull(current());
        click(R.id.btn_router_setting_manual);
        assertTrue(current() instanceof RouterSettingFragment);
    }

    /** Answers the "cannot be empty" dialog, then logs in with the stand-in's account. */
    private void loginAfterTheEmptyFieldsDialog() throws InterruptedException {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RouterSetting2") != null);
        Dialog dialog = ((CommonDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RouterSetting2")).getDialog();
        assertEquals(activity.getString(R.string.login_invalid_format), ((TextView) dialog.findViewById(R.id.tv_common_dialog_message)).getText().toString());
        dialog.findViewById(R.id.btn_common_dialog_ok).performClick();
        type(R.id.edit_router_setting2_username, "admin");
        type(R.id.edit_router_setting2_password, "admin");
        click(R.id.btn_router_setting2_login);
        // Both conditions must hold: the account screen is shown and the lock is released, so the
        // next typing and taps are taken.
        waitFor(() -> current() instanceof RouterSetting3Fragment && !CommonUtils.isLocked());
    }

    /** Creates the account owner / Owner-Pw82x and waits for the WAN types. */
    private void createAccount() throws InterruptedException {
        type(R.id.edit_router_setting3_username, "owner");
        type(R.id.edit_router_setting3_pwd, "Owner-Pw82x");
        // The verify field repeats the same password.
        type(R.id.edit_router_setting3_verify_pwd, "Owner-Pw82x");
        click(R.id.btn_router_setting3_create);
        waitFor(() -> current() instanceof WanTypeFragment && !CommonUtils.isLocked());
    }

    private void scanned(String text) {
        // The Result carries no raw bytes or points, and the BarcodeResult has no source image.
        // Only the text and the QR format matter here.
        activity.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        idle(0);
    }

    private Fragment current() {
        // Returns null when no fragment is in the container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_router_setting);
    }

    // Buttons ignore a tap that comes within 600 ms (real time) of the one before
    private void click(int id) throws InterruptedException {
        // 650 ms of real sleep clears the 600 ms guard. The looper then advances one second before
        // the tap and runs what is due right after it.
        Thread.sleep(650);
        idle(1);
        activity.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Sets the text directly, with no key events.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private View row(int recyclerId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        // Scrolling first lets the holder be bound. An unbound position returns a null holder and
        // throws on itemView.
        recyclerView.scrollToPosition(position);
        idle(0);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    // The mask counts real seconds; it is told the router is ready, as the screens do with
    // resetDelayTime, and its end is waited for.
    private void endMaskCountdown() throws InterruptedException {
        ((LoadingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fg_router_setting_mask)).resetDelayTime(0);
        waitFor(() -> !DataCenter.isNeedMask);
    }

    private String send(String cmd) throws Exception {
        return RouterSession.send(activity, cmd);
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward and runs every task that falls due. Zero runs only
        // the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // Replies come on the app's background tasks; the main looper keeps its clock close to real time.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 seconds of real time. If the condition still fails
        // after that, the last check fails the test.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
