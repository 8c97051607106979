/*
 * Checks the Wi-Fi sharing QR code by decoding, with ZXing, the bitmap the fragment shows. One
 * test reaches the code through the Wi-Fi settings menu. The other builds a WifiQrcodeFragment
 * directly for a guest network whose name holds ";" and ":". It then parses the text as a Wi-Fi
 * result, so the name must survive escaping.
 */
package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.Config;

// A tall screen, so that the band's last row (the QR code) is laid out
@Config(qualifiers = "h1200dp")
public class WifiQrcodeFragmentTest extends AppTest {

    @Test
    public void sharedCodeJoinsTheBandsNetwork() throws Exception {
        login();
        menu(R.string.menu_wifi_setting);
        clickText("2.4G");
        clickText(activity.getString(R.string.wifi_setting_share_qr));

        // The payload carries the SSID, the security type and the key, each field ended by ";" and
        // the whole closed by a second ";".
        assertEquals("WIFI:S:Home-2.4G;T:WPA;P:homekey123;;", decode());
    }

    @Test
    public void openNetworkWithReservedCharactersKeepsItsName() throws Exception {
        launch();
        WifiSettingInfo.GuestInfo guest = new WifiSettingInfo.GuestInfo();
        // ";" and ":" are separators in a WIFI: payload, so this name only decodes back whole if
        // the fragment escapes it.
        guest.ssid = "Cafe;Guest:1";
        guest.key = "";
        // Security 0 with an empty key must come out as "nopass" in the parsed result.
        guest.security = 0;
        // The fragment replaces the container directly, without the menus, so the test needs no
        // login.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new WifiQrcodeFragment("guest", guest, 0)).commit();
        idle();

        WifiParsedResult network = (WifiParsedResult) ResultParser.parseResult(new Result(decode(), null, null, BarcodeFormat.QR_CODE));
        assertEquals("Cafe;Guest:1", network.getSsid());
        assertEquals("nopass", network.getNetworkEncryption());
    }

    String decode() throws Exception {
        waitFor("the QR code", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WifiQrcodeFragment);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view(R.id.iv_wifi_qrcode)).getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row, with the bitmap width as the stride, which matches
        // the width and height passed to RGBLuminanceSource.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the luminance into black and white before QRCodeReader searches
        // the image for the code.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
