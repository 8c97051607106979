/*
 * Shows the last page of the router setup wizard, which reviews the collected settings and sends
 * them to the router. When the view is created it builds a list of rows from the shared
 * DataCenter.mWifiSettingInfo: the pending login name and password, the WAN type and its fields,
 * and the Wi-Fi names and keys. Pressing next copies the pending login into loginInfo. With Mesh
 * support it then sends set_wizard on its own; otherwise it starts the chain set_username,
 * set_password, set_wan, set_wifi, set_wizard, where processFinish sends each command only after
 * the previous one answers "0". The isLock flag blocks back, next and cancel while a request is
 * pending, and a successful set_wizard resets the wizard state, picks the Wi-Fi to reconnect to
 * and shows a loading screen.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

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
 * Serves as its own listener for adapter row events, dialog buttons and HTTP command results, so
 * every reply from HttpUtils comes back through processFinish on this instance.
 */
public class RouterSetting6Fragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String> ,
        MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged,
        MyAdapter.OnCheckedChangeListener {
    //define view
    ImageButton imgBtn_router_setting6_back;
    Button btn_router_setting6_next;
    Button btn_router_setting6_cancel;


    //recyclerview
    RecyclerView rv_router_setting6;
    MyAdapter myAdapter;

    //RecyclerViewMember
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    /**
     * Holds the latest error dialog; each failed reply replaces it with a new one.
     */
    CommonDialogFragment mCommonDialog;
    /**
     * A new HttpUtils is made for each command in the chain, so this field only ever refers to the
     * request sent last.
     */
    HttpUtils httpUtils = null; //command Connection
    /**
     * Set in onAttach and later cast to RouterSettingActivity, so the host activity must be of
     * that type.
     */
    Context mContext;
    /**
     * Not used by this page itself; it is handed, together with mTag, to RouterSetting5Fragment
     * when the user goes back.
     */
    int infoPosition;
    /**
     * One filter array shared by every row; it is built in onViewCreated before initMemberList
     * reads it.
     */
    InputFilter[] filter;
    String mTag;
    /**
     * True from a next tap until a reply other than "0", a successful set_wizard, or onPause;
     * while true, back, next and cancel do nothing.
     */
    boolean isLock = false;
    /**
     * Leaves mTag null and infoPosition 0, and those values are what the back button then passes
     * to RouterSetting5Fragment.
     */
    public RouterSetting6Fragment() {

    }
    /**
     * Stores the two values the back button hands on to the previous page.
     */
    public RouterSetting6Fragment(@NonNull String mTag, int infoPosition){
        this.mTag = mTag;
        this.infoPosition = infoPosition;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so processFinish can reach the host activity when an HTTP reply arrives later.
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so isLock, httpUtils and MemberList
        // survive instead of being rebuilt from scratch.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_router_setting6, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_router_setting6_back = view.findViewById(R.id.imgBtn_router_setting6_back);
        btn_router_setting6_next = view.findViewById(R.id.btn_router_setting6_next);
        btn_router_setting6_cancel = view.findViewById(R.id.btn_router_setting6_cancel);

        rv_router_setting6 = view.findViewById(R.id.rv_router_setting6);
        rv_router_setting6.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Uses the divider shared through DataCenter.
        rv_router_setting6.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_router_setting6.getItemAnimator())).setSupportsChangeAnimations(false);
        // The cancel button appears only while the router reports wizard status; INVISIBLE still
        // keeps its space in the layout.
        if(DataCenter.mWifiSettingInfo.status.wizard){
            btn_router_setting6_cancel.setVisibility(View.VISIBLE);
        }else {
            btn_router_setting6_cancel.setVisibility(View.INVISIBLE);
        }

        filter = new InputFilter[1];
        // An InputFilter that returns null accepts the typed text unchanged, so this filter lets
        // all input through.
        filter[0] = (source, start, end, dest, dstart, dend) -> null;
        // Must run after filter is assigned, because every row is built with that array.
        initMemberList();
        // The fragment is passed once for each listener role; all of those callbacks are empty
        // below.
        myAdapter = new MyAdapter(requireContext(),MemberList, this, this, this, this);
        rv_router_setting6.setAdapter(myAdapter);


        imgBtn_router_setting6_back.setOnClickListener(v -> {
            if(!isLock) {
                // Swaps this page for step 5 without adding to the back stack; the animation pair
                // slides the earlier page in from the left.
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fl_router_setting, new RouterSetting5Fragment(mTag,infoPosition)).commit();
            }
        });
        btn_router_setting6_next.setOnClickListener(v -> {
            // Continues only when CommonUtils.isFastClick() returns true and no request is
            // pending.
            if(CommonUtils.isFastClick() && !isLock) {

                // The lock is set before anything is sent, so a second tap cannot start a second
                // chain alongside the first.
                isLock = true;
                DataCenter.isFirstSetWizard = true;
                // Moves the pending name and password from the temp fields into loginInfo before
                // any command is sent; the temp fields are cleared only after set_wizard succeeds.
                DataCenter.mWifiSettingInfo.loginInfo.mUsername = DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp;
                DataCenter.mWifiSettingInfo.loginInfo.mPwd=DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp;
                DataCenter.mWifiSettingInfo.wizard.wizard=true;
                // With Mesh support the whole setup is sent as a single set_wizard; otherwise
                // set_username starts the step-by-step chain that processFinish carries on.
                if(SupportRule.isSupport("Mesh","")) {
                    httpUtils = new HttpUtils(requireActivity());
                    // Sends the reply to processFinish on this fragment.
                    httpUtils.connectionTestResult = this;
                    String[] sendCommand = httpUtils.sendCmd("set_wizard");
                    httpUtils.execute(sendCommand);
                }else {
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    String[] sendCommand = httpUtils.sendCmd("set_username");
                    httpUtils.execute(sendCommand);
                }

            }
        });

        btn_router_setting6_cancel.setOnClickListener(v ->{
            if(CommonUtils.isFastClick() && !isLock) {
                // Leaves the wizard by starting MainActivity with isNeedResume set to true; this
                // fragment does not finish its own activity.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNeedResume",true);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    /**
     * Rebuilds MemberList from DataCenter in display order: login name, login password, WAN type,
     * then the fields for that WAN type, then the Wi-Fi rows. For example, Static IP without Mesh
     * or smart connect and with two radios gives 3 + 5 + 2 × 3 = 14 rows.
     */
    private void initMemberList(){
        // Clearing first means a second call does not duplicate rows.
        MemberList.clear();
        MemberList.add(new RecyclerViewMember("Name", getString(R.string.login_username), DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp, getString(R.string.login_username), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
        MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.login_password), DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp, getString(R.string.login_password), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
        MemberList.add(new RecyclerViewMember("Choice", getString(R.string.choice_connection_type),DataCenter.mWifiSettingInfo.wanInfo.wanTypeName,"",InputType.TYPE_CLASS_TEXT,filter,true,true,24));

        // Only these four WAN type names add rows; any other name leaves just the three rows
        // above, followed by the Wi-Fi rows.
        switch (DataCenter.mWifiSettingInfo.wanInfo.wanTypeName) {
            case "Static IP":
                MemberList.add(new RecyclerViewMember("IP", getString(R.string.wan_static), DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.ip, getString(R.string.wan_static_hint), InputType.TYPE_CLASS_PHONE, filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("Mask", getString(R.string.wan_static_mask), DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mask, getString(R.string.wan_static_mask_hint), InputType.TYPE_CLASS_PHONE, filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("Gateway", getString(R.string.wan_static_gateway), DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.gw, getString(R.string.wan_static_gateway_hint), InputType.TYPE_CLASS_PHONE, filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("DNS1", getString(R.string.wan_static_dns1), DataCenter.mWifiSettingInfo.wanInfo.dns1, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("DNS2", getString(R.string.wan_static_dns2), DataCenter.mWifiSettingInfo.wanInfo.dns2, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filter, true, true, 24));
                break;
            case "PPPoE":
                // For PPPoE the IP row takes its first boolean from addressmode, while the other
                // PPPoE rows pass true.
                MemberList.add(new RecyclerViewMember("IP", getString(R.string.wan_ip_address), DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.ip, getString(R.string.wan_ip_address), InputType.TYPE_CLASS_PHONE, filter, DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode, true, 24));
                MemberList.add(new RecyclerViewMember("UserName", getString(R.string.user_name), DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.username, getString(R.string.user_name), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password), DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password, getString(R.string.password), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("DNS1", getString(R.string.wan_static_dns1), DataCenter.mWifiSettingInfo.wanInfo.dns1, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("DNS2", getString(R.string.wan_static_dns2), DataCenter.mWifiSettingInfo.wanInfo.dns2, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filter, true, true, 24));
                // A connectiontrigger of 0 is shown as Keep Alive and any other value as On
                // Demand, but the idle time row is added only when it is exactly 1.
                MemberList.add(new RecyclerViewMember("Operation", getString(R.string.system_info_opmode), DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 0 ? "Keep Alive" : "On Demand", getString(R.string.system_info_opmode), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 1) {
                    MemberList.add(new RecyclerViewMember("idleTime", getString(R.string.wan_idle_time), String.valueOf(DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.idletime), "", (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                }
                break;
            case "L2TP":
                // For L2TP the IP, mask, gateway and both DNS rows take their first boolean from
                // addressmode; the server, account, password and operation rows pass true.
                MemberList.add(new RecyclerViewMember("IP", getString(R.string.wan_ip_address), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.ip, getString(R.string.wan_ip_address), InputType.TYPE_CLASS_PHONE, filter, DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, true, 24));
                MemberList.add(new RecyclerViewMember("Mask", getString(R.string.wan_mask), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mask, getString(R.string.wan_mask), InputType.TYPE_CLASS_PHONE, filter, DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, true, 24));
                MemberList.add(new RecyclerViewMember("Gateway", getString(R.string.wan_gateway), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.gw, getString(R.string.wan_gateway_hint), InputType.TYPE_CLASS_PHONE, filter, DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, true, 24));
                MemberList.add(new RecyclerViewMember("DNS1", getString(R.string.wan_static_dns1), DataCenter.mWifiSettingInfo.wanInfo.dns1, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filter, DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, true, 24));
                MemberList.add(new RecyclerViewMember("DNS2", getString(R.string.wan_static_dns2), DataCenter.mWifiSettingInfo.wanInfo.dns2, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filter, DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, true, 24));
                MemberList.add(new RecyclerViewMember("Server", getString(R.string.wan_server), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.serverip, getString(R.string.wan_server), InputType.TYPE_CLASS_PHONE, filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("UserName", getString(R.string.wan_l2tp_account), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.username, getString(R.string.wan_account_hint), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.wan_l2tp_password), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password, getString(R.string.password), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("Operation", getString(R.string.system_info_opmode), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 0 ? "Keep Alive" : "On Demand", getString(R.string.system_info_opmode), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 1) {
                    MemberList.add(new RecyclerViewMember("idleTime", getString(R.string.wan_idle_time), String.valueOf(DataCenter.mWifiSettingInfo.wanInfo.mL2TP.idletime), "", (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                }
                break;
            case "PPTP":
                // Same rows as L2TP, read from the PPTP settings and labelled with the PPTP
                // account and password strings.
                MemberList.add(new RecyclerViewMember("IP", getString(R.string.wan_ip_address), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.ip, getString(R.string.wan_ip_address), InputType.TYPE_CLASS_PHONE, filter, DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, true, 24));
                MemberList.add(new RecyclerViewMember("Mask", getString(R.string.wan_mask), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mask, getString(R.string.wan_mask), InputType.TYPE_CLASS_PHONE, filter, DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, true, 24));
                MemberList.add(new RecyclerViewMember("Gateway", getString(R.string.wan_gateway), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.gw, getString(R.string.wan_gateway_hint), InputType.TYPE_CLASS_PHONE, filter, DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, true, 24));
                MemberList.add(new RecyclerViewMember("DNS1", getString(R.string.wan_static_dns1), DataCenter.mWifiSettingInfo.wanInfo.dns1, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filter, DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, true, 24));
                MemberList.add(new RecyclerViewMember("DNS2", getString(R.string.wan_static_dns2), DataCenter.mWifiSettingInfo.wanInfo.dns2, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filter, DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, true, 24));
                MemberList.add(new RecyclerViewMember("Server", getString(R.string.wan_server), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.serverip, getString(R.string.wan_server), InputType.TYPE_CLASS_PHONE, filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("UserName", getString(R.string.wan_pptp_account), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.username, getString(R.string.wan_account_hint), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.wan_pptp_password), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password, getString(R.string.password), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                MemberList.add(new RecyclerViewMember("Operation", getString(R.string.system_info_opmode), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 0 ? "Keep Alive" : "On Demand", getString(R.string.system_info_opmode), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 1) {
                    MemberList.add(new RecyclerViewMember("idleTime", getString(R.string.wan_idle_time), String.valueOf(DataCenter.mWifiSettingInfo.wanInfo.mPPTP.idletime), "", (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                }
                break;
        }

        // Mesh shows one SSID and key from mWifiMeshGeneral. Otherwise smart connect shows the
        // first entry of wifiSmartInfoList, and without smart connect each radio gets a status row
        // plus a name and a key row.
        if(SupportRule.isSupport("Mesh","")) {
            MemberList.add(new RecyclerViewMember("Name", getString(R.string.router_setting5_wifi_ssid), DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID, getString(R.string.router_setting5_wifi_ssid_hint), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
            MemberList.add(new RecyclerViewMember("pwd", getString(R.string.password), DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey, getString(R.string.password), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
        }else {
            if (DataCenter.mWifiSettingInfo.bSmartConnect) {
                // Writes isNoChange = false into shared state as a side effect of building the
                // list, so this happens every time the page is shown; it also needs
                // wifiSmartInfoList to have at least one entry.
                DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isNoChange = false;
                MemberList.add(new RecyclerViewMember("Name", getString(R.string.router_setting5_wifi_ssid), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid, getString(R.string.router_setting5_wifi_ssid_hint), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter,true ,true,24));
                MemberList.add(new RecyclerViewMember("pwd", getString(R.string.password), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key, getString(R.string.password), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter,true ,true,24));
            } else {
                // mWifiGHZ is read at the same index, so it needs at least as many entries as
                // wifiInfoList.
                for (int i = 0; i < DataCenter.mWifiSettingInfo.wifiInfoList.size(); i++) {
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(i).isNoChange = false;
                    // The status row uses a different constructor: it shows the band label from
                    // mWifiGHZ and an on or off summary taken from the radio flag.
                    MemberList.add(new RecyclerViewMember("Radio", DataCenter.mWifiSettingInfo.mWifiGHZ.get(i), getString(R.string.router_setting5_wifi_content), DataCenter.mWifiSettingInfo.color,0,getString(DataCenter.mWifiSettingInfo.wifiInfoList.get(i).radio?R.string.summary_wifi_on:R.string.summary_wifi_off), true, 8));
                    MemberList.add(new RecyclerViewMember("Name", getString(R.string.router_setting5_wifi_ssid), DataCenter.mWifiSettingInfo.wifiInfoList.get(i).ssid, getString(R.string.router_setting5_wifi_ssid_hint), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter,true, true, 24));
                    MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password), DataCenter.mWifiSettingInfo.wifiInfoList.get(i).key, getString(R.string.password), (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE), filter, true, true, 24));
                }
            }
        }
    }

    /**
     * Handles every command reply. "0" means success and sends the next command; "1", "2" and "3"
     * open a dialog titled for that command with the malformed request, invalid token or expired
     * token message.
     */
    @Override
    public void processFinish(String command, String cmdData) {
        // Any result other than "0" releases the lock. This includes values with no case below,
        // which then show nothing at all.
        if(!cmdData.equals("0")){
            isLock=false;
        }

        // Commands are matched by name, so each reply is handled by at most one of these blocks.
        if(command.equals("set_username")) {
            switch (cmdData) {
                case "0":
                    //下一步set_password
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    String[] sendCommand = httpUtils.sendCmd("set_password");
                    httpUtils.execute(sendCommand);
                    break;
                case "1":
                    // This fragment is the dialog's listener, and its OKClick and CancelClick do
                    // nothing; the lock was already released above, so the user can tap next
                    // again.
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_user_dialog_title), getString(R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "2":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_user_dialog_title), getString(R.string.token_invalid), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "3":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_user_dialog_title), getString(R.string.token_expired), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
            }
        }

        if(command.equals("set_password")) {
            switch (cmdData) {
                case "0":
                    // 下一步set_wan
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    String[] sendCommand = httpUtils.sendCmd("set_wan");
                    httpUtils.execute(sendCommand);
                    break;
                case "1":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_password_dialog_title), getString(R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "2":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_password_dialog_title), getString(R.string.token_invalid), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "3":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_password_dialog_title), getString(R.string.token_expired), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
            }
        }

        // On success this sends set_wifi, which is only reached when Mesh is not supported.
        if(command.equals("set_wan")) {
            switch (cmdData) {
                case "0":
                    // 下一步set_wifi
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    String[] sendCommand = httpUtils.sendCmd("set_wifi");
                    httpUtils.execute(sendCommand);
                    break;
                case "1":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_wan_dialog_title), getString(R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "2":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_wan_dialog_title), getString(R.string.token_invalid), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "3":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_wan_dialog_title), getString(R.string.token_expired), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
            }
        }

        if(command.equals("set_wifi")) {
            switch (cmdData) {
                case "0":
                    // 下一步 set_wizard
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    String[] sendCommand = httpUtils.sendCmd("set_wizard");
                    httpUtils.execute(sendCommand);
                    break;
                case "1":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_wifi_dialog_title), getString(R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "2":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_wifi_dialog_title), getString(R.string.token_invalid), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "3":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_wifi_dialog_title), getString(R.string.token_expired), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
            }
        }

        // The last step for both paths: the Mesh path sends it directly, and the chain reaches it
        // after set_wifi.
        if(command.equals("set_wizard")) {
            switch (cmdData) {
                case "0":
                    // 成功
                    DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp = "";
                    DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp = "";
                    // Marks the shared state as logged out, with the wizard flag off and first
                    // initialisation pending.
                    DataCenter.mFragment = new BlankFragment();
                    DataCenter.isLogin = false;
                    DataCenter.mWifiSettingInfo.wizard.wizard = false;
                    DataCenter.isFirstInit = true;
                    DataCenter.isFirstSetWizard = true;
                    // Failures here, such as an empty wifiSmartInfoList, are logged under
                    // WifiSSIDTemp and the flow continues, so the loading screen is still shown.
                    try {
                        if (!DataCenter.mWifiSettingInfo.bSmartConnect) {
                            // Picks the first radio that is on. For example, with radios off then
                            // on, the second radio's SSID, key and security are stored; if no
                            // radio is on, nothing is stored and isNeedReconnectWifi keeps its
                            // previous value.
                            for (WifiSettingInfo.WifiInfo wifiInfo : DataCenter.mWifiSettingInfo.wifiInfoList) {
                                if (wifiInfo.radio) {
                                    DataCenter.mWifiSettingInfo.mWifiSSIDTemp = wifiInfo.ssid;
                                    DataCenter.mWifiSettingInfo.mWifiPwdTemp = wifiInfo.key;
                                    DataCenter.mWifiSettingInfo.mWifiSecurityTemp = wifiInfo.securityText;
                                    DataCenter.isNeedReconnectWifi = true;
                                    break;
                                }
                            }
                        }else{
                            DataCenter.mWifiSettingInfo.mWifiSSIDTemp = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid;
                            DataCenter.mWifiSettingInfo.mWifiPwdTemp = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key;
                            DataCenter.mWifiSettingInfo.mWifiSecurityTemp = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).securityText;
                            DataCenter.isNeedReconnectWifi=true;
                        }
                    } catch (Exception e) {
                        LogUtils.e("WifiSSIDTemp", e.toString());
                    }
                    // Unlocked before the hand-off, so returning to this page later allows next
                    // again.
                    isLock = false;

                    // The reply may arrive after the fragment has been detached, so the activity
                    // cast and the fragment transaction run only while it is still added.
                    if (isAdded()) {
                        ((RouterSettingActivity) mContext).unregisterNetworkCallback();

                        // After the activity drops its network callback, the loading screen is
                        // placed in the mask container with DataCenter.mDelayTime and the apply
                        // setting texts, and then the mask is shown.
                        getParentFragmentManager().beginTransaction()
                                .replace(R.id.fg_router_setting_mask,new LoadingFragment().newInstance(DataCenter.mDelayTime,"router", getString(R.string.apply_setting),getString(R.string.apply_setting_desc),getString(R.string.apply_setting_desc2)))
                                .commit();
                        ((RouterSettingActivity) mContext).setMaskVisibility(true);
                    }

                    break;
                case "1":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_wizard_dialog_title), getString(R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "2":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_wizard_dialog_title), getString(R.string.token_invalid), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "3":
                    mCommonDialog = new CommonDialogFragment("SetupWizard", getString(R.string.set_wizard_dialog_title), getString(R.string.token_expired), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
            }
        }
    }

    /**
     * Left empty, so a cancelled request changes nothing here; onPause releases the lock on its
     * own.
     */
    @Override
    public void processCancel() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels only the latest request and unlocks. A chain cut off here is not picked up
        // again, so the user has to press next to resend everything from the first command.
        if(httpUtils!=null){
            httpUtils.cancel(true);
            isLock = false;
        }
    }



    /**
     * The dialog buttons take no action; closing an error dialog leaves the page as it was.
     */
    @Override
    public void OKClick() {

    }

    @Override
    public void CancelClick() {

    }

    /**
     * Row events from MyAdapter are ignored here.
     */
    @Override
    public void onClick(View v, int position) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

    }

    /**
     * Text changes are not stored, so the rows only reflect what DataCenter held when the view was
     * built, and what is sent comes from DataCenter, not from these rows.
     */
    @Override
    public void onTextChanged(int position, String s) {

    }

    @Override
    public void OnCheckedChange(View button, int position) {

    }


}
