/*
 * Lists the devices held in DataCenter.mWifiSettingInfo.deviceInfoList as RecyclerView rows and
 * lets the user block, unblock or open a device. initMemberList rebuilds the static MemberList row
 * by row in the same order as deviceInfoList, so a row position is also a device index. The
 * refresh button and a tap on a non-USB row stop MainActivity's timer task, set
 * DataCenter.mDelayTime, send a command through a new HttpUtils and show MainActivity's mask.
 * processFinish receives each reply by command name: "0" counts as success, and any other result
 * clears the login flags and replaces the screen with LoginFragment.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class DeviceFragment extends Fragment implements MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, IAsyncResponse<String> {
    RecyclerView rv_device;
    /**
     * Static, so every instance of this fragment shares one list; the adapter holds this same
     * list, so initMemberList clears and refills it in place and then notifies the adapter instead
     * of building a new list.
     */
    static ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter mAdapter;
    Button btn_device_refresh;
    HttpUtils httpUtils = null;
    /**
     * Kept from onAttach and cast to MainActivity for the timer, mask and overlay calls, so the
     * hosting activity must be a MainActivity.
     */
    Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and so httpUtils and mContext, across a configuration
        // change of the activity.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        btn_device_refresh = view.findViewById(R.id.btn_device_refresh);
        rv_device = view.findViewById(R.id.rv_device);
        rv_device.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_device.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_device.getItemAnimator())).setSupportsChangeAnimations(false);

        // The fragment fills all four listener roles; only onClick does work, and the other three
        // callbacks are empty.
        mAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);

        rv_device.setAdapter(mAdapter);   //設定Adapter給RecyclerView
        // Called after setAdapter so that mAdapter is set and the rows are drawn from whatever
        // device data DataCenter already holds.
        initMemberList();

        //refresh
        btn_device_refresh.setOnClickListener(v -> {
            // The request goes out only when CommonUtils.isFastClick() returns true; otherwise the
            // tap is ignored.
            if (CommonUtils.isFastClick()) {
                ((MainActivity) mContext).stopTimerTask();
                // Passed to setMaskVisible and, after a block or unblock, read as seconds by
                // processFinish.
                DataCenter.mDelayTime = 888;

                httpUtils = new HttpUtils(requireActivity());
                // The reply to "get_status_with_scan" arrives in processFinish, which rebuilds the
                // list on "0".
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("get_status_with_scan"));

                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, false);
            }
        });
    }

    public void initMemberList() {
        // getString on mContext and the adapter update need an attached fragment, because
        // processFinish can call this after the fragment has left its activity.
        if (isAdded()) {
            MemberList.clear();
            for (int i = 0; i < DataCenter.mWifiSettingInfo.deviceInfoList.size(); i++) {
                // With device editing supported, each row shows a next arrow; otherwise it shows
                // the block state. A banned XG device gets ic_block_wireless, a banned device of
                // any other type gets ic_ban_select, an unbanned XG device gets
                // ic_unblock_wireless and the rest get ic_ban.
                int image = SupportRule.isSupport("set_statusinfo_device_edit", "") ? R.drawable.ic_next_nor :
                        DataCenter.mWifiSettingInfo.deviceInfoList.get(i).isBanSelect ? DataCenter.mWifiSettingInfo.deviceInfoList.get(i).connectType == WifiSettingInfo.CONNECT_TYPE.XG.ordinal() ? R.drawable.ic_block_wireless : R.drawable.ic_ban_select :
                        DataCenter.mWifiSettingInfo.deviceInfoList.get(i).connectType == WifiSettingInfo.CONNECT_TYPE.XG.ordinal() ? R.drawable.ic_unblock_wireless : R.drawable.ic_ban;

                // USB rows use the total-space label with the mac field and the free-space label
                // with the ip field as their subtitle, and get no action image.
                if (DataCenter.mWifiSettingInfo.deviceInfoList.get(i).deviceType == WifiSettingInfo.DEVICE_TYPE.USB.ordinal()) {
                    // The row id is the device's index as text, so row i always describes
                    // deviceInfoList entry i.
                    MemberList.add(new RecyclerViewMember(String.valueOf(i),
                            DataCenter.mWifiSettingInfo.deviceInfoList.get(i).name.equals("unknown") ? "No Information" : DataCenter.mWifiSettingInfo.deviceInfoList.get(i).name,
                            mContext.getString(R.string.device_total_space) + DataCenter.mWifiSettingInfo.deviceInfoList.get(i).mac + "\n" + mContext.getString(R.string.device_free_space) + DataCenter.mWifiSettingInfo.deviceInfoList.get(i).ip,
                            R.color.cl_bg_home_back,
                            DataCenter.deviceIcon.get(DataCenter.mWifiSettingInfo.deviceInfoList.get(i).deviceType),
                            DataCenter.connectIcon.get(DataCenter.mWifiSettingInfo.deviceInfoList.get(i).connectType),
                            0,
                            DataCenter.mWifiSettingInfo.deviceInfoList.get(i).connect,
                            false, 0, 5));
                } else {
                    MemberList.add(new RecyclerViewMember(String.valueOf(i),
                            DataCenter.mWifiSettingInfo.deviceInfoList.get(i).name.equals("unknown") ? "No Information" : DataCenter.mWifiSettingInfo.deviceInfoList.get(i).name,
                            DataCenter.mWifiSettingInfo.deviceInfoList.get(i).mac,
                            R.color.cl_bg_home_back,
                            DataCenter.deviceIcon.get(DataCenter.mWifiSettingInfo.deviceInfoList.get(i).deviceType),
                            DataCenter.connectIcon.get(DataCenter.mWifiSettingInfo.deviceInfoList.get(i).connectType),
                            image,
                            DataCenter.mWifiSettingInfo.deviceInfoList.get(i).connect,
                            false, 0, 5));
                }
            }

            // Null until onViewCreated has created the adapter; the list is still refilled so the
            // adapter shows it once attached.
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view, int position) {
        if (CommonUtils.isFastClick()) {
            if (DataCenter.mWifiSettingInfo.deviceInfoList.get(position).deviceType != WifiSettingInfo.DEVICE_TYPE.USB.ordinal()) { //點擊 USB 無動作
                // With editing supported, a tap opens ClientInfoFragment for this index instead of
                // toggling the block state.
                if (SupportRule.isSupport("set_statusinfo_device_edit", "")) {
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new ClientInfoFragment().newInstance(position))
                            .commit();

                    //photo overlay FrameLayout
                    ((MainActivity) mContext).setFlVisibility(true);
                } else {
                    String mCmd = "";
                    // The device flag and row icon are changed before the request is sent, using
                    // the same icon rules as initMemberList, so the row shows the new state at
                    // once.
                    if (DataCenter.mWifiSettingInfo.deviceInfoList.get(position).isBanSelect) { //unblock
                        ((MainActivity) mContext).stopTimerTask();
                        DataCenter.mWifiSettingInfo.deviceInfoList.get(position).isBanSelect = false;
                        if (DataCenter.mWifiSettingInfo.deviceInfoList.get(position).connectType == WifiSettingInfo.CONNECT_TYPE.XG.ordinal()) {
                            MemberList.get(position).setImage(R.drawable.ic_unblock_wireless);
                        } else {
                            MemberList.get(position).setImage(R.drawable.ic_ban);
                        }
                        mCmd = "set_unblock";
                        // The target mac goes into DataCenter.mBlockMac before sendCmd builds the
                        // "set_unblock" request.
                        DataCenter.mBlockMac = DataCenter.mWifiSettingInfo.deviceInfoList.get(position).mac;
                        DataCenter.mDelayTime = 888;

                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd(mCmd));

                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    } else { //block
                        ((MainActivity) mContext).stopTimerTask();
                        DataCenter.mWifiSettingInfo.deviceInfoList.get(position).isBanSelect = true;
                        if (DataCenter.mWifiSettingInfo.deviceInfoList.get(position).connectType == WifiSettingInfo.CONNECT_TYPE.XG.ordinal()) {
                            MemberList.get(position).setImage(R.drawable.ic_block_wireless);
                        } else {
                            MemberList.get(position).setImage(R.drawable.ic_ban_select);
                        }
                        mCmd = "set_block";
                        // Same order as the unblock branch: the mac is stored before sendCmd
                        // builds the "set_block" request.
                        DataCenter.mBlockMac = DataCenter.mWifiSettingInfo.deviceInfoList.get(position).mac;
                        DataCenter.mDelayTime = 888;

                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd(mCmd));

                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    }
                    // Only the tapped row is redrawn; the other rows keep their views.
                    mAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void processFinish(String method, String result) {
        // Handles the refresh reply. resetDelayTime(-1) runs first whatever the result is.
        if (method.equals("get_status_with_scan")) { //get CLIENT INFO
            ((MainActivity) mContext).resetDelayTime(-1);
            if (result.equals("0")) {
                initMemberList();
            } else {
                // The fragment manager can only be used while the fragment is attached. The block
                // and unblock branches below make the same check.
                if (isAdded()) {
                    // Any result other than "0" is handled as a lost session: login flags are
                    // reset, the timer task stops, the token countdown is zeroed and LoginFragment
                    // replaces this screen.
                    DataCenter.isLogin = false;
                    DataCenter.isFirstInit = true;
                    DataCenter.isFirstSetWizard = true;
                    ((MainActivity) mContext).stopTimerTask();
                    ((MainActivity) mContext).setTokenAliveCountdown(0);

                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new LoginFragment(DataCenter.isMultiple))
                            .commit();

                    //photo overlay FrameLayout
                    ((MainActivity) mContext).setFlVisibility(true);
                }
            }
        }

        // Each reply matches at most one of these three command names, since they differ, so only
        // one branch runs.
        if (method.equals("set_block")) {
            if (result.equals("0")) {
                // On success the mask is cleared only after the delay; with mDelayTime at 888 that
                // is 888 * 1000L = 888000 ms. The no-argument Handler posts to the looper of the
                // thread running processFinish.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    // Clears any other callbacks and messages still queued on this handler once
                    // the delayed task runs.
                    handler.removeCallbacksAndMessages(null);
                    ((MainActivity) mContext).resetDelayTime(-1);
                }, (DataCenter.mDelayTime * 1000L));
            } else {
                ((MainActivity) mContext).resetDelayTime(-1);
                // On failure the delay is reset at once and the login flags are cleared even when
                // the fragment is detached; only the switch to LoginFragment needs isAdded.
                DataCenter.isLogin = false;
                DataCenter.isFirstInit = true;
                DataCenter.isFirstSetWizard = true;
                ((MainActivity) mContext).stopTimerTask();
                ((MainActivity) mContext).setTokenAliveCountdown(0);

                if (isAdded()) {
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new LoginFragment(DataCenter.isMultiple))
                            .commit();

                    //photo overlay FrameLayout
                    ((MainActivity) mContext).setFlVisibility(true);
                }
            }
        }

        if (method.equals("set_unblock")) {
            if (result.equals("0")) {
                // Same delayed reset as the block success path, using the current
                // DataCenter.mDelayTime.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    handler.removeCallbacksAndMessages(null);
                    ((MainActivity) mContext).resetDelayTime(-1);
                }, (DataCenter.mDelayTime * 1000L));
            } else {
                ((MainActivity) mContext).resetDelayTime(-1);
                // Same lost-session handling as a failed block, with the same order of steps.
                DataCenter.isLogin = false;
                DataCenter.isFirstInit = true;
                DataCenter.isFirstSetWizard = true;
                ((MainActivity) mContext).stopTimerTask();
                ((MainActivity) mContext).setTokenAliveCountdown(0);

                if (isAdded()) {
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new LoginFragment(DataCenter.isMultiple))
                            .commit();

                    //photo overlay FrameLayout
                    ((MainActivity) mContext).setFlVisibility(true);
                }
            }
        }
    }

    /**
     * A cancelled request does nothing here, so the mask and the timer task stay as the click left
     * them.
     */
    @Override
    public void processCancel() {

    }

    /**
     * Empty because this fragment's rows only react to clicks; the method exists to fill the
     * listener roles passed to MyAdapter.
     */
    @Override
    public void OnCheckedChange(View itemView, int postion) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int postion, long id) {

    }

    @Override
    public void onTextChanged(int postion, String text) {

    }
}
