package com.telvevel.msirouter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.telvevel.utils.CommonUtils;

import java.util.ArrayList;

/**
 * First-time setup of a new router. The landing screen offers two ways in, the QR code on the
 * router's Wi-Fi label (RouterQrFragment) and the manual steps (RouterSettingFragment); the setup
 * screens run in fl_router_setting, LoadingFragment in fg_router_setting_mask, and the last one
 * starts MainActivity.
 */
public class RouterSettingActivity extends FragmentActivity implements BarcodeCallback {
    FrameLayout fl_router_setting, fg_router_setting_mask;
    Button btn_router_setting_qr, btn_router_setting_manual;
    DecoratedBarcodeView dbv_router_setting_scan;
    WifiManager mWifiManager;
    ConnectivityManager mConnectivityManager;
    ConnectivityManager.NetworkCallback mNetworkCallback;
    Handler mHandler = new Handler(Looper.getMainLooper());
    // The router's Wi-Fi as read from its label
    String mWifiSSID = "", mWifiKey = "", mWifiType = "";
    final int PERMISSION_REQUEST = 1;

    // The scan runs while DataCenter.isQRScan stays true; RouterQrFragment clears it to stop it.
    final Runnable mScanWatch = new Runnable() {
        @Override
        public void run() {
            if (DataCenter.isQRScan) {
                mHandler.postDelayed(this, 200);
            } else {
                stopScanning();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A turned phone keeps the setup screens (they are retained); after the system has ended
        // the app, the DataCenter they read is gone too, so the setup starts clean
        super.onCreate(getLastNonConfigurationInstance() == null ? null : savedInstanceState);
        setContentView(R.layout.activity_router_setting);
        fl_router_setting = findViewById(R.id.fl_router_setting);
        fg_router_setting_mask = findViewById(R.id.fg_router_setting_mask);
        btn_router_setting_qr = findViewById(R.id.btn_router_setting_qr);
        btn_router_setting_manual = findViewById(R.id.btn_router_setting_manual);
        dbv_router_setting_scan = findViewById(R.id.dbv_router_setting_scan);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        btn_router_setting_qr.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) openSetting(new RouterQrFragment());
        });
        btn_router_setting_manual.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) openSetting(new RouterSettingFragment("RouterActivity"));
        });
    }

    private void openSetting(Fragment fragment) {
        setFlVisibility(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_router_setting, fragment).commit();
    }

    //顯示或隱藏設定頁
    public void setFlVisibility(boolean isVisible) {
        fl_router_setting.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setMaskVisibility(boolean isVisible) {
        fg_router_setting_mask.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public boolean CheckWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    /**
     * True when every permission is granted; otherwise the missing ones are requested and the
     * caller tries again after the user answers.
     */
    public boolean hasPermissions(String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return true;
        requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
        return false;
    }

    public void IntentWifiSetting() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public boolean isSHowKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.isActive(view) && inputMethodManager.isAcceptingText();
    }

    public void startScanning() {
        dbv_router_setting_scan.setVisibility(View.VISIBLE);
        dbv_router_setting_scan.resume();
        dbv_router_setting_scan.decodeContinuous(this);
        mHandler.post(mScanWatch);
    }

    private void stopScanning() {
        mHandler.removeCallbacks(mScanWatch);
        dbv_router_setting_scan.getBarcodeView().stopDecoding();
        dbv_router_setting_scan.pause();
        dbv_router_setting_scan.setVisibility(View.GONE);
    }

    /**
     * A scanned code other than a Wi-Fi label is passed over and the scan goes on. The label gives
     * the router's SSID and key; the login page joins that network unless the phone is already on
     * it.
     */
    @Override
    public void barcodeResult(BarcodeResult result) {
        ParsedResult parsed = ResultParser.parseResult(result.getResult());
        if (!DataCenter.isQRScan || !(parsed instanceof WifiParsedResult)) return;
        WifiParsedResult wifi = (WifiParsedResult) parsed;
        DataCenter.isQRScan = false;
        stopScanning();
        mWifiSSID = wifi.getSsid();
        mWifiKey = wifi.getPassword() == null ? "" : wifi.getPassword();
        mWifiType = wifi.getNetworkEncryption() == null ? "" : wifi.getNetworkEncryption();
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        boolean needReconnect = wifiInfo == null || !("\"" + mWifiSSID + "\"").equals(wifiInfo.getSSID());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_router_setting, new RouterSetting2Fragment(false, needReconnect, mWifiSSID))
                .commit();
    }

    /**
     * Joins the scanned router's Wi-Fi.
     */
    public void reConnectWifi() {
        unregisterNetworkCallback();
        mNetworkCallback = CommonUtils.joinWifi(this, mWifiSSID, mWifiKey, mWifiType.equals("SAE"));
    }

    // Releases the router's network once the setup is applied and the router changes its Wi-Fi.
    public void unregisterNetworkCallback() {
        if (mNetworkCallback != null) {
            mConnectivityManager.bindProcessToNetwork(null);
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is let go when the screen is left in the middle of a scan.
        if (DataCenter.isQRScan) {
            DataCenter.isQRScan = false;
            stopScanning();
        }
    }
}
