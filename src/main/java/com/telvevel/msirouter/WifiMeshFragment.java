/*
 * Drives a mesh-setup screen that reads the router's state at start-up and saves either a
 * first-time wizard setup or a mesh-general setting. onViewCreated stops the host's timer and
 * sends check_wan, and processFinish then sends get_wan, get_wifischedule, get_wifi,
 * getWiFiMeshList and getWiFiMeshGeneral in turn, each one only after the previous reply arrives.
 * The list shows one toggle row whose state, held in the wizard field, decides whether Save sends
 * set_wizard or setWiFiMeshGeneral. Router data, login details and navigation targets are shared
 * through static DataCenter fields, and isLock gates every click handler.
 */
package com.telvevel.msirouter;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
 * One object receives the dialog button callbacks, the HTTP replies and the list-row events from
 * MyAdapter, so each handler sorts its input by the dialog tag, the command name or the view tag.
 */
public class WifiMeshFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, NormalDialogFragment.DialogClick {
    /**
     * Set in onAttach and cast to MainActivity for the timer, mask and visibility calls, so this
     * fragment only works when hosted by MainActivity.
     */
    Context mContext;

    TextView tv_wifi_mesh;
    ImageButton imgBtn_wifi_mesh_back;
    RecyclerView rv_wifi_mesh;
    Button btn_wifi_mesh_save;
    /**
     * Backs the adapter, and onClick and SaveClick look rows up in it by adapter position.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    /**
     * A new HttpUtils is built for every command, and each one reports back to processFinish
     * through connectionTestResult.
     */
    HttpUtils httpUtils = null;
    MyAdapter myAdapter;




    CommonDialogFragment mCommonDialog;
    NormalDialogFragment newFragment;
    /**
     * The row index that the open text dialog edits; SaveClick writes the dialog result back to
     * this row.
     */
    int mDialogPosition;
    /**
     * Holds the last text passed to SetText, which SaveClick then reads.
     */
    String mName;
    /**
     * Index into DataCenter wifiInfoList; it starts at 0, so every lookup reads the first entry
     * unless it is assigned.
     */
    int infoPosition;
    int preIndex = -1;
    /**
     * While true, the back, save and row click handlers do nothing; initMemberList holds it during
     * its rebuild, and checkFormat and the set_wifi reply clear it.
     */
    boolean isLock = false;
    /**
     * Toggled by the wizard row; false makes Save send set_wizard, and true makes it send
     * setWiFiMeshGeneral.
     */
    boolean wizard = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public WifiMeshFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as wizard and
        // MemberList outlive a recreated view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_mesh, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tv_wifi_mesh = view.findViewById(R.id.tv_wifi_mesh);
        imgBtn_wifi_mesh_back = view.findViewById(R.id.imgBtn_wifi_mesh_back);
        btn_wifi_mesh_save = view.findViewById(R.id.btn_wifi_mesh_save);

        rv_wifi_mesh = view.findViewById(R.id.rv_wifi_mesh);
        rv_wifi_mesh.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The divider instance is shared from DataCenter rather than built per list.
        rv_wifi_mesh.addItemDecoration(DataCenter.mDivider);

        ((SimpleItemAnimator) Objects.requireNonNull(rv_wifi_mesh.getItemAnimator())).setSupportsChangeAnimations(false);


        ((MainActivity) mContext).stopTimerTask();

