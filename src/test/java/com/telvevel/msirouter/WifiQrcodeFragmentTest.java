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

public class WifiQrcodeFragmentTest extends RouterScreenTest {

    @Test
    public void sharedCodeJoinsTheBandsNetwork() throws Exception {
        send(activity, "get_wifi");
        open(new WifiSettingXGFragment(0));
        click("QRCode");
        waitFor(() -> current() instanceof WifiQrcodeFragment);

        assertEquals("WIFI:S:Home-2.4G;T:WPA;P:homekey123;;", decode());
    }

    @Test
    public void openNetworkWithReservedCharactersKeepsItsName() throws Exception {
        WifiSettingInfo.GuestInfo guest = new WifiSettingInfo.GuestInfo();
        guest.ssid = "Cafe;Guest:1";
        guest.key = "";
        guest.security = 0;
        open(new WifiQrcodeFragment("guest", guest, 0));

        WifiParsedResult network = (WifiParsedResult) ResultParser.parseResult(new Result(decode(), null, null, BarcodeFormat.QR_CODE));
        assertEquals("Cafe;Guest:1", network.getSsid());
        assertEquals("nopass", network.getNetworkEncryption());
    }

    String decode() throws Exception {
        ImageView code = (ImageView) find(R.id.iv_wifi_qrcode);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
