/*
 * Builds and runs the screen where the user edits the device name, login account and password
 * (with confirmation) and, when the device status allows it, the idle timeout. It then pushes
 * those values to the device as a chain of commands. Rows live in MemberList at fixed indexes: 0
 * device, 1 account, 2 password, 3 verify, and an optional 4 for the idle timeout. Edits come back
 * from dialogs through SetText and SaveClick. Save runs checkFormat, takes the CommonUtils lock
 * and updates the shared DataCenter login info. It then sends set_devicename, and each successful
 * processFinish sends the next command until get_status releases the lock. Any failure restores
 * the previous credentials and offers a way back to AdminFragment.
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
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.LogUtils;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;

public class SystemFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>, MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, NormalDialogFragment.DialogClick {
    /**
     * Set in onAttach and cast to MainActivity for timer, mask and delay calls, so the host
     * activity must be a MainActivity.
     */
    Context mContext;

    /**
     * Other methods read these rows by position (0 device, 1 account, 2 password, 3 verify), so
     * the insertion order in onViewCreated must not change.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    RecyclerView rv_admin;
    MyAdapter myAdapter;
    ImageButton imgBtn_admin_back;
    Button btn_admin_save;

    /**
     * Index of the row whose edit dialog is open; SaveClick writes the edited text back to this
     * row.
     */
    int mDialogPosition;
    /**
     * Latest text handed over by SetText; SaveClick copies it into the row at mDialogPosition.
     */
    String mText;
    CommonDialogFragment mCommonDialog;
    /**
     * Username and password as they were before Save, restored into DataCenter when any command in
     * the chain fails.
     */
    String userTemp, passTemp;

    /**
     * Replaced with a new instance for every command; its result comes back through processFinish
     * because the fragment registers itself as connectionTestResult.
     */
    HttpUtils httpUtils = null;
    NormalDialogFragment newFragment;

    /**
     * Set to "set fail" only when a command fails, so OKClick navigates back to AdminFragment only
     * for that error dialog.
     */
    String mDialogTag = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, so MemberList and the saved
        // credentials survive a rotation during the save chain.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_system, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        imgBtn_admin_back = view.findViewById(R.id.imgBtn_admin_back);
        btn_admin_save = view.findViewById(R.id.btn_admin_save);
        rv_admin = view.findViewById(R.id.rv_admin);

        rv_admin.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_admin.addItemDecoration(DataCenter.mDivider);

        ((MainActivity)mContext).stopTimerTask();

        // The rows are rebuilt from scratch because onViewCreated can run again on the retained
        // instance; without clear() every row would be duplicated.
        MemberList.clear();
        // Row 0 starts with the device name from the shared status object.
        MemberList.add(new RecyclerViewMember("Device", getString(R.string.system_management_device), DataCenter.mWifiSettingInfo.color, 0, 0, DataCenter.mWifiSettingInfo.status.devicename, true, 17));
        // Row 1 starts with the username currently held in DataCenter.
        MemberList.add(new RecyclerViewMember("Account", getString(R.string.system_management_account), DataCenter.mWifiSettingInfo.color, 0, 0, DataCenter.mWifiSettingInfo.loginInfo.mUsername, true, 17));
        // The password row is built with a different row kind when a country is set and the
        // newPwdRule feature is supported. That same condition makes checkFormat run
        // checkPassword.
        if (!DataCenter.mCountry.equals("") && SupportRule.isSupport("newPwdRule", "")){
            MemberList.add(new RecyclerViewMember("Password", "", getString(R.string.system_management_password), "", 0x22));
        }else{
            MemberList.add(new RecyclerViewMember("Password", "", getString(R.string.system_management_password), "", 0x09));
        }
        // Row 3 is the confirmation field and starts empty, so an untouched form sends no password
        // change.
        MemberList.add(new RecyclerViewMember("verifyPassword", getString(R.string.hint_verify_password), R.color.tv_select, "", false, false, 0x17));
        // Any exception while reading the status fields is logged, and the idle-timeout row is
        // left out.
        try{
            // The idle row appears only for realVersion of at least 663306 with a non-zero
            // idletimeout. checkFormat and processFinish test the same condition, so all three
            // must change together. idleTimeTemp is seeded here; for example, an idletimeout of
            // 300 shows "300" and passes the 120 to 3600 check.
            if(DataCenter.mWifiSettingInfo.status.realVersion >= 663306 && DataCenter.mWifiSettingInfo.status.idletimeout != 0){
                MemberList.add(new RecyclerViewMember("IdleTimeout", getString(R.string.system_management_idle)+" (120~3600 "+getString(R.string.unit_second)+")", DataCenter.mWifiSettingInfo.color, 0, 0, String.valueOf(DataCenter.mWifiSettingInfo.status.idletimeout), true, 17));
                DataCenter.mWifiSettingInfo.status.idleTimeTemp = DataCenter.mWifiSettingInfo.status.idletimeout;
            }
        }catch (Exception e){
            LogUtils.e("SystemFragment", e.toString());
        }

        // The fragment serves as the adapter's click, selection, text-change and check-change
        // listener.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_admin.setAdapter(myAdapter);

        imgBtn_admin_back.setOnClickListener( v -> {
            // Back is ignored while the lock is held, so the screen cannot be left in the middle
            // of the command chain.
            if (!CommonUtils.isLocked()) {
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new AdminFragment())
                        .commit();
            }
        });

        btn_admin_save.setOnClickListener( v-> {
            // Rapid repeated taps are filtered first, then the form is validated, then the lock is
            // checked. This means a save already in progress is never started twice.
            if (CommonUtils.isFastClick()) {
                if (checkFormat()) {
                    if (!CommonUtils.isLocked()) {
                        // The lock stays held until get_status finishes, a non-mask password step
                        // completes, a masked delay ends, or a command fails.
                        CommonUtils.setLocked(true);

                        ((MainActivity)mContext).stopTimerTask();
                        ((MainActivity)mContext).setTokenAliveCountdown(5);

                        // The new device name goes into the shared status before set_devicename is
                        // sent.
                        DataCenter.mWifiSettingInfo.status.devicename = MemberList.get(0).getText();

                        // The current credentials are kept in fields so processFinish can roll
                        // them back if a command fails.
                        userTemp = DataCenter.mWifiSettingInfo.loginInfo.mUsername;
                        passTemp = DataCenter.mWifiSettingInfo.loginInfo.mPwd;

                        DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp = DataCenter.mWifiSettingInfo.loginInfo.mUsername;
                        DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp = DataCenter.mWifiSettingInfo.loginInfo.mPwd;

                        // If the username is unchanged and the password field is empty or equal to
                        // the stored one, the session stays valid and the next screen is
                        // AdminFragment. Otherwise login state is reset and LoginFragment is
                        // queued. For example, changing "admin" to "root" forces a new login.
                        if(DataCenter.mWifiSettingInfo.loginInfo.mUsername.equals(MemberList.get(1).getText())
                                && ( MemberList.get(2).getText().equals("") || DataCenter.mWifiSettingInfo.loginInfo.mPwd.equals(MemberList.get(2).getText())) ){
                            DataCenter.mFragment = new AdminFragment();
                        }else{
                            DataCenter.isLogin = false;
                            DataCenter.isFirstInit = true;
                            DataCenter.isFirstSetWizard = true;
                            DataCenter.mFragment = new LoginFragment(DataCenter.isMultiple);

                            // An empty password field keeps the stored password, so only the
                            // username changes.
                            if (!MemberList.get(2).getText().equals(""))
                                DataCenter.mWifiSettingInfo.loginInfo.mPwd = MemberList.get(2).getText();
                        }

                        // The username is always overwritten, even when it is unchanged.
                        DataCenter.mWifiSettingInfo.loginInfo.mUsername = MemberList.get(1).getText();

                        // With isNeedMask set, processFinish uses this value as the wait between
                        // commands, as mDelayTime * 1000L milliseconds. The value 888 gives 888000
                        // ms per step.
                        DataCenter.mDelayTime = 888;
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);

                        // The first link of the chain; every later command is sent from
                        // processFinish.
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("set_devicename"));
                    }
                }
            }
        });
    }

    /**
     * Checks the form in order and stops at the first failure. Each failure shows a dialog and
     * returns false, so at most one error dialog appears per tap.
     */
    private boolean checkFormat() {
        if (MemberList.get(0).getText().equals("") || MemberList.get(1).getText().equals("")) {
            mCommonDialog = new CommonDialogFragment(
                    "SystemFragment",
                    getString(R.string.system_management),
                    getString(R.string.login_invalid_format),
                    getString(R.string.btn_ok), "", 0,
                    this);
            mCommonDialog.show(getParentFragmentManager(), "SystemFragment");
            return false;
        }else if(MemberList.get(1).getText().charAt(0) == '_' || MemberList.get(1).getText().charAt(0) == '-'){
            mCommonDialog = new CommonDialogFragment(
                    "SystemFragment",
                    getString(R.string.system_management_account),
                    getString(R.string.error_username),
                    getString(R.string.btn_ok), "", 0,
                    this);
            mCommonDialog.show(getParentFragmentManager(), "SystemFragment");
            return false;
        }else if (!MemberList.get(2).getText().equals("") || !MemberList.get(3).getText().equals("")){
            // Under the new rule, strength is checked before the match, so a weak password reports
            // its rule error even when both fields agree.
            if (!DataCenter.mCountry.equals("") && SupportRule.isSupport("newPwdRule", "")){
                if (!checkPassword(MemberList.get(2).getText(), MemberList.get(1).getText())) return false;
                if (!MemberList.get(2).getText().equals(MemberList.get(3).getText())){
                    mCommonDialog = new CommonDialogFragment(
                            "SystemFragment",
                            getString(R.string.hint_verify_password),
                            getString(R.string.invalid_verify_password),
                            getString(R.string.btn_ok), "", 0,
                            this);
                    mCommonDialog.show(getParentFragmentManager(), "SystemFragment");
                    return false;
                }
            }else if (!MemberList.get(2).getText().equals(MemberList.get(3).getText())){
                mCommonDialog = new CommonDialogFragment(
                        "SystemFragment",
                        getString(R.string.hint_verify_password),
                        getString(R.string.invalid_verify_password),
                        getString(R.string.btn_ok), "", 0,
                        this);
                mCommonDialog.show(getParentFragmentManager(), "SystemFragment");
                return false;
            }
        }

        // Checks the temporary idle value in idleTimeTemp, not the row text. The bounds are
        // inclusive: 119 fails and 3600 passes.
        try{
            if(DataCenter.mWifiSettingInfo.status.realVersion >= 663306 && DataCenter.mWifiSettingInfo.status.idletimeout != 0) {
                if (DataCenter.mWifiSettingInfo.status.idleTimeTemp < 120 || DataCenter.mWifiSettingInfo.status.idleTimeTemp > 3600) {//120 <= x <= 3600
                    mCommonDialog = new CommonDialogFragment(
                            "SystemFragment",
                            getString(R.string.system_management_idle),
                            getString(R.string.system_management_idle_error),
                            getString(R.string.btn_ok), "", 0,
                            this);
                    mCommonDialog.show(getParentFragmentManager(), "SystemFragment");
                    return false;
                }
            }
        }catch (Exception e){
            LogUtils.e("SystemFragment", e.toString());
        }
        // Reached only when every shown check passed or when reading the idle fields threw.
        return true;
    }

    /**
     * Applies four rules in order: length, equality with the username, adjacent repeats, and
     * character classes. The first failing rule shows its own dialog and returns false.
     */
    private boolean checkPassword(String password, String username){
        // Fewer than 10 characters fails, for example "abc123".
        if (password.length() < 10){
            mCommonDialog = new CommonDialogFragment(
                    "Password Rule",
                    getString(R.string.router_setting3_create),
                    getString(R.string.pwd_error_hint_1),
                    getString(R.string.btn_ok), "", 0,
                    this);
            mCommonDialog.show(getParentFragmentManager(), "Password Rule");
            return false;
        }else if (password.equals(username)){
            mCommonDialog = new CommonDialogFragment(
                    "Password Rule",
                    getString(R.string.router_setting3_create),
                    getString(R.string.pwd_error_hint_4),
                    getString(R.string.btn_ok), "", 0,
                    this);
            mCommonDialog.show(getParentFragmentManager(), "Password Rule");
            return false;
        }else{
            // Rejects any two identical neighbouring characters; "aab1234567" fails at i = 1.
            for (int i=1; i<password.length(); i++){
                if (password.charAt(i) == password.charAt(i-1)){
                    mCommonDialog = new CommonDialogFragment(
                            "Password Rule",
                            getString(R.string.router_setting3_create),
                            getString(R.string.pwd_error_hint_3),
                            getString(R.string.btn_ok), "", 0,
                            this);
                    mCommonDialog.show(getParentFragmentManager(), "Password Rule");
                    return false;
                }
            }

            // Counts the character classes present; at least two of the four are needed.
            // "abcdefgh12" has lowercase and digits, giving 2, so it passes. "abcdefghij" gives 1
            // and fails.
            int cnt = 0;
            if(password.matches(".*\\d.*")) cnt ++;		//有數字
            if(password.matches(".*[a-z].*")) cnt ++;	//有小寫字母
            if(password.matches(".*[A-Z].*")) cnt ++;	//有大寫字母
            if(password.matches(".*[ -/:-@\\u005b-`{-~].*")) cnt ++;	//除開A-Z,a-z,0-9的符號(ASCII)
            LogUtils.d("Pass Rule count", String.valueOf(cnt));
            if(cnt < 2) {
                mCommonDialog = new CommonDialogFragment(
                        "Password Rule",
                        getString(R.string.router_setting3_create),
                        getString(R.string.pwd_error_hint_2),
                        getString(R.string.btn_ok), "", 0,
                        this);
                mCommonDialog.show(getParentFragmentManager(), "Password Rule");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Chooses the dialog by the row view's tag, which matches the key given to each row. Editing
     * cases record the row position for SaveClick.
     */
    @Override
    public void onClick(View v, int position) {
        switch (v.getTag().toString()) {
            case "Device":
                mDialogPosition = position;
                newFragment = new NormalDialogFragment("SystemDevice",
                        getString(R.string.system_management_device),
                        MemberList.get(mDialogPosition).getText(),
                        1, 16, this,0);
                newFragment.show(getParentFragmentManager(), "SystemDevice");
                break;
            case "Account":
                mDialogPosition = position;
                newFragment = new NormalDialogFragment("SystemAccount",
                        getString(R.string.system_management_account),
                        MemberList.get(mDialogPosition).getText(),
                        5, 24, this,0);
                newFragment.show(getParentFragmentManager(), "SystemAccount");
                break;
            case "Password":
                mDialogPosition = position;
                newFragment = new NormalDialogFragment("SystemPwd",
                        getString(R.string.system_management_password),
                        MemberList.get(mDialogPosition).getText(),
                        MemberList.get(1).getText(), 1, 24, this,0);
                newFragment.show(getParentFragmentManager(), "SystemPwd");
                break;
            // Only shows the rule list and does not set mDialogPosition. Its OK press just clears
            // mDialogTag.
            case "Password_hint":
                mCommonDialog = new CommonDialogFragment(
                        "SystemPwd",
                        getString(R.string.wifi_setting_key),
                        "* " + getString(R.string.pwd_error_hint_1)
                                + "\n\n" + "* " + getString(R.string.pwd_error_hint_2)
                                + "\n\n" + "* " + getString(R.string.pwd_error_hint_3)
                                + "\n\n" + "* " + getString(R.string.pwd_error_hint_4_2),
                        getString(R.string.btn_ok), "", 0,
                        this);
                mCommonDialog.show(getParentFragmentManager(), "SystemPwd");
                break;
            case "verifyPassword":
                mDialogPosition = position;
                newFragment = new NormalDialogFragment("verifyPassword",
                        getString(R.string.hint_verify_password),
                        MemberList.get(mDialogPosition).getText(),
                        1, 24, this,0);
                newFragment.show(getParentFragmentManager(), "verifyPassword");
                break;
            case "IdleTimeout":
                mDialogPosition = position;
                newFragment = new NormalDialogFragment("IdleTimeout",
                        getString(R.string.system_management_idle),
                        MemberList.get(mDialogPosition).getText(),
                        6, 4, this, 0);
                newFragment.show(getParentFragmentManager(), "IdleTimeout");
                break;
        }
    }

    @Override
    public void OnCheckedChange(View v, int position) {
    }

    /**
     * Drives the save chain. An output of "0" counts as success for device name, username and
     * password.
     */
    @Override
    public void processFinish(String cmdId, String output) {
        if(cmdId.equals("set_devicename")){
            if(output.equals("0")){
                // With the mask shown, each next command waits mDelayTime seconds; otherwise it is
                // sent at once.
                if (DataCenter.isNeedMask) {
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(() -> {
                        // Clears anything else queued on this local Handler when the delayed step
                        // runs.
                        mHandler.removeCallbacksAndMessages(null);

                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("set_username"));
                    }, DataCenter.mDelayTime * 1000L);
                }else{
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_username"));
                }
            }else{
                // On failure the lock is released, the saved credentials come back and the user is
                // marked as logged in again. "set fail" makes the dialog's OK return to
                // AdminFragment.
                CommonUtils.setLocked(false);

                DataCenter.mWifiSettingInfo.loginInfo.mUsername = userTemp;
                DataCenter.mWifiSettingInfo.loginInfo.mPwd = passTemp;
                DataCenter.isLogin = true;
                DataCenter.isFirstInit = true;
                DataCenter.isFirstSetWizard = false;

                ((MainActivity)mContext).resetDelayTime(-1);

                mDialogTag = "set fail";
                mCommonDialog = new CommonDialogFragment(
                        "SystemFragment",
                        "set devicename",
                        getString(R.string.malformed_request),
                        getString(R.string.btn_ok), "", 0,
                        this);
                mCommonDialog.show(getParentFragmentManager(), "SystemFragment");
            }
        }

        if(cmdId.equals("set_username")){
            if(output.equals("0")){
                if (DataCenter.isNeedMask) {
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(() -> {
                        mHandler.removeCallbacksAndMessages(null);

                        // Devices that support MGAX54 get set_passkeys instead of set_password;
                        // both results are handled by the same branch below.
                        if(SupportRule.isSupport("MGAX54", "")){
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = this;
                            httpUtils.execute(httpUtils.sendCmd("set_passkeys"));
                        }else{
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = this;
                            httpUtils.execute(httpUtils.sendCmd("set_password"));
                        }
                    }, DataCenter.mDelayTime * 1000L);
                }else{
                    if(SupportRule.isSupport("MGAX54", "")){
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("set_passkeys"));
                    }else{
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("set_password"));
                    }
                }
            }else{
                CommonUtils.setLocked(false);

                DataCenter.mWifiSettingInfo.loginInfo.mUsername = userTemp;
                DataCenter.mWifiSettingInfo.loginInfo.mPwd = passTemp;
                DataCenter.isLogin = true;
                DataCenter.isFirstInit = true;
                DataCenter.isFirstSetWizard = false;

                ((MainActivity)mContext).resetDelayTime(-1);

                mDialogTag = "set fail";
                mCommonDialog = new CommonDialogFragment(
                        "SystemFragment",
                        "set username",
                        getString(R.string.malformed_request),
                        getString(R.string.btn_ok), "", 0,
                        this);
                mCommonDialog.show(getParentFragmentManager(), "SystemFragment");
            }
        }

        if(cmdId.equals("set_password") || cmdId.equals("set_passkeys")){
            if(output.equals("0")){
                try{
                    // Same version and idle condition as when the row is built. If it holds,
                    // set_idletimeout follows; otherwise the chain ends here.
                    if(DataCenter.mWifiSettingInfo.status.realVersion >= 663306 && DataCenter.mWifiSettingInfo.status.idletimeout != 0) {
                        if (DataCenter.isNeedMask) {
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(() -> {
                                mHandler.removeCallbacksAndMessages(null);

                                httpUtils = new HttpUtils(requireActivity());
                                httpUtils.connectionTestResult = this;
                                httpUtils.execute(httpUtils.sendCmd("set_idletimeout"));
                            }, DataCenter.mDelayTime * 1000L);
                        } else {
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = this;
                            httpUtils.execute(httpUtils.sendCmd("set_idletimeout"));
                        }
                    }else{
                        // The chain ends here: the lock is released and the delay reset, after the
                        // mask delay when a mask is shown.
                        if (DataCenter.isNeedMask) {
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(() -> {
                                CommonUtils.setLocked(false);

                                ((MainActivity) mContext).resetDelayTime(-1);
                            }, DataCenter.mDelayTime * 1000L);
                        } else {
                            CommonUtils.setLocked(false);

                            ((MainActivity) mContext).resetDelayTime(-1);
                        }
                    }
                }catch (Exception e){
                    LogUtils.e("SystemFragment", e.toString());
                }
            }else{
                CommonUtils.setLocked(false);

                DataCenter.mWifiSettingInfo.loginInfo.mUsername = userTemp;
                DataCenter.mWifiSettingInfo.loginInfo.mPwd = passTemp;
                DataCenter.isLogin = true;
                DataCenter.isFirstInit = true;
                DataCenter.isFirstSetWizard = false;

                ((MainActivity)mContext).resetDelayTime(-1);

                mDialogTag = "set fail";
                mCommonDialog = new CommonDialogFragment(
                        "SystemFragment",
                        "set password",
                        getString(R.string.malformed_request),
                        getString(R.string.btn_ok), "", 0,
                        this);
                mCommonDialog.show(getParentFragmentManager(), "SystemFragment");
            }
        }

        // The output is not inspected here; the chain always continues to get_status.
        if(cmdId.equals("set_idletimeout")){
            if (DataCenter.isNeedMask) {
                Handler mHandler = new Handler();
                mHandler.postDelayed(() -> {
                    mHandler.removeCallbacksAndMessages(null);

                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("get_status"));
                }, DataCenter.mDelayTime * 1000L);
            } else {
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("get_status"));
            }
        }

        // The last step of the chain releases the lock and resets the delay.
        if(cmdId.equals("get_status")){
            CommonUtils.setLocked(false);

            ((MainActivity) mContext).resetDelayTime(-1);
        }
    }

    @Override
    public void processCancel() {

    }

    /**
     * Shared by every CommonDialogFragment this screen opens. Only the failure dialog navigates,
     * and the tag is always cleared afterwards.
     */
    @Override
    public void OKClick() {
        if(mDialogTag.equals("set fail")){
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fragment_container, new AdminFragment())
                    .commit();
        }

        mDialogTag = "";
    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
    }

    @Override
    public void SaveClick() {
        // Writes mText, the latest value from SetText, into the row at mDialogPosition and
        // refreshes only that item.
        MemberList.get(mDialogPosition).setText(mText);
        myAdapter.notifyItemChanged(mDialogPosition);
    }

    @Override
    public void SetText(String text) {
        mText = text;
    }

    @Override
    public void onTextChanged(int viewIndex, String str) {
    }
}
