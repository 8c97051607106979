/*
 * Exercises the Wi-Fi settings, guest network, schedule and mesh screens. Each test taps through a
 * screen, saves, then checks what shows once the app has loaded from the router again. Saves that
 * rename the phone's network end on the login screen. One test then plays the phone joining the
 * new network through the ConnectivityManager shadow and checks the process binding. qrText
 * decodes the shown QR image with ZXing. The Rpc tests toggle the mesh row's switch before picking
 * a band.
 */
package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiNetworkSpecifier;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;

import java.util.Map;

/**
 * Wi-Fi settings, guest network, Wi-Fi schedules, the Wi-Fi QR code and mesh against the stand-in.
 * A tall screen shows every row of the longer lists. Tests whose name ends in "Rpc" run on the
 * JSON-RPC model, which has schedules on every firmware and mesh.
 */
@Config(qualifiers = "h1200dp")
public class WifiTest extends AppTest {
    @Test
    public void smartConnectSavesOneNetworkAndLogsInAgain() {
        login();
        menu(R.string.menu_wifi_setting);
        // Smart connect's switch is toggled first, so the SSID row edited next names a single
        // network, which is why only Home-All is looked for afterwards.
        clickIn(activity.getString(R.string.wifi_smart_connect), R.id.chb_sw);
        clickText(activity.getString(R.string.router_setting5_wifi_ssid));
        type(R.id.et_name, "Home-All");
        click(R.id.btn_save);
        // btn_save only closes the name dialog; btn_wifi_setting_save sends the settings to the
        // router.
        click(R.id.btn_wifi_setting_save);

        // the new network drops the phone's connection: the app logs in again after the mask
        waitFor("the login", () -> !DataCenter.isLogin && activity.findViewById(R.id.login) != null && activity.findViewById(R.id.login).isShown());
        // Finding Home-All after the new login shows the name reached the router, not just the
        // screen.
        login();
        menu(R.string.menu_wifi_setting);
        waitForText("Home-All");
    }

    @Test
    public void bandSavesItsNameKeySecurityCipherModeAndRadioRpc() {
        login();
        menu(R.string.menu_wifi_setting);
        clickIn(activity.getString(R.string.wifi_mesh), R.id.chb_sw);
        clickText("5G");
        clickText("Home-5G");
        type(R.id.et_name, "Fast");
        click(R.id.btn_save);
        // Each row opens by tapping its current value, and each option list closes with
        // imgBtn_Authentication_back before the next row is opened.
        clickText("homekey123");
        type(R.id.et_name, "fastkey456");
        click(R.id.btn_save);
        clickText("WPA2-PSK");
        clickText("WPA2-Personal Mixed");
        click(R.id.imgBtn_Authentication_back);
        clickText("AES");
        clickText("TKIP/AES");
        click(R.id.imgBtn_Authentication_back);
        clickText("5GHz 802.11 n/ac/ax");
        clickText("5GHz 802.11 n/ac");
        click(R.id.imgBtn_Authentication_back);
        clickIn(activity.getString(R.string.router_setting5_wifi_content), R.id.chb_sw);
        click(R.id.btn_wifiSetting_save);

        // the settings load again from the router after the mask
        clickIn(activity.getString(R.string.wifi_mesh), R.id.chb_sw);
        clickText("5G");
        waitForText("Fast");
        String screen = screenText();
        assertTrue(screen.contains("fastkey456") && screen.contains("WPA2-Personal Mixed") && screen.contains("TKIP/AES")
                && screen.contains("5GHz 802.11 n/ac\n"));
        // The switch read unchecked after the reload shows that the radio toggle was saved.
        assertFalse(((CompoundButton) view(R.id.chb_sw)).isChecked());
    }

    @Test
    public void bandKeyShorterThanEightCharactersIsNotSentThenANewNameIsJoined() {
        login();
        menu(R.string.menu_wifi_setting);
        clickText("2.4G");
        clickText("homekey123");
        // short12 has seven characters, one under the minimum, so the save shows
        // set_wifi_dialog_content and the key is not sent.
        type(R.id.et_name, "short12");
        click(R.id.btn_save);
        click(R.id.btn_wifiSetting_save);

        waitForText(activity.getString(R.string.set_wifi_dialog_content));
        click(R.id.btn_common_dialog_ok);
        // Leaving and reopening the band still shows homekey123, so the rejected key never
        // replaced it.
        click(R.id.imgBtn_wifiSetting_back);
        clickText("2.4G");
        waitForText("homekey123");

        // the login screen asks the phone for the new name; once that network is up the app's traffic goes there
        clickText("Home-2.4G");
        type(R.id.et_name, "Home-New");
        click(R.id.btn_save);
        click(R.id.btn_wifiSetting_save);
        waitFor("the login", () -> !DataCenter.isLogin && activity.findViewById(R.id.login) != null && activity.findViewById(R.id.login).isShown());
        ConnectivityManager connectivityManager = activity.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(7);
        // The network gets Wi-Fi transport and a specifier for Home-New with the unchanged key
        // homekey123, matching what the app asked the phone for.
        shadowOf(connectivityManager).setNetworkCapabilities(network, new NetworkCapabilities.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(new WifiNetworkSpecifier.Builder().setSsid("Home-New").setWpa2Passphrase("homekey123").build()).build());
        idle();
        // idle runs the connectivity callbacks, after which the process must be bound to exactly
        // this network.
        assertEquals(network, connectivityManager.getBoundNetworkForProcess());
    }

