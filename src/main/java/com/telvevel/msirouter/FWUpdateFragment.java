/*
 * Shows the router's current firmware version and fetches the online version by sending "chk_ota"
 * through HttpUtils, whose reply comes back in processFinish. While a request is pending, isLock
 * makes the back, check and auto-update buttons do nothing. MainActivity's timer task is stopped
 * before each request and restarted here only when the check returns "0". The auto-update button
 * uses checkVersion to pick a CommonDialogFragment. Pressing OK on the upgrade dialog sends
 * "upg_ota"; on success processFinish resets DataCenter's login flags and moves to LoginFragment,
 * either directly or behind the activity's mask.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;

/**
 * The fragment is both the dialog callback and the HTTP result receiver, so every
 * CommonDialogFragment and HttpUtils it creates reports back to this instance.
 */
public class FWUpdateFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>{
    Button btn_fw_update_check, btn_fw_update_auto;
    TextView tv_fw_loading, tv_fw_upgrade_version, tv_fw_online_version, tv_fw_upgrade;
    ImageButton imgBtn_fw_update_back;
    ImageView iv_fw_update;

    Context mContext;
    CommonDialogFragment mCommonDialog;
    /**
     * Holds the tag of the dialog shown last. OKClick acts only when it is "FWUpgrade", so OK on
     * the "FWLatest" and "FWFail" dialogs has no side effect.
     */
    String mDialogTag;

    HttpUtils httpUtils = null;
    /**
     * Set just before each request is sent and cleared in processFinish once a "chk_ota" or
     * "upg_ota" reply is handled.
     */
    boolean isLock = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so it can be cast to MainActivity for the timer, mask and navigation calls.
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, including isLock and the last dialog tag, survives configuration changes,
        // while the views are rebound in onViewCreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fw_update, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        tv_fw_loading = view.findViewById(R.id.tv_fw_loading);
        tv_fw_upgrade_version = view.findViewById(R.id.tv_fw_upgrade_version);
        tv_fw_online_version = view.findViewById(R.id.tv_fw_online_version);
        tv_fw_upgrade = view.findViewById(R.id.tv_fw_upgrade);
        iv_fw_update = view.findViewById(R.id.iv_fw_update);
        btn_fw_update_check = view.findViewById(R.id.btn_fw_update_check);
        btn_fw_update_auto = view.findViewById(R.id.btn_fw_update_auto);
        imgBtn_fw_update_back = view.findViewById(R.id.imgBtn_fw_update_back);

        // Set Current Version
        tv_fw_upgrade_version.setText(DataCenter.mWifiSettingInfo.status.version);

        // Set Online Version
        isLock = true;
        ((MainActivity) mContext).stopTimerTask();
        // A fresh HttpUtils is built for each request, and connectionTestResult must be set before
        // execute so the reply reaches processFinish. The check runs as soon as the view exists,
        // so the online version loads without a tap.
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = FWUpdateFragment.this;
        httpUtils.execute(httpUtils.sendCmd("chk_ota"));

