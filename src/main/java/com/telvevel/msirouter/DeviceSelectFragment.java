/*
 * Lets the user pick one client device from the router's device list and feeds it into one of four
 * settings flows, chosen by mTag: parental filters, bandwidth limits, client priority or time
 * schedules. Rows are built from DataCenter's device info, leaving out USB devices. onClick keeps
 * a single checked row, whose position is tracked in preIndex. Next copies the selected device
 * into a settings record, and CheckDevice rejects a MAC that is already configured by showing a
 * dialog; otherwise the fragment is replaced with the flow's next screen. Refresh asks the router
 * to rescan through HttpUtils, and processFinish rebuilds the list when the reply is "0".
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

public class DeviceSelectFragment extends Fragment implements CommonDialogFragment.DialogClick,IAsyncResponse<String>,MyAdapter.OnItemClickListener,MyAdapter.OnItemSelectedListener,MyAdapter.OnEditTextChanged,MyAdapter.OnCheckedChangeListener{
    Context mContext;

    RecyclerView rv_device;
    MyAdapter myAdapter;
    Button btn_device_select_refresh;
    CommonDialogFragment mCommonDialog;
    ImageButton imgBtn_select_device_back;
    Button imgBtn_select_device_next;
    TextView tv_select_title;
    /**
     * Rows backing the adapter; the same list object is handed to MyAdapter, so the clear and add
     * calls in initMemberList reach the screen once the adapter is notified.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    String mTag;
    int mInfoIndex;
    /**
     * Identifies which duplicate-device dialog is showing; OKClick reads it and clears it.
     */
    String mCommonDialogTag;
    /**
     * Starts as an empty string so the Client Device paths pass a non-null page tag onward when
     * the two-string constructor was not used.
     */
    String mPageTag ="";
    WifiSettingInfo.BandwidthLimiter mBandwidthLimiter;
    WifiSettingInfo.PriorityInfo priorityInfo;
    WifiSettingInfo.TimeSchedule mTimeSchedule;
    HttpUtils httpUtils = null;
    /**
     * Position of the currently checked row; onClick keeps it in step with the check marks, and
     * the Next paths for QosBandwidth and Client Device read the device from it.
     */
    int preIndex;
    public DeviceSelectFragment(){

    }
    /**
     * Supplies the parentalInfoList index that the Parental back, next and duplicate-check paths
     * all read and write.
     */
    public DeviceSelectFragment(int InfoIndex,String Tag){
        mInfoIndex = InfoIndex;
        mTag = Tag;
    }
    /**
     * The given schedule object is filled in place by the TimeSchedule Next path, so the caller's
     * instance receives the chosen device.
     */
    public DeviceSelectFragment(WifiSettingInfo.TimeSchedule timeSchedule,String Tag){
        mTimeSchedule = timeSchedule;
        mTag = Tag;
    }
    public DeviceSelectFragment(String Tag,String PageTag){
        mTag = Tag;
        mPageTag = PageTag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, because the constructor arguments live
        // only in fields and not in a Bundle.
        setRetainInstance(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_select, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tv_select_title = view.findViewById(R.id.tv_select_title);
        imgBtn_select_device_back = view.findViewById(R.id.imgBtn_select_device_back);
        imgBtn_select_device_next = view.findViewById(R.id.imgBtn_select_device_next);
        btn_device_select_refresh = view.findViewById(R.id.btn_device_select_refresh);
        rv_device = (RecyclerView)view.findViewById(R.id.rv_device);
        rv_device.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_device.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_device.getItemAnimator())).setSupportsChangeAnimations(false);
        // Must run after the views above are bound, since it sets the title and button text;
        // myAdapter is still null here, so it skips the notify call.
        initMemberList();
        myAdapter = new MyAdapter(requireContext(),MemberList,this,this,this,this);
        rv_device.setAdapter(myAdapter);

        imgBtn_select_device_back.setOnClickListener(v -> {
            switch(mTag) {
                case "Parental":
                    // Going back from the Parental flow discards the entry at mInfoIndex that this
                    // screen was filling in.
                    DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.remove(mInfoIndex);
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container,new WebFiltersFragment(),null)
                            .commit();
                    break;
                case "QosBandwidth":
                case "Client Device":
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container,new ClientDeviceFragment().newInstance(mTag,mPageTag),null)
                            .commit();
                    break;
                case "TimeSchedule":
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container,new TimeScheduleFragment(),null)
                            .commit();
                    break;
                default:
                    break;
            }
        });

        imgBtn_select_device_next.setOnClickListener(v -> {
            switch(mTag) {
                case "Parental":
                    // Copies the checked row into the entry being edited; with the
                    // single-selection rule in onClick, at most one row matches.
                    for (int i = 0; i < MemberList.size(); i++) {
                        if (MemberList.get(i).getCheck()) {
                            DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mInfoIndex).image = MemberList.get(i).getImageFront();
                            DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mInfoIndex).name = MemberList.get(i).getTitle();
                            DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mInfoIndex).mac = MemberList.get(i).getContent();
                            DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mInfoIndex).isDeletedMode = false;
                        }
                    }
                    // CheckDevice compares the entry at mInfoIndex, already updated above, with
                    // the other entries, so the copy has to come first.
                    if (CheckDevice(mTag)) {
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                                .replace(R.id.fragment_container, new FiltersFragment().newInstance(mInfoIndex, true), null)
                                .commit();
                    }
                    break;
                case "QosBandwidth":
                    if (MemberList.isEmpty()) {
                        break;
                    }
                    // A new limiter is built from the row at preIndex, with upload and download
                    // starting at 0, and is appended to the temp list before the duplicate check.
                    mBandwidthLimiter = new WifiSettingInfo.BandwidthLimiter();
                    mBandwidthLimiter.name = MemberList.get(preIndex).getTitle();
                    mBandwidthLimiter.mac = MemberList.get(preIndex).getContent();
                    mBandwidthLimiter.deviceType = MemberList.get(preIndex).getImageFront();
                    //set default value
                    mBandwidthLimiter.upload = 0;
                    mBandwidthLimiter.download = 0;
                    DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.add(mBandwidthLimiter);
                    if (CheckDevice(mTag)) {
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                                .replace(R.id.fragment_container, new BandWidthFragment().newInstance("Add", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.size() - 1), null)
                                .commit();
                    } else {
                        // On a duplicate, the record appended just above is removed again, so the
                        // temp list returns to its size before the click.
                        DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.remove(DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.size() - 1);
                    }
                    break;
                case "TimeSchedule":
                    for (int i = 0; i < MemberList.size(); i++) {
                        if (MemberList.get(i).getCheck()) {
                            mTimeSchedule.image = MemberList.get(i).getImageFront();
                            mTimeSchedule.name = MemberList.get(i).getTitle();
                            mTimeSchedule.mac = MemberList.get(i).getContent();
                        }
                    }
                    if (CheckDevice(mTag)) {
                        // The temp list is emptied so that it holds only this schedule, which is
                        // why BlockTimeFragment is then opened with index 0.
                        DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.clear();
                        DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.add(mTimeSchedule);
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                                .replace(R.id.fragment_container, new BlockTimeFragment().newInstance("Parental", 0, false), null)
                                .commit();
                    }
                    break;
                case "Client Device":
                    if (MemberList.isEmpty()) {
                        break;
                    }
                    // New priority records default to priority 1 with the "high" label; they go
                    // into the temp list and are handed on by their index there.
                    priorityInfo = new WifiSettingInfo.PriorityInfo();
                    priorityInfo.name = MemberList.get(preIndex).getTitle();
                    priorityInfo.image = MemberList.get(preIndex).getImageFront();
                    priorityInfo.mac = MemberList.get(preIndex).getContent();
                    priorityInfo.priority = 1;
                    priorityInfo.priorityText = getString(R.string.high);
                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.add(priorityInfo);
                    if (CheckDevice(mTag)) {
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                                .replace(R.id.fragment_container, new PrioritySelectFragment(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.size() - 1, "Add", mTag,mPageTag), null)
                                .commit();
                    } else {
                        // Removes the record added above when CheckDevice has found its MAC
                        // already in priorityList.
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.remove(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.size() - 1);
                    }
                    break;
                default:
                    break;
            }
        });

        btn_device_select_refresh.setOnClickListener(v -> {
            // isFastClick gates the click, so a rapid repeat does not start a second scan request.
            if(CommonUtils.isFastClick()) {
                ((MainActivity) mContext).stopTimerTask();
                // The refresh timer is stopped, and a 3-unit mask delay is set before the request;
                // the same delay is passed to setMaskVisible after the command is sent.
                DataCenter.mDelayTime = 3;
                DataCenter.isNeedMask = true;
                httpUtils = new HttpUtils(requireActivity());
                // Registers this fragment as the callback, so the result arrives in processFinish.
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("get_status_with_scan"));
                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, false);
            }
        });
    }

    /**
     * Rebuilds the rows from DataCenter.mWifiSettingInfo.deviceInfoList and, for each known tag,
     * sets the title and button text and checks the first row. It is called at view creation and
     * after a successful rescan, so the selection always returns to row 0.
     */
    private void initMemberList() {
        MemberList.clear();
        //用戶選中時在清單中顯示的相關資料。
        for(WifiSettingInfo.DeviceInfo deviceInfo : DataCenter.mWifiSettingInfo.deviceInfoList){
            if(deviceInfo.deviceType != WifiSettingInfo.DEVICE_TYPE.USB.ordinal()) {
                // A device named "unknown" is listed as "No Information"; the icon is looked up in
                // DataCenter.deviceIcon by the device's type code, and every row starts unchecked
                // until the switch below.
                MemberList.add(new RecyclerViewMember(deviceInfo.name, deviceInfo.name.equals("unknown") ? "No Information":deviceInfo.name, deviceInfo.mac, DataCenter.deviceIcon.get(deviceInfo.deviceType),false,16));
            }
        }
        switch(mTag) {
            case "Parental":
                tv_select_title.setText(R.string.select_device);
                imgBtn_select_device_next.setText(R.string.btn_next);
                if(MemberList.size() > 0) {
                    MemberList.get(0).setCheck(true);
                }
                // preIndex is reset to 0 even when the list is empty, so the Next paths that read
                // MemberList.get(preIndex) first check that there is a row.
                preIndex = 0;
                break;
            case "QosBandwidth":
            case "Client Device":
                tv_select_title.setText(R.string.select_client_device);
                imgBtn_select_device_next.setText(R.string.btn_next);
                if(MemberList.size() > 0) {
                    MemberList.get(0).setCheck(true);
                }
                preIndex = 0;
                break;
            case "TimeSchedule":
                tv_select_title.setText(R.string.select_device);
                imgBtn_select_device_next.setText(R.string.btn_next);
                if(MemberList.size() > 0) {
                    MemberList.get(0).setCheck(true);
                }
                preIndex = 0;
                break;
            default:
                break;
        }
        // Null on the first call from onViewCreated, since the adapter is created afterwards from
        // the list this method has just filled.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Returns false and shows an "exists" dialog when the chosen MAC is already configured for the
     * flow named by nowTag; otherwise it returns true. The Parental case compares every other
     * parentalInfoList entry with the one at mInfoIndex and skips itself, while each of the other
     * cases checks the stored (non-temp) list against the record the caller built just before.
     */
    private boolean CheckDevice(String nowTag){
        switch(nowTag) {
            case "Parental":
                for(int i = 0; i < DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.size(); i++) {
                    if(i != mInfoIndex)
                        if (DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(i).mac.equals(DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mInfoIndex).mac)) {
                            // Each case stores its own dialog tag, which OKClick later clears.
                            mCommonDialogTag = "add_parental";
                            mCommonDialog = new CommonDialogFragment(mCommonDialogTag, getString(R.string.select_device), getString(R.string.device_exists), getString(R.string.btn_ok), "", 0, DeviceSelectFragment.this);
                            mCommonDialog.show(getParentFragmentManager(), mCommonDialogTag);
                            return false;
                        }
                }
                break;
            case "QosBandwidth":
                for (int i = 0; i < DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.size(); i++) {
                    if (DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(i).mac.equalsIgnoreCase(mBandwidthLimiter.mac)) {
                        mCommonDialogTag = "add_bandwidth";
                        mCommonDialog = new CommonDialogFragment(mCommonDialogTag, getString(R.string.select_device), getString(R.string.device_exists), getString(R.string.btn_ok), "", 0, DeviceSelectFragment.this);
                        mCommonDialog.show(getParentFragmentManager(), mCommonDialogTag);
                        return false;
                    }
                }
                break;
            case "Client Device":
                for (int i = 0; i < DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.size(); i++) {
                    if (DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(i).mac.equalsIgnoreCase(priorityInfo.mac)) {
                        mCommonDialogTag = "add_priority";
                        mCommonDialog = new CommonDialogFragment(mCommonDialogTag, getString(R.string.select_device), getString(R.string.device_exists), getString(R.string.btn_ok), "", 0, DeviceSelectFragment.this);
                        mCommonDialog.show(getParentFragmentManager(), mCommonDialogTag);
                        return false;
                    }
                }
                break;
            case "TimeSchedule":
                for (int i = 0; i < DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.size(); i++) {
                    if (DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).mac.equalsIgnoreCase(mTimeSchedule.mac)) {
                        mCommonDialogTag = "add_timeSchedule";
                        mCommonDialog = new CommonDialogFragment(mCommonDialogTag, getString(R.string.select_device), getString(R.string.device_exists), getString(R.string.btn_ok), "", 0, DeviceSelectFragment.this);
                        mCommonDialog.show(getParentFragmentManager(), mCommonDialogTag);
                        return false;
                    }
                }
                break;
        }
        // Unlisted tags, and lists with no matching MAC, count as no duplicate.
        return true;
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }
    //item主體的onclick。
    @Override
    public void onClick(View v,int layoutPosition) {
        // Tapping a different row unchecks the old one and checks the new one; for example, with
        // preIndex 0, tapping row 2 unchecks row 0, checks row 2 and sets preIndex to 2.
        switch(mTag) {
            case "Parental":
            case "QosBandwidth":
            case "TimeSchedule":
                if (preIndex != layoutPosition) {
                    MemberList.get(preIndex).setCheck(false);
                    MemberList.get(layoutPosition).setCheck(true);
                    myAdapter.notifyItemRangeChanged(0, MemberList.size());
                    preIndex = layoutPosition;
                } else {
                    MemberList.get(layoutPosition).setCheck(true);
                    myAdapter.notifyItemRangeChanged(0, MemberList.size());
                }
                break;
            case "Client Device":
                // Client Device reacts only when the tapped row differs from the current one.
                if (preIndex != layoutPosition) {
                    MemberList.get(preIndex).setCheck(false);
                    MemberList.get(layoutPosition).setCheck(true);
                    myAdapter.notifyItemRangeChanged(0, MemberList.size());
                    preIndex = layoutPosition;
                }
                break;
        }
    }
    //HttpTask callback回來的結果。
    @Override
    public void processFinish(String serverCmd, String returnValue) {
        // Only a successful status reply from the scan command rebuilds the list; any other
        // command or return value leaves the current rows and selection unchanged.
        if(serverCmd.equals("get_status_with_scan") && returnValue.equals("0")){
            initMemberList();
        }
    }
    //CommonDialog clicked event。
    @Override
    public void OKClick() {
        // All four duplicate-device dialogs only need their tag cleared; the user stays on this
        // screen to choose another device.
        switch (mCommonDialogTag) {
            case "add_parental":
            case "add_bandwidth":
            case "add_timeSchedule":
            case "add_priority":
                mCommonDialogTag = "";
                break;
            default:
                break;
        }
    }
    /**
     * The dialogs here pass an empty second button label, and no cancel handling is done.
     */
    @Override
    public void CancelClick() {

    }

    /**
     * The listeners below are required by the interfaces implemented by MyAdapter and take no
     * action on this screen.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onTextChanged(int position,String NewValue) {

    }

    @Override
    public void processCancel() {

    }

    @Override
    public void OnCheckedChange(View v, int position) {

    }
}