    @Test
    public void schedulesAreAddedEditedAndDeletedRpc() {
        login();
        menu(R.string.menu_wifi_setting);
        clickIn(activity.getString(R.string.wifi_mesh), R.id.chb_sw);
        clickText("5G");
        // The add button is tapped, closed with imgBtn_wifi_schedule_add, and tapped again; the
        // second opening is the one that gets filled in.
        clickIn(activity.getString(R.string.schedule), R.id.btn_schedule_add);
        click(R.id.imgBtn_wifi_schedule_add);
        clickIn(activity.getString(R.string.schedule), R.id.btn_schedule_add);
        // Monday is ticked and the 08:00 start becomes 07:30, while the end stays at 20:00, hence
        // "07:30 - 20:00".
        click(R.id.chb_mon);
        clickText("08:00");
        type(R.id.et_Time, "07:30");
        click(R.id.btn_time_save);
        click(R.id.btn_schedule_save);
        waitForText("07:30 - 20:00");
        // A new schedule is listed as "Default Name" until it is renamed here.
        clickText("Default Name");
        type(R.id.et_name, "School");
        click(R.id.btn_save);
        click(R.id.btn_schedule_list_save);

        // each change is read back from the router's list
        clickIn("School", R.id.btn_radio6_1);
        clickText("School");
        type(R.id.et_name, "Homework");
        click(R.id.btn_save);
        click(R.id.btn_schedule_list_save);
        clickIn("Homework", R.id.btn_radio6_1);
        assertTrue(screenText().contains("07:30 - 20:00"));
        click(R.id.imgBtn_schedule_list_back);

        // Delete mode selects Homework, and the dialog confirms it; the empty-list text showing
        // means no schedule remains.
        clickText(activity.getString(R.string.btn_delete));
        clickIn("Homework", R.id.btn_radio6_1);
        click(R.id.btn_common_dialog_ok);
        waitFor("the empty list", () -> activity.findViewById(R.id.tv_wifi_schedule_content).isShown());
    }

    @Test
    public void guestBandSavesItsNameRadioIsolationAndCustomAccessTime() {
        login();
        menu(R.string.menu_guest_network);
        clickText("5G-1");
        clickIn(activity.getString(R.string.router_setting5_wifi_content), R.id.chb_sw);
        clickIn(activity.getString(R.string.guest_client_isolation), R.id.chb_sw);
        clickText("Home-Guest-5G-1");
        type(R.id.et_name, "Visitors");
        click(R.id.btn_save);
        clickText(activity.getString(R.string.access_unlimited));
        clickText(activity.getString(R.string.dialog_customize_title));
        // One hour and 30 minutes is typed; after the reload the custom time reads "0:01:30".
        type(R.id.et_customize_hour, "1");
        type(R.id.et_customize_min, "30");
        click(R.id.btn_customize_save);
        click(R.id.imgBtn_access_back);
        click(R.id.btn_guest_xg_save);

        // the guest networks load again from the router after the mask
        waitForText(activity.getString(R.string.wifi_setting_band));
        clickText("5G-1");
        waitForText("Visitors");
        // Both rows use chb_sw, so findIn picks each switch by its row's label.
        CompoundButton radio = (CompoundButton) findIn(activity.getString(R.string.router_setting5_wifi_content), R.id.chb_sw);
        CompoundButton isolation = (CompoundButton) findIn(activity.getString(R.string.guest_client_isolation), R.id.chb_sw);
        assertTrue(radio.isChecked());
        assertFalse(isolation.isChecked());
        clickText(activity.getString(R.string.dialog_customize_title));
        waitForText("0:01:30");
    }

    @Test
    public void guestBandSharesItsNetworkAsQrCode() throws Exception {
        login();
        menu(R.string.menu_guest_network);
        clickText("2.4G");
        clickText(activity.getString(R.string.wifi_setting_share_qr));

        // The guest band's code carries its SSID, WPA and the guest key.
        assertEquals("WIFI:S:Home-Guest-2.4G;T:WPA;P:guestkey123;;", qrText());
        click(R.id.imgBtn_wifi_qrcode_back);
        waitForText("Home-Guest-2.4G");
    }

    @Test
    public void meshAddsTheNodeTheSurveyFindsRpc() {
        login();
        menu(R.string.wifi_mesh);
        click(R.id.btn_wifi_mesh_start_save);
        clickText("Add New RE");
        click(R.id.btn_wifi_mesh_add_save);
        clickIn("Mesh-Node", R.id.chb_radio6_select);
        click(R.id.btn_wifi_mesh_survey_save);
        // The fragment container going GONE marks the return to the main screen after the survey
        // save.
        waitFor("the main screen", () -> activity.findViewById(R.id.fragment_container).getVisibility() == View.GONE);

        // the router lists the node when the mesh screen loads again, and the survey no longer offers it
        menu(R.string.wifi_mesh);
        // The list holds two entries after the reload, and the added node sits at index 1.
        waitFor("the mesh list", () -> DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshList.size() == 2);
        assertEquals("02:00:00:00:40:02", DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshList.get(1).MACAddr);
        click(R.id.btn_wifi_mesh_start_save);
        click(R.id.btn_wifi_mesh_add_save);
        waitForText("Neighbor");
        // The survey lists Neighbor but no longer Mesh-Node, since that node is now in the
        // router's mesh list.
        assertFalse(screenText().contains("Mesh-Node"));
    }

    private String qrText() throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view(R.id.iv_wifi_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells the reader the image is only the code and its margin, so no searching
        // is done, unlike WifiQrcodeFragmentTest's decode.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }
}