        // With the host's timer stopped just above, this starts the read chain; the result of
        // check_wan only triggers the next command in processFinish.
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("check_wan"));

        // The retained instance keeps its list when the view is rebuilt, so without this clear the
        // wizard row would be added a second time.
        MemberList.clear();

        // A single check row tagged wizard, starting from the current wizard value and using type
        // 7, the same type initMemberList uses for the Radio check box row.
        MemberList.add(new RecyclerViewMember("wizard", "already init wizard", wizard, 7));

        // This fragment is passed as all four listeners: click, selection, text change and check
        // change.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_wifi_mesh.setAdapter(myAdapter);

        imgBtn_wifi_mesh_back.setOnClickListener(v -> {
            if (!isLock) {
                // The click is dropped whenever isFastClick returns false.
                if (!CommonUtils.isFastClick())
                    return;

                // While DataCenter.isNeedMask is set, the back button does nothing.
                if (DataCenter.isNeedMask) return;

                // Mesh mode is switched off in the shared settings before the screen returns to
                // the Wi-Fi settings.
                DataCenter.mWifiSettingInfo.bMesh = false;

                FragmentManager fm = getParentFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();

                // replace without addToBackStack, so the system back key does not return here
                // after this transaction.
                ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new WifiSettingFragment(true)).commit();


            }
        });


        btn_wifi_mesh_save.setOnClickListener(v -> {
            if (!isLock) {
                if (!wizard) {

                    // The current login is copied to the temp fields so that processFinish can
                    // restore it if the router refuses set_wizard.
                    DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp = DataCenter.mWifiSettingInfo.loginInfo.mUsername;
                    DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp = DataCenter.mWifiSettingInfo.loginInfo.mPwd;
                    // The login and the mesh SSID, key and modes below are overwritten with fixed
                    // values before the command reads them from DataCenter.
                    DataCenter.mWifiSettingInfo.loginInfo.mUsername = "admin";
                    DataCenter.mWifiSettingInfo.loginInfo.mPwd = "a123456789";

                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID = "MSI_MESH_F4";
                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey = "a123456789";
                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.AuthMode = 2;
                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.EncrypType = 0;

                    // The reply to set_wizard is handled in processFinish, which also restores the
                    // login when the router refuses it.
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_wizard"));
                } else {
                    // Location, the router's own MAC from the status data and a Role value are set
                    // before setWiFiMeshGeneral is sent.
                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location = "1";
                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.MACAddr = DataCenter.mWifiSettingInfo.status.mac;
                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Role = 1;

                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("setWiFiMeshGeneral"));
                }
            }
        });


    }

    /**
     * Validates the key of the selected wifiInfoList entry only when its security is not 0. Under
     * country SG with the newPwdRule support flag, checkPassword decides; otherwise an empty key
     * or one shorter than 8 characters shows a dialog and returns false. For example, the key
     * abc1234 has 7 characters and fails. isLock is cleared first whatever the outcome.
     */
    private boolean checkFormat() {
        isLock = false;
        if (DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security != 0) {
            if (DataCenter.mCountry.equals("SG") && SupportRule.isSupport("newPwdRule", "")) {
                return checkPassword(DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key);
            } else {
                if (DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key.equals("") || DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key.length() < 8) {
                    mCommonDialog = new CommonDialogFragment("WifiSetting", "WifiSetting", getString(R.string.set_wifi_dialog_content), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs three checks in order and stops at the first failure, showing that check's hint. For
     * example, aaBcd12345 passes the length check but fails on the repeated aa with hint 3.
     * abcdefghij has no repeats but only one character class, so checkNum is 1 and it fails with
     * hint 2.
     */
    private boolean checkPassword(String key) {

        //Check 1: Password must be at least 10 characters long.
        if (key.length() < 10) {
            mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.wifi_setting_key), getString(R.string.pwd_error_hint_1), getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
            return false;
        }

        //Check 2: Password cannot contain the same character twice in a row.
        for (int i = 1; i < key.length(); i++) {
            // The comparison is case sensitive, so aA counts as two different characters and
            // passes.
            if (key.charAt(i) == key.charAt(i - 1)) {
                mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.wifi_setting_key), getString(R.string.pwd_error_hint_3), getString(R.string.btn_ok), "", 0, this);
                mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                return false;
            }
        }

        //Check 3: Password must contain a combination of two types of characters among upper case letters, lower case letters, numbers and special characters.
        int checkNum = 0;
        if (key.matches(".*\\d.*")) {
            checkNum++;
        }
        if (key.matches(".*[a-z].*")) {
            checkNum++;
        }
        if (key.matches(".*[A-Z].*")) {
            checkNum++;
        }
        // Matches ASCII punctuation and space: the ranges space to slash, colon to at sign,
        // backslash-u005b (the open square bracket) to backtick, and open brace to tilde.
        if (key.matches(".*[ -/:-@\\u005b-`{-~].*")) {
            checkNum++;
        }
        LogUtils.d("Pass Rule count", String.valueOf(checkNum));
        // Each class counts once however often it occurs, so the count runs from 0 to 4; abcD1
        // gives 3.
        if (checkNum < 2) {
            mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.wifi_setting_key), getString(R.string.pwd_error_hint_2), getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
            return false;
        }

        return true;
    }

    /**
     * Copies the selected entry's SSID, key and security text into the DataCenter temp fields,
     * then rebuilds the rows from that entry. When security is not 0 it adds a red hint row (only
     * when encryption is 1), a cipher row reading AES for encryption 0 and TKIP/AES otherwise, and
     * a password row whose type is 34 under the same SG and newPwdRule condition as checkFormat,
     * or 9 otherwise.
     */
    private void initMemberList() {
        DataCenter.mWifiSettingInfo.mWifiPwdTemp = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key;
        DataCenter.mWifiSettingInfo.mWifiSSIDTemp = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).ssid;
        DataCenter.mWifiSettingInfo.mWifiSecurityTemp = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).securityText;

        isLock = true;
        MemberList.clear();
        MemberList.add(new RecyclerViewMember("Radio", getString(R.string.router_setting5_wifi_content),
                DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).radio, 7));

        MemberList.add(new RecyclerViewMember("SSID", getString(R.string.router_setting5_wifi_ssid),
                DataCenter.mWifiSettingInfo.color, 0, 0,
                DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).ssid, true, 29));

        MemberList.add(new RecyclerViewMember("Mode", getString(R.string.wifi_setting_wireless),
                getString(R.string.wifi_setting_wireless_mode), DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).modeText, true, 8));

        MemberList.add(new RecyclerViewMember("Method", getString(R.string.wifi_setting_security),
                getString(R.string.wifi_setting_security_mode), DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).securityText, true, 8));

        if (DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security != 0) {
            if (DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).encryption == 1)
                MemberList.add(new RecyclerViewMember("hint", getString(R.string.wifi_setting_cipher_hint),
                        "", true, R.color.red, 1));
            MemberList.add(new RecyclerViewMember("Cipher", getString(R.string.wifi_setting_cipher),
                    DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor,
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).encryption == 0 ? "AES" : "TKIP/AES", true, 17));

            if (DataCenter.mCountry.equals("SG") && SupportRule.isSupport("newPwdRule","")) {
                MemberList.add(new RecyclerViewMember("Password", "WPA", getString(R.string.wifi_setting_key),
                        DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key, 34));
            } else {
                MemberList.add(new RecyclerViewMember("Password", "WPA", getString(R.string.wifi_setting_key),
                        DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key, 9));
            }
        }

        // myAdapter is null until onViewCreated has built it, so a rebuild before that only
        // refills the list.
        if (myAdapter != null)
            myAdapter.notifyDataSetChanged();
        isLock = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dispatches on the clicked view's tag, which matches the first argument given to each
     * RecyclerViewMember row; p is the row's adapter position. Tags with no case, and any click
     * while isLock is set, are ignored.
     */
    @Override
    public void onClick(View view, int p) {
        if (!isLock) {
            String tag = view.getTag().toString();

            switch (tag) {
                case "wizard":
                    // Only the field flips here; the row's stored check state is left as it is.
                    wizard = !wizard;
                    break;
                case "Radio":
                    RecyclerViewMember member_schedule = MemberList.get(p);
                    // The view is cast to CheckBox, and its state is written to both the row and
                    // the shared entry. Switching the radio off also clears the entry's
                    // schedule_uuid.
                    CheckBox checkBox = (CheckBox) view;
                    member_schedule.setCheck(checkBox.isChecked());
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).radio = checkBox.isChecked();

                    if (!DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).radio)
                        DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).schedule_uuid = "";

                    break;
                case "SSID":
                    // Remembers which row the dialog edits, so that SaveClick can write the result
                    // back to that row.
                    mDialogPosition = p;
                    newFragment = new NormalDialogFragment("WifiSSID", getString(R.string.router_setting5_wifi_ssid), MemberList.get(mDialogPosition).getText(), 0, 32, this, infoPosition);

                    newFragment.show(getParentFragmentManager(), "dialog");
                    break;
                case "Mode":
                    FragmentManager fm2 = getParentFragmentManager();
                    FragmentTransaction ft2 = fm2.beginTransaction();

                    // Mode, Method and Cipher each open AuthenticationFragment with their own
                    // first argument, WifiSettingXG and the current infoPosition.
                    ft2.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new AuthenticationFragment().newInstance("wifiMode", "WifiSettingXG", infoPosition)).commit();
                    break;
                case "Method":
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new AuthenticationFragment().newInstance("wifi", "WifiSettingXG", infoPosition)).commit();
                    break;
                case "Password":
                    mDialogPosition = p;
                    newFragment = new NormalDialogFragment("WifiPwd", getString(R.string.wifi_setting_key), MemberList.get(mDialogPosition).getText(), DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).ssid, 1, 64, this, infoPosition);

                    newFragment.show(getParentFragmentManager(), "dialog");
                    break;
                case "Password_hint":
                    // The four password-rule hints are joined into one dialog as bullet lines
                    // separated by blank lines.
                    mCommonDialog = new CommonDialogFragment("WifiPwd", getString(R.string.wifi_setting_key), "* " + getString(R.string.pwd_error_hint_1) +
                            "\n\n* " + getString(R.string.pwd_error_hint_2) +
                            "\n\n* " + getString(R.string.pwd_error_hint_3) +
                            "\n\n* " + getString(R.string.pwd_error_hint_4_2), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "WifiPwd");
                    break;
                case "Cipher":
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new AuthenticationFragment().newInstance("Cipher", "WifiSettingXG", infoPosition)).commit();
                    break;
            }
        }
    }

    @Override
    public void onTextChanged(int p, String text) {
    }

    @Override
    public void OnCheckedChange(View view, int p) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void SaveClick() {
        // Writes mName to the row at mDialogPosition when it is not empty and redraws only that
        // row. For example, after SetText of Home with mDialogPosition 1, only row 1's text
        // changes; wifiInfoList is not touched here.
        if (!mName.equals("")) {
            MemberList.get(mDialogPosition).setText(mName);
            if (myAdapter != null)
                myAdapter.notifyItemChanged(mDialogPosition);
        }
    }

    @Override
    public void OKClick() {

    }

    @Override
    public void SetText(String text) {
        // Called by the dialog with its text before SaveClick, which reads mName.
        mName = text;
    }

    @Override
    public void processCancel() {

    }

    @Override
    public void processFinish(String cmd, String result) {
        // The start-up reads stop once the screen is left; the replies to Save are still taken
        if (!isAdded() && !cmd.startsWith("set")) return;

        // In each read step the reply text is not examined here; its arrival just sends the next
        // command.
        if (cmd.equals("check_wan")) {
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_wan"));
        }

        if (cmd.equals("get_wan")) {
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_wifischedule"));
        }

        if (cmd.equals("get_wifischedule")) {
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_wifi"));
        }

        if (cmd.equals("get_wifi")) {
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("getWiFiMeshList"));
        }

        if (cmd.equals("getWiFiMeshList")) {
            // The router's MAC is stored as the target of the mesh commands before
            // getWiFiMeshGeneral is sent. No branch handles that reply, so the chain ends there.
            DataCenter.mWifiSettingInfo.mWifiMesh.MACAddrForCmd = DataCenter.mWifiSettingInfo.status.mac;

            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("getWiFiMeshGeneral"));
        }

        // A save that the router refuses stays on this screen and shows the router's answer; the
        // wizard's login goes back to the one that the save kept
        if ((cmd.equals("setWiFiMeshGeneral") || cmd.equals("set_wizard")) && !result.equals("0") && !result.contains("9999")) {
            if (cmd.equals("set_wizard")) {
                DataCenter.mWifiSettingInfo.loginInfo.mUsername = DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp;
                DataCenter.mWifiSettingInfo.loginInfo.mPwd = DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp;
            }
            // A reply of 2 maps to token_invalid, 3 to token_expired and any other refused value
            // to malformed_request; for example, a result of 3 shows the expired-token text.
            // Replies of 0 or containing 9999 skip this block.
            mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.menu_wifi_setting), getString(result.equals("2") ? R.string.token_invalid
                    : result.equals("3") ? R.string.token_expired : R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
            return;
        }

        // On success the host's container is hidden and a BlankFragment replaces this screen.
        if (cmd.equals("setWiFiMeshGeneral")) {
            ((MainActivity) mContext).setFlVisibility(false);
            getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new BlankFragment()).commit();
        }

        // On success the temp login is cleared, the wizard is marked done, a fresh login is forced
        // and the mesh SSID and key become the reconnect credentials. LoginFragment is then queued
        // as the fragment the host shows after its mask delay.
        if (cmd.equals("set_wizard")) {
            DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp = "";
            DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp = "";

            DataCenter.mWifiSettingInfo.wizard.wizard = false;
            DataCenter.isLogin = false;
            DataCenter.isFirstInit = true;
            DataCenter.isFirstSetWizard = true;

            // Any exception while copying the credentials is only logged, and the steps after the
            // block still run.
            try {
                DataCenter.mWifiSettingInfo.mWifiSSIDTemp = DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID;
                DataCenter.mWifiSettingInfo.mWifiPwdTemp = DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey;
                DataCenter.mWifiSettingInfo.mWifiSecurityTemp = "WPA2";

                DataCenter.isNeedReconnectWifi = true;
            } catch (Exception ex) {
                LogUtils.e("WifiSSIDTemp", ex.toString());
            }

            CommonUtils.setLocked(false);
            DataCenter.mFragment = new LoginFragment(DataCenter.isMultiple);
            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
        }

        // set_wifi replies clear isLock first. A result of 0 either shows the mask and then the
        // login or the settings screen, or, with no mask needed, restarts the timer and slides
        // back. 9999 shows a 60 delay mask, while 1 and 2 restart the timer and show a dialog; any
        // other result only clears isLock.
        if (cmd.equals("set_wifi")) {
            isLock = false;
            if (result.equals("0")) {
                if (DataCenter.isNeedMask) {
                    // The reconnect path saves the entry's new SSID, key and security for
                    // reconnecting, forces a login and clears the reconnect flag so it runs once.
                    if (DataCenter.isNeedReconnectWifi) {
                        // remember the new wifi credentials for reconnecting
                        DataCenter.mWifiSettingInfo.mWifiPwdTemp = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).key;
                        DataCenter.mWifiSettingInfo.mWifiSSIDTemp = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).ssid;
                        DataCenter.mWifiSettingInfo.mWifiSecurityTemp = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).securityText;

                        //force login
                        DataCenter.isLogin = false;
                        DataCenter.isFirstInit = true;
                        DataCenter.isFirstSetWizard = true;
                        DataCenter.isNeedReconnectWifi = false;
                        // show login page
                        DataCenter.mFragment = new LoginFragment(DataCenter.isMultiple);
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    } else {
                        DataCenter.mFragment = new WifiSettingFragment(true);
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    }
                } else {
                    ((MainActivity) mContext).starTimerTask();
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new WifiSettingFragment(true)).commit();
                }
            } else if (result.contains("9999")) {
                DataCenter.isNeedReconnectWifi = false;
                DataCenter.isNeedMask = true;
                // The mask flag and the delay value are set here before setMaskVisible reads
                // mDelayTime, with WifiSettingFragment queued to show afterwards.
                DataCenter.mDelayTime = 60;

                DataCenter.mFragment = new WifiSettingFragment(true);
                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
            } else if (result.equals("1")) {
                DataCenter.isNeedReconnectWifi = false;
                ((MainActivity) mContext).starTimerTask();
                mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.menu_wifi_setting), getString(R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
                mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
            } else if (result.equals("2")) {
                DataCenter.isNeedReconnectWifi = false;
                ((MainActivity) mContext).starTimerTask();
                mCommonDialog = new CommonDialogFragment("WifiSetting", getString(R.string.menu_wifi_setting), getString(R.string.token_invalid), getString(R.string.btn_ok), "", 0, this);
                mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
            }
        }
    }
}
