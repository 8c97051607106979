/*
 * Edits one Wi-Fi band, the entry at infoPosition in DataCenter.mWifiSettingInfo.wifiInfoList, on
 * a settings screen. initMemberList copies that shared entry into RecyclerViewMember rows that
 * MyAdapter shows. MyAdapter sends row taps to onClick, which either opens a sub-screen or shows a
 * dialog; dialog text comes back through SetText and then SaveClick. Save validates the key, marks
 * the entries as changed and sends "set_wifi" through HttpUtils, and processFinish handles the
 * reply. isLock blocks input while the list is being rebuilt and while a save request is in
 * flight, and the MainActivity timer is stopped while this screen is open.
 */
package com.telvevel.msirouter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.LogUtils;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Only onClick, SetText, SaveClick and processFinish have bodies; the other callback methods from
 * the adapter, dialog and async interfaces are empty.
 */
public class WifiSettingXGFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, NormalDialogFragment.DialogClick {

    TextView tv_wifiSetting_xg;
    ImageButton imgBtn_wifiSetting_back;
    Button btn_wifiSetting_save;
    RecyclerView rv_wifi_setting_xg;

    HttpUtils httpUtils = null;

    Context mContext;

    /**
     * Row order is set by initMemberList, and each index matches an adapter position, so
     * mDialogPosition can point straight into this list.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;
    NormalDialogFragment newFragment;
    CommonDialogFragment mCommonDialog;

    /**
     * Remembers which row opened the SSID or password dialog, so that SaveClick updates that same
     * row.
     */
    int mDialogPosition;
    /**
     * Holds the index in mAllScheduleList of the last schedule whose uuid matches the band's
     * schedule_uuid, and stays -1 when none matches.
     */
    int preIndex = -1;

    /**
     * Filled by SetText from a dialog; SaveClick reads it.
     */
    String mName;

    /**
     * Set while initMemberList rebuilds the rows and from a passed save check until processFinish.
     * Taps on rows, back and save are ignored while it is set.
     */
    boolean isLock = false;
    /**
     * Index into both wifiInfoList and mWifiBand; every read and write to the shared band data
     * goes through it.
     */
    int infoPosition;

    /**
     * Leaves infoPosition at 0, so this constructor edits the first band.
     */
    public WifiSettingXGFragment(){

    }

    public WifiSettingXGFragment(int position){
        infoPosition = position;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context is cast to MainActivity later on, for the timer and the mask, so the host
        // activity must be a MainActivity.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so infoPosition and MemberList
        // survive a rotation.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_wifi_setting_x_g, container, false);
        return v;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tv_wifiSetting_xg = view.findViewById(R.id.tv_wifiSetting_xg);
        imgBtn_wifiSetting_back = view.findViewById(R.id.imgBtn_wifiSetting_back);
        btn_wifiSetting_save = view.findViewById(R.id.btn_wifiSetting_save);

        rv_wifi_setting_xg = view.findViewById(R.id.rv_wifi_setting_xg);

        rv_wifi_setting_xg.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Uses the shared divider from DataCenter, so this list matches the other settings lists.
        rv_wifi_setting_xg.addItemDecoration(DataCenter.mDivider);

        ((SimpleItemAnimator) Objects.requireNonNull(rv_wifi_setting_xg.getItemAnimator())).setSupportsChangeAnimations(false);

        ((MainActivity)mContext).stopTimerTask();

        // By now change animations are off, so notifyItemChanged in SaveClick redraws a row
        // without a fade. The title is the band label at the same index as the entry being edited.
        tv_wifiSetting_xg.setText(DataCenter.mWifiSettingInfo.mWifiBand.get(infoPosition));

        // Runs before the adapter exists, so the adapter starts with the full row list and the
        // null check inside initMemberList skips the notify call.
        initMemberList();

        // This fragment is passed as all four listeners, so every row event comes back here.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_wifi_setting_xg.setAdapter(myAdapter);

        imgBtn_wifiSetting_back.setOnClickListener(v -> {
            // Back is ignored while locked, on a click that comes too fast, or while the mask is
            // needed. Otherwise it returns to WifiSettingFragment(true) with reverse slide
            // animations.
            if(!isLock && CommonUtils.isFastClick() && !DataCenter.isNeedMask){
                getParentFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new WifiSettingFragment(true))
                        .commit();
            }
        });

