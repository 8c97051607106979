/*
 * Shows the router's system details as a list and loads them from the router when the view opens.
 * On view creation it sets the shared lock, calls the host activity's stopTimerTask and
 * setMaskVisible, and after 300 ms sends a "get_wan" command through HttpUtils with this fragment
 * as the callback. processFinish gets the reply: "0" rebuilds MemberList from the shared
 * DataCenter.mWifiSettingInfo and refreshes the adapter, and any other reply goes to a timeout
 * dialog whose OK sends the command again. The back button and the Language row replace the
 * fragment in fragment_container.
 */
package com.telvevel.msirouter;

import static com.telvevel.msirouter.DataCenter.mCurrentLang;
import static com.telvevel.msirouter.DataCenter.mDivider;
import static com.telvevel.msirouter.DataCenter.mWifiSettingInfo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;

public class SystemInformationFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    Context mContext;
    RecyclerView rv_system_info;

    /**
     * Created once in the constructor and refilled in place by initMemberList, so the adapter
     * keeps working on the same list instance.
     */
    ArrayList<RecyclerViewMember> MemberList;
    MyAdapter myAdapter;

    ImageButton imgBtn_system_info_back;
    HttpUtils httpUtils = null;
    CommonDialogFragment mCommonDialog;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept as the host activity; every MainActivity call below casts this context, so the
        // fragment must be hosted by MainActivity.
        mContext = context;
    }

    public SystemInformationFragment() {
        MemberList = new ArrayList<RecyclerViewMember>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps MemberList and the failure count across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system_infomation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_system_info_back = view.findViewById(R.id.imgBtn_system_info_back);
        rv_system_info = view.findViewById(R.id.rv_system_info);
        rv_system_info.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_system_info.addItemDecoration(mDivider);
        // The lock is released in processFinish and initMemberList; until then the back button
        // does nothing.
        CommonUtils.setLocked(true);
        ((MainActivity)mContext).stopTimerTask();
        // The shared delay is written before it is passed to setMaskVisible; OKClick repeats the
        // same pair of steps.
        DataCenter.mDelayTime = 888;
        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime , false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable is already running here; this only drops any copy of it still
                // queued on the handler.
                handler.removeCallbacks(this);
                httpUtils = new HttpUtils(requireActivity());
                // The reply comes back through processFinish with the name "get_wan".
                httpUtils.connectionTestResult = SystemInformationFragment.this;
                httpUtils.execute(httpUtils.sendCmd("get_wan"));
            }
        }, 300);
        // This fragment is passed as the click, selection, text and check listener; only onClick
        // does anything.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_system_info.setAdapter(myAdapter);
        imgBtn_system_info_back.setOnClickListener((view1 -> {
            if (!CommonUtils.isLocked()){
                ((MainActivity)mContext).setFlVisibility(false);
                getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new BlankFragment()).commit();
            }
        }));
    }

    /**
     * Rebuilds every row from the shared mWifiSettingInfo. The isAdded check guards the getString
     * calls, but the lock is released even when the fragment is not attached.
     */
    public  void initMemberList(){
        if (isAdded()){
            MemberList.clear();
            MemberList.add(new RecyclerViewMember("DeviceName", getString(R.string.system_management_device), mWifiSettingInfo.color, 0, 0, mWifiSettingInfo.status.devicename, false, 29));
            MemberList.add(new RecyclerViewMember("Account" , getString(R.string.system_management_account), mWifiSettingInfo.color, 0, 0, mWifiSettingInfo.loginInfo.mUsername, false, 29));
            // The password row uses a different constructor, with the stored password and the
            // tv_select colour instead of the shared row colour.
            MemberList.add(new RecyclerViewMember("Password", getString(R.string.system_management_password), R.color.tv_select, mWifiSettingInfo.loginInfo.mPwd, false, true, 23));
            // opMode true shows the router-mode label and false shows the AP-mode label.
            MemberList.add(new RecyclerViewMember("Operation mode", getString(R.string.system_info_opmode), mWifiSettingInfo.color, 0, 0, (mWifiSettingInfo.status.opMode) ? getString(R.string.admin_router_mode) : getString(R.string.admin_ap_mode), false, 29));
            MemberList.add(new RecyclerViewMember("WanType", getString(R.string.wan_type_title_bar), mWifiSettingInfo.color, 0, 0, mWifiSettingInfo.wanInfo.wanTypeName, false, 29));
            // A null or empty WAN address is shown as "Unknown".
            MemberList.add(new RecyclerViewMember("WanIP", getString(R.string.system_info_wan_ip), mWifiSettingInfo.color, 0, 0, (mWifiSettingInfo.status.wanIP == null || mWifiSettingInfo.status.wanIP.equals("")) ? "Unknown" : mWifiSettingInfo.status.wanIP, false, 29));
            MemberList.add(new RecyclerViewMember("LanIP", getString(R.string.system_info_lan_ip), mWifiSettingInfo.color, 0, 0,mWifiSettingInfo.status.lanIP, false, 29));
            MemberList.add(new RecyclerViewMember("MAC",getString(R.string.system_info_mac_address), mWifiSettingInfo.color, 0, 0, mWifiSettingInfo.status.mac, false, 29));
            MemberList.add(new RecyclerViewMember("FW",getString(R.string.system_info_fw_version), mWifiSettingInfo.color, 0, 0, mWifiSettingInfo.status.version, false, 29));
            // The app version row shows a fixed string, not a value read from the router.
            MemberList.add(new RecyclerViewMember("Version",getString(R.string.system_info_version), mWifiSettingInfo.color, 0, 0, "1.0.13", false, 29));
            // Only in debug mode does the list get a Language row, with the next icon and a true
            // flag; its key "Language" is what onClick matches.
            if (DataCenter.isDebug)
                MemberList.add(new RecyclerViewMember("Language",getString(R.string.system_info_language), mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, mCurrentLang, true, 17));
            // The adapter is null if this runs before onViewCreated; the refreshed list is picked
            // up once the adapter is created.
            if (myAdapter != null)
                myAdapter.notifyDataSetChanged();
        }
        CommonUtils.setLocked(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View view, int position) {
        // The view tag is compared as a string to the row key, so the adapter must tag each row
        // view.
        if ("Language".equals(view.getTag().toString())){
            getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new LanguageFragment()).commit();
        }
    }

    /**
     * Counts get_wan failures in a row: it goes back to 0 on success and after a second failure.
     */
    int count = 0;
    @Override
    public void processFinish(String name, String result) {
        if (name.equals("get_wan")){
            switch (result){
                // default shares the "2" branch, so any reply other than "0", for example "5",
                // takes the failure path.
                default:
                case "2":
                    // The first failure shows a timeout dialog whose OK retries; a second failure
                    // in a row goes back to login if the reply contains "9999", and otherwise
                    // resets the count, clears the mask, restarts the timer and offers a retry.
                    if (count >= 1){
                        count = 0;
                        if (result.contains("9999")){
                            // Resets the login and first-run flags so the app starts again from
                            // the login screen, after setting the token countdown to 5.
                            DataCenter.isLogin = false;
                            DataCenter.isFirstInit =true;
                            DataCenter.isFirstSetWizard =true;
                            ((MainActivity)mContext).resetDelayTime(-1);
                            ((MainActivity)mContext).stopTimerTask();
                            ((MainActivity)mContext).setTokenAliveCountdown(5);
                            getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new LoginFragment(DataCenter.isMultiple)).commit();
                        }else{
                            ((MainActivity)mContext).resetDelayTime(-1);
                            ((MainActivity)mContext).starTimerTask();
                            // OK on this dialog calls OKClick, which sends get_wan again.
                            mCommonDialog = new CommonDialogFragment("Wan", "Wan", getString(R.string.time_out), getString(R.string.btn_ok), "", 0, SystemInformationFragment.this);
                            mCommonDialog.show(getParentFragmentManager(),"Wan");
                        }
                    }else{
                        count++;
                        ((MainActivity)mContext).resetDelayTime(-1);
                        mCommonDialog = new CommonDialogFragment("Wan", "Wan", getString(R.string.time_out), getString(R.string.btn_ok), "", 0, SystemInformationFragment.this);
                        mCommonDialog.show(getParentFragmentManager(),"Wan");
                    }
                    break;
                case "0":
                    // A success clears the failure streak, so the next failure shows only the
                    // first dialog.
                    count = 0;
                    ((MainActivity)mContext).resetDelayTime(-1);
                    ((MainActivity) mContext).starTimerTask();
                    initMemberList();
                    break;
            }
            // Every get_wan reply releases the lock, whether it succeeded or failed.
            CommonUtils.setLocked(false);
        }
    }

    @Override
    public void onTextChanged(int position, String newValue) {

    }

    @Override
    public void OKClick() {
        // The retry does not reset count, so if this attempt also fails, processFinish takes the
        // second-failure branch.
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("get_wan"));
        DataCenter.mDelayTime = 888;
        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime , false);
    }
    @Override
    public void CancelClick() {

    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void processCancel() {

    }


}
