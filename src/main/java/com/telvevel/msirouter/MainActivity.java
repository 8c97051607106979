package com.telvevel.msirouter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.LanguageUtils;
import com.telvevel.utils.SupportRule;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The app's start: the pages (Home, Devices, Game Center) in a pager, the overlay
 * (fragment_container) where every other screen opens, the busy mask, and the get_status poll
 * that keeps the session alive and refreshes the pages.
 */
public class MainActivity extends FragmentActivity implements IAsyncResponse<String> {

    /**
     * Seconds between two get_status polls.
     */
    private static final int POLL_INTERVAL = 5;

    public static class PageItem {
        public Fragment mFragment;

        PageItem(Fragment fragment) {
            mFragment = fragment;
        }
    }

    public ArrayList<PageItem> fragments = new ArrayList<>();

    ViewPager2 vp2_main;
    RadioGroup rg_main_tab;
    FrameLayout fragment_container, fl_main_mask;
    Timer mTimer;
    /**
     * Seconds left until the next poll; screens push it back after a change.
     */
    int mTokenAliveCountdown;
    ConnectivityManager.NetworkCallback mNetworkCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screens hold their state in DataCenter, so a recreated activity starts clean
        super.onCreate(null);
        SharedPreferences pref = getSharedPreferences("MSIRouterFile", Context.MODE_PRIVATE);
        DataCenter.mCurrentLanguage = pref.getInt("Language", 0);
        LanguageUtils.applyChange(this);
        setContentView(R.layout.activity_main);

        DataCenter.mScale = getResources().getDisplayMetrics().density;
        // The colour of the values that the settings rows show
        DataCenter.mWifiSettingInfo.color = R.color.tv_select;
        // No setup wizard runs until one of its screens says so; the commands read this flag
        DataCenter.mWifiSettingInfo.wizard.wizard = false;
        DataCenter.mDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        DataCenter.mDivider2 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        DataCenter.mDivider2.setDrawable(gap(Color.LTGRAY));
        DataCenter.mDividerTransparent = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        DataCenter.mDividerTransparent.setDrawable(gap(Color.TRANSPARENT));

        fragments.add(new PageItem(new HomeFragment()));
        fragments.add(new PageItem(new DeviceFragment()));
        fragments.add(new PageItem(new GameCenterFragment()));