        btn_wifiSetting_save.setOnClickListener(v -> {
            if(!isLock){
                if(checkFormat()){
                    // checkFormat itself clears isLock, so the lock is set only after validation
                    // passes. It stays set until processFinish receives the "set_wifi" reply.
                    isLock = true;
                    ((MainActivity)mContext).stopTimerTask();

                    // With the smart connect flag set, every band is marked changed; otherwise
                    // only the edited band is.
                    if(DataCenter.mWifiSettingInfo.bSmartConnectTemp){
                        for(int i = 0;i < DataCenter.mWifiSettingInfo.wifiInfoList.size();i++){
                            DataCenter.mWifiSettingInfo.wifiInfoList.get(i).isNoChange = false;
                        }
                    }
                    else{
                        DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).isNoChange = false;
                    }

                    // Compares against the snapshot taken in initMemberList. Example: renaming
                    // band 0's SSID from "A" to "B" sets isNeedReconnectWifi, while the same
                    // change on band 1 does not. This line only ever sets the flag to true.
                    if(!DataCenter.mWifiSettingInfo.mWifiPwdTemp.equals(DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key)
                            || !DataCenter.mWifiSettingInfo.mWifiSSIDTemp.equals(DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).ssid)){
                        if(infoPosition == 0){
                            DataCenter.isNeedReconnectWifi = true;
                        }
                    }

                    // A new HttpUtils is made for each save, and connectionTestResult routes the
                    // reply back to processFinish.
                    httpUtils = new HttpUtils(requireActivity());

                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_wifi"));
                }
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    private boolean checkFormat(){
        isLock = false;
        if(!(DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security == 0)){
            if(DataCenter.mCountry.equals("SG") && SupportRule.isSupport("newPwdRule","")){
                return checkPassword(DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key);
            }
            else{
                if(DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key.equals("") || DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key.length() < 8){
                    mCommonDialog = new CommonDialogFragment("WifiSetting", "WifiSetting", getString(R.string.set_wifi_dialog_content), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Applies three checks in order: length, then adjacent repeats, then character classes. The
     * first check that fails shows its own hint dialog and returns false.
     */
    private boolean checkPassword(String pwd){
        // Example: "Abcdefgh1" has 9 characters and fails here before any other rule is checked.
        if(pwd.length() < 10){
            mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.wifi_setting_key), getString(R.string.pwd_error_hint_1), getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
            return false;
        }
        else{
            // Starts at 1 so that each character is compared with the one before it. "aaB1234567"
            // fails at i=1 because two 'a' are side by side.
            for(int i = 1;i < pwd.length();i++){
                if(pwd.charAt(i) == pwd.charAt(i-1)){
                    mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.wifi_setting_key), getString(R.string.pwd_error_hint_3), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                    return false;
                }
            }
            // Counts how many of four classes appear: digits, lowercase letters, uppercase letters
            // and printable ASCII punctuation.
            int PassRule_count = 0;

            if(pwd.matches(".*\\d.*"))
                PassRule_count++;

            if(pwd.matches(".*[a-z].*"))
                PassRule_count++;

            if(pwd.matches(".*[A-Z].*"))
                PassRule_count++;

            // The character ranges space to '/', ':' to '@', '[' to '`' and '{' to '~' together
            // cover every printable ASCII symbol, including the space.
            if (pwd.matches(".*[ -/:-@\\u005b-`{-~].*"))
                PassRule_count++;

            LogUtils.d("Pass Rule count",String.valueOf(PassRule_count));

            // Example: "Abcdefghij" has lowercase and uppercase letters, so the count is 2 and it
            // passes. "abcdefghij" has only lowercase letters, so the count is 1 and it fails.
            if(PassRule_count >= 2){
                return true;
            }
            else{
                mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.wifi_setting_key), getString(R.string.pwd_error_hint_2), getString(R.string.btn_ok), "", 0, this);
                mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                return false;
            }
        }
    }

    private void initMemberList(){

        // This snapshot of key, SSID and security text is what the save handler compares against
        // to decide whether to reconnect, and processFinish refreshes it after a save that needs
        // reconnecting.
        DataCenter.mWifiSettingInfo.mWifiPwdTemp = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key;
        DataCenter.mWifiSettingInfo.mWifiSSIDTemp = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).ssid;
        DataCenter.mWifiSettingInfo.mWifiSecurityTemp = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).securityText;

        isLock = true;

        // Cleared first, so calling this again does not add the rows twice.
        MemberList.clear();

        MemberList.add(new RecyclerViewMember("Radio", getString(R.string.router_setting5_wifi_content), DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).radio, 7));

