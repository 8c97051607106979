/*
 * Shows and edits the router's parental time schedules, kept in the shared
 * DataCenter.mWifiSettingInfo.parentalControl state. Opening the view pauses the MainActivity
 * timer, shows a mask and sends "get_timeschedule" through HttpUtils; the reply comes back in
 * processFinish, which rebuilds the RecyclerView rows from that shared state. Ticking the checkbox
 * sends "enable_timeschedule", and in delete mode tapping a schedule row opens a confirmation
 * dialog whose OK sends "del_timeschedule". The isLock flag blocks Back, Add, Edit and the
 * checkbox while a request or a rebuild is pending. Other taps open DeviceSelectFragment,
 * ScheduleListFragment or BlockTimeFragment, and the chosen entry is handed over in
 * mTimeScheduleListTemp.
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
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

/**
 * One instance receives the dialog answers, the HttpUtils replies and every adapter callback, so
 * all of them share the fields below.
 */
public class TimeScheduleFragment extends Fragment implements
        CommonDialogFragment.DialogClick,
        IAsyncResponse<String>,
        MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged,
        MyAdapter.OnCheckedChangeListener {
    Context mContext;
    RecyclerView rv_time_schedule;
    ImageButton imgBtn_time_schedule_back;
    Button btn_time_schedule_edit;
    Button btn_time_schedule_add;
    CheckBox chb_time_schedule;
    LinearLayout ll_time_schedule_content;
    LinearLayout ll_time_schedule;
    LinearLayout ll_time_schedule_system_time;

    TextView tv_system_time;

    MyAdapter myAdapter;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    /**
     * True while a request or a list rebuild is pending; the Back, Add and Edit handlers and the
     * checkbox handler read it and ignore taps while it is set.
     */
    boolean isLock = false;

    /**
     * Replaced by a new HttpUtils before every command is sent, so it only ever points at the
     * latest request.
     */
    HttpUtils httpUtils = null;
    CommonDialogFragment mCommonDialog;
    /**
     * Holds "Del_TimeS" while the delete confirmation is open, so OKClick and CancelClick can tell
     * which dialog answered; both handlers reset it to an empty string.
     */
    String mCommonDialogTag;

    public TimeScheduleFragment() {
        // Registers this fragment as the current one in DataCenter; the Back handler and
        // addParental set it back to null before they navigate away.
        DataCenter.mCurrentFragment = this;
    }
    
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the same fragment instance across configuration changes, so MemberList and the
        // other fields survive them.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_schedule, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ll_time_schedule_content = (LinearLayout)view.findViewById(R.id.ll_time_schedule_content);
        ll_time_schedule = (LinearLayout)view.findViewById(R.id.ll_time_schedule);
        ll_time_schedule_system_time = (LinearLayout)view.findViewById(R.id.ll_time_schedule_system_time);
        imgBtn_time_schedule_back = (ImageButton)view.findViewById(R.id.imgBtn_time_schedule_back);
        btn_time_schedule_edit = (Button) view.findViewById(R.id.btn_time_schedule_edit);
        btn_time_schedule_add = (Button) view.findViewById(R.id.btn_time_schedule_add);
        chb_time_schedule = (CheckBox) view.findViewById(R.id.chb_time_schedule);
        tv_system_time = (TextView) view.findViewById(R.id.tv_system_time);

        //RecyclerView rv_time_schedule
        rv_time_schedule = (RecyclerView) view.findViewById(R.id.rv_time_schedule);
        rv_time_schedule.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_time_schedule.addItemDecoration(DataCenter.mDivider2);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_time_schedule.getItemAnimator())).setSupportsChangeAnimations(false);

        //init MemberList
        MemberList.clear();

        //(1) stop timertask
        isLock = true;
        ((MainActivity)mContext).stopTimerTask();

        //(2) get_timeschedule
        httpUtils = new HttpUtils(requireActivity());
        // The reply to get_timeschedule arrives in processFinish; a success there calls
        // initMemberList, which fills the rows and releases the lock taken above.
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("get_timeschedule"));
        // The same 888 value is set right before setMaskVisible wherever get_timeschedule is sent;
        // processFinish later calls resetDelayTime(-1).
        DataCenter.mDelayTime = 888;
        ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, false);

        //RecyclerView rv_time_schedule
        myAdapter = new MyAdapter(requireContext(), MemberList, this,  this, this, this);
        // The adapter is attached while MemberList is still empty; the rows appear only once the
        // reply arrives and initMemberList notifies it.
        rv_time_schedule.setAdapter(myAdapter);

        //chb_time_schedule
        chb_time_schedule.setOnClickListener(v -> {
            // Taps rejected by CommonUtils.isFastClick are dropped, and while locked no command is
            // sent.
            if (!CommonUtils.isFastClick()) return;
            if (!isLock) {
                isLock = true;
                //stop timertask
                ((MainActivity)mContext).stopTimerTask();

                //set power
                DataCenter.mWifiSettingInfo.parentalControl.timeScheduleEnable = chb_time_schedule.isChecked();
                // The shared flag already holds the new checkbox state here; if the router
                // refuses, processFinish flips the flag back and unticks or reticks the box.
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("enable_timeschedule"));
            }
        });

        //imgBtn_time_schedule_back
        imgBtn_time_schedule_back.setOnClickListener(v -> {
            // Back is ignored while locked and while DataCenter.isNeedMask is set.
            if (isLock || DataCenter.isNeedMask) return;
            //Set mCurrentFragment
            DataCenter.mCurrentFragment = null;

            getParentFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fragment_container, new ParentalControlFragment())
                    .commit();
        });

        //btn_time_schedule_add
        btn_time_schedule_add.setOnClickListener(v -> {
            if (!CommonUtils.isFastClick() || isLock) return;
            addParental();
        });

        //btn_time_schedule_edit
        btn_time_schedule_edit.setOnClickListener(v -> {
            if (isLock) return;
            // Toggles delete mode and redraws at once without contacting the router; in delete
            // mode the button reads Save and schedule rows get the delete drawable.
            DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode = !DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode;
            initMemberList();
        });
    }

    /**
     * Rebuilds every row from the shared state and also writes deviceName and enableText back into
     * the shared TimeSchedule objects. Each entry i gives two rows, tagged "Device<i>" and
     * "ScheduleList<i>", so it sits at adapter positions 2i and 2i+1. For example, three entries
     * give six rows, and onClick recovers the entry index from the tag.
     */
    private void initMemberList() {
        isLock = true;

        int schedule_size;
        // The checkbox always mirrors the shared flag, including after processFinish has reverted
        // a refused toggle.
        chb_time_schedule.setChecked(DataCenter.mWifiSettingInfo.parentalControl.timeScheduleEnable);

        if (DataCenter.mWifiSettingInfo.parentalControl.timeScheduleEnable) {
            //(1) set button name
            if (DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode) {
                btn_time_schedule_edit.setText(R.string.btn_save);
            } else {
                btn_time_schedule_edit.setText(R.string.btn_edit);
            }

            //(2) fill in items to MemberList
            MemberList.clear();
            // With the schedule enabled but no entries, the placeholder layout is shown in place
            // of the list and Edit is hidden.
            schedule_size = DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.size();
            if (schedule_size > 0 && DataCenter.mWifiSettingInfo.parentalControl.timeScheduleEnable) {
                //convert from list
                for (int i = 0; i < schedule_size; i++) {

                    //fill device_name
                    DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).deviceName = "No Information";
                    // deviceName starts as "No Information" and is taken from the first connected
                    // device whose MAC matches, ignoring case; a device named "unknown" also keeps
                    // "No Information".
                    for (WifiSettingInfo.DeviceInfo device: DataCenter.mWifiSettingInfo.deviceInfoList) {
                        if (DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).mac.equalsIgnoreCase(device.mac)) {
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).deviceName = device.name.equals("unknown") ? "No Information" : device.name;
                            break;
                        }
                    }

                    //fill enable
                    switch (DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).enable) {
                        // enable values 0, 1 and 2 map to the disable, block-time and block-all
                        // texts; any other value leaves enableText as it was.
                        case 0:
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).enableText = getString(R.string.time_schedule_disable);
                            break;
                        case 1:
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).enableText = getString(R.string.time_schedule_block_time);
                            break;
                        case 2:
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).enableText = getString(R.string.time_schedule_block_all);
                            break;
                    }

                    //(1) device item
                    MemberList.add(new RecyclerViewMember(
                            "Device" + i,
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).deviceName,
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).mac,
                            R.color.cl_bg_home_front,
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).image,
                            R.drawable.ic_next_nor,
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).enableText,
                            !DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode,
                            (int)(mContext.getResources().getDisplayMetrics().density * 30),
                            32));

                    //(2) schedule item
                    MemberList.add(new RecyclerViewMember("ScheduleList" + i,
                            getString(R.string.clients_name),
                            DataCenter.mWifiSettingInfo.color,
                            R.color.cl_bg_home_front,
                            DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode ? R.drawable.style_btn_del : R.drawable.ic_next_nor,
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(i).name,
                            true,
                            17));
                }

                //set visibility
                rv_time_schedule.setVisibility(View.VISIBLE);
                btn_time_schedule_edit.setVisibility(View.VISIBLE);
                ll_time_schedule_content.setVisibility(View.GONE);
            } else {
                //set visibility
                rv_time_schedule.setVisibility(View.GONE);
                btn_time_schedule_edit.setVisibility(View.GONE);
                ll_time_schedule_content.setVisibility(View.VISIBLE);
            }
            // Add stays visible whenever the schedule is enabled, even when no entries exist yet.
            btn_time_schedule_add.setVisibility(View.VISIBLE);
        } else {
            //set visibility
            btn_time_schedule_edit.setVisibility(View.GONE);
            // With the schedule switched off, only the checkbox row is left: the list,
            // placeholder, Edit and Add are all hidden.
            ll_time_schedule_content.setVisibility(View.GONE);
            btn_time_schedule_add.setVisibility(View.GONE);
            rv_time_schedule.setVisibility(View.GONE);
        }
        ll_time_schedule.setVisibility(View.VISIBLE);

        // The system-time row appears only when status.currenttime is non-null and non-empty;
        // otherwise the list gets the R.dimen.time_schedule_rv top margin in its place.
        if (DataCenter.mWifiSettingInfo.status.currenttime!=null && !DataCenter.mWifiSettingInfo.status.currenttime.equals("")) {
            refreshTime();
            ll_time_schedule_system_time.setVisibility(View.VISIBLE);
        } else {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(rv_time_schedule.getLayoutParams());
            params.setMargins(0, (int) getResources().getDimension(R.dimen.time_schedule_rv), 0, 0);
            rv_time_schedule.setLayoutParams(params);
        }

        if (myAdapter!=null) {
            myAdapter.notifyDataSetChanged();
        }

        // The lock is released only here, so a rebuild started by a reply or by Edit frees the
        // buttons once the rows are in place.
        isLock = false;
    }

    /**
     * Rewrites the shared time string in place: every "T" becomes ", " and everything from the
     * first "+" on is dropped, so "<date>T<time>+<offset>" becomes "<date>, <time>". A second call
     * finds neither character and leaves the value unchanged.
     */
    public void refreshTime() {
        DataCenter.mWifiSettingInfo.status.currenttime = DataCenter.mWifiSettingInfo.status.currenttime.replace("T", ", ");
        String[] date = DataCenter.mWifiSettingInfo.status.currenttime.split("\\+");
        DataCenter.mWifiSettingInfo.status.currenttime = date[0];
        tv_system_time.setText(DataCenter.mWifiSettingInfo.status.currenttime);
    }

    /**
     * Starts a new entry with an empty name and MAC, enable 1 and an empty scheduleList, and
     * passes it to DeviceSelectFragment with the "TimeSchedule" origin; nothing is added to
     * mTimeScheduleList here.
     */
    private void addParental() {
        WifiSettingInfo.TimeSchedule parentalInfo = new WifiSettingInfo.TimeSchedule();
        parentalInfo.name = "";
        parentalInfo.mac = "";
        parentalInfo.enable = 1;
        parentalInfo.scheduleList = new ArrayList<>();

        //Set mCurrentFragment
        DataCenter.mCurrentFragment = null;

        getParentFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                .replace(R.id.fragment_container, new DeviceSelectFragment(parentalInfo, "TimeSchedule"))
                .commit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void processCancel() {
    }

    /**
     * Dispatches on the row tag built in initMemberList; the number after the prefix is the index
     * into mTimeScheduleList, and a "_endBtn" suffix is stripped from device tags, so
     * "Device2_endBtn" gives 2.
     */
    @Override
    public void onClick(View v, int position) {
        String tag = v.getTag().toString();
        if(tag.contains("ScheduleList")) {
            int scheduleIndex = Integer.parseInt(tag.replace("ScheduleList", ""));
            if (DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode) {
                //Delete device schedule
                ((MainActivity)mContext).stopTimerTask();

                // The timer stays stopped while the dialog is open and the entry to delete is
                // recorded by MAC; CancelClick restarts the timer, and OKClick sends the delete
                // command.
                mCommonDialogTag = "Del_TimeS";
                DataCenter.mWifiSettingInfo.macTimeScheduleDeleted = DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(scheduleIndex).mac;

                mCommonDialog = new CommonDialogFragment(
                        mCommonDialogTag,
                        getString(R.string.btn_delete),
                        getString(R.string.delete_hint) ,
                        getString(R.string.btn_delete),
                        getString(R.string.btn_cancel),
                        1,
                        this);
                mCommonDialog.show(getParentFragmentManager(), mCommonDialogTag);

            } else {
                //Go to next fragment
                DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.clear();
                // The temp list holds only the tapped entry, and since ArrayList.add stores the
                // reference, changes made to it on the next screen also change the entry in
                // mTimeScheduleList.
                DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.add(DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(scheduleIndex));

                getParentFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fragment_container, new ScheduleListFragment("Parental", "Parental", scheduleIndex, true))
                        .commit();
            }

        }
        else if (tag.contains("Device")) {
            //Go to next fragment
            int scheduleIndex = Integer.parseInt(tag.replace("Device", "").replace("_endBtn", ""));

            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.clear();
            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.add(DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleList.get(scheduleIndex));

            // Device rows open BlockTimeFragment; the entry is passed only through
            // mTimeScheduleListTemp, not by index.
            getParentFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.fragment_container, new BlockTimeFragment().newInstance("TimeSchedule", 0, true))
                    .commit();
        }
    }

    @Override
    public void processFinish(String ActionCMD, String ResultJSON) {
        // Only "0" counts as success; any other result releases the lock and resets the delay time
        // without redrawing, and a refused enable_timeschedule also puts the switch back.
        if (ResultJSON.equals("0")) {
            switch (ActionCMD) {
                // A successful fetch redraws the rows, resets the delay time and restarts the
                // timer that was stopped before sending.
                case "get_timeschedule":
                    initMemberList();
                    ((MainActivity)mContext).resetDelayTime(-1);
                    ((MainActivity)mContext).starTimerTask();
                    break;
                case "enable_timeschedule":
                    // When DataCenter.isNeedMask is set, the mask is shown for mDelayTime and the
                    // timer restarts mDelayTime + 1 seconds later, e.g. 5 gives a 6000 ms post;
                    // the rows are redrawn at once in both branches.
                    if (DataCenter.isNeedMask) {
                        ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                        final Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            handler.removeCallbacksAndMessages(null);
                            //start timer then init
                            ((MainActivity)mContext).starTimerTask();
                        }, (DataCenter.mDelayTime+1) * 1000L);
                    } else {
                        ((MainActivity)mContext).starTimerTask();
                    }
                    initMemberList();
                    break;
                case "del_timeschedule":
                    // After a delete with the mask, the list is fetched again after mDelayTime + 1
                    // seconds and redrawn by that reply; without the mask it is redrawn at once
                    // from the shared state.
                    if (DataCenter.isNeedMask) {
                        ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                        final Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            handler.removeCallbacksAndMessages(null);
                            //stop timer then get_timeschedule
                            ((MainActivity)mContext).stopTimerTask();
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = this;
                            httpUtils.execute(httpUtils.sendCmd("get_timeschedule"));
                            DataCenter.mDelayTime = 888;
                            ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, false);
                        }, (DataCenter.mDelayTime+1) * 1000L);
                    } else {
                        ((MainActivity)mContext).starTimerTask();
                        initMemberList();
                    }
                    break;
            }
        } else {
            if (ActionCMD.equals("enable_timeschedule")) {
                DataCenter.mWifiSettingInfo.parentalControl.timeScheduleEnable = !DataCenter.mWifiSettingInfo.parentalControl.timeScheduleEnable;
                chb_time_schedule.setChecked(DataCenter.mWifiSettingInfo.parentalControl.timeScheduleEnable);
                ((MainActivity)mContext).starTimerTask();
            }
            // Failures release the lock here because no rebuild follows to release it.
            isLock = false;
            ((MainActivity)mContext).resetDelayTime(-1);
        }
    }

    @Override
    public void OKClick() {
        // Only the delete confirmation sends a command; the lock it takes stays set until
        // processFinish handles the reply.
        if ("Del_TimeS".equals(mCommonDialogTag)) {
            isLock = true;
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("del_timeschedule"));
        }
        mCommonDialogTag = "";
    }

    @Override
    public void CancelClick() {
        // Restarts the timer that onClick stopped before showing the delete dialog.
        if ("Del_TimeS".equals(mCommonDialogTag)) {
            ((MainActivity)mContext).starTimerTask();
        }
        mCommonDialogTag = "";
    }

    @Override
    public void OnCheckedChange(View v, int position) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onTextChanged(int position, String changedText) {
    }
}
