/*
 * Lets the user set upload and download bandwidth limits for one device entry, either a new entry
 * (tag "Add") or an existing one (tag containing "Edit"), and sends the change to the router.
 * onViewCreated builds the rows from the shared DataCenter Wi-Fi settings. Tapping a row opens a
 * numeric dialog; the typed text arrives through SetText and is applied to that row on SaveClick.
 * The save button writes the row values into bandwidthLimiterListTemp at infoPosition, pauses the
 * activity timer, locks input and runs an HTTP command. processFinish unlocks input and either
 * returns to the client device list or shows an error dialog whose OK also returns there.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;

public class BandWidthFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, NormalDialogFragment.DialogClick {
    /**
     * Bundle keys used by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "Tag";
    private static final String ARG_PARAM2 = "mBandWidthIndex";
    /**
     * mTag selects Add or Edit mode and must be non-null before onViewCreated runs; mValue holds
     * the latest text typed into the numeric dialog.
     */
    String mTag,mValue;
    Context mContext;
    CommonDialogFragment mCommonDialog;
    ImageButton imgBtn_bandwidth_back;
    Button btn_bandwidth_save;
    RecyclerView rv_bandwidth;
    MyAdapter myAdapter;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    HttpUtils httpUtils = null;
    /**
     * mDialogPosition is the row whose dialog is open; infoPosition indexes both
     * bandwidthLimiterList and bandwidthLimiterListTemp.
     */
    int mDialogPosition, infoPosition;

    NormalDialogFragment newFragment;
    public BandWidthFragment() {
        // Required empty public constructor
    }

    /**
     * This builds a separate, configured fragment rather than configuring the receiver, so callers
     * write new BandWidthFragment().newInstance(...); param2 must be a valid index into the
     * limiter lists.
     */
    public BandWidthFragment newInstance(String param1, int param2) {
        BandWidthFragment fragment = new BandWidthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps MemberList, mTag and infoPosition across configuration
        // changes.
        setRetainInstance(true);
        if (getArguments() != null) {
            mTag = getArguments().getString(ARG_PARAM1);
            infoPosition = getArguments().getInt(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_band_width, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        imgBtn_bandwidth_back = view.findViewById(R.id.imgBtn_bandwidth_back);
        btn_bandwidth_save = view.findViewById(R.id.btn_bandwidth_save);
        rv_bandwidth = view.findViewById(R.id.rv_bandwidth);
        rv_bandwidth.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_bandwidth.addItemDecoration(DataCenter.mDivider);
        // The retained list survives view recreation, so without clearing it each new view would
        // append duplicate rows.
        MemberList.clear();
        // In Add mode Upload and Download are rows 0 and 1 and start at "1". Edit mode puts a
        // device row first, which shifts them to rows 1 and 2; the save handler relies on this
        // layout.
        if (mTag.equals("Add")){
            MemberList.add(new RecyclerViewMember("Upload",getString(R.string.upload_bandwidth),"1",20));
            MemberList.add(new RecyclerViewMember("Download",getString(R.string.download_bandwidth),"1",20));
        }else if (mTag.contains("Edit")){
            // The device name, MAC and type come from the saved bandwidthLimiterList, not the
            // temporary list that save writes to.
            MemberList.add(new RecyclerViewMember("device", DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(infoPosition).name, DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(infoPosition).mac, DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(infoPosition).deviceType,0,0, R.drawable.ic_red_delete_nor,"","",false, 21));
            MemberList.add(new RecyclerViewMember("Upload",getString(R.string.upload_bandwidth),String.valueOf(DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(infoPosition).upload),20));
            MemberList.add(new RecyclerViewMember("Download",getString(R.string.download_bandwidth),String.valueOf(DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(infoPosition).download),20));


        }
        // The fragment itself serves as all four adapter listeners.
        myAdapter = new MyAdapter(requireContext(), MemberList,this,this,this,this);
        rv_bandwidth.setAdapter(myAdapter);

        // The fast-click and lock checks ignore repeated taps and taps made while a request is
        // still pending.
        imgBtn_bandwidth_back.setOnClickListener(v -> {
            if(CommonUtils.isFastClick() && !CommonUtils.isLocked()){
                if (mTag.equals("Add")){
                    // The new entry at infoPosition is removed from the temporary list before
                    // returning to device selection.
                    DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.remove(infoPosition);
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in,R.anim.slide_right_out,R.anim.slide_right_in,R.anim.slide_left_out).replace(R.id.fragment_container, new DeviceSelectFragment("QosBandwidth","Qos")).commit();
                }else if (mTag.equals("Edit")){
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in,R.anim.slide_right_out,R.anim.slide_right_in,R.anim.slide_left_out).replace(R.id.fragment_container, new ClientDeviceFragment().newInstance("QosBandwidth","Qos")).commit();
                }
            }
        });
        btn_bandwidth_save.setOnClickListener(v -> {
            if(CommonUtils.isFastClick() && !CommonUtils.isLocked()){
                // The lock stays set until processFinish clears it, so both buttons ignore taps
                // while the request runs.
                CommonUtils.setLocked(true);
                if (mTag.equals("Add")){
                    ((MainActivity)mContext).stopTimerTask();
                    // The row text parses cleanly when it was set by SaveClick, because SaveClick
                    // never stores an empty string and turns "0" into "1"; for example, typing "0"
                    // saves an upload of 1.
                    DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(infoPosition).upload = Integer.parseInt(MemberList.get(0).getContent());
                    DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(infoPosition).download = Integer.parseInt(MemberList.get(1).getContent());
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    // The command name passed to sendCmd comes back as cmd in processFinish, which
                    // selects the matching branch.
                    httpUtils.execute(httpUtils.sendCmd("add_bandwidthlimiter"));
                }else if (mTag.equals("Edit")){
                    ((MainActivity)mContext).stopTimerTask();
                    // This records in the shared settings which entry the edit request refers to.
                    DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterEditIndex=infoPosition;
                    // Indexes 1 and 2 are used here because row 0 in Edit mode is the device row.
                    DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(infoPosition).upload = Integer.parseInt(MemberList.get(1).getContent());
                    DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp.get(infoPosition).download = Integer.parseInt(MemberList.get(2).getContent());
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("edit_bandwidthlimiter"));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view, int position) {
        // The row view's tag chooses the dialog, and mDialogPosition remembers the row so
        // SaveClick updates the correct one.
        String tag = view.getTag().toString();
        if (tag.equals("Upload")){
            mDialogPosition=position;
            newFragment = new NormalDialogFragment("Upload", MemberList.get(position).getTitle(), MemberList.get(position).getContent(),4,5,this,0);
            newFragment.show(getParentFragmentManager(), "dialog");
        }
        else if (tag.equals("Download")){
            mDialogPosition=position;
            newFragment = new NormalDialogFragment("Download", MemberList.get(position).getTitle(),MemberList.get(position).getContent(),4,5,this,0);
            newFragment.show(getParentFragmentManager(), "dialog");
        }
    }

    /**
     * SetText must have run before this, because mValue is read directly. Empty text leaves the
     * row unchanged, "0" becomes "1", and any other text such as "250" is stored as typed.
     */
    @Override
    public void SaveClick() {
        if (!mValue.equals("")){
            if (mValue.equals("0")) {
                mValue="1";
            }
            MemberList.get(mDialogPosition).setContent(mValue);
            // Only the changed row is redrawn.
            myAdapter.notifyItemChanged(mDialogPosition);
        }
    }

    @Override
    public void SetText(String value) {
        // The dialog calls this with its current text, which is kept until SaveClick applies it.
        mValue=value;
    }

    @Override
    public void processFinish(String cmd, String output) {
        // The lock is released first, for every command and every result.
        CommonUtils.setLocked(false);
        // The four command branches are separate ifs, but a cmd can match only one of them. Any
        // output other than "0" to "4" matches no case, so only the unlock happens.
        if (cmd.equals("set_bandwidthlimiter")) {
            switch (output){
                case "0":
                    /**設定成功 回到Device List*/
                    if (DataCenter.isNeedMask) {
                        DataCenter.mFragment = new ClientDeviceFragment().newInstance("QosBandwidth","Qos");
                        ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    } else {
                        ((MainActivity) mContext).starTimerTask();
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new ClientDeviceFragment().newInstance("QosBandwidth","Qos")).commit();
                    }
                    break;
                case "1":
                // Results "1" to "4" all show the same device-exists message, and the dialog's OK
                // leads to OKClick.
                case "2":
                case "3":
                case "4":
                    /**設定失敗 彈出dialog 回到ClientDeviceFragment*/
                    ((MainActivity) mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("set_bandwidthlimiter", getString(R.string.qos_bandwidth_setting), getString(R.string.device_exists), getString(R.string.btn_ok),"",0,this);
                    mCommonDialog.show(getParentFragmentManager(),"set_bandwidthlimiter");
                    break;
            }
        }
        // Success and failure are handled the same way as in the set branch, with a dialog tagged
        // for add.
        if (cmd.equals("add_bandwidthlimiter")) {
            switch (output){
                /**新增成功 回到ClientDeviceFragment*/
                case "0":
                    if (DataCenter.isNeedMask) {
                        DataCenter.mFragment = new ClientDeviceFragment().newInstance("QosBandwidth","Qos");
                        ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    } else {
                        ((MainActivity) mContext).starTimerTask();
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new ClientDeviceFragment().newInstance("QosBandwidth","Qos")).commit();
                    }
                    break;
                case "1":
                case "2":
                case "3":
                case "4":
                    /**新增失敗 彈出dialog 回到ClientDeviceFragment*/
                    ((MainActivity) mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("add_bandwidthlimiter", getString(R.string.qos_bandwidth_setting), getString(R.string.device_exists), getString(R.string.btn_ok),"",0,this);
                    mCommonDialog.show(getParentFragmentManager(),"add_bandwidthlimiter");
                    break;
            }
        }
        // Same handling as the add branch, with a dialog tagged for edit.
        if (cmd.equals("edit_bandwidthlimiter")) {
            switch (output){
                case "0":
                    /**編輯成功 回到ClientDeviceFragment*/
                    if (DataCenter.isNeedMask) {
                        DataCenter.mFragment = new ClientDeviceFragment().newInstance("QosBandwidth","Qos");
                        ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    } else {
                        ((MainActivity) mContext).starTimerTask();
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new ClientDeviceFragment().newInstance("QosBandwidth","Qos")).commit();
                    }
                    break;
                case "1":
                case "2":
                case "3":
                case "4":
                    /**編輯失敗 彈出dialog 回到ClientDeviceFragment*/
                    ((MainActivity) mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("edit_bandwidthlimiter", getString(R.string.qos_bandwidth_setting), getString(R.string.device_exists), getString(R.string.btn_ok),"",0,this);
                    mCommonDialog.show(getParentFragmentManager(),"edit_bandwidthlimiter");
                    break;
            }
        }

    }

    @Override
    public void processCancel() {

    }

    @Override
    public void OKClick() {
        // The error dialog's OK returns to the client device list with the same animations as the
        // success path.
        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in,R.anim.slide_left_out,R.anim.slide_left_in,R.anim.slide_right_out).replace(R.id.fragment_container, new ClientDeviceFragment().newInstance("QosBandwidth","Qos")).commit();
    }

    @Override
    public void CancelClick() {

    }

    /**
     * These listener methods are empty because the adapter requires them, but this screen changes
     * values only through the dialogs.
     */
    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onTextChanged(int pos, String text) {

    }
}
