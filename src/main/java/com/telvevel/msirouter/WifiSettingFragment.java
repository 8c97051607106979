/*
 * Shows the router's Wi-Fi settings from DataCenter.mWifiSettingInfo as a list of RecyclerView
 * rows, lets the user edit them, and sends them back to the router. When created with isNeedInit,
 * it locks the screen and stops the host timer. After 500 ms delays it then requests
 * get_wifischedule and then get_wifi, and rebuilds the rows when the get_wifi reply arrives.
 * Otherwise it builds the rows straight from the cached data. Row clicks toggle flags, open
 * dialogs or move to sub-screens that edit the same shared DataCenter state, and Save checks the
 * password and sends set_wifi. The isLock flag makes back, save and row clicks do nothing while a
 * request or rebuild is pending.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.LogUtils;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;

/**
 * Serves as its own dialog, HTTP-result and list-row listener, so every callback below reads and
 * writes the same fields and the shared DataCenter state.
 */
public class WifiSettingFragment extends Fragment implements CommonDialogFragment.DialogClick, NormalDialogFragment.DialogClick, IAsyncResponse<String> ,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged,
        MyAdapter.OnCheckedChangeListener {

    ImageButton imgBtn_wifi_setting_back;
    Button btn_wifi_setting_save;
    RecyclerView rv_wifi_setting;
    /**
     * Backing list handed to MyAdapter; initMemberList clears and refills this same instance, so
     * after notifyDataSetChanged the adapter shows the rebuilt rows without being recreated.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;
    HttpUtils httpUtils = null;
    Context mContext;
    NormalDialogFragment mNormalDialog;
    CommonDialogFragment mCommonDialog;
    /**
     * Row index of the SSID or Password row whose dialog is open; SaveClick writes the entered
     * text back into this row.
     */
    int mDialogPosition;
    /**
     * Text most recently reported by a NormalDialogFragment through SetText; null until the first
     * SetText call.
     */
    String mName;
    /**
     * Set only by the one-argument constructor; true makes onViewCreated fetch fresh data before
     * any rows are built.
     */
    boolean isNeedInit;
    /**
     * Blocks back, save and row clicks while true; set before each request or rebuild, and cleared
     * by initMemberList, checkFormat and the set_wifi reply.
     */
    boolean isLock = false;
    /**
     * Marks which dialog is showing, so OKClick knows whether to retry get_wifischedule.
     */
    String mDialogTag = "";
    /**
     * Counts consecutive get_wifischedule failures: the first shows a retry dialog, the second
     * returns to login.
     */
    int count = 0;
    /**
     * Index of the last schedule in mAllScheduleList whose uuid matches the smart entry's
     * schedule_uuid; left unchanged when none matches.
     */
    int preIndex = -1;


    public WifiSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Used when the fragment must reload its settings, as after a 9999 reply to set_wifi; the flag
     * lives in a field, not in the arguments bundle.
     */
    public WifiSettingFragment(boolean isNeedInit) {
        this.isNeedInit = isNeedInit;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the many casts to MainActivity below; the host must be a MainActivity, or those
        // casts throw ClassCastException.
        mContext = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so isNeedInit and the other plain
        // fields keep their values instead of coming back through the empty constructor.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //主畫面
        return inflater.inflate(R.layout.fragment_wifi_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        imgBtn_wifi_setting_back = view.findViewById(R.id.imgBtn_wifi_setting_back);
        btn_wifi_setting_save = view.findViewById(R.id.btn_wifi_setting_save);
        rv_wifi_setting = view.findViewById(R.id.rv_wifi_setting);
        rv_wifi_setting.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_wifi_setting.addItemDecoration(DataCenter.mDivider);
        // With isNeedInit the list starts empty and processFinish fills it later; the host timer
        // stays stopped while the fetch runs.
        if (isNeedInit) {
            isLock = true;
            ((MainActivity)mContext).stopTimerTask();
            Handler mHandler = new Handler();
            // get_wifischedule is sent 500 ms later, and its successful reply in processFinish
            // chains the get_wifi request.
            mHandler.postDelayed(() -> {
                mHandler.removeCallbacks(null);
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("get_wifischedule"));
            }, 500);
            // 888 is stored in DataCenter.mDelayTime and passed to setMaskVisible while loading;
            // OKClick uses the same value when it retries.
            DataCenter.mDelayTime = 888;
            ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, false);
        }else {
            isLock = true;
            // isLock is set first and initMemberList clears it at the end. myAdapter is still null
            // here, so the rows are filled without a notify, and the adapter created just below
            // reads them.
            initMemberList();
        }

        // Created after the rows may already exist; the fragment passes itself for all four
        // listener roles.
        myAdapter = new MyAdapter(requireContext(), MemberList,this, this, this, this);
        rv_wifi_setting.setAdapter(myAdapter);

        imgBtn_wifi_setting_back.setOnClickListener(v -> {
            // Back does nothing while locked, so the user cannot leave during a pending request.
            if (!isLock){
                ((MainActivity)mContext).setFlVisibility(false);
                getParentFragmentManager().beginTransaction().replace(R.id.fragment_container,new BlankFragment()).commit();
            }
        });
        btn_wifi_setting_save.setOnClickListener(v -> {
            if(!isLock) {
                // On failure checkFormat shows its own error dialog, so nothing else happens here
                // when it returns false.
                if (checkFormat()) {
                    // Only the first smart entry is flagged as changed. isNeedReconnectWifi steers
                    // a successful set_wifi reply that has isNeedMask onto the login-reset path in
                    // processFinish.
                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isNoChange = false;
                    DataCenter.isNeedReconnectWifi = true;
                    // Stays locked until the set_wifi reply arrives; processFinish clears isLock
                    // for every set_wifi result.
                    isLock = true;
                    ((MainActivity) mContext).stopTimerTask();
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_wifi"));
                }

            }
        });
    }

    /**
     * Rebuilds MemberList from DataCenter.mWifiSettingInfo and then unlocks the screen. With
     * MGAX54 support a Mesh row comes first. When mesh is on, only the SSID and security rows
     * follow. Otherwise a Smart Connect row follows, then either one shared SSID/security block
     * (smart connect on) or one Band row per wifiInfoList entry. Example without MGAX54, smart
     * connect off and two bands: the rows are Smart Connect, Band 0, Band 1.
     */
    private void initMemberList() {
        if(SupportRule.isSupport("MGAX54", "")) {
            boolean isMeshOnline = DataCenter.mWifiSettingInfo.bMesh;
        }

        // With smart connect on, Save is shown and the first smart entry's key, SSID and security
        // text are copied into the Temp fields, the same fields a successful set_wifi reply
        // refreshes.
        if (DataCenter.mWifiSettingInfo.bSmartConnect){
            btn_wifi_setting_save.setVisibility(View.VISIBLE);
            DataCenter.mWifiSettingInfo.mWifiPwdTemp = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key;
            DataCenter.mWifiSettingInfo.mWifiSSIDTemp = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid;
            DataCenter.mWifiSettingInfo.mWifiSecurityTemp = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).securityText;
        }else {
            btn_wifi_setting_save.setVisibility(View.INVISIBLE);
        }
        // getString needs an attached fragment; when not added, the rows stay as they were, but
        // isLock is still cleared below.
        if (isAdded()) {
            MemberList.clear();
            if (SupportRule.isSupport("MGAX54", "")) {
                // On MGAX54 the Mesh row is always first, which is why onClick offsets Band
                // positions by 2.
                MemberList.add(new RecyclerViewMember("Mesh", getString(R.string.wifi_mesh), DataCenter.mWifiSettingInfo.bMesh, 7));
                if (!DataCenter.mWifiSettingInfo.bMesh){
                    MemberList.add(new RecyclerViewMember("Smart Connect", getString(R.string.wifi_smart_connect), DataCenter.mWifiSettingInfo.bSmartConnect, 7));
                    if(DataCenter.mWifiSettingInfo.bSmartConnect){
                        if(SupportRule.isSupport("phase2", "")) {
                            // The Radio checkbox and the Schedule row exist only with phase2
                            // support.
                            MemberList.add(new RecyclerViewMember("Radio", getString(R.string.router_setting5_wifi_content), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).radio, 7));
                            String uuid_schedule = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).schedule_uuid;
                            // Marks each schedule enabled in the UI only when its uuid equals the
                            // entry's schedule_uuid; preIndex records the last match.
                            for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                                DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uiEnable = DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uuid.equals(uuid_schedule);
                                if (DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uiEnable) {
                                    preIndex = i;
                                }

                            }
                            // A non-empty schedule_uuid is looked up again to record its index and
                            // show the schedule's name, with a red delete icon or a next icon
                            // depending on isDeletedMode.
                            if (!DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).schedule_uuid.equals("")) {
                                for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                                    if (DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uuid.equals(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).schedule_uuid)) {
                                        DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).scheduleIndex = i;
                                        MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.color, R.color.cl_bg_home_back, DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode ? R.drawable.ic_red_delete_nor : R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, true, 17));
                                        // Stops at the first match, so a duplicate uuid later in
                                        // the list does not add a second Schedule row.
                                        break;
                                    }
                                }
                                // When scheduleIndex is still -1 after the lookup, the same
                                // add-schedule row as for an empty schedule_uuid is shown.
                                if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).scheduleIndex == -1) {
                                    MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode, R.color.white, R.color.cl_bg_home_back, R.drawable.ic_setting_add_nor, "", false, 14));
                                }
                            } else {
                                MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode, R.color.white, R.color.cl_bg_home_back, R.drawable.ic_setting_add_nor, "", false, 14));
                            }
                        }
                        MemberList.add(new RecyclerViewMember("SSID", getString(R.string.router_setting5_wifi_ssid), DataCenter.mWifiSettingInfo.color, 0, 0, DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid, true, 29));
                        MemberList.add(new RecyclerViewMember("Method", getString(R.string.wifi_setting_security), getString(R.string.wifi_setting_security_mode), DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).securityText, true, 8));
                        // Security 0 gets no cipher or password rows, and checkFormat skips the
                        // password check in that case too.
                        if(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).security != 0) {
                            if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).encryption == 1) {
                                // The red hint row appears only for encryption 1, which the Cipher
                                // row shows as TKIP/AES; encryption 0 shows AES.
                                MemberList.add(new RecyclerViewMember("hint", getString(R.string.wifi_setting_cipher_hint), "", true, R.color.red, 1));
                            }
                            MemberList.add(new RecyclerViewMember("Cipher", getString(R.string.wifi_setting_cipher), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).encryption == 0 ? "AES" : "TKIP/AES", true, 17));
                            // The Password row differs only in its last argument, 34 versus 9,
                            // under the same country and newPwdRule condition that makes
                            // checkFormat call checkPassword.
                            if (DataCenter.mCountry.equals("SG") && SupportRule.isSupport("newPwdRule", "")) {
                                MemberList.add(new RecyclerViewMember("Password", "WPA", getString(R.string.wifi_setting_key), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key, 34));
                            } else {
                                MemberList.add(new RecyclerViewMember("Password", "WPA", getString(R.string.wifi_setting_key), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key, 9));
                            }
                        }
                    }else {
                        // One Band row per wifiInfoList entry, labelled from mWifiBand at the same
                        // index, so mWifiBand needs at least as many entries.
                        for (int i = 0; i < DataCenter.mWifiSettingInfo.wifiInfoList.size(); i++) {
                            if (i == 0) {
                                MemberList.add(new RecyclerViewMember("Band", getString(R.string.wifi_setting_band), DataCenter.mWifiSettingInfo.mWifiBand.get(i), DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, "", true, 8));
                            } else {
                                // The Mesh and Smart Connect rows sit before the band rows, so a
                                // Band click opens the band at position - 2.
                                MemberList.add(new RecyclerViewMember("Band", DataCenter.mWifiSettingInfo.mWifiBand.get(i), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
                            }
                        }
                    }
                }else {
                    // Mesh on: only the first smart entry's SSID and security rows are shown, with
                    // no Smart Connect, Radio, Schedule or Band rows.
                    MemberList.add(new RecyclerViewMember("SSID", getString(R.string.router_setting5_wifi_ssid), DataCenter.mWifiSettingInfo.color, 0, 0, DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid, true, 29));
                    MemberList.add(new RecyclerViewMember("Method", getString(R.string.wifi_setting_security), getString(R.string.wifi_setting_security_mode), DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).securityText, true, 8));
                    if(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).security != 0) {
                        if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).encryption == 1) {
                            MemberList.add(new RecyclerViewMember("hint", getString(R.string.wifi_setting_cipher_hint), "", true, R.color.red, 1));
                        }
                        MemberList.add(new RecyclerViewMember("Cipher", getString(R.string.wifi_setting_cipher), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).encryption == 0 ? "AES" : "TKIP/AES", true, 17));
                        if (DataCenter.mCountry.equals("SG") && SupportRule.isSupport("newPwdRule", "")) {
                            MemberList.add(new RecyclerViewMember("Password", "WPA", getString(R.string.wifi_setting_key), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key, 34));
                        } else {
                            MemberList.add(new RecyclerViewMember("Password", "WPA", getString(R.string.wifi_setting_key), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key, 9));
                        }
                    }
                }
            } else {
                // Without MGAX54 there is no Mesh row and the layout mirrors the mesh-off branch
                // above, so Band rows start at position 1.
                MemberList.add(new RecyclerViewMember("Smart Connect", getString(R.string.wifi_smart_connect), DataCenter.mWifiSettingInfo.bSmartConnect, 7));
                if(DataCenter.mWifiSettingInfo.bSmartConnect){
                    if(SupportRule.isSupport("phase2", "")) {
                        MemberList.add(new RecyclerViewMember("Radio", getString(R.string.router_setting5_wifi_content), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).radio, 7));
                        String uuid_schedule = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).schedule_uuid;
                        for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                            DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uiEnable = DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uuid.equals(uuid_schedule);
                            if (DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uiEnable) {
                                preIndex = i;
                            }

                        }
                        if (!DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).schedule_uuid.equals("")) {
                            for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                                if (DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uuid.equals(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).schedule_uuid)) {
                                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).scheduleIndex = i;
                                    MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.color, R.color.cl_bg_home_back, DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode ? R.drawable.ic_red_delete_nor : R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, true, 17));
                                    break;
                                }
                            }
                            if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).scheduleIndex == -1) {
                                MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode, R.color.white, R.color.cl_bg_home_back, R.drawable.ic_setting_add_nor, "", false, 14));
                            }
                        } else {
                            MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode, R.color.white, R.color.cl_bg_home_back, R.drawable.ic_setting_add_nor, "", false, 14));
                        }
                    }
                    MemberList.add(new RecyclerViewMember("SSID", getString(R.string.router_setting5_wifi_ssid), DataCenter.mWifiSettingInfo.color, 0, 0, DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid, true, 29));
                    MemberList.add(new RecyclerViewMember("Method", getString(R.string.wifi_setting_security), getString(R.string.wifi_setting_security_mode), DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).securityText, true, 8));
                    if(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).security != 0) {
                        if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).encryption == 1) {
                            MemberList.add(new RecyclerViewMember("hint", getString(R.string.wifi_setting_cipher_hint), "", true, R.color.red, 1));
                        }
                        MemberList.add(new RecyclerViewMember("Cipher", getString(R.string.wifi_setting_cipher), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).encryption == 0 ? "AES" : "TKIP/AES", true, 17));
                        if (DataCenter.mCountry.equals("SG") && SupportRule.isSupport("newPwdRule", "")) {
                            MemberList.add(new RecyclerViewMember("Password", "WPA", getString(R.string.wifi_setting_key), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key, 34));
                        } else {
                            MemberList.add(new RecyclerViewMember("Password", "WPA", getString(R.string.wifi_setting_key), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key, 9));
                        }
                    }
                }else {
                    // Example with three bands: Smart Connect sits at position 0 and the Band rows
                    // at 1, 2 and 3; onClick maps position 3 to band index 2.
                    for (int i = 0; i < DataCenter.mWifiSettingInfo.wifiInfoList.size(); i++) {
                        if (i == 0) {
                            MemberList.add(new RecyclerViewMember("Band", getString(R.string.wifi_setting_band), DataCenter.mWifiSettingInfo.mWifiBand.get(i), DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, "", true, 8));
                        } else {
                            MemberList.add(new RecyclerViewMember("Band", DataCenter.mWifiSettingInfo.mWifiBand.get(i), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
                        }
                    }
                }
            }
            // myAdapter is null on the first build from onViewCreated; later rebuilds refresh the
            // whole list.
            if(myAdapter != null){
                myAdapter.notifyDataSetChanged();
            }
        }
        // Unlocks even when the fragment was not added.
        isLock = false;
    }

    /**
     * Checks the first smart entry's key before Save sends set_wifi. Security 0 passes at once. SG
     * with newPwdRule goes to checkPassword. Otherwise the key needs at least 8 characters, and a
     * shorter key shows the set_wifi_dialog_content dialog. Example: a 7-character key fails and
     * an 8-character key passes.
     */
    private boolean checkFormat() {
        // Clears isLock so the screen stays usable whether or not the check passes; the save
        // handler locks again only after success.
        isLock = false;
        if(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).security != 0) {
            if (DataCenter.mCountry.equals("SG") && SupportRule.isSupport("newPwdRule", "")) {
                return checkPassword(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key);
            } else {
                if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key.equals("") || DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key.length() < 8) {
                    mCommonDialog = new CommonDialogFragment("WifiSetting", "WifiSetting", getString(R.string.set_wifi_dialog_content), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Applies the stricter rule and shows a dialog for the first check that fails: at least 10
     * characters, no character equal to the one before it, and characters from at least two of
     * four classes. Example: abcd1234ef passes, with length 10, no adjacent repeats, and lowercase
     * plus digits; abcc123456 fails on the repeated c.
     */
    private boolean checkPassword(String password) {
        // Check for length
        if (password.length() < 10) {
            mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.wifi_setting_key), getString(R.string.pwd_error_hint_1), getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
            return false;
        }

        // Check for repeated characters
        for (int i = 1; i < password.length(); i++) {
            if (password.charAt(i) == password.charAt(i - 1)) {
                mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.wifi_setting_key), getString(R.string.pwd_error_hint_3), getString(R.string.btn_ok), "", 0, this);
                mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                return false;
            }
        }

        // Check for character diversity
        int countDiversity = 0;
        if (password.matches(".*\\d.*")) {
            countDiversity++;
        }
        if (password.matches(".*[a-z].*")) {
            countDiversity++;
        }
        if (password.matches(".*[A-Z].*")) {
            countDiversity++;
        }
        // The four ASCII ranges in this class run from space through slash, colon through at sign,
        // left bracket through backtick, and left brace through tilde, which is every printable
        // ASCII character that is not a letter or digit.
        if (password.matches(".*[ -/:-@\\[-`{-~].*")) {
            countDiversity++;
        }

        LogUtils.d("Pass Rule count", String.valueOf(countDiversity));

        // A key of only lowercase letters counts 1 and is rejected; Pasw0rd123 counts 3 and
        // passes.
        if (countDiversity >= 2) {
            return true;
        }

        mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.wifi_setting_key), getString(R.string.pwd_error_hint_2), getString(R.string.btn_ok), "", 0, this);
        mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dispatches row clicks on the view's tag string, which the cases compare with the row names
     * used in initMemberList; does nothing at all while isLock is set.
     */
    @Override
    public void onClick(View v, int position) {
        if (isLock){
            return;
        }
        switch (v.getTag().toString()) {
            case "Mesh":
                // Flipping Mesh or Smart Connect only changes the cached setting and rebuilds the
                // rows; nothing is sent until Save.
                DataCenter.mWifiSettingInfo.bMesh = !DataCenter.mWifiSettingInfo.bMesh;
                initMemberList();
                break;
            case "Smart Connect":
                DataCenter.mWifiSettingInfo.bSmartConnect = !DataCenter.mWifiSettingInfo.bSmartConnect;
                initMemberList();
                break;
            case "SSID":
                mDialogPosition = position;
                // The dialog starts from the row's current text; its SetText and SaveClick
                // callbacks later write the result back to the row at mDialogPosition.
                mNormalDialog = new NormalDialogFragment("WifiSmartSSID", getString(R.string.router_setting5_wifi_ssid), MemberList.get(mDialogPosition).getText(), 0, 32, this, 0);
                mNormalDialog.show(getParentFragmentManager(), "dialog");
                break;
            case "Offline":
            case "Schedule":
                // Replaces this fragment in fragment_container, using the same slide animations as
                // the other sub-screens opened here.
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new WifiScheduleFragment(0, "WifiSmart")).commit();
                break;
            case "Method":
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new AuthenticationFragment().newInstance("wifi", "WifiSetting", 0)).commit();
                break;
            case "Cipher":
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new AuthenticationFragment().newInstance("Cipher", "WifiSetting", 0)).commit();
                break;
            case "Password":
                mDialogPosition = position;
                mNormalDialog = new NormalDialogFragment("WifiSmartPwd",getString(R.string.wifi_setting_key), MemberList.get(mDialogPosition).getText(), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid, 1, 64, this, 0);
                mNormalDialog.show(getParentFragmentManager(), "dialog");
                break;
            case "Password_hint":
                String passwordStandard = "* " + getString(R.string.pwd_error_hint_1) + "\n\n* " + getString(R.string.pwd_error_hint_2) + "\n\n* " + getString(R.string.pwd_error_hint_3) + "\n\n* " + getString(R.string.pwd_error_hint_4_2);

                mCommonDialog = new CommonDialogFragment("WifiSmartPwd", getString(R.string.wifi_setting_key), passwordStandard, getString(R.string.btn_ok), "", 0, this);
                mCommonDialog.show(getParentFragmentManager(), "WifiSmartPwd");
                break;
            case "Band":
                // Stores in mAllScheduleListTemp a new list holding the same schedule references
                // as mAllScheduleList before opening the band screen.
                DataCenter.mWifiSettingInfo.mAllScheduleListTemp = new ArrayList<>(DataCenter.mWifiSettingInfo.mAllScheduleList);
                // Turns the row position into a band index by skipping the leading toggle rows:
                // with MGAX54 position 2 is band 0, without it position 1 is band 0.
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new WifiSettingXGFragment(position - (SupportRule.isSupport("MGAX54", "") ? 2 : 1))).commit();
                break;
            case "Radio":
                // The clicked view is the row's CheckBox, and its new state is copied into both
                // the row and the first smart entry.
                RecyclerViewMember m = MemberList.get(position);
                CheckBox cb = (CheckBox) v;
                m.setCheck(cb.isChecked());
                DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).radio = cb.isChecked();
                // Turning the radio off also clears the entry's schedule link; the rows are not
                // rebuilt here.
                if (!DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).radio) {
                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).schedule_uuid = "";
                }
                break;
        }
    }

    /**
     * No action here; CheckBox clicks are handled in the Radio case of onClick.
     */
    @Override
    public void OnCheckedChange(View v, int position) {

    }

    /**
     * No action here; SSID and password edits come in through the dialog callbacks SetText and
     * SaveClick.
     */
    @Override
    public void onTextChanged(int position, String text) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Handles the replies to the three requests this fragment sends. For set_wifi, results 1 and 2
     * show an error dialog and restart the timer, and 0 closes the screen. Result 9999 shows the
     * mask with delay 60 and stores a fresh reloading instance in DataCenter.mFragment. A
     * successful get_wifischedule chains get_wifi after 500 ms, and the get_wifi reply rebuilds
     * the rows without checking its result.
     */
    @Override
    public void processFinish(String cmd, String result) {
        if(cmd.equals("set_wifi")){
            // Unlocked for every set_wifi result, including results that match no case.
            isLock = false;
            switch (result) {
                case "1":
                    DataCenter.isNeedReconnectWifi = false;
                    ((MainActivity)mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.menu_wifi_setting), getString(R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "WifiSetting");

                    break;
                case "2":
                    DataCenter.isNeedReconnectWifi = false;
                    ((MainActivity)mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.menu_wifi_setting), getString(R.string.token_invalid), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                    break;
                case "0":
                    // With isNeedMask and isNeedReconnectWifi, the Temp fields take the newly
                    // saved SSID, key and security text, the login flags are reset and a
                    // LoginFragment is stored in DataCenter.mFragment before the mask is shown.
                    if (DataCenter.isNeedMask) {
                        if(DataCenter.isNeedReconnectWifi){
                            DataCenter.mWifiSettingInfo.mWifiPwdTemp = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key;
                            DataCenter.mWifiSettingInfo.mWifiSSIDTemp = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid;
                            DataCenter.mWifiSettingInfo.mWifiSecurityTemp = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).securityText;
                            DataCenter.isLogin = false;
                            DataCenter.isFirstInit = true;
                            DataCenter.isFirstSetWizard = true;
                            DataCenter.mFragment = new LoginFragment(DataCenter.isMultiple);
                            ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                        }else {
                            ((MainActivity)mContext).setFlVisibility(false);
                            getParentFragmentManager().beginTransaction().replace(R.id.fragment_container,new BlankFragment()).commit();
                            ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                        }
                    }else {
                        ((MainActivity)mContext).setFlVisibility(false);
                        getParentFragmentManager().beginTransaction().replace(R.id.fragment_container,new BlankFragment()).commit();
                        ((MainActivity)mContext).starTimerTask();
                    }
                    break;
                case "9999":
                    // Clears the reconnect request, forces the mask with delay 60, and stores a
                    // WifiSettingFragment(true), which reloads the schedule and settings when its
                    // view is created.
                    DataCenter.isNeedReconnectWifi = false;
                    DataCenter.isNeedMask = true;
                    DataCenter.mDelayTime = 60;
                    DataCenter.mFragment = new WifiSettingFragment(true);
                    ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    break;
            }
        }
        if (cmd.equals("get_wifischedule")){
            switch (result) {
                case "0":
                    // Success resets the failure counter and chains get_wifi after another 500 ms.
                    count = 0;
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(() -> {
                        mHandler.removeCallbacks(null);
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("get_wifi"));
                    }, 500);
                    break;
                default:
                    // First failure: count becomes 1 and a time_out dialog appears, and mDialogTag
                    // makes its OK button retry through OKClick. A second failure in a row takes
                    // the else branch, which resets count and the login flags and returns to
                    // LoginFragment.
                    if (count < 1) {
                        count++;
                        ((MainActivity) mContext).resetDelayTime(-1);
                        mDialogTag = "get_wifischedule";
                        mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.menu_wifi_setting), getString(R.string.time_out), getString(R.string.btn_ok), "", 0, this);
                        mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                    }else {
                        count = 0;
                        DataCenter.isLogin = false;
                        DataCenter.isFirstInit = true;
                        DataCenter.isFirstSetWizard = true;
                        ((MainActivity) mContext).resetDelayTime(-1);
                        ((MainActivity) mContext).stopTimerTask();
                        ((MainActivity) mContext).setTokenAliveCountdown(5);
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new LoginFragment(DataCenter.isMultiple)).commit();
                    }
                    break;

            }
        }
        if (cmd.equals("get_wifi")) {
            // Rows are rebuilt from whatever DataCenter now holds, and resetDelayTime(-1) is
            // called as in the failure paths.
            initMemberList();
            ((MainActivity)mContext).resetDelayTime(-1);

        }
    }
    @Override
    public void processCancel() {
    }

    /**
     * Writes the text stored by SetText into the row at mDialogPosition and refreshes only that
     * row; an empty text leaves the row unchanged.
     */
    @Override
    public void SaveClick() {
        if (!mName.equals("")) {
            MemberList.get(mDialogPosition).setText(mName);

            if (myAdapter != null) {
                myAdapter.notifyItemChanged(mDialogPosition);
            }
        }
    }


    @Override
    public void SetText(String text) {
        mName = text;
    }
    @Override
    public void OKClick() {
        // Only the time_out dialog from a failed get_wifischedule sets this tag, so only its OK
        // retries the request and shows the 888 mask again.
        if (mDialogTag.equals("get_wifischedule")) {
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_wifischedule"));
            DataCenter.mDelayTime = 888;
            ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, false);

        }
        // Cleared after every OK, so a later dialog's OK does not trigger another retry.
        mDialogTag = "";

    }

    @Override
    public void CancelClick() {

    }

}
