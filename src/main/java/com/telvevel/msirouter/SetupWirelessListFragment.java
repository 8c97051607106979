/*
 * Shows the last step of the setup wizard as a list of editable rows built from the shared
 * DataCenter settings, then sends those settings to the router as a fixed chain of commands.
 * initMemberList fills MemberList for the adapter in this order: login rows (main page only), the
 * connection-type row and its WAN fields, then either one Wi-Fi block per radio or a single
 * smart-connect block. The next button starts the chain, with set_username on the main page and
 * set_wan otherwise. Each HttpUtils result returns through processFinish, which on "0" sends
 * set_password, set_wan, set_wifi and set_wizard in that order, and on "1" to "3" stops with an
 * error dialog. A global CommonUtils lock is held from the first send until the chain fails or
 * set_wizard succeeds, and the back button will not leave while it is held.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as its own listener for the adapter's four callbacks, for each HttpUtils result and for the
 * error dialogs' buttons, so one instance receives every event of this screen.
 */
public class SetupWirelessListFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    TextView tv_setup_wireless_list;
    ImageButton imgBtn_setup_wireless_list_back;
    Button btn_setup_wireless_list_save, btn_setup_wireless_list_next;
    MyAdapter myAdapter;
    /**
     * The row list is handed to MyAdapter as the same object. initMemberList clears and refills it
     * in place, so the adapter is told about changes through notifyDataSetChanged rather than
     * being given a new list.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    /**
     * A fresh HttpUtils replaces this before every command, so only the latest request is
     * referenced here. Each one reports back to processFinish through connectionTestResult.
     */
    HttpUtils httpUtils = null;
    RecyclerView rv_setup_wireless_list;
    /**
     * Holds the most recent error dialog and is overwritten on each failure.
     */
    CommonDialogFragment mCommonDialog;
    /**
     * Cast to MainActivity for the timer, setFlVisibility and setMaskVisible calls, so the screen
     * depends on being hosted by that activity.
     */
    Context mContext;
    /**
     * mMainPage is compared with "main" and "setting" to choose which rows appear, which command
     * starts the chain and when the timer restarts. mTag and mPageTag are only passed on to
     * SetupWirelessFragment.
     */
    String mTag, mPageTag, mMainPage;
    /**
     * Passed back unchanged to SetupWirelessFragment when the back button rebuilds the previous
     * screen.
     */
    int infoPosition;
    /**
     * One shared filter array that every text row receives.
     */
    InputFilter[] filters;

    public SetupWirelessListFragment() {
    }

    /**
     * Stores the values the back button needs to rebuild SetupWirelessFragment. mContext set here
     * is overwritten in onAttach.
     */
    public SetupWirelessListFragment(Context context, String tag, int itemInfoNum, String pageTag, String mainPage) {
        mContext = context;
        mTag = tag;
        infoPosition = itemInfoNum;
        mPageTag = pageTag;
        mMainPage = mainPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so the constructor fields (tags,
        // position) survive rotation; the context is taken again from each new activity in
        // onAttach. The empty constructor leaves the tags null, and the code
        // here uses mMainPage without a null check.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Refreshed on each attach so the MainActivity casts use the current activity, not one
        // kept from before a configuration change.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager adds the view
        // itself.
        return inflater.inflate(R.layout.fragment_setup_wireless_list, container, false);
    }

    /**
     * Binds the views, configures the list and wires the three buttons. initMemberList runs here,
     * so the rows reflect DataCenter as it stands each time the view is created.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        tv_setup_wireless_list = view.findViewById(R.id.tv_setup_wireless_list);

        imgBtn_setup_wireless_list_back = view.findViewById(R.id.imgBtn_setup_wireless_list_back);
        btn_setup_wireless_list_save = view.findViewById(R.id.btn_setup_wireless_list_save);
        btn_setup_wireless_list_next = view.findViewById(R.id.btn_setup_wireless_list_next);
        rv_setup_wireless_list = view.findViewById(R.id.rv_setup_wireless_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        rv_setup_wireless_list.setLayoutManager(linearLayoutManager);
        // The divider is a static DataCenter object, so the same decoration instance is reused
        // across lists.
        rv_setup_wireless_list.addItemDecoration(DataCenter.mDivider);
        // 解決閃動問題
        ((SimpleItemAnimator) Objects.requireNonNull(rv_setup_wireless_list.getItemAnimator()))
                .setSupportsChangeAnimations(false);

        filters = new InputFilter[1];
        // An InputFilter that returns null keeps the typed text unchanged, so this filter accepts
        // every input. It is still passed to each row as its filter set.
        filters[0] = (source, start, end, dest, dstart, dend) -> null;

        // On the first view creation, MemberList is filled while myAdapter is still null, so no
        // notify is sent and the new adapter then reads the filled list. Because the instance is
        // retained, a later view creation finds the old adapter, notifies it first and then
        // replaces it.
        initMemberList();
        // The fragment is passed four times, once for each adapter listener interface it
        // implements.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_setup_wireless_list.setAdapter(myAdapter);
        // Back is ignored while a command chain holds the lock, so the screen cannot be swapped
        // out while processFinish still expects results.
        imgBtn_setup_wireless_list_back.setOnClickListener(v -> {
            if (!CommonUtils.isLocked()) {
                if (isAdded()) {
                    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 收keyboard
                    imm.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Rebuilds the previous step with the same tag, position and page arguments.
                    // It slides in from the left, the reverse of the save button's direction.
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new SetupWirelessFragment(mTag, infoPosition, mPageTag, mMainPage))
                            .commit();
                }
            }
        });
        // Save sends no command and does not check the lock. It calls setFlVisibility(false) on
        // MainActivity and replaces the screen with a BlankFragment.
        btn_setup_wireless_list_save.setOnClickListener(v -> {
            if (isAdded()) {
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // 收keyboard
                imm.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Raised before leaving, just as the next button does before sending.
                DataCenter.isFirstGetWan = true;
                ((MainActivity) mContext).setFlVisibility(false);
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fragment_container, new BlankFragment())
                        .commit();
            }
        });
        // Runs only when CommonUtils.isFastClick returns true and no chain holds the lock.
        btn_setup_wireless_list_next.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                if (!CommonUtils.isLocked()) {
                    if (isAdded()) {
                        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // 收keyboard
                        imm.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        ((MainActivity) mContext).stopTimerTask();
                        // The timer is stopped before any command is sent. Only some error
                        // branches of processFinish restart it, so a successful chain leaves it
                        // stopped.
                        DataCenter.isFirstGetWan = true;
                        // Set true here and set back to false only when set_wizard succeeds.
                        DataCenter.mWifiSettingInfo.wizard.wizard = true;
                        // On the main page, the typed login values are copied from their temporary
                        // fields into the live login fields before the first command is queued.
                        // Other pages start at set_wan and skip both login commands.
                        if (mMainPage.equals("main")) {
                            DataCenter.mWifiSettingInfo.loginInfo.mUsername = DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp;
                            DataCenter.mWifiSettingInfo.loginInfo.mPwd = DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp;
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = this;
                            // The reply reaches processFinish as "set_username", which then drives
                            // the rest of the chain.
                            httpUtils.execute(httpUtils.sendCmd("set_username"));
                        } else {
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = this;
                            httpUtils.execute(httpUtils.sendCmd("set_wan"));
                        }
                        // Locked after the request is queued. processFinish releases the lock on
                        // any non-"0" result or when set_wizard succeeds, so it spans the whole
                        // chain.
                        CommonUtils.setLocked(true);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds MemberList from DataCenter on every call, and does nothing while the fragment is
     * detached, because getString needs a context. Example: the main page with Static IP, no smart
     * connect and two radios gives Name, Pwd, Choice, IP, Mask, Gateway, DNS1 and DNS2, then
     * Radio, Name and Pwd twice, for 14 rows in all.
     */
    public void initMemberList() {
        if (isAdded()) {
            // The save shortcut appears only while the router status reports the wizard flag.
            // INVISIBLE keeps its space in the layout.
            if (DataCenter.mWifiSettingInfo.status.wizard)
                btn_setup_wireless_list_save.setVisibility(View.VISIBLE);
            else btn_setup_wireless_list_save.setVisibility(View.INVISIBLE);
            // Cleared first so that repeated calls do not stack duplicate rows.
            MemberList.clear();
            // Row keys repeat, for example "Name" and "Pwd" for both the login rows and the Wi-Fi
            // rows, so a key alone does not single out a row.
            if (mMainPage.equals("main")) {
                MemberList.add(new RecyclerViewMember("Name", getString(R.string.login_username),
                        DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp, getString(R.string.login_username), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.login_password),
                        DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp, getString(R.string.login_password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
            }

            // The Choice row is always present and shows the current type name. The switch below
            // adds the fields for that type.
            MemberList.add(new RecyclerViewMember("Choice", getString(R.string.choice_connection_type),
                    DataCenter.mWifiSettingInfo.wanInfo.wanTypeName, "", InputType.TYPE_CLASS_TEXT, filters, true, true, 24));
            // DHCP, and any name not listed here, adds no further rows, leaving Choice as the only
            // WAN row.
            switch (DataCenter.mWifiSettingInfo.wanInfo.wanTypeName) {
                case "DHCP":
                    break;
                // Static IP adds five address rows. Its DNS values are read from the shared
                // wanInfo fields, not from a per-type object.
                case "Static IP":
                    MemberList.add(new RecyclerViewMember("IP", getString(R.string.wan_static),
                            DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.ip, getString(R.string.wan_static_hint), InputType.TYPE_CLASS_PHONE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("Mask", getString(R.string.wan_static_mask),
                            DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mask, getString(R.string.wan_static_mask_hint), InputType.TYPE_CLASS_PHONE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("Gateway", getString(R.string.wan_static_gateway),
                            DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.gw, getString(R.string.wan_static_gateway_hint), InputType.TYPE_CLASS_PHONE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("DNS1", getString(R.string.wan_static_dns1),
                            DataCenter.mWifiSettingInfo.wanInfo.dns1, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("DNS2", getString(R.string.wan_static_dns2),
                            DataCenter.mWifiSettingInfo.wanInfo.dns2, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filters, true, true, 24));
                    break;
                // PPPoE adds six rows, or seven when the trigger is exactly 1.
                case "PPPoE":
                    // Unlike most rows, this one passes the PPPoE addressmode value as the seventh
                    // argument instead of the constant true.
                    MemberList.add(new RecyclerViewMember("IP", getString(R.string.wan_ip_address),
                            DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.ip, getString(R.string.wan_ip_address), InputType.TYPE_CLASS_PHONE, filters,
                            DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode, true, 24));
                    MemberList.add(new RecyclerViewMember("UserName", getString(R.string.user_name),
                            DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.username, getString(R.string.user_name), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password),
                            DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password, getString(R.string.password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("DNS1", getString(R.string.wan_static_dns1),
                            DataCenter.mWifiSettingInfo.wanInfo.dns1, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("DNS2", getString(R.string.wan_static_dns2),
                            DataCenter.mWifiSettingInfo.wanInfo.dns2, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filters, true, true, 24));
                    // A trigger of 0 reads as Keep Alive and any other value as On Demand, but the
                    // idle-time row below is added only for exactly 1. A trigger of 2, for
                    // instance, shows On Demand with no idle row.
                    MemberList.add(new RecyclerViewMember("Operation", getString(R.string.system_info_opmode),
                            DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 0 ? "Keep Alive" : "On Demand",
                            getString(R.string.system_info_opmode), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 1) {
                        MemberList.add(new RecyclerViewMember("idleTime", getString(R.string.wan_idle_time),
                                String.valueOf(DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.idletime), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    }
                    break;
                // PPTP adds nine rows, or ten with the idle-time row. Its five address rows take
                // addressmode as their seventh argument, while Server, the login rows and
                // Operation pass true.
                case "PPTP":
                    MemberList.add(new RecyclerViewMember("IP", getString(R.string.wan_ip_address),
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.ip, getString(R.string.wan_ip_address), InputType.TYPE_CLASS_PHONE, filters,
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, true, 24));
                    MemberList.add(new RecyclerViewMember("Mask", getString(R.string.wan_mask),
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mask, getString(R.string.wan_mask), InputType.TYPE_CLASS_PHONE, filters,
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, true, 24));
                    MemberList.add(new RecyclerViewMember("Gateway", getString(R.string.wan_gateway),
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.gw, getString(R.string.wan_gateway_hint), InputType.TYPE_CLASS_PHONE, filters,
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, true, 24));
                    MemberList.add(new RecyclerViewMember("DNS1", getString(R.string.wan_static_dns1),
                            DataCenter.mWifiSettingInfo.wanInfo.dns1, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filters,
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, true, 24));
                    MemberList.add(new RecyclerViewMember("DNS2", getString(R.string.wan_static_dns2),
                            DataCenter.mWifiSettingInfo.wanInfo.dns2, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filters,
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, true, 24));
                    MemberList.add(new RecyclerViewMember("Server", getString(R.string.wan_server),
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.serverip, getString(R.string.wan_server), InputType.TYPE_CLASS_PHONE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("UserName", getString(R.string.wan_pptp_account),
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.username, getString(R.string.wan_account_hint), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.wan_pptp_password),
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password, getString(R.string.password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("Operation", getString(R.string.system_info_opmode),
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 0 ? "Keep Alive" : "On Demand",
                            getString(R.string.system_info_opmode), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 1) {
                        MemberList.add(new RecyclerViewMember("idleTime", getString(R.string.wan_idle_time),
                                String.valueOf(DataCenter.mWifiSettingInfo.wanInfo.mPPTP.idletime), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    }
                    break;
                // L2TP mirrors the PPTP rows field for field, reading from mL2TP: nine rows, or
                // ten when the trigger is 1.
                case "L2TP":
                    MemberList.add(new RecyclerViewMember("IP", getString(R.string.wan_ip_address),
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.ip, getString(R.string.wan_ip_address), InputType.TYPE_CLASS_PHONE, filters,
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, true, 24));
                    MemberList.add(new RecyclerViewMember("Mask", getString(R.string.wan_mask),
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mask, getString(R.string.wan_mask), InputType.TYPE_CLASS_PHONE, filters,
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, true, 24));
                    MemberList.add(new RecyclerViewMember("Gateway", getString(R.string.wan_gateway),
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.gw, getString(R.string.wan_gateway_hint), InputType.TYPE_CLASS_PHONE, filters,
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, true, 24));
                    MemberList.add(new RecyclerViewMember("DNS1", getString(R.string.wan_static_dns1),
                            DataCenter.mWifiSettingInfo.wanInfo.dns1, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filters,
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, true, 24));
                    MemberList.add(new RecyclerViewMember("DNS2", getString(R.string.wan_static_dns2),
                            DataCenter.mWifiSettingInfo.wanInfo.dns2, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, filters,
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, true, 24));
                    MemberList.add(new RecyclerViewMember("Server", getString(R.string.wan_server),
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.serverip, getString(R.string.wan_server), InputType.TYPE_CLASS_PHONE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("UserName", getString(R.string.wan_l2tp_account),
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.username, getString(R.string.wan_account_hint), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.wan_l2tp_password),
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password, getString(R.string.password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("Operation", getString(R.string.system_info_opmode),
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 0 ? "Keep Alive" : "On Demand",
                            getString(R.string.system_info_opmode), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 1) {
                        MemberList.add(new RecyclerViewMember("idleTime", getString(R.string.wan_idle_time),
                                String.valueOf(DataCenter.mWifiSettingInfo.wanInfo.mL2TP.idletime), "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    }
                    break;
            }
            // With smart connect, only the first entry of wifiSmartInfoList is shown, as one Name
            // and Pwd pair, so that list needs at least one entry for get(0). Each Wi-Fi entry
            // that gets rows has isNoChange cleared while the list is built.
            if (DataCenter.mWifiSettingInfo.bSmartConnect) {
                DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isNoChange = false;
                MemberList.add(new RecyclerViewMember("Name", getString(R.string.router_setting5_wifi_ssid),
                        DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid, getString(R.string.router_setting5_wifi_ssid_hint), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password),
                        DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key, getString(R.string.password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
            } else {
                // Without smart connect, each radio gets three rows: a Radio row labelled from
                // mWifiGHZ at the same index, then its SSID and key. mWifiGHZ therefore needs at
                // least as many entries as wifiInfoList.
                for (int i = 0; i < DataCenter.mWifiSettingInfo.wifiInfoList.size(); i++) {
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(i).isNoChange = false;
                    // The Radio row uses another constructor: the colour from DataCenter, a 0
                    // where the text rows pass an input type, and an on or off summary chosen from
                    // the entry's radio flag.
                    MemberList.add(new RecyclerViewMember("Radio", DataCenter.mWifiSettingInfo.mWifiGHZ.get(i),
                            getString(R.string.router_setting5_wifi_content), DataCenter.mWifiSettingInfo.color, 0,
                            getString(DataCenter.mWifiSettingInfo.wifiInfoList.get(i).radio ? R.string.summary_wifi_on : R.string.summary_wifi_off), true, 8));
                    MemberList.add(new RecyclerViewMember("Name", getString(R.string.router_setting5_wifi_ssid),
                            DataCenter.mWifiSettingInfo.wifiInfoList.get(i).ssid, getString(R.string.router_setting5_wifi_ssid_hint), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                    MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password),
                            DataCenter.mWifiSettingInfo.wifiInfoList.get(i).key, getString(R.string.password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, filters, true, true, 24));
                }
            }

            // Null only before the adapter has been created in onViewCreated.
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Row clicks, switch changes, spinner selections and text edits reported by the adapter are
     * not handled here; all four callbacks do nothing.
     */
    @Override
    public void onClick(View view, int position) {

    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onTextChanged(int position, String text) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Receives each command's result code as a string and advances the chain. "0" sends the next
     * command; "1", "2" and "3" show a dialog titled with the failed step and a malformed-request,
     * invalid-token or expired-token message. Any other code only releases the lock.
     */
    @Override
    public void processFinish(String functionName, String fnResponse) {
        // Unlocks on every non-"0" result before branching, so a failure or an unknown code ends
        // the chain with the lock released. On "0" the lock stays held for the next command.
        if (!fnResponse.equals("0")) CommonUtils.setLocked(false);
        // User
        if (functionName.equals("set_username")) {
            switch (fnResponse) {
                // Success moves straight on to set_password, using a new HttpUtils that reports
                // here again.
                case "0":
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_password"));
                    break;
                case "1":
                    // After a failed set_username, the timer restarts unless this is the main
                    // page. The later steps restart it only when the page is exactly "setting".
                    if (!mMainPage.equals("main")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Set Username", getString(R.string.malformed_request),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "2":
                    if (!mMainPage.equals("main")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Set Username", getString(R.string.token_invalid),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "3":
                    if (!mMainPage.equals("main")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Set Username", getString(R.string.token_expired),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
            }
        }

        // Password
        if (functionName.equals("set_password")) {
            switch (fnResponse) {
                // Success continues with set_wan, the same step that non-main pages start with.
                case "0":
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_wan"));

                    break;
                case "1":
                    if (mMainPage.equals("setting")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Set Password", getString(R.string.malformed_request),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "2":
                    if (mMainPage.equals("setting")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Set Password", getString(R.string.token_invalid),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "3":
                    if (mMainPage.equals("setting")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Set Password", getString(R.string.token_expired),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
            }
        }

        // Wan
        if (functionName.equals("set_wan")) {
            switch (fnResponse) {
                // A set_wan success leads to set_wifi.
                case "0":
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_wifi"));
                    break;
                case "1":
                    if (mMainPage.equals("setting")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Set Wan", getString(R.string.malformed_request),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "2":
                    if (mMainPage.equals("setting")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Set Wan", getString(R.string.token_invalid),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "3":
                    if (mMainPage.equals("setting")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Set Wan", getString(R.string.token_expired),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
            }
        }

        // WiFi
        if (functionName.equals("set_wifi")) {
            switch (fnResponse) {
                // A set_wifi success leads to set_wizard, the last command.
                case "0":
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_wizard"));
                    break;
                case "1":
                    if (mMainPage.equals("setting")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Set Wifi", getString(R.string.malformed_request),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "2":
                    if (mMainPage.equals("setting")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Set Wifi", getString(R.string.token_invalid),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "3":
                    if (mMainPage.equals("setting")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Set Wifi", getString(R.string.token_expired),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
            }
        }

        // Wizard
        if (functionName.equals("set_wizard")) {
            switch (fnResponse) {
                // On final success, the temporary login fields are emptied, isLogin and the wizard
                // flag drop to false, and the init flags are raised before the app moves to a
                // LoginFragment.
                case "0":
                    DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp = "";
                    DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp = "";
                    DataCenter.isLogin = DataCenter.mWifiSettingInfo.wizard.wizard = false;
                    // 強制重新登入
                    DataCenter.isFirstInit = true;
                    DataCenter.isFirstSetWizard = true;
                    // An exception while reading the Wi-Fi lists is only logged, so the success
                    // path still reaches the unlock and login steps below.
                    try {
                        // Picks the network to rejoin. Without smart connect, the first entry
                        // whose radio is on supplies SSID, key and security text, and the loop
                        // stops there; if no radio is on, the temp fields and isNeedReconnectWifi
                        // stay as they were. With smart connect, the first smart entry is used.
                        if (!DataCenter.mWifiSettingInfo.bSmartConnect) {
                            for (WifiSettingInfo.WifiInfo info : DataCenter.mWifiSettingInfo.wifiInfoList) {
                                if (info.radio) {
                                    DataCenter.mWifiSettingInfo.mWifiSSIDTemp = info.ssid;
                                    DataCenter.mWifiSettingInfo.mWifiPwdTemp = info.key;
                                    DataCenter.mWifiSettingInfo.mWifiSecurityTemp = info.securityText;
                                    DataCenter.isNeedReconnectWifi = true;
                                    break;
                                }
                            }
                        } else {
                            DataCenter.mWifiSettingInfo.mWifiSSIDTemp = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid;
                            DataCenter.mWifiSettingInfo.mWifiPwdTemp = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key;
                            DataCenter.mWifiSettingInfo.mWifiSecurityTemp = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).securityText;
                            DataCenter.isNeedReconnectWifi = true;
                        }
                    } catch (Exception e) {
                        LogUtils.e("WifiSSIDTemp", e.toString());
                    }
                    // Released here because the top of processFinish leaves the lock held on "0".
                    CommonUtils.setLocked(false);
                    // The login screen is stored in DataCenter.mFragment rather than committed
                    // here. setMaskVisible is then called with the shared delay time.
                    DataCenter.mFragment = new LoginFragment(DataCenter.isMultiple);
                    ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    break;
                case "1":
                    if (mMainPage.equals("setting")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Setup Wizard", getString(R.string.malformed_request),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "2":
                    if (mMainPage.equals("setting")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Setup Wizard", getString(R.string.token_invalid),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
                case "3":
                    if (mMainPage.equals("setting")) {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    mCommonDialog = new CommonDialogFragment(
                            "SetupWizard", "Setup Wizard", getString(R.string.token_expired),
                            getString(R.string.btn_ok), "", 0, SetupWirelessListFragment.this);
                    mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
                    break;
            }
        }
    }

    /**
     * Does nothing; the lock set by the next button is released only in processFinish.
     */
    @Override
    public void processCancel() {

    }

    /**
     * The error dialogs use this fragment as their listener, but their buttons trigger nothing
     * here. By the time a dialog shows, processFinish has already released the lock.
     */
    @Override
    public void CancelClick() {

    }

    @Override
    public void OKClick() {

    }
}