        fragment_container = findViewById(R.id.fragment_container);
        fl_main_mask = findViewById(R.id.fl_main_mask);
        vp2_main = findViewById(R.id.vp2_main);
        rg_main_tab = findViewById(R.id.rg_main_tab);
        // A recreated activity starts clean (see above), so the pager restores no pages either
        vp2_main.setSaveEnabled(false);
        vp2_main.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position).mFragment;
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        vp2_main.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                rg_main_tab.check(rg_main_tab.getChildAt(position).getId());
            }
        });
        rg_main_tab.setOnCheckedChangeListener((group, checkedId) -> vp2_main.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false));

        Button btn_main_menu = findViewById(R.id.btn_main_menu);
        btn_main_menu.setOnClickListener(this::showMenu);

        showStart(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showStart(intent);
    }

    /**
     * A signed-in user comes back to the pages, unless the setup screens send isNeedResume false
     * to start over; otherwise the login shows over the pages.
     */
    private void showStart(Intent intent) {
        if (DataCenter.isLogin && intent.getBooleanExtra("isNeedResume", true)) {
            setFlVisibility(false);
            showInContainer(new BlankFragment());
            starTimerTask();
        } else {
            setFlVisibility(true);
            showInContainer(new LoginFragment(DataCenter.isMultiple));
        }
    }

    private GradientDrawable gap(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setSize(1, (int) (8 * DataCenter.mScale + 0.5f));
        return drawable;
    }

    private void showInContainer(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    private void showMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        int[] titles = {R.string.menu_internet, R.string.menu_wifi_setting, R.string.menu_guest_network, R.string.menu_qos,
                R.string.menu_parental_control, R.string.menu_network_tools, R.string.system_management, R.string.wifi_mesh,
                R.string.menu_setup_wizard, R.string.system_info_language, R.string.menu_feedback, R.string.menu_logout};
        for (int i = 0; i < titles.length; i++) {
            popupMenu.getMenu().add(0, i, i, titles[i]);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            Fragment fragment;
            switch (item.getItemId()) {
                case 0:
                    fragment = new WanFragment();
                    break;
                case 1:
                    fragment = new WifiSettingFragment(true);
                    break;
                case 2:
                    fragment = new GuestNetworkFragment();
                    break;
                case 3:
                    fragment = new QosFragment();
                    break;
                case 4:
                    fragment = new ParentalControlFragment();
                    break;
                case 5:
                    fragment = new NetworkToolsFragment();
                    break;
                case 6:
                    fragment = new AdminFragment();
                    break;
                case 7:
                    fragment = new WifiMeshStartFragment();
                    break;
                case 8:
                    // A router still in its own setup wizard gets the whole one, from the account step
                    fragment = Boolean.TRUE.equals(DataCenter.mWifiSettingInfo.status.wizard) ? new RouterSetting3Fragment("main") : new SetupWizardFragment("setting");
                    break;
                case 9:
                    fragment = new LanguageFragment();
                    break;
                case 10:
                    fragment = new FeedbackFragment();
                    break;
                default:
                    stopTimerTask();
                    send("logout", this);
                    return true;
            }
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.fragment_container, fragment).commit();
            setFlVisibility(true);
            return true;
        });
        popupMenu.show();
    }

    public void setFlVisibility(boolean isVisible) {
        fragment_container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // A screen hands back to the pages: the poll it stopped goes on while signed in
        if (!isVisible && DataCenter.isLogin) {
            starTimerTask();
        }
    }

    public void setViewPage(int position) {
        vp2_main.setCurrentItem(position, false);
    }

    //region------------Busy mask------------
    public void setMaskVisible(int delayTime, boolean isApply) {
        showMask(new LoadingFragment().newInstance(delayTime, "main",
                isApply ? getString(R.string.apply_setting) : "", isApply ? getString(R.string.apply_setting_desc) : "", ""));
    }

    public void setMaskVisible(int delayTime, String desc) {
        showMask(new LoadingFragment().newInstance(delayTime, "main", "", "", desc));
    }

    private void showMask(LoadingFragment loadingFragment) {
        fl_main_mask.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_mask, loadingFragment).commitAllowingStateLoss();
    }

    public void setMaskGone() {
        fl_main_mask.setVisibility(View.GONE);
    }

    /**
     * Ends the mask; the poll that LoadingFragment stopped goes on.
     */
    public void removeMask() {
        Fragment mask = getSupportFragmentManager().findFragmentById(R.id.fl_main_mask);
        if (mask != null) {
            getSupportFragmentManager().beginTransaction().remove(mask).commitAllowingStateLoss();
        }
        starTimerTask();
    }

    public void resetDelayTime(int second) {
        Fragment mask = getSupportFragmentManager().findFragmentById(R.id.fl_main_mask);
        if (mask instanceof LoadingFragment) {
            ((LoadingFragment) mask).resetDelayTime(second);
        }
    }
    //endregion

    //region------------Session poll------------
    public void setTokenAliveCountdown(int second) {
        mTokenAliveCountdown = second;
    }

    public void starTimerTask() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(MainActivity.this::onTick);
                }
            }, 0, 1000);
        }
    }

    public void stopTimerTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void onTick() {
        if (mTimer == null || !DataCenter.isLogin) {
            return;
        }
        if (mTokenAliveCountdown > 0) {
            mTokenAliveCountdown--;
            return;
        }
        mTokenAliveCountdown = POLL_INTERVAL;
        send("get_status", this);
    }

    private void send(String cmd, IAsyncResponse<String> listener) {
        HttpUtils httpUtils = new HttpUtils(this);
        httpUtils.connectionTestResult = listener;
        httpUtils.execute(httpUtils.sendCmd(cmd));
    }

    @Override
    public void processFinish(String cmd, String result) {
        if (cmd.equals("logout") || result.equals("2") || result.equals("3")) {
            // The session is over: back to the login as the screens do
            stopTimerTask();
            DataCenter.isLogin = false;
            DataCenter.isFirstInit = true;
            DataCenter.isFirstSetWizard = true;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new LoginFragment(DataCenter.isMultiple)).commitAllowingStateLoss();
            setFlVisibility(true);
        } else if (result.equals("0")) {
            Fragment home = fragments.get(0).mFragment;
            Fragment device = fragments.get(1).mFragment;
            Fragment gameCenter = fragments.get(2).mFragment;
            if (home.isAdded()) {
                ((HomeFragment) home).initProgressInfoMemberList();
            }
            if (cmd.equals("get_status_with_scan")) {
                if (device.isAdded()) {
                    ((DeviceFragment) device).initMemberList();
                }
            }
            if (!cmd.equals("get_status")) {
                return;
            }
            // Once per login: the dashboard reads the operation mode, and the QoS screen and Game
            // Center start from the router's QoS settings
            if (DataCenter.isFirstInit) {
                DataCenter.isFirstInit = false;
                send("get_opmode", this);
                send("get_traditionalqos", this);
                send("get_bandwidthlimiter", this);
                send("get_msifirst", this);
            }
            send("get_status_with_scan", this);
            if (gameCenter.isAdded()) {
                ((GameCenterFragment) gameCenter).initMemberList();
                // Only while Game Center itself shows: the answer would overwrite a light being picked
                if (vp2_main.getCurrentItem() == 2 && fragment_container.getVisibility() != View.VISIBLE && SupportRule.isSupport("get_ml", "")) {
                    send("get_ml", (GameCenterFragment) gameCenter);
                }
            }
            if (DataCenter.mCurrentFragment instanceof TimeScheduleFragment && DataCenter.mCurrentFragment.isAdded()) {
                ((TimeScheduleFragment) DataCenter.mCurrentFragment).refreshTime();
            }
            if (DataCenter.mCurrentFragment2 instanceof AutoRebootFragment && DataCenter.mCurrentFragment2.isAdded()) {
                // Only the clock: a get_rebootschedule here would undo the schedule being edited
                ((AutoRebootFragment) DataCenter.mCurrentFragment2).refreshTime();
            }
        }
    }

    @Override
    public void processCancel() {

    }
    //endregion

    //region------------Phone------------
    public boolean isSHowKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.isActive(view) && inputMethodManager.isAcceptingText();
    }

    public void IntentWifiSetting() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Joins the router's Wi-Fi again after its name or key changed; security is the band's
     * securityText ("Disable", "WPA2-PSK", "WPA3-PSK", ...).
     */
    public void ConnectWifi(String ssid, String password, String security) {
        if (mNetworkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(mNetworkCallback);
        }
        mNetworkCallback = CommonUtils.joinWifi(this, ssid, security.equals("Disable") ? "" : password, security.contains("WPA3"));
    }

    public void changeLocale() {
        // onCreate applies the saved language before its views exist; only a later change redraws
        if (fragment_container != null) {
            recreate();
        }
    }
    //endregion

    @Override
    protected void onDestroy() {
        stopTimerTask();
        super.onDestroy();
    }
}
