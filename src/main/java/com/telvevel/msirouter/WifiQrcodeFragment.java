/*
 * Turns one network's SSID, key and security code into a Wi-Fi join QR code and shows it with the
 * SSID above it. Either constructor copies the values into fields. onViewCreated builds the
 * payload with wifiText, which picks the T: type and escapes the text, and createQrCode renders it
 * as a square bitmap 240 dp wide. mTag and mPosition are kept only to rebuild the screen that Back
 * returns to.
 */
package com.telvevel.msirouter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvevel.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a QR code that joins a phone to the network: "WIFI:S:ssid;T:type;P:key;;". Opened by
 * WifiSettingXGFragment ("wifi", with the band's WifiInfo) and GuestXGFragment ("guest", with the
 * band's GuestInfo); Back returns to the screen it came from, on the same band.
 */
public class WifiQrcodeFragment extends Fragment {
    ImageButton imgBtn_wifi_qrcode_back;
    TextView tv_wifi_qrcode_ssid;
    ImageView iv_wifi_qrcode;
    /**
     * Copied at construction, so later changes to the WifiInfo or GuestInfo do not alter the code
     * shown.
     */
    String mTag, mSsid, mKey;
    int mSecurity, mPosition;

    public WifiQrcodeFragment(String tag, WifiSettingInfo.WifiInfo wifiInfo, int position) {
        mTag = tag;
        mSsid = wifiInfo.ssid;
        mKey = wifiInfo.key;
        mSecurity = wifiInfo.security;
        mPosition = position;
    }

    public WifiQrcodeFragment(String tag, WifiSettingInfo.GuestInfo guestInfo, int position) {
        mTag = tag;
        mSsid = guestInfo.ssid;
        mKey = guestInfo.key;
        mSecurity = guestInfo.security;
        mPosition = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The network comes through the constructor, so the instance is kept as it is.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_qrcode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_wifi_qrcode_back = view.findViewById(R.id.imgBtn_wifi_qrcode_back);
        tv_wifi_qrcode_ssid = view.findViewById(R.id.tv_wifi_qrcode_ssid);
        iv_wifi_qrcode = view.findViewById(R.id.iv_wifi_qrcode);

        tv_wifi_qrcode_ssid.setText(mSsid);
        // 240 dp in pixels, e.g. 720 at density 3; createQrCode returns null if encoding fails,
        // which leaves the ImageView empty.
        iv_wifi_qrcode.setImageBitmap(createQrCode(wifiText(), (int) (240 * getResources().getDisplayMetrics().density)));

        // Any tag other than "guest" returns to WifiSettingXGFragment, and mPosition brings back
        // the same band.
        imgBtn_wifi_qrcode_back.setOnClickListener(v -> getParentFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                .replace(R.id.fragment_container, "guest".equals(mTag) ? new GuestXGFragment(mPosition) : new WifiSettingXGFragment(mPosition))
                .commit());
    }

    /**
     * Security 0 is an open network ("Disable"), 3 is WPA3-PSK only (SAE); the others are WPA2 or
     * a WPA2/WPA3 mix, which WPA covers.
     */
    private String wifiText() {
        String type;
        switch (mSecurity) {
            case 0:
                // An open network gets T:nopass and no P: field, so no key goes into the code.
                return "WIFI:S:" + escape(mSsid) + ";T:nopass;;";
            case 3:
                type = "SAE";
                break;
            default:
                type = "WPA";
                break;
        }
        // E.g. SSID Home;Net with key ab:c and security 2 gives WIFI:S:Home\;Net;T:WPA;P:ab\:c;;.
        return "WIFI:S:" + escape(mSsid) + ";T:" + type + ";P:" + escape(mKey) + ";;";
    }

    // The format reserves \ ; , " and : ; they are escaped with a backslash.
    private String escape(String text) {
        // The group matches one reserved character and the replacement puts a backslash before it,
        // so a;b becomes a\;b.
        return text.replaceAll("([\\\\;,\":])", "\\\\$1");
    }

    private Bitmap createQrCode(String text, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 2 keeps a quiet zone two modules wide, and UTF-8 lets SSIDs with non-ASCII
        // characters be encoded.
        hints.put(EncodeHintType.MARGIN, 2);
        try {
            // Asking for size by size returns a matrix that many pixels wide, with each module
            // scaled up, so it maps one to one onto the bitmap.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major order: pixel (x, y) sits at y * size + x, the layout setPixels
                    // reads with a stride of size.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            LogUtils.e("WifiQrcode", e.toString());
            return null;
        }
    }
}
