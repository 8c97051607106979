package com.telvevel.msirouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hosts several listener roles at once: dialog button callbacks from CommonDialogFragment, command
 * replies from HttpUtils through IAsyncResponse, and row clicks, selections, text edits and check
 * changes from MyAdapter, which receives this fragment four times when it is built in
 * onViewCreated.
 */
public class WanTypeSettingFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    /**
     * Bundle keys used by newInstance to store the connection-kind tag, its list position, the
     * page tag and the main page; onCreate reads them back under the same keys.
     */
    private static final String ARG_PARAM1 = "Tag";
    private static final String ARG_PARAM2 = "position";
    private static final String ARG_PARAM3 = "pageTag";
    private static final String ARG_PARAM4 = "mainPage";

    /**
     * mTag picks the connection kind and is matched against "Static IP", "PPPoE", "L2TP" and
     * "PPTP" throughout. mPageTag is compared with "SetupWizard" and "WanType", and mMainPage with
     * "Wan" and "RouterSetting"; together these two decide which buttons show and where navigation
     * goes.
     */
    String mTag, mPageTag, mMainPage;
    /**
     * Position of the chosen connection kind; it is written to wanInfo.wantype when Next or Save
     * succeeds and is passed on to the fragments opened from here.
     */
    int infoPosition;
    InputMethodManager inputMethodManager;
    /**
     * Holds the most recently shown message dialog; showDialog replaces it on each call.
     */
    CommonDialogFragment mCommonDialog;
    TextView tv_wan_type_setting;
    ImageButton imgBtn_wan_type_setting_back;
    Button btn_wan_type_setting_save, btn_wan_type_setting_next;
    RecyclerView rv_wan_type_setting;
    /**
     * Rows shown by the adapter, in a fixed order per connection kind. Next, Save, the Operation
     * click and checkIpFormat all read this list by hard-coded index, so inserting or reordering a
     * row in initMemberList means updating every one of those indexes.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;
    Context mContext;
    /**
     * Created anew for each command; its connectionTestResult field is pointed at this fragment so
     * that the reply reaches processFinish.
     */
    HttpUtils httpUtils = null;
    /**
     * isLock is true while initMemberList runs and while a "get_wan" request is outstanding; Back
     * and Save do nothing while it is set. isNeedReGetWan is set in onCreate when any address-mode
     * flag was null, and it decides in onViewCreated whether the rows are fetched first or built
     * at once.
     */
    boolean isLock=false, isNeedReGetWan=false;
    /**
     * Snapshots of the three address-mode flags, taken in onCreate after any null has been
     * replaced with false. Back and Cancel write them back into wanInfo, undoing checkbox changes
     * made on this screen.
     */
    boolean mL2TPAddressModeTemp;
    boolean mPPTPAddressModeTemp;
    boolean mPPPoEAddressModeTemp;

    /**
     * Builds a new fragment that carries the four values as arguments; the instance this is called
     * on is left untouched, and only the returned fragment has arguments set.
     */
    public WanTypeSettingFragment newInstance(String param1, int param2, String param3, String param4) {
        WanTypeSettingFragment fragment = new WanTypeSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * remain even though the other entry points pass values in.
     */
    public WanTypeSettingFragment() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the MainActivity casts in the Save handler and in processFinish, which assume
        // the host activity is a MainActivity.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as MemberList, isLock and the snapshots across
        // configuration changes instead of rebuilding them from the arguments.
        setRetainInstance(true);
        if (getArguments() != null) {
            mTag = getArguments().getString(ARG_PARAM1);
            infoPosition = getArguments().getInt(ARG_PARAM2);
            mPageTag = getArguments().getString(ARG_PARAM3);
            mMainPage = getArguments().getString(ARG_PARAM4);
            // A null flag means the address mode has not been loaded. It is replaced with false so
            // that the unboxing in the ternaries and in initMemberList never meets null, and
            // isNeedReGetWan asks onViewCreated to fetch the WAN settings before building the
            // rows.
            if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode == null){
                isNeedReGetWan = true;
                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode = false;
            }
            if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode == null){
                isNeedReGetWan = true;
                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode = false;
            }
            if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode == null){
                isNeedReGetWan = true;
                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode = false;
            }
            // Taken only after the null checks above, so each snapshot holds a real true or false
            // value and restoring it later cannot reintroduce a null.
            mL2TPAddressModeTemp = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode;
            mPPTPAddressModeTemp = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode;
            mPPPoEAddressModeTemp = DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it; the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_wan_type_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Looks up the title, the back button, the two action buttons and the list; every later
        // step in this method uses these references.
        tv_wan_type_setting = view.findViewById(R.id.tv_wan_type_setting);
        imgBtn_wan_type_setting_back = view.findViewById(R.id.imgBtn_wan_type_setting_back);
        btn_wan_type_setting_save = view.findViewById(R.id.btn_wan_type_setting_save);
        btn_wan_type_setting_next = view.findViewById(R.id.btn_wan_type_setting_next);
        rv_wan_type_setting = view.findViewById(R.id.rv_wan_type_setting);
        // The list is vertical and uses the shared divider from DataCenter; turning off change
        // animations keeps rebuilt rows from cross-fading when initMemberList calls
        // notifyDataSetChanged. requireNonNull throws if the list has no item animator.
        rv_wan_type_setting.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_wan_type_setting.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_wan_type_setting.getItemAnimator())).setSupportsChangeAnimations(false);
        // The keyboard manager is kept in a field because Next, Back, Save and taps on empty list
        // space all use it to hide the soft keyboard.
        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // RVClickHandler turns a touch on empty list space into performClick, which triggers the
        // click listener below and hides the keyboard.
        rv_wan_type_setting.setOnTouchListener(new RVClickHandler(rv_wan_type_setting));
        rv_wan_type_setting.setOnClickListener(view1 ->
                inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS));

        // Button setup per flow. In the wizard, the save button becomes Cancel and is visible only
        // while status.wizard is true, and Next is shown. On the WAN page it reads Save and Next
        // is removed. From any other main page under "WanType", it behaves as in the wizard.
        if (mPageTag.equals("SetupWizard")){
            btn_wan_type_setting_save.setText(R.string.btn_cancel);
            if (DataCenter.mWifiSettingInfo.status.wizard)
                btn_wan_type_setting_save.setVisibility(View.VISIBLE);
            else
                btn_wan_type_setting_save.setVisibility(View.INVISIBLE);
            btn_wan_type_setting_next.setVisibility(View.VISIBLE);
        }else if (mPageTag.equals("WanType")){
            if (mMainPage.equals("Wan")) {
                // Entering the editor from the WAN page clears wizard.wizard in the shared
                // settings before anything else happens on this screen.
                DataCenter.mWifiSettingInfo.wizard.wizard = false;
                btn_wan_type_setting_save.setText(R.string.btn_save);
                btn_wan_type_setting_next.setVisibility(View.GONE);
            }
            else {
                btn_wan_type_setting_save.setText(R.string.btn_cancel);
                if (DataCenter.mWifiSettingInfo.status.wizard)
                    btn_wan_type_setting_save.setVisibility(View.VISIBLE);
                else
                    btn_wan_type_setting_save.setVisibility(View.INVISIBLE);
                btn_wan_type_setting_next.setVisibility(View.VISIBLE);
            }
        }

        // Next only acts when checkIpFormat passes; on failure a dialog has already been shown and
        // wanInfo is left unchanged. On success it stores the kind and the row contents in wanInfo
        // and moves forward without sending anything to the router.
        btn_wan_type_setting_next.setOnClickListener(view12 -> {
            if (checkIpFormat()) {
                inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                DataCenter.mWifiSettingInfo.wanInfo.wantype = infoPosition;
                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = mTag;
                // Row layout read here: Static IP uses 0 to 4 for IP, mask, gateway, DNS1 and
                // DNS2. L2TP and PPTP use 0 for the mode checkbox, 1 to 5 for the static address
                // fields, 6 for the server, 7 and 8 for user name and password, 9 for Operation
                // and 10 for the idle time. PPPoE uses 0 for the checkbox, 1 for IP, 2 and 3 for
                // credentials, 4 and 5 for DNS, 6 for Operation and 7 for the idle time.
                switch (mTag) {
                    case "Static IP":
                        DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.ip = MemberList.get(0).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mask = MemberList.get(1).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.gw = MemberList.get(2).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = MemberList.get(3).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.dns2 = MemberList.get(4).getContent();
                        break;
                    case "L2TP":
                        // In dynamic mode (addressmode false), the static IP, mask, gateway and
                        // both shared DNS fields are stored as empty strings instead of whatever
                        // the hidden rows hold.
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.ip = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(1).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mask = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(2).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.gw = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(3).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(4).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.dns2 = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(5).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.serverip = MemberList.get(6).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.username = MemberList.get(7).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password = MemberList.get(8).getContent();
                        // The idle-time row exists only when connectiontrigger is 1, and
                        // checkIdleTime has already required it to be all digits; with the
                        // three-character length filter on that row, the parsed value falls in 0
                        // to 999.
                        if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 1)
                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.idletime = Integer.parseInt(MemberList.get(10).getContent());
                        break;
                    case "PPTP":
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.ip = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(1).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mask = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(2).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.gw = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(3).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(4).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.dns2 = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(5).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.serverip = MemberList.get(6).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.username = MemberList.get(7).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password = MemberList.get(8).getContent();
                        if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 1)
                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.idletime = Integer.parseInt(MemberList.get(10).getContent());
                        break;
                    // PPPoE has no mask or gateway rows, and unlike L2TP and PPTP its DNS rows are
                    // copied in both address modes.
                    case "PPPoE":
                        DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.ip = DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode ? MemberList.get(1).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.username = MemberList.get(2).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password = MemberList.get(3).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = MemberList.get(4).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.dns2 = MemberList.get(5).getContent();
                        if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 1)
                            DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.idletime = Integer.parseInt(MemberList.get(7).getContent());
                        break;
                }
                // The wizard goes on to the wireless setup step. On the WanType page, only the
                // RouterSetting main page has a next step; on the WAN page Next is hidden, so this
                // branch is not reached from there.
                if (mPageTag.equals("SetupWizard")) {
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new SetupWirelessFragment(mTag, infoPosition, "SetupWizard", mMainPage)).commit();
                } else if (mPageTag.equals("WanType")) {
                    if (mMainPage.equals("RouterSetting"))
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fl_router_setting, new RouterSetting5Fragment(mTag, infoPosition)).commit();
                }
            }
        });
        
        // When an address mode was unknown, the rows are built later by processFinish once the
        // "get_wan" reply arrives, and isLock is set first so that Back and Save stay inert
        // meanwhile. Otherwise the rows are built now, before the adapter exists, so the adapter
        // sees the full list when it is created.
        if (isNeedReGetWan) {
            isLock=true;
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_wan"));
        }else {
            initMemberList();
        }
        // The adapter is created over the same MemberList object in both cases; when the list is
        // filled later, initMemberList notifies this adapter.
        myAdapter = new MyAdapter(requireContext(),MemberList, this, this, this, this);
        rv_wan_type_setting.setAdapter(myAdapter);

        // Back restores the address-mode snapshots and returns to the screen this editor came
        // from. On the WAN page it also resets wantype to wantypeTemp, dropping any kind stored by
        // an earlier Next on this screen.
        imgBtn_wan_type_setting_back.setOnClickListener(view13 -> {
            if (!isLock) {
                inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode = mL2TPAddressModeTemp;
                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode = mPPTPAddressModeTemp;
                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode = mPPPoEAddressModeTemp;
                if (mPageTag.equals("SetupWizard")) {
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new SetupWizardFragment(mMainPage)).commit();
                } else if (mPageTag.equals("WanType")) {
                    if (mMainPage.equals("Wan")) {
                        DataCenter.mWifiSettingInfo.wanInfo.wantype = DataCenter.mWifiSettingInfo.wanInfo.wantypeTemp;
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new WanTypeFragment("Wan")).commit();
                    } else
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fl_router_setting, new WanTypeFragment("RouterSetting")).commit();
                }
            }
        });

        // Acts only when the list is not locked and CommonUtils.isFastClick() returns true. In the
        // wizard and on RouterSetting this button is Cancel; on the WAN page it is Save.
        btn_wan_type_setting_save.setOnClickListener(view1 -> {
            if (!isLock) {
                if (CommonUtils.isFastClick()) {
                    inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Cancel undoes the address modes toggled on this screen; Save on the WAN page
                    // keeps them, so the values are read and sent in the mode the user chose.
                    if (!mMainPage.equals("Wan")) {
                        // Restores the flags for every flow except the WAN page.
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode = mL2TPAddressModeTemp;
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode = mPPTPAddressModeTemp;
                        DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode = mPPPoEAddressModeTemp;
                    }
                    if (mPageTag.equals("SetupWizard")) {
                        // Wizard Cancel marks the WAN settings as due for a fresh first read
                        // through DataCenter.isFirstGetWan, hides a MainActivity frame through
                        // setFlVisibility(false), and replaces the screen with BlankFragment.
                        DataCenter.isFirstGetWan = true;
                        ((MainActivity) mContext).setFlVisibility(false);
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new BlankFragment()).commit();
                    } else if (mPageTag.equals("WanType")) {
                        if (mMainPage.equals("Wan")) {
                            // WAN page Save: after validation, MainActivity's timer task is
                            // stopped before the values are copied and the "set_wan" command is
                            // sent. processFinish restarts the timer on a failure reply and on the
                            // success path that needs no mask.
                            if (checkIpFormat()) {
                                ((MainActivity) mContext).stopTimerTask();
                                // Same row-to-wanInfo copy as in the Next handler; both must be
                                // kept in step with the row order built in initMemberList.
                                switch (mTag) {
                                    case "Static IP":
                                        DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.ip = MemberList.get(0).getContent();
                                        DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mask = MemberList.get(1).getContent();
                                        DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.gw = MemberList.get(2).getContent();
                                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = MemberList.get(3).getContent();
                                        DataCenter.mWifiSettingInfo.wanInfo.dns2 = MemberList.get(4).getContent();
                                        break;
                                    case "L2TP":
                                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.ip = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(1).getContent() : "";
                                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mask = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(2).getContent() : "";
                                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.gw = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(3).getContent() : "";
                                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(4).getContent() : "";
                                        DataCenter.mWifiSettingInfo.wanInfo.dns2 = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(5).getContent() : "";
                                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.serverip = MemberList.get(6).getContent();
                                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.username = MemberList.get(7).getContent();
                                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password = MemberList.get(8).getContent();
                                        if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 1)
                                            DataCenter.mWifiSettingInfo.wanInfo.mL2TP.idletime = Integer.parseInt(MemberList.get(10).getContent());
                                        break;
                                    case "PPTP":
                                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.ip = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(1).getContent() : "";
                                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mask = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(2).getContent() : "";
                                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.gw = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(3).getContent() : "";
                                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(4).getContent() : "";
                                        DataCenter.mWifiSettingInfo.wanInfo.dns2 = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(5).getContent() : "";
                                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.serverip = MemberList.get(6).getContent();
                                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.username = MemberList.get(7).getContent();
                                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password = MemberList.get(8).getContent();
                                        if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 1)
                                            DataCenter.mWifiSettingInfo.wanInfo.mPPTP.idletime = Integer.parseInt(MemberList.get(10).getContent());
                                        break;
                                    case "PPPoE":
                                        DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.ip = DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode ? MemberList.get(1).getContent() : "";
                                        DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.username = MemberList.get(2).getContent();
                                        DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password = MemberList.get(3).getContent();
                                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = MemberList.get(4).getContent();
                                        DataCenter.mWifiSettingInfo.wanInfo.dns2 = MemberList.get(5).getContent();
                                        if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 1)
                                            DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.idletime = Integer.parseInt(MemberList.get(7).getContent());
                                        break;
                                }
                                // The new kind is written only after the fields are copied.
                                // wantypeTemp still holds the previous kind here, which
                                // processFinish uses to roll back if the router rejects the
                                // change.
                                DataCenter.mWifiSettingInfo.wanInfo.wantype = infoPosition;
                                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = mTag;
                                // The reply to this command arrives in processFinish under the
                                // "set_wan" command name.
                                httpUtils = new HttpUtils(requireActivity());
                                httpUtils.connectionTestResult = this;
                                httpUtils.execute(httpUtils.sendCmd("set_wan"));
                            }
                        } else {
                            // Cancel reached from RouterSetting restarts MainActivity with the
                            // "isNeedResume" extra set to true instead of replacing a fragment.
                            Intent openMainActivity = new Intent(getActivity(), MainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isNeedResume", true);
                            openMainActivity.putExtras(bundle);
                            startActivity(openMainActivity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the input filters for one row. The type is 0 for dotted IPv4 text, 1 for printable
     * ASCII and 3 for digits; a length of 0 means no length limit and applies only the IP rule.
     * Each filter works on the text as it would look after the edit: dest with the range from
     * dstart to dend replaced by source[start, end). Returning "" rejects the edit, and returning
     * null accepts it unchanged.
     */
    private InputFilter[] setInputFilter(int type, int length) {
        //type:0=ipType, 1=printable ASCII, 3=digit
        //ipType input filter
        if (length == 0) {
            // Only insertions (end > start) are checked, so deleting characters is always allowed
            // even when it leaves text such as "1.2." behind.
            return new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                if (type == 0 && end > start) {
                    String destTxt = dest.toString();
                    String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                    // The pattern accepts a growing dotted quad: up to four groups of one to three
                    // digits, each of the first three optionally followed by a dot. For example,
                    // "192.168." passes, while "192..1" and "1.2.3.4.5" are rejected.
                    if (!resultingTxt.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                        return "";
                    } else {
                        // split drops trailing empty parts, so "192.168." yields ["192", "168"]
                        // and parseInt never sees an empty string; "192.300" is rejected because
                        // 300 is greater than 255.
                        String[] splits = resultingTxt.split("\\.");
                        for (String split : splits) {
                            if (Integer.parseInt(split) > 255) {
                                return "";
                            }
                        }
                    }
                }
                return null;
            }};
        } else {
            // Same rules, with a LengthFilter added after the custom filter; the framework applies
            // the array in order, so the character rules run before the length cap.
            return new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                switch (type) {
                    case 0://ipType
                        if (end > start) {
                            String destTxt = dest.toString();
                            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                            if (!resultingTxt.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                                return "";
                            } else {
                                String[] splits = resultingTxt.split("\\.");
                                for (String split : splits) {
                                    if (Integer.parseInt(split) > 255) {
                                        return "";
                                    }
                                }
                            }
                        }
                        break;
                    // The class from space to tilde is the printable ASCII range. Every inserted
                    // character is tested, so a paste that contains a single character outside
                    // that range is rejected whole.
                    case 1://printable ASCII only
                        if (end > start) {
                            for (int index = start; index < end; index++) {
                                if (!source.subSequence(index, index + 1).toString().matches("[ -~]")) {
                                    return "";
                                }
                            }
                        }
                        break;
                    // The first inserted character must be a digit. For a deletion the source is
                    // empty and the match against "" fails, but the "" returned is the same as the
                    // empty replacement, so the deletion still goes through.
                    case 3:
                        Pattern p2 = Pattern.compile("\\d");
                        Matcher m2;
                        if (source.length() > 0) {
                            m2 = p2.matcher(source.subSequence(0, 1));
                        }
                        else {
                            m2 = p2.matcher(source.toString());
                        }
                        if (!m2.matches()) {
                            return "";
                        }
                        break;
                }
                return null;
            }, new InputFilter.LengthFilter(length)};
        }
    }

    /**
     * Rebuilds every row for the current kind from the values held in wanInfo, not from text
     * already typed into the rows, and sets the title. isLock stays true for the whole rebuild,
     * and the row order produced here is what every index-based reader in this class expects.
     */
    public void initMemberList() {
        isLock=true;
        MemberList.clear();
        tv_wan_type_setting.setText(mTag);
        switch (mTag) {
            case "PPPoE":
                // Row 0 is the address-mode checkbox. Its tag string, "PPPoE_type", is one of the
                // strings onClick switches on, and the title gets a static or dynamic suffix
                // depending on the same flag.
                MemberList.add(new RecyclerViewMember("PPPoE_type", getString(R.string.wan_dynamic_static), DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode, 7));
                if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode)
                    tv_wan_type_setting.setText(mTag + "-" + getString(R.string.wan_type_setting_title_bar));
                else
                    tv_wan_type_setting.setText(mTag + "-" + getString(R.string.wan_type_dynamic));
                // The address-mode flag is passed into the IP row itself, so that row's
                // construction depends on whether static addressing is on.
                MemberList.add(new RecyclerViewMember("IP", getString(R.string.wan_ip_address), DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.ip, getString(R.string.wan_ip_address), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode, false, 24));
                // PPPoE user name and password allow up to 63 printable ASCII characters; the L2TP
                // and PPTP rows below allow 64.
                MemberList.add(new RecyclerViewMember("UserName", getString(R.string.user_name), DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.username, getString(R.string.user_name), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, setInputFilter(1, 63), true, false, 24));
                MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password), DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password, getString(R.string.password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, setInputFilter(1, 63), true, false, 24));
                // DNS rows use the shared wanInfo.dns1 and dns2, which all connection kinds read
                // and write.
                MemberList.add(new RecyclerViewMember("DNS1", getString(R.string.wan_static_dns1), DataCenter.mWifiSettingInfo.wanInfo.dns1, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), true, false, 24));
                MemberList.add(new RecyclerViewMember("DNS2", getString(R.string.wan_static_dns2), DataCenter.mWifiSettingInfo.wanInfo.dns2, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), true, false, 24));
                // The Operation row shows "Keep Alive" when connectiontrigger is 0 and "On Demand"
                // for any other value. Only a trigger of exactly 1 appends the idle-time row,
                // which puts it at index 7 here and at index 10 for L2TP and PPTP.
                MemberList.add(new RecyclerViewMember("Operation", getString(R.string.system_info_opmode), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 0 ? "Keep Alive" : "On Demand", true, 17));
                if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 1)
                    MemberList.add(new RecyclerViewMember("idleTime", getString(R.string.wan_idle_time), String.valueOf(DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.idletime), "", InputType.TYPE_CLASS_NUMBER, setInputFilter(3, 3), true, false, 24));
                break;
            // L2TP rows: the checkbox, five static address rows that all carry the address-mode
            // flag, the server, the credentials, Operation and the optional idle time, at indexes
            // 0 through 10.
            case "L2TP":
                MemberList.add(new RecyclerViewMember("L2TP_type", getString(R.string.wan_dynamic_static), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, 7));
                if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode)
                    tv_wan_type_setting.setText(mTag + "-" + getString(R.string.wan_type_setting_title_bar));
                else
                    tv_wan_type_setting.setText(mTag + "-" + getString(R.string.wan_type_dynamic));
                MemberList.add(new RecyclerViewMember("IP", getString(R.string.wan_ip_address), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.ip, getString(R.string.wan_ip_address), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, false, 24));
                MemberList.add(new RecyclerViewMember("Mask", getString(R.string.wan_mask), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mask, getString(R.string.wan_mask), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, false, 24));
                MemberList.add(new RecyclerViewMember("Gateway", getString(R.string.wan_gateway), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.gw, getString(R.string.wan_gateway_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, false, 24));
                MemberList.add(new RecyclerViewMember("DNS1", getString(R.string.wan_static_dns1), DataCenter.mWifiSettingInfo.wanInfo.dns1, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, false, 24));
                MemberList.add(new RecyclerViewMember("DNS2", getString(R.string.wan_static_dns2), DataCenter.mWifiSettingInfo.wanInfo.dns2, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode, false, 24));
                // Unlike the address rows, the server row is passed true, not the address-mode
                // flag, and checkIpFormat validates it in both modes.
                MemberList.add(new RecyclerViewMember("Server", getString(R.string.wan_server), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.serverip, getString(R.string.wan_server), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), true, false, 24));
                MemberList.add(new RecyclerViewMember("UserName", getString(R.string.wan_l2tp_account), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.username, getString(R.string.wan_account_hint), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, setInputFilter(1, 64), true, false, 24));
                MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.wan_l2tp_password), DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password, getString(R.string.password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, setInputFilter(1, 64), true, false, 24));
                MemberList.add(new RecyclerViewMember("Operation", getString(R.string.system_info_opmode), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 0 ? "Keep Alive" : "On Demand", true, 17));
                if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 1)
                    MemberList.add(new RecyclerViewMember("idleTime", getString(R.string.wan_idle_time), String.valueOf(DataCenter.mWifiSettingInfo.wanInfo.mL2TP.idletime), "", InputType.TYPE_CLASS_NUMBER, setInputFilter(3, 3), true, false, 24));
                break;
            // PPTP mirrors the L2TP layout exactly, so the same indexes work for both in the Next,
            // Save and Operation code.
            case "PPTP":
                MemberList.add(new RecyclerViewMember("PPTP_type", getString(R.string.wan_dynamic_static), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, 7));
                if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode)
                    tv_wan_type_setting.setText(mTag + "-" + getString(R.string.wan_type_setting_title_bar));
                else
                    tv_wan_type_setting.setText(mTag + "-" + getString(R.string.wan_type_dynamic));
                MemberList.add(new RecyclerViewMember("IP", getString(R.string.wan_ip_address), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.ip, getString(R.string.wan_ip_address), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, false, 24));
                MemberList.add(new RecyclerViewMember("Mask", getString(R.string.wan_mask), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mask, getString(R.string.wan_mask), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, false, 24));
                MemberList.add(new RecyclerViewMember("Gateway", getString(R.string.wan_gateway), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.gw, getString(R.string.wan_gateway_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, false, 24));
                MemberList.add(new RecyclerViewMember("DNS1", getString(R.string.wan_static_dns1), DataCenter.mWifiSettingInfo.wanInfo.dns1, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, false, 24));
                MemberList.add(new RecyclerViewMember("DNS2", getString(R.string.wan_static_dns2), DataCenter.mWifiSettingInfo.wanInfo.dns2, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode, false, 24));
                MemberList.add(new RecyclerViewMember("Server", getString(R.string.wan_server), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.serverip, getString(R.string.wan_server), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), true, false, 24));
                MemberList.add(new RecyclerViewMember("UserName", getString(R.string.wan_pptp_account), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.username, getString(R.string.wan_account_hint), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, setInputFilter(1, 64), true, false, 24));
                MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.wan_pptp_password), DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password, getString(R.string.password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, setInputFilter(1, 64), true, false, 24));
                MemberList.add(new RecyclerViewMember("Operation", getString(R.string.system_info_opmode), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 0 ? "Keep Alive" : "On Demand", true, 17));
                if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 1)
                    MemberList.add(new RecyclerViewMember("idleTime", getString(R.string.wan_idle_time), String.valueOf(DataCenter.mWifiSettingInfo.wanInfo.mPPTP.idletime), "", InputType.TYPE_CLASS_NUMBER, setInputFilter(3, 3), true, false, 24));
                break;
            // Static IP has no checkbox or Operation row; its five rows start at index 0.
            case "Static IP":
                MemberList.add(new RecyclerViewMember("IP", getString(R.string.wan_static), DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.ip, getString(R.string.wan_static_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), true, false, 24));
                MemberList.add(new RecyclerViewMember("Mask", getString(R.string.wan_static_mask), DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.mask, getString(R.string.wan_static_mask_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), true, false, 24));
                MemberList.add(new RecyclerViewMember("Gateway", getString(R.string.wan_static_gateway), DataCenter.mWifiSettingInfo.wanInfo.mStaticIP.gw, getString(R.string.wan_static_gateway_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), true, false, 24));
                MemberList.add(new RecyclerViewMember("DNS1", getString(R.string.wan_static_dns1), DataCenter.mWifiSettingInfo.wanInfo.dns1, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), true, false, 24));
                MemberList.add(new RecyclerViewMember("DNS2", getString(R.string.wan_static_dns2), DataCenter.mWifiSettingInfo.wanInfo.dns2, getString(R.string.wan_static_dns_hint), InputType.TYPE_CLASS_PHONE, setInputFilter(0, 0), true, false, 24));
                break;
        }

        // The adapter is null on the first build from onViewCreated, because the adapter is
        // created after that call; later rebuilds, from checkbox clicks and the "get_wan" reply,
        // refresh the list through it.
        if (myAdapter!=null)
            myAdapter.notifyDataSetChanged();
        isLock=false;
    }

    /**
     * Returns false after showing a dialog for the first failing check, or true when every check
     * for the current kind passes; a kind matching none of the four tags is accepted unchecked.
     * The idle time is checked first for every kind. An empty field splits to [""], a single part,
     * so a required address left blank fails the four-part check.
     */
    private boolean checkIpFormat() {
        if (!checkIdleTime())
            return false;
        if (mTag.equals("Static IP")) {
            String[] ipSplits = MemberList.get(0).getContent().split("\\.");
            String[] maskSplits = MemberList.get(1).getContent().split("\\.");
            String[] gwSplits = MemberList.get(2).getContent().split("\\.");
            String[] dns1Splits = MemberList.get(3).getContent().split("\\.");
            String[] dns2Splits = MemberList.get(4).getContent().split("\\.");
            // the optional DNS2 is validated before the other fields
            boolean dns2Valid = MemberList.get(4).getContent().equals("") || checkDns(dns2Splits, false);
            // For Static IP, the IP, mask, gateway and DNS1 are all required. An invalid DNS2 has
            // already shown its dialog above, but its result is returned only after the other
            // fields pass.
            if (!checkIp(ipSplits, "IP Address"))
                return false;
            if (!checkMask(maskSplits))
                return false;
            if (!checkIPAvailable(ipSplits, maskSplits, gwSplits))
                return false;
            if (!checkDns(dns1Splits, true))
                return false;
            else
                return dns2Valid;
        }
        // PPPoE checks the IP only in static mode, then requires a user name and a password; both
        // DNS fields are optional and are checked only when not empty.
        if (mTag.equals("PPPoE")) {
            if (DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode && !checkIp(MemberList.get(1).getContent().split("\\."), "IP Address")) {
                return false;
            } else if (MemberList.get(2).getContent().equals("")) {
                showDialog(getString(R.string.wan_pppoe_name_invalid));
                return false;
            } else if (MemberList.get(3).getContent().equals("")) {
                showDialog(getString(R.string.wan_pppoe_password_invalid));
                return false;
            } else if (!MemberList.get(4).getContent().equals("") && !checkDns(MemberList.get(4).getContent().split("\\."), true)) {
                return false;
            } else if (!MemberList.get(5).getContent().equals(""))
                return checkDns(MemberList.get(5).getContent().split("\\."), false);
            else
                return true;
        }
        // In static mode, L2TP checks the optional DNS fields first, then the IP, the mask, the
        // gateway against the subnet, the server address and the credentials. In dynamic mode,
        // only the server and the credentials are checked.
        if (mTag.equals("L2TP")) {
            if (DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode) {
                String[] ipSplits = MemberList.get(1).getContent().split("\\.");
                String[] maskSplits = MemberList.get(2).getContent().split("\\.");
                String[] gwSplits = MemberList.get(3).getContent().split("\\.");
                String[] dns1Splits = MemberList.get(4).getContent().split("\\.");
                String[] dns2Splits = MemberList.get(5).getContent().split("\\.");
                String[] serverIpSplits = MemberList.get(6).getContent().split("\\.");
                // checkIPAvailable comes after checkIp and checkMask have both passed, which
                // guarantees that the IP and mask arrays have four non-empty parts when it indexes
                // them.
                if (!MemberList.get(4).getContent().equals("") && !checkDns(dns1Splits, true))
                    return false;
                else if (!MemberList.get(5).getContent().equals("") && !checkDns(dns2Splits, false))
                    return false;
                else if (!checkIp(ipSplits, "IP Address"))
                    return false;
                else if (!checkMask(maskSplits))
                    return false;
                else if (!checkIPAvailable(ipSplits, maskSplits, gwSplits))
                    return false;
                else if (!checkIp(serverIpSplits, "Server IP"))
                    return false;
                else if (MemberList.get(7).getContent().equals("")) {
                    showDialog(getString(R.string.wan_l2tp_name_invalid));
                    return false;
                } else if (MemberList.get(8).getContent().equals("")) {
                    showDialog(getString(R.string.wan_l2tp_password_invalid));
                    return false;
                } else
                    return true;
            } else {
                if (!checkIp(MemberList.get(6).getContent().split("\\."), "Server IP"))
                    return false;
                else if (MemberList.get(7).getContent().equals("")) {
                    showDialog(getString(R.string.wan_l2tp_name_invalid));
                    return false;
                } else if (MemberList.get(8).getContent().equals("")) {
                    showDialog(getString(R.string.wan_l2tp_password_invalid));
                    return false;
                } else
                    return true;
            }
        }
        // Same sequence as L2TP, using the PPTP flag and PPTP messages.
        if (mTag.equals("PPTP")) {
            if (DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode) {
                String[] ipSplits = MemberList.get(1).getContent().split("\\.");
                String[] maskSplits = MemberList.get(2).getContent().split("\\.");
                String[] gwSplits = MemberList.get(3).getContent().split("\\.");
                String[] dns1Splits = MemberList.get(4).getContent().split("\\.");
                String[] dns2Splits = MemberList.get(5).getContent().split("\\.");
                String[] serverIpSplits = MemberList.get(6).getContent().split("\\.");
                if (!MemberList.get(4).getContent().equals("") && !checkDns(dns1Splits, true))
                    return false;
                else if (!MemberList.get(5).getContent().equals("") && !checkDns(dns2Splits, false))
                    return false;
                else if (!checkIp(ipSplits, "IP Address"))
                    return false;
                else if (!checkMask(maskSplits))
                    return false;
                else if (!checkIPAvailable(ipSplits, maskSplits, gwSplits))
                    return false;
                else if (!checkIp(serverIpSplits, "Server IP"))
                    return false;
                else if (MemberList.get(7).getContent().equals("")) {
                    showDialog(getString(R.string.wan_pptp_name_invalid));
                    return false;
                } else if (MemberList.get(8).getContent().equals("")) {
                    showDialog(getString(R.string.wan_pptp_password_invalid));
                    return false;
                } else
                    return true;
            } else {
                if (!checkIp(MemberList.get(6).getContent().split("\\."), "Server IP"))
                    return false;
                else if (MemberList.get(7).getContent().equals("")) {
                    showDialog(getString(R.string.wan_pptp_name_invalid));
                    return false;
                } else if (MemberList.get(8).getContent().equals("")) {
                    showDialog(getString(R.string.wan_pptp_password_invalid));
                    return false;
                } else
                    return true;
            }
        }
        return true;
    }
    /**
     * Finds the idle-time row for the current kind, which exists only when that kind's trigger is
     * 1, and requires at least one digit with nothing else. This keeps an empty value away from
     * the Integer.parseInt calls in Next and Save.
     */
    private boolean checkIdleTime() {
        int idleIndex = -1;
        if (mTag.equals("PPPoE") && DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger == 1)
            idleIndex = 7;
        else if (mTag.equals("L2TP") && DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger == 1)
            idleIndex = 10;
        else if (mTag.equals("PPTP") && DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger == 1)
            idleIndex = 10;
        // idleIndex stays -1 for Static IP and for any trigger other than 1, so no row is read in
        // those cases.
        if (idleIndex >= 0 && !MemberList.get(idleIndex).getContent().matches("\\d+")) {
            showDialog("Please enter a valid idle time.");
            return false;
        }
        return true;
    }
    private boolean checkIp(String[] ipSplits, String mode) {
        // split removes trailing empty parts, so "1.2.3." gives three parts and fails here, while
        // ".1.2.3" gives four parts with an empty first part and fails in the loop.
        if (ipSplits.length != 4) {
            showDialog(mode.equals("IP Address") ? getString(R.string.invalid_ip_addr) : getString(R.string.invalid_ip_server));
            return false;
        } else {
            for (int index = 0; index < ipSplits.length; index++) {
                if (ipSplits[index].equals("")) {
                    showDialog(mode.equals("IP Address") ? getString(R.string.invalid_ip_addr) : getString(R.string.invalid_ip_server));
                    return false;
                } else if (index == 0) {
                    if (ipSplits[index].length() > 1 && ipSplits[index].charAt(0) == '0') {
                        showDialog(mode.equals("IP Address") ? String.format("%s 1 ~ 255.", getString(R.string.invalid_ip_addr_1)) : String.format("%s 1 ~ 255.", getString(R.string.invalid_ip_server_1)));
                        return false;
                    } else if (Integer.parseInt(ipSplits[index]) > 255 || Integer.parseInt(ipSplits[index]) < 1) {
                        showDialog(mode.equals("IP Address") ? String.format("%s 1 ~ 255.", getString(R.string.invalid_ip_addr_1)) : String.format("%s 1 ~ 255.", getString(R.string.invalid_ip_server_1)));
                        return false;
                    } else if (Integer.parseInt(ipSplits[index]) == 127 || (Integer.parseInt(ipSplits[index]) >= 224 && Integer.parseInt(ipSplits[index]) <= 239)) {
                        showDialog(mode.equals("IP Address") ? getString(R.string.wan_error_ip) : getString(R.string.wan_error_ip_server));
                        return false;
                    } else if (Integer.parseInt(ipSplits[index]) > 239) {
                        showDialog(mode.equals("IP Address") ? getString(R.string.invalid_ip_addr) : getString(R.string.invalid_ip_server));
                        return false;
                    }
                } else if (index == 1) {
                    if (ipSplits[index].length() > 1 && ipSplits[index].charAt(0) == '0') {
                        showDialog(mode.equals("IP Address") ? String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_addr_2)) : String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_server_2)));
                        return false;
                    } else if (Integer.parseInt(ipSplits[index]) > 255 || Integer.parseInt(ipSplits[index]) < 0) {
                        showDialog(mode.equals("IP Address") ? String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_addr_2)) : String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_server_2)));
                        return false;
                    }
                } else if (index == 2) {
                    if (ipSplits[index].length() > 1 && ipSplits[index].charAt(0) == '0') {
                        showDialog(mode.equals("IP Address") ? String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_addr_3)) : String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_server_3)));
                        return false;
                    } else if (Integer.parseInt(ipSplits[index]) > 255 || Integer.parseInt(ipSplits[index]) < 0) {
                        showDialog(mode.equals("IP Address") ? String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_addr_3)) : String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_server_3)));
                        return false;
                    }
                } else if (index == 3) {
                    if (ipSplits[index].length() > 1 && ipSplits[index].charAt(0) == '0') {//e.g. 192.168.1.01
                        showDialog(mode.equals("IP Address") ? String.format("%s 1 ~ 254.", getString(R.string.invalid_ip_addr_4)) : String.format("%s 1 ~ 254.", getString(R.string.invalid_ip_server_4)));
                        return false;
                    } else if (Integer.parseInt(ipSplits[index]) > 254 || Integer.parseInt(ipSplits[index]) < 1) {
                        showDialog(mode.equals("IP Address") ? String.format("%s 1 ~ 254.", getString(R.string.invalid_ip_addr_4)) : String.format("%s 1 ~ 254.", getString(R.string.invalid_ip_server_4)));
                        return false;
                    }
                }
            }
            return true;
        }
    }
    private boolean checkMask(String[] maskSplits) {
        if (maskSplits.length != 4) {
            showDialog(getString(R.string.invalid_ip_mask));
            return false;
        } else {
            for (int index = 0; index < maskSplits.length; index++) {
                if (maskSplits[index].equals("")) {
                    showDialog(getString(R.string.invalid_ip_mask));
                    return false;
                } else if (index == 0) {
                    if (maskSplits[index].length() > 1 && maskSplits[index].charAt(0) == '0') {
                        showDialog(getString(R.string.invalid_ip_mask_1));
                        return false;
                    } else if (Integer.parseInt(maskSplits[index]) != 255 && Integer.parseInt(maskSplits[index]) != 254
                            && Integer.parseInt(maskSplits[index]) != 252 && Integer.parseInt(maskSplits[index]) != 248
                            && Integer.parseInt(maskSplits[index]) != 240 && Integer.parseInt(maskSplits[index]) != 224
                            && Integer.parseInt(maskSplits[index]) != 192 && Integer.parseInt(maskSplits[index]) != 128) {
                        showDialog(getString(R.string.invalid_ip_mask_1));
                        return false;
                    }
                } else if (index == 1) {
                    // Each later octet is judged by the octet before it: after a 255 any prefix
                    // value or 0 may follow; after anything else only 0 may follow, and "00" is
                    // caught by the leading-zero test after the zero check.
                    if (Integer.parseInt(maskSplits[index-1]) == 255) {
                        if (maskSplits[index].length() > 1 && maskSplits[index].charAt(0) == '0') {
                            showDialog(getString(R.string.invalid_ip_mask_2));
                            return false;
                        } else if (Integer.parseInt(maskSplits[index]) != 255 && Integer.parseInt(maskSplits[index]) != 254
                                && Integer.parseInt(maskSplits[index]) != 252 && Integer.parseInt(maskSplits[index]) != 248
                                && Integer.parseInt(maskSplits[index]) != 240 && Integer.parseInt(maskSplits[index]) != 224
                                && Integer.parseInt(maskSplits[index]) != 192 && Integer.parseInt(maskSplits[index]) != 128
                                && Integer.parseInt(maskSplits[index]) != 0) {
                            showDialog(getString(R.string.invalid_ip_mask_2));
                            return false;
                        }
                    } else {
                        if (Integer.parseInt(maskSplits[index]) != 0) {
                            showDialog(getString(R.string.invalid_ip_mask));
                            return false;
                        } else {
                            if (maskSplits[index].length() > 1 && maskSplits[index].charAt(0) == '0') {
                                showDialog(getString(R.string.invalid_ip_mask_2));
                                return false;
                            }
                        }
                    }
                } else if (index == 2) {
                    if (Integer.parseInt(maskSplits[index-1]) == 255) {
                        if (maskSplits[index].length() > 1 && maskSplits[index].charAt(0) == '0') {
                            showDialog(getString(R.string.invalid_ip_mask_3));
                            return false;
                        } else if (Integer.parseInt(maskSplits[index]) != 255 && Integer.parseInt(maskSplits[index]) != 254
                                && Integer.parseInt(maskSplits[index]) != 252 && Integer.parseInt(maskSplits[index]) != 248
                                && Integer.parseInt(maskSplits[index]) != 240 && Integer.parseInt(maskSplits[index]) != 224
                                && Integer.parseInt(maskSplits[index]) != 192 && Integer.parseInt(maskSplits[index]) != 128
                                && Integer.parseInt(maskSplits[index]) != 0) {
                            showDialog(getString(R.string.invalid_ip_mask_3));
                            return false;
                        }
                    } else {
                        if (Integer.parseInt(maskSplits[index]) != 0) {
                            showDialog(getString(R.string.invalid_ip_mask));
                            return false;
                        } else {
                            if (maskSplits[index].length() > 1 && maskSplits[index].charAt(0) == '0') {
                                showDialog(getString(R.string.invalid_ip_mask_3));
                                return false;
                            }
                        }
                    }
                } else if (index == 3) {
                    if (Integer.parseInt(maskSplits[index-1]) == 255) {
                        if (maskSplits[index].length() > 1 && maskSplits[index].charAt(0) == '0') {
                            showDialog(getString(R.string.invalid_ip_mask_4));
                            return false;
                        } else if (Integer.parseInt(maskSplits[index]) != 252 && Integer.parseInt(maskSplits[index]) != 248
                                && Integer.parseInt(maskSplits[index]) != 240 && Integer.parseInt(maskSplits[index]) != 224
                                && Integer.parseInt(maskSplits[index]) != 192 && Integer.parseInt(maskSplits[index]) != 128
                                && Integer.parseInt(maskSplits[index]) != 0) {
                            showDialog(getString(R.string.invalid_ip_mask_4));
                            return false;
                        }
                    } else {
                        if (Integer.parseInt(maskSplits[index]) != 0) {
                            showDialog(getString(R.string.invalid_ip_mask));
                            return false;
                        } else {
                            if (maskSplits[index].length() > 1 && maskSplits[index].charAt(0) == '0') {
                                showDialog(getString(R.string.invalid_ip_mask_4));
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }
    }
    
    /**
     * Checks that the gateway, and for a last-octet boundary also the IP, lies inside the subnet
     * given by the IP and mask; callers run it only after checkIp and checkMask pass, so both
     * arrays have four parts. Octets under a 255 mask octet must match the IP exactly. At the
     * first octet whose mask is not 255, the block size is 256 minus that mask octet and the
     * network start is the IP octet ANDed with the mask octet. Later octets are only checked for
     * empty parts and leading zeros.
     */
    private boolean checkIPAvailable(String[] ipSplits, String[] maskSplits, String[] gwSplits) {
        if (gwSplits.length != 4) {
            showDialog(getString(R.string.invalid_ip_gw));
            return false;
        } else {
            boolean checkFlag = true;
            for (int index = 0; index < ipSplits.length; index++) {
                if (ipSplits[index].equals("") || maskSplits[index].equals("") || gwSplits[index].equals("")) {
                    showDialog(getString(R.string.invalid_ip_addr));
                    return false;
                } else {
                    if (gwSplits[index].length() > 1 && gwSplits[index].charAt(0) == '0') {
                        showDialog(index == 0 ? getString(R.string.invalid_ip_gw_1) : index == 1 ? getString(R.string.invalid_ip_gw_2) : index == 2 ? getString(R.string.invalid_ip_gw_3) : getString(R.string.invalid_ip_gw_4));
                        return false;
                    } else {
                        if (checkFlag) {
                            if (Integer.parseInt(maskSplits[index]) == 255) {
                                if (Integer.parseInt(gwSplits[index]) != Integer.parseInt(ipSplits[index])) {
                                    showDialog("The Gateway Address must be within the WAN subnet.");
                                    return false;
                                }
                            } else {
                                int classType = 256 - Integer.parseInt(maskSplits[index]);

                                if (index != 3) {
                                    if (Integer.parseInt(gwSplits[index]) < (Integer.parseInt(ipSplits[index]) & Integer.parseInt(maskSplits[index])) || Integer.parseInt(gwSplits[index]) > (Integer.parseInt(ipSplits[index]) & Integer.parseInt(maskSplits[index])) + classType - 1) {
                                        showDialog("The Gateway must be within the WAN subnet.");
                                        return false;
                                    }
                                } else {
                                    int minValue = (Integer.parseInt(ipSplits[index]) & Integer.parseInt(maskSplits[index])) + 1;
                                    int maxValue = (Integer.parseInt(ipSplits[index]) & Integer.parseInt(maskSplits[index])) + classType - 2;
                                    if (Integer.parseInt(ipSplits[index]) < minValue || Integer.parseInt(ipSplits[index]) > maxValue) {
                                        showDialog(String.format("%s %d ~ %d.", getString(R.string.invalid_ip_addr_4), minValue, maxValue));
                                        return false;
                                    }
                                    if (Integer.parseInt(gwSplits[index]) < minValue || Integer.parseInt(gwSplits[index]) > maxValue) {
                                        showDialog(String.format("%s %d ~ %d.", getString(R.string.invalid_ip_gw_4), minValue, maxValue));
                                        return false;
                                    }
                                }

                                // Clearing the flag stops range checks after the first partial
                                // octet, because the following mask octets are all 0 and impose no
                                // range.
                                checkFlag = false;
                            }
                        }
                    }
                }
            }
            return true;
        }
    }
    /**
     * Same part, empty and leading-zero rules as checkIp, but without the loopback and multicast
     * tests on the first octet: the first octet may be 1 to 255, the middle two 0 to 255, and the
     * last 1 to 254. isPrimaryDns picks the DNS1 or DNS2 message set.
     */
    private boolean checkDns(String[] dns1Splits, boolean isPrimaryDns) {
        if (dns1Splits.length != 4) {
            showDialog(isPrimaryDns ? getString(R.string.invalid_ip_dns1) : getString(R.string.invalid_ip_dns2));
            return false;
        } else {
            for (int index = 0; index < dns1Splits.length; index++) {
                if (dns1Splits[index].equals("")) {
                    showDialog(isPrimaryDns ? getString(R.string.invalid_ip_dns1) : getString(R.string.invalid_ip_dns2));
                    return false;
                } else if (index == 0) {
                    if (dns1Splits[index].length() > 1 && dns1Splits[index].charAt(0) == '0') {
                        showDialog(isPrimaryDns ? String.format("%s 1 ~ 255.", getString(R.string.invalid_ip_dns1_1)) : String.format("%s 1 ~ 255.", getString(R.string.invalid_ip_dns2_1)));
                        return false;
                    } else if (Integer.parseInt(dns1Splits[index]) > 255 || Integer.parseInt(dns1Splits[index]) < 1) {
                        showDialog(isPrimaryDns ? String.format("%s 1 ~ 255.", getString(R.string.invalid_ip_dns1_1)) : String.format("%s 1 ~ 255.", getString(R.string.invalid_ip_dns2_1)));
                        return false;
                    }
                } else if (index == 1) {
                    if (dns1Splits[index].length() > 1 && dns1Splits[index].charAt(0) == '0') {
                        showDialog(isPrimaryDns ? String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_dns1_2)) : String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_dns2_2)));
                        return false;
                    } else if (Integer.parseInt(dns1Splits[index]) > 255 || Integer.parseInt(dns1Splits[index]) < 0) {
                        showDialog(isPrimaryDns ? String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_dns1_2)) : String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_dns2_2)));
                        return false;
                    }
                } else if (index == 2) {
                    if (dns1Splits[index].length() > 1 && dns1Splits[index].charAt(0) == '0') {
                        showDialog(isPrimaryDns ? String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_dns1_3)) : String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_dns2_3)));
                        return false;
                    } else if (Integer.parseInt(dns1Splits[index]) > 255 || Integer.parseInt(dns1Splits[index]) < 0) {
                        showDialog(isPrimaryDns ? String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_dns1_3)) : String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_dns2_3)));
                        return false;
                    }
                } else if (index == 3) {
                    if (dns1Splits[index].length() > 1 && dns1Splits[index].charAt(0) == '0') {//e.g. 192.168.1.01
                        showDialog(isPrimaryDns ? String.format("%s 1 ~ 254.", getString(R.string.invalid_ip_dns1_4)) : String.format("%s 1 ~ 254.", getString(R.string.invalid_ip_dns2_4)));
                        return false;
                    } else if (Integer.parseInt(dns1Splits[index]) > 254 || Integer.parseInt(dns1Splits[index]) < 1) {
                        showDialog(isPrimaryDns ? String.format("%s 1 ~ 254.", getString(R.string.invalid_ip_dns1_4)) : String.format("%s 1 ~ 254.", getString(R.string.invalid_ip_dns2_4)));
                        return false;
                    }
                }
            }

            return true;
        }
    }

    /**
     * Shows a one-button dialog titled with the WAN settings string and tagged "Wan"; this
     * fragment receives its button callbacks, and each call creates a new dialog.
     */
    private void showDialog(String message) {
        mCommonDialog = new CommonDialogFragment("Wan", getString(R.string.wan_setting_title), message, getString(R.string.btn_ok), "", 0, this);
        mCommonDialog.show(getParentFragmentManager(), "Wan");
    }
    
    /**
     * The message dialogs need no follow-up, so both button callbacks are left empty.
     */
    @Override
    public void OKClick() {

    }
    @Override
    public void CancelClick() {

    }

    /**
     * Nothing is saved on pause; typed text already sits in MemberList through onTextChanged.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dispatches on the tag of the clicked row view, so the clicked view must carry a tag. The
     * three checkbox tags flip the matching address mode in wanInfo and rebuild the rows from
     * wanInfo, which also changes the title and the values passed to the address rows.
     */
    @Override
    public void onClick(View view, int position) {
        String tag = view.getTag().toString();
        switch (tag) {
            case "L2TP_type":
                // The view is cast to CheckBox; this works only for the checkbox rows built with
                // these tags in initMemberList.
                DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode = ((CheckBox) view).isChecked();
                initMemberList();
                break;
            case "PPTP_type":
                DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode = ((CheckBox) view).isChecked();
                initMemberList();
                break;
            case "PPPoE_type":
                DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode = ((CheckBox) view).isChecked();
                initMemberList();
                break;
            // Opens the connection-trigger editor in the container of the current flow. The
            // current row values are copied into wanInfo first, because a new editor built later
            // reads its rows from wanInfo. Static IP has no Operation row, so it has no case here.
            case "Operation":
                int containerId = mMainPage.equals("RouterSetting") ? R.id.fl_router_setting : R.id.fragment_container;
                switch (mTag) {
                    case "PPPoE":
                        DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.ip = DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.addressmode ? MemberList.get(1).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.username = MemberList.get(2).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.password = MemberList.get(3).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = MemberList.get(4).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.dns2 = MemberList.get(5).getContent();
                        // OperationFragment receives the current trigger together with the tag,
                        // the position and both page tags, which it needs to reopen this editor
                        // with the same flow.
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(containerId, new OperationFragment(mTag, infoPosition, DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger, mPageTag, mMainPage)).commit();
                        break;
                    case "PPTP":
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.ip = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(1).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.mask = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(2).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.gw = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(3).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(4).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.dns2 = DataCenter.mWifiSettingInfo.wanInfo.mPPTP.addressmode ? MemberList.get(5).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.serverip = MemberList.get(6).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.username = MemberList.get(7).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.mPPTP.password = MemberList.get(8).getContent();
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(containerId, new OperationFragment(mTag, infoPosition, DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger, mPageTag, mMainPage)).commit();
                        break;
                    case "L2TP":
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.ip = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(1).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.mask = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(2).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.gw = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(3).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(4).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.dns2 = DataCenter.mWifiSettingInfo.wanInfo.mL2TP.addressmode ? MemberList.get(5).getContent() : "";
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.serverip = MemberList.get(6).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.username = MemberList.get(7).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.mL2TP.password = MemberList.get(8).getContent();
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(containerId, new OperationFragment(mTag, infoPosition, DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger, mPageTag, mMainPage)).commit();
                        break;
                }
                break;
        }
    }

    /**
     * Check changes are handled through onClick on the checkbox rows instead, so this callback is
     * left empty.
     */
    @Override
    public void OnCheckedChange(View view, int which) {

    }

    /**
     * Handles replies to the two commands this screen sends. For "set_wan", "0" means success, and
     * "1", "2" and "3" map to 2, 3 and 4; any other reply leaves resultInt at -1 and takes the
     * success branch.
     */
    @Override
    public void processFinish(String command, String result) {
        if (command.equals("set_wan")) {
            int resultInt=-1;
            switch (result) {
                case "0":
                    resultInt=0;
                    break;
                case "1":
                    resultInt=2;
                    break;
                case "2":
                    resultInt=3;
                    break;
                case "3":
                    resultInt=4;
                    break;
            }
            // On failure the new kind is rolled back to wantypeTemp and wanTypeNameTemp, the
            // reason is shown, MainActivity's timer task is restarted and the WAN kind list is
            // reopened; the field values copied into wanInfo are kept.
            if (resultInt == 2 || resultInt == 3 || resultInt == 4) {
                DataCenter.mWifiSettingInfo.wanInfo.wantype = DataCenter.mWifiSettingInfo.wanInfo.wantypeTemp;
                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = DataCenter.mWifiSettingInfo.wanInfo.wanTypeNameTemp;
                if (mPageTag.equals("WanType")) {
                    switch (result) {
                        case "1":
                            showDialog("Malformed request");
                            break;
                        case "2":
                            showDialog("Token invalid");
                            break;
                        case "3":
                            showDialog("Token expired");
                            break;
                    }
                    ((MainActivity) mContext).starTimerTask();
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new WanTypeFragment("Wan")).commit();
                }
            } else {
                // On success wantypeTemp takes the new kind, so a later Back or failed save rolls
                // back to this kind instead of the old one.
                DataCenter.mWifiSettingInfo.wanInfo.wantypeTemp = DataCenter.mWifiSettingInfo.wanInfo.wantype;
                if (mPageTag.equals("WanType")) {
                    // With DataCenter.isNeedMask set, WanFragment is stored in
                    // DataCenter.mFragment and MainActivity.setMaskVisible is called with
                    // DataCenter.mDelayTime. Otherwise the timer task is restarted and WanFragment
                    // is shown at once.
                    if (DataCenter.isNeedMask) {
                        DataCenter.mFragment = new WanFragment();
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    } else {
                        ((MainActivity) mContext).starTimerTask();
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new WanFragment()).commit();
                    }
                }
            }
        }
        // The "get_wan" reply ends the wait set up in onViewCreated. The result string is not
        // read; the rows are built from whatever wanInfo holds at this point, and initMemberList
        // clears isLock when it finishes.
        if (command.equals("get_wan")) {
            isNeedReGetWan = false;
            initMemberList();
        }
    }

    /**
     * A cancelled request needs no handling here; nothing is undone.
     */
    @Override
    public void processCancel() {

    }

    /**
     * The only path by which typed text reaches MemberList: the adapter reports the row position
     * and the new text, and Next, Save, the Operation click and the validators read it back from
     * there.
     */
    @Override
    public void onTextChanged(int pos, String s) {
        MemberList.get(pos).setContent(s);
    }

    /**
     * No row here uses a selection control, so selections are ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}

    /**
     * Touch listener for the list that turns taps on empty space into a list click. As a static
     * nested class it holds only the RecyclerView, not the fragment.
     */
    public static class RVClickHandler implements View.OnTouchListener {
        private final RecyclerView mRecyclerView;

        public RVClickHandler(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only down events are examined; every other event, and any down over a row, returns
            // false so that the RecyclerView and its rows handle it as usual.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                float x = event.getX();
                float y = event.getY();

                // The event coordinates are relative to the RecyclerView the listener is attached
                // to, which is the frame findChildViewUnder expects. A null result means the touch
                // hit empty space, so the list's click listener runs and the down event is
                // consumed.
                if (mRecyclerView.findChildViewUnder(x, y) == null) {
                    mRecyclerView.performClick();
                    return true;
                }
            }

            return false;
        }
    }
}