        // Set imgBtn_fw_update_back listener
        imgBtn_fw_update_back.setOnClickListener(v -> {
            // Leaving is blocked while a request is pending, so a reply never arrives after the
            // fragment has been replaced.
            if (!isLock)
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new AdminFragment()).commit();
        });

        // Set btn_fw_update_check listener
        btn_fw_update_check.setOnClickListener(v -> {
            if (!isLock) {
                // The lock is taken before sending, so repeated taps during the request start no
                // second check.
                isLock = true;
                ((MainActivity) mContext).stopTimerTask();
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = FWUpdateFragment.this;
                httpUtils.execute(httpUtils.sendCmd("chk_ota"));
            }
        });

        // Set btn_fw_update_auto listener
        btn_fw_update_auto.setOnClickListener(v -> {
            if (!isLock) {
                // A newer online version opens the two-button upgrade dialog; otherwise a
                // single-button "same version" notice is shown.
                if (checkVersion()) {
                    mDialogTag = "FWUpgrade";
                    mCommonDialog = new CommonDialogFragment("FWUpgrade", getString(R.string.fw_upgrade_title), getString(R.string.fw_upgrade_msg), getString(R.string.btn_update), getString(R.string.btn_cancel), 1, FWUpdateFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "FWUpgrade");
                }
                else {
                    mDialogTag = "FWLatest";
                    mCommonDialog = new CommonDialogFragment("FWLatest", getString(R.string.fw_upgrade_title), getString(R.string.fw_same_msg), getString(R.string.btn_ok), "", 0, FWUpdateFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "FWLatest");
                }
            }
        });
    }

    //確認目前版本
    public boolean checkVersion(){
        // Starts as true, so the upgrade is offered whenever the comparison throws, for example
        // when fwVersion is not a parseable integer. Example: realVersion 105 and fwVersion "106"
        // gives 105 >= 106, false, so true is returned; fwVersion "105" returns false.
        boolean isNewVersion = true;
        try {
            if (DataCenter.mWifiSettingInfo.status.realVersion >= Integer.parseInt(DataCenter.mWifiSettingInfo.adminInfo.fwVersion)) {
                isNewVersion = false;
            }
        } catch (Exception ignored) {}
        return isNewVersion;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void processFinish(String cmd, String result) {
        if(cmd.equals("chk_ota")){
            switch (result) {
                case "0":
                    // On success the online version is read from DataCenter's adminInfo.fwVersion,
                    // not from the result string.
                    tv_fw_online_version.setText(DataCenter.mWifiSettingInfo.adminInfo.fwVersion);

                    ((MainActivity) mContext).starTimerTask();
                    break;

                // Result "5" shows the upgrade-failure text; any other non-"0" code shows the
                // check-Wi-Fi text. The timer task is not restarted on either path.
                case "5":
                    mDialogTag = "FWFail";
                    mCommonDialog = new CommonDialogFragment("FWFail", getString(R.string.fw_upgrade_title), getString(R.string.fw_upgrade_fail), getString(R.string.btn_ok), "", 0, FWUpdateFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "FWFail");
                    break;

                default:
                    mDialogTag = "FWFail";
                    mCommonDialog = new CommonDialogFragment("FWFail", getString(R.string.fw_upgrade_title), getString(R.string.login_check_wifi), getString(R.string.btn_ok), "", 0, FWUpdateFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "FWFail");
                    break;
            }
            isLock = false;
        }else if (cmd.equals("upg_ota")) {
            if(result.equals("0")){
                // After a successful upgrade command, these flags are reset so the app starts
                // again from login and first-time setup.
                DataCenter.isLogin = false;
                DataCenter.isFirstInit = true;
                DataCenter.isFirstSetWizard = true;

                // With a mask, the next fragment is parked in DataCenter.mFragment and
                // MainActivity shows the mask for mDelayTime. Without a mask, LoginFragment
                // replaces this fragment immediately.
                if (DataCenter.isNeedMask) {
                    DataCenter.mFragment = new LoginFragment(DataCenter.isMultiple);
                    ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                }
                else {
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new LoginFragment(DataCenter.isMultiple)).commit();
                }
            }else{
                mDialogTag = "FWFail";
                mCommonDialog = new CommonDialogFragment("FWFail", getString(R.string.fw_upgrade_title), getString(R.string.login_check_wifi), getString(R.string.btn_ok), "", 0, FWUpdateFragment.this);
                mCommonDialog.show(getParentFragmentManager(), "FWFail");
            }
            isLock = false;
        }
    }

    @Override
    public void OKClick() {
        // Only the upgrade dialog's OK starts "upg_ota", again locking and stopping the timer
        // first.
        if(mDialogTag.equals("FWUpgrade")){
            isLock = true;
            ((MainActivity) mContext).stopTimerTask();
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = FWUpdateFragment.this;
            httpUtils.execute(httpUtils.sendCmd("upg_ota"));
        }
    }

    @Override
    public void processCancel() {}
    @Override
    public void CancelClick() {}
}