        String curSchedule_uuid = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).schedule_uuid;

        // Marks only the schedules whose uuid equals the band's uuid as enabled in the UI, and
        // unmarks all the others.
        for (int i = 0;i < DataCenter.mWifiSettingInfo.mAllScheduleList.size();i++) {
            DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uiEnable = DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uuid.equals(curSchedule_uuid);
            if(DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uiEnable) {
                preIndex = i;
            }
        }

        // With a uuid set, the first matching schedule gives a filled row that shows its name, and
        // scheduleIndex records where that schedule is.
        if(!DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).schedule_uuid.equals("")){
            for(int i = 0;i < DataCenter.mWifiSettingInfo.mAllScheduleList.size();i++){
                if(DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uuid.equals(DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).schedule_uuid)){
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).scheduleIndex = i;
                    MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.color, R.color.cl_bg_home_back, DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).isDeletedMode ? R.drawable.ic_red_delete_nor : R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, true, 17));
                    break;
                }
            }

            // When scheduleIndex is still -1, no matching schedule was recorded, and the empty row
            // with the add icon is shown in place of the filled row.
            if(DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).scheduleIndex == -1){
                MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).isDeletedMode, R.color.white, R.color.cl_bg_home_back, R.drawable.ic_setting_add_nor, "", false, 14));
            }
        }
        else{
            MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).isDeletedMode, R.color.white, R.color.cl_bg_home_back, R.drawable.ic_setting_add_nor, "", false, 14));
        }

        // Rows for SSID, wireless mode and security method always follow the schedule row, in that
        // order.
        MemberList.add(new RecyclerViewMember("SSID", getString(R.string.router_setting5_wifi_ssid), DataCenter.mWifiSettingInfo.color, 0, 0, DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).ssid, true, 29));
        MemberList.add(new RecyclerViewMember("Mode", getString(R.string.wifi_setting_wireless), getString(R.string.wifi_setting_wireless_mode), DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).modeText, true, 8));
        MemberList.add(new RecyclerViewMember("Method", getString(R.string.wifi_setting_security), getString(R.string.wifi_setting_security_mode), DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).securityText, true, 8));

        // Cipher and password rows appear only for secured bands, which matches checkFormat
        // skipping validation when security is 0.
        if(!(DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security == 0)){
            // Encryption 1 adds a red hint row above the Cipher row. The Cipher row shows "AES"
            // for encryption 0 and "TKIP/AES" for any other value.
            if(DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).encryption == 1){
                MemberList.add(new RecyclerViewMember("hint", getString(R.string.wifi_setting_cipher_hint), "", true, R.color.red, 1));
            }
            MemberList.add(new RecyclerViewMember("Cipher", getString(R.string.wifi_setting_cipher), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).encryption == 0 ? "AES" : "TKIP/AES", true, 17));

            // Uses the same country and newPwdRule test as checkFormat, so the password row
            // variant matches the rule that will be checked on save.
            if(DataCenter.mCountry.equals("SG") && SupportRule.isSupport("newPwdRule","")){
                MemberList.add(new RecyclerViewMember("Password", "WPA", getString(R.string.wifi_setting_key), DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key, 34));
            }
            else{
                MemberList.add(new RecyclerViewMember("Password", "WPA", getString(R.string.wifi_setting_key), DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key, 9));
            }
        }

        // The QR share row is always the last row.
        MemberList.add(new RecyclerViewMember("QRCode", getString(R.string.wifi_setting_share_qr), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_qr_nor, "", true, 17));

        // myAdapter is still null on the first call from onViewCreated, so the notify call is
        // skipped then.
        if(myAdapter != null){
            myAdapter.notifyDataSetChanged();
        }

        isLock = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v, int position) {
        // Dispatches on the tapped view's tag string. Tags without a matching case, and any tap
        // while locked, do nothing.
        if(!isLock) {
            switch (v.getTag().toString()) {
                case "Method":
                    getParentFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new AuthenticationFragment().newInstance("wifi", "WifiSettingXG", infoPosition))
                            .commit();
                    break;
                case "SSID":
                    // Stores the row position before the dialog opens, so that SaveClick updates
                    // this row.
                    mDialogPosition = position;
                    // The SSID dialog opens with the row's current text already filled in.
                    newFragment = new NormalDialogFragment("WifiSSID", getString(R.string.router_setting5_wifi_ssid), MemberList.get(mDialogPosition).getText(), 0, 32, this, infoPosition);
                    newFragment.show(getParentFragmentManager(), "dialog");
                    break;
                case "Password":
                    mDialogPosition = position;
                    // The password dialog also receives the band's SSID together with the current
                    // key.
                    newFragment = new NormalDialogFragment("WifiPwd", getString(R.string.wifi_setting_key), MemberList.get(mDialogPosition).getText(), DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).ssid, 1, 64, this, infoPosition);
                    newFragment.show(getParentFragmentManager(), "dialog");
                    break;
                case "Password_hint":
                    // Shows all four password hints in one dialog, each starting with "* " and
                    // separated by blank lines.
                    mCommonDialog = new CommonDialogFragment("WifiPwd", getString(R.string.wifi_setting_key), "* " + getString(R.string.pwd_error_hint_1) + "\n\n* " + getString(R.string.pwd_error_hint_2) + "\n\n* " + getString(R.string.pwd_error_hint_3) + "\n\n* " + getString(R.string.pwd_error_hint_4_2), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "WifiPwd");
                    break;
                case "Radio":
                    // The view is cast to CheckBox. Turning the radio off also clears
                    // schedule_uuid, so the band loses its schedule link.
                    MemberList.get(position).setCheck(((CheckBox)v).isChecked());
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).radio = ((CheckBox)v).isChecked();
                    if(!DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).radio){
                        DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).schedule_uuid = "";
                    }
                    break;
                case "Mode":
                    getParentFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new AuthenticationFragment().newInstance("wifiMode", "WifiSettingXG", infoPosition))
                            .commit();
                    break;
                case "Schedule":
                // The Schedule and Offline tags both open the schedule screen for this band.
                case "Offline":
                    getParentFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new WifiScheduleFragment(infoPosition, "Wifi"))
                            .commit();
                    break;
                case "Cipher":
                    getParentFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new AuthenticationFragment().newInstance("Cipher", "WifiSettingXG", infoPosition))
                            .commit();
                    break;
                case "QRCode":
                    getParentFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new WifiQrcodeFragment("wifi", DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition), infoPosition))
                            .commit();
                    break;
            }
        }
    }

    @Override
    public void SaveClick(){
        // An empty name leaves the row unchanged. Otherwise only that row's text is updated and
        // redrawn.
        if(!mName.equals("")){
            MemberList.get(mDialogPosition).setText(mName);
            if(myAdapter != null){
                myAdapter.notifyItemChanged(mDialogPosition);
            }
        }
    }

    @Override
    public void processCancel() {

    }

    @Override
    public void CancelClick(){

    }

    @Override
    public void OKClick(){

    }

    @Override
    public void SetText(String Name){
        // Stores the dialog text that SaveClick reads.
        mName = Name;
    }

    @Override
    public void processFinish(String function, String output) {
        // Only "set_wifi" replies are handled, and the lock is released first whatever the reply
        // is.
        if(function.equals("set_wifi")){
            isLock = false;
            if(output.equals("0")){
                // On success with the mask needed, the next screen is placed in
                // DataCenter.mFragment and MainActivity shows the mask for mDelayTime. Without the
                // mask, the timer restarts and the app returns straight to the band list.
                if(DataCenter.isNeedMask){
                    if(DataCenter.isNeedReconnectWifi){
                        // The snapshot is refreshed to the saved values before login state is
                        // reset and LoginFragment is queued. LoginFragment joins the new network
                        // and clears the reconnect flag.
                        DataCenter.mWifiSettingInfo.mWifiPwdTemp = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key;
                        DataCenter.mWifiSettingInfo.mWifiSSIDTemp = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).ssid;
                        DataCenter.mWifiSettingInfo.mWifiSecurityTemp = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).securityText;

                        DataCenter.isLogin = false;
                        DataCenter.isFirstInit = true;
                        DataCenter.isFirstSetWizard = true;
                        DataCenter.mFragment = new LoginFragment(DataCenter.isMultiple);
                        ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    }
                    else{
                        // No reconnect is needed, so the mask leads back to the band list.
                        DataCenter.mFragment = new WifiSettingFragment(true);
                        ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    }
                }
                else{
                    ((MainActivity)mContext).starTimerTask();
                    getParentFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new WifiSettingFragment(true))
                            .commit();
                }
            }
            else{
                // A reply that contains "9999" anywhere turns on the mask with a delay of 60,
                // cancels the reconnect and returns to the band list.
                if(output.contains("9999")){
                    DataCenter.isNeedReconnectWifi = false;
                    DataCenter.isNeedMask = true;
                    DataCenter.mDelayTime = 60;
                    DataCenter.mFragment = new WifiSettingFragment(true);
                    ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                }
                else if(output.equals("1")){
                    // Replies "1" and "2" cancel the reconnect, restart the timer and show the
                    // malformed-request or invalid-token message. Any other reply only releases
                    // the lock.
                    DataCenter.isNeedReconnectWifi = false;
                    ((MainActivity)mContext).starTimerTask();

                    mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.menu_wifi_setting), getString(R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                }
                else if(output.equals("2")){
                    DataCenter.isNeedReconnectWifi = false;
                    ((MainActivity)mContext).starTimerTask();

                    mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.menu_wifi_setting), getString(R.string.token_invalid), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                }
            }
        }
    }

    /**
     * No-op: this screen takes no action on item selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onTextChanged(int position, String Text) {

    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }
}
