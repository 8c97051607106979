/*
 * Small helpers shared across screens: a process-wide tap throttle and lock flag kept in static
 * fields, conversions between color ints and six-digit hex text, and joining a router's Wi-Fi
 * network. joinWifi chooses between a network request bound to the whole process on Android 10 and
 * later, and the older add-and-enable path on earlier releases.
 */
package com.telvevel.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

public class CommonUtils {
    /**
     * Shared by every caller of isFastClick, so the 600 ms window is app-wide rather than per
     * view.
     */
    private static long lastClickTime;
    /**
     * Process-wide flag that is only written and read through setLocked and isLocked.
     */
    private static boolean mLocked = false;
    private static final int MIN_CLICK_DELAY_TIME = 600;

    public static int getColor(Activity activity, int id) {
        return activity.getColor(id);
    }

    /**
     * Returns true when at least 600 ms have passed since the previous call, and records the time
     * on every call, so a rejected tap still restarts the window: taps at 0, 500 and 1000 ms give
     * true, false, false.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean tag = ((time - lastClickTime) >= MIN_CLICK_DELAY_TIME);
        lastClickTime = time;
        return tag;
    }

    public static void setLocked(boolean locked) {
        mLocked = locked;
    }

    public static boolean isLocked() {
        return mLocked;
    }

    /**
     * Drops alpha and pads each channel to two lowercase hex digits, e.g. red 10, green 255, blue
     * 0 gives "0aff00".
     */
    public static String convertToRGB(int color) {
        String red = Integer.toHexString(Color.red(color));
        String green = Integer.toHexString(Color.green(color));
        String blue = Integer.toHexString(Color.blue(color));

        if (red.length()==1) {
            red = "0" + red;
        }

        if (green.length()==1) {
            green = "0" + green;
        }

        if (blue.length()==1) {
            blue = "0" + blue;
        }

        return red + green + blue;
    }

    /**
     * Accepts one to six hex digits without '#'; three digits are doubled ("f0a" becomes
     * "#ff00aa"), other short lengths are left-padded with zeros ("fa" becomes "#0000fa"), and the
     * six-digit form parses as an opaque color. Any other text throws IllegalArgumentException,
     * and null throws NullPointerException from matches.
     */
    public static int convertToColorInt(String argb) throws IllegalArgumentException {
        if(argb.matches("[\\da-fA-F]{1,6}")) {
            switch (argb.length()) {
                case 6:
                    return Color.parseColor('#' + argb);
                case 3:
                    char r = argb.charAt(0);
                    char g = argb.charAt(1);
                    char b = argb.charAt(2);
                    return Color.parseColor('#' + "" + r + r + g + g + b + b);
                case 5:
                    return Color.parseColor('#' + "0" + argb);
                case 4:
                    return Color.parseColor('#' + "00" + argb);
                case 2:
                    return Color.parseColor('#' + "0000" + argb);
                case 1:
                    return Color.parseColor('#' + "00000" + argb);
            }
        }
        throw new IllegalArgumentException(argb + " is not a valid color.");
    }

    /**
     * Joins the router's Wi-Fi (an empty key is an open network). From Android 10 the app asks for
     * that network and binds its traffic to it while the returned request lasts; before that the
     * network is added and enabled, and null is returned.
     */
    public static ConnectivityManager.NetworkCallback joinWifi(Context context, String ssid, String key, boolean isWpa3) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (isWpa3) specifier.setWpa3Passphrase(key);
            else if (!key.equals("")) specifier.setWpa2Passphrase(key);
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build();
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Binds the whole process, so all of the app's later sockets go over this
                    // network until it is unbound.
                    connectivityManager.bindProcessToNetwork(network);
                }
            };
            connectivityManager.requestNetwork(request, networkCallback);
            // The caller keeps this callback; passing it to unregisterNetworkCallback ends the
            // request.
            return networkCallback;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects plain-text SSIDs and passphrases wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        // An empty key selects no key management, so the network is added as open.
        if (key.equals("")) config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        else config.preSharedKey = "\"" + key + "\"";
        int netId = wifiManager.addNetwork(config);
        wifiManager.disconnect();
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
        return null;
    }
}
