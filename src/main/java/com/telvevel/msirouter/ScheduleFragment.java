/*
 * Edits one weekly time window, made of seven weekday flags plus start and stop times, for either
 * the Wi-Fi schedule or the parental-control pages, chosen by substrings of mPageTag.
 * onViewCreated builds three rows (weekdays at index 0, start at 1, stop at 2) from an existing
 * entry in DataCenter's temp schedule lists or from defaults, and hands them to MyAdapter with
 * this fragment as every listener. Checkbox changes write straight into defaultList. Time rows
 * open a TimeDialogFragment, whose TimeSetText and TimeSaveClick callbacks write the picked text
 * back into the row. Save converts both times to minutes, refuses start >= stop, then overwrites
 * or appends a Schedule in the last temp entry and returns to ScheduleListFragment.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.LogUtils;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class ScheduleFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, TimeDialogFragment.TimeDialogClick, NormalDialogFragment.DialogClick {
    Button btn_schedule_save;
    ImageButton imgBtn_schedule_back;
    Context mContext;
    RecyclerView rv_schedule;
    TextView tv_schedule_fg_title;
    /**
     * Rows in fixed order; save reads the start time from index 1 and the stop time from index 2,
     * so the order built in onViewCreated must not change.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    /**
     * Seven weekday flags, passed by reference into the weekday row, so OnCheckedChange updates
     * are what save reads. Save copies the list into a new ArrayList, so stored schedules never
     * share it.
     */
    public ArrayList<Boolean> defaultList = new ArrayList<>();
    /**
     * infoPosition is only passed on to ScheduleListFragment. mScheduleItemIndex is the index
     * inside scheduleList being edited; only the six-argument constructor sets it, otherwise it
     * stays 0.
     */
    int infoPosition, mScheduleItemIndex;
    String mPageTag, mMainPage;
    /**
     * isEditStatus is forwarded to ScheduleListFragment; editContentStatus true makes save
     * overwrite the item at mScheduleItemIndex, false makes it append a new one.
     */
    boolean isEditStatus, editContentStatus;
    /**
     * Row index of the time dialog last opened; the save callbacks write into this row.
     */
    int mDialogPosition;
    CommonDialogFragment mCommonDialog;
    MyAdapter myAdapter;
    TimeDialogFragment newFragment;
    /**
     * Latest text from a dialog callback; it is null until SetText or TimeSetText runs, and both
     * save callbacks call equals on it.
     */
    String mName;

    public ScheduleFragment() {
        // Required empty public constructor
    }

    public ScheduleFragment(int position, int subPosition, String childTag, String mainTag, boolean status, boolean contentStatus) {
        this.infoPosition = position;
        this.mScheduleItemIndex = subPosition;
        this.mPageTag = childTag;
        this.mMainPage = mainTag;
        this.isEditStatus = status;
        this.editContentStatus = contentStatus;
    }

    /**
     * Leaves mScheduleItemIndex at 0.
     */
    public ScheduleFragment(int position, String childTag, String mainTag, boolean status, boolean contentStatus) {
        this.infoPosition = position;
        this.mPageTag = childTag;
        this.mMainPage = mainTag;
        this.isEditStatus = status;
        this.editContentStatus = contentStatus;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tv_schedule_fg_title = view.findViewById(R.id.tv_schedule_fg_title);
        imgBtn_schedule_back = view.findViewById(R.id.imgBtn_schedule_back);
        btn_schedule_save = view.findViewById(R.id.btn_schedule_save);
        rv_schedule = view.findViewById(R.id.rv_schedule);
        rv_schedule.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_schedule.addItemDecoration(DataCenter.mDivider);
        // Turning off change animations makes notifyItemChanged after a time pick redraw the row
        // in place, without a cross-fade.
        Objects.requireNonNull((SimpleItemAnimator) rv_schedule.getItemAnimator()).setSupportsChangeAnimations(false);

        // A "WifiSchedule" tag gets the plain title. For "ParentalControl_" tags, the suffix
        // "edit" picks the edit title and any other suffix picks the add title. A tag with neither
        // keeps the layout's title.
        if (mPageTag.contains("WifiSchedule"))
            tv_schedule_fg_title.setText(R.string.schedule);
        else if (mPageTag.contains("ParentalControl")) {
            if (mPageTag.replace("ParentalControl_", "").equals("edit"))
                tv_schedule_fg_title.setText(R.string.schedule_offline);
            else tv_schedule_fg_title.setText(R.string.Schedule_offline_add);
        }

        // setRetainInstance keeps these field lists across view recreation, so without clearing,
        // the rows and weekday flags would be appended a second time.
        MemberList.clear();
        defaultList.clear();

        // Item types: 11 = weekday checkboxes, 12 = time picker row
        if (mPageTag.contains("WifiSchedule_edit")) {
            // addAll copies the stored flags, so toggling checkboxes leaves the stored schedule
            // alone until save. Edit reads from element 0 of the temp list, whereas save and back
            // use the last element (size - 1).
            defaultList.addAll(DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.get(mScheduleItemIndex).chooseWeekList);
            MemberList.add(new RecyclerViewMember("Radio", getString(R.string.schedule_choose), defaultList, 11));
            MemberList.add(new RecyclerViewMember("StartTime", getString(R.string.schedule_start_time), DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.get(mScheduleItemIndex).startTimeText, 12));
            MemberList.add(new RecyclerViewMember("StopTime", getString(R.string.schedule_stop_time), DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.get(mScheduleItemIndex).stopTimeText, 12));
        } else if (mPageTag.contains("ParentalControl_edit")) {
            defaultList.addAll(DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.get(mScheduleItemIndex).chooseWeekList);
            MemberList.add(new RecyclerViewMember("Radio", getString(R.string.schedule_choose), defaultList, 11));
            MemberList.add(new RecyclerViewMember("StartTime", getString(R.string.schedule_start_time), DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.get(mScheduleItemIndex).startTimeText, 12));
            MemberList.add(new RecyclerViewMember("StopTime", getString(R.string.schedule_stop_time), DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.get(mScheduleItemIndex).stopTimeText, 12));
        } else {
            // One false per weekday, seven in all, so a new schedule starts with no days chosen
            // and runs 08:00 to 20:00.
            defaultList.add(false);
            defaultList.add(false);
            defaultList.add(false);
            defaultList.add(false);
            defaultList.add(false);
            defaultList.add(false);
            defaultList.add(false);
            MemberList.add(new RecyclerViewMember("Radio", getString(R.string.schedule_choose), defaultList, 11));
            MemberList.add(new RecyclerViewMember("StartTime", getString(R.string.schedule_start_time), "08:00",12));
            MemberList.add(new RecyclerViewMember("StopTime", getString(R.string.schedule_stop_time), "20:00",12));
        }

        // The fragment serves as the click, selection, text and checked-change listener.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_schedule.setAdapter(myAdapter);

        imgBtn_schedule_back.setOnClickListener(v -> {
            // The Wi-Fi path goes back without any time check.
            if (mPageTag.contains("WifiSchedule"))
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new ScheduleListFragment("WifiSchedule", mMainPage, infoPosition, isEditStatus)).commit();
            else if (mPageTag.contains("ParentalControl")) {
                // Index of the last temp entry, the same one that save writes to.
                int size = DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.size() - 1;
                if (mPageTag.replace("ParentalControl_", "").equals("edit")) {
                    int getStartTime = DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(size).scheduleList.get(mScheduleItemIndex).start;
                    int getStopTime = DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(size).scheduleList.get(mScheduleItemIndex).stop;
                    // Checks the values already stored in the entry, not the unsaved rows, so
                    // leaving is blocked only when the stored window is invalid. On failure
                    // checkTime has already shown its own dialog, and this branch then shows
                    // another one tagged "ParentalControl".
                    if (checkTime(getStartTime, getStopTime)) {
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new ScheduleListFragment("Parental", "Parental", infoPosition, isEditStatus)).commit();
                    } else {
                        mCommonDialog = new CommonDialogFragment("ParentalControl", "Schedule", getString(R.string.schedule_time_invalid), getString(R.string.btn_ok), "", 0, this);
                        mCommonDialog.show(getParentFragmentManager(), "ParentalControl");
                    }
                } else
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new ScheduleListFragment("Parental", "Parental", infoPosition, isEditStatus)).commit();

            }

        });

        btn_schedule_save.setOnClickListener(v -> {
            // The save runs only when CommonUtils.isFastClick() returns true; otherwise the click
            // is just logged.
            if (CommonUtils.isFastClick()) {
                if (mPageTag.contains("WifiSchedule")) {
                    int linkSize = DataCenter.mWifiSettingInfo.mAllScheduleListTemp.size() - 1;
                    String mStartTime = MemberList.get(1).getContent();
                    String[] startT = MemberList.get(1).getContent().split(":");
                    String mStopTime = MemberList.get(2).getContent();
                    String[] stopT = MemberList.get(2).getContent().split(":");
                    // "HH:mm" becomes minutes since midnight, for example "08:00" gives 8*60+0 =
                    // 480 and "20:00" gives 1200. Each row must hold text with a colon and two
                    // numeric parts, or the parse or the array index throws.
                    int getStartTime = Integer.parseInt(startT[0]) * 60 + Integer.parseInt(startT[1]);
                    int getStopTime = Integer.parseInt(stopT[0]) * 60 + Integer.parseInt(stopT[1]);
                    // Start must be strictly before stop, so equal times or an overnight window
                    // such as 22:00 to 02:00 (1320 >= 120) keep the user here with the error
                    // dialog.
                    boolean status = checkTime(getStartTime, getStopTime);
                    if (status) {
                        if (editContentStatus) {
                            // Overwrites the item at mScheduleItemIndex inside the last temp entry
                            // in place.
                            DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(linkSize).scheduleList.get(mScheduleItemIndex).chooseWeekList = new ArrayList<>(defaultList);
                            DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(linkSize).scheduleList.get(mScheduleItemIndex).startTimeText = mStartTime;
                            DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(linkSize).scheduleList.get(mScheduleItemIndex).stopTimeText = mStopTime;
                            DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(linkSize).scheduleList.get(mScheduleItemIndex).start = getStartTime;
                            DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(linkSize).scheduleList.get(mScheduleItemIndex).stop = getStopTime;
                        } else {
                            // A new window starts enabled and out of delete mode, and its group's
                            // uiEnable is switched on as well.
                            WifiSettingInfo.Schedule schedule = new WifiSettingInfo.Schedule();
                            schedule.chooseWeekList = new ArrayList<>(defaultList);
                            schedule.startTimeText = mStartTime;
                            schedule.stopTimeText = mStopTime;
                            schedule.start = getStartTime;
                            schedule.stop = getStopTime;
                            schedule.enable = true;
                            schedule.isDeletedMode = false;
                            DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(linkSize).uiEnable = true;
                            DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(linkSize).scheduleList.add(schedule);
                        }
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new ScheduleListFragment("WifiSchedule", mMainPage, infoPosition, isEditStatus)).commit();
                    }
                } else if (mPageTag.contains("ParentalControl")) {
                    // Mirrors the Wi-Fi path, except that an edit also sets the group's enable to
                    // 1 and an add leaves the group's flags untouched.
                    int size = DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.size() - 1;
                    String mStartTime = MemberList.get(1).getContent();
                    String[] startT = MemberList.get(1).getContent().split(":");
                    String mStopTime = MemberList.get(2).getContent();
                    String[] stopT = MemberList.get(2).getContent().split(":");
                    int getStartTime = Integer.parseInt(startT[0]) * 60 + Integer.parseInt(startT[1]);
                    int getStopTime = Integer.parseInt(stopT[0]) * 60 + Integer.parseInt(stopT[1]);
                    boolean status = checkTime(getStartTime, getStopTime);
                    if (status) {
                        if (editContentStatus) {
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(size).enable = 1;
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(size).scheduleList.get(mScheduleItemIndex).chooseWeekList = new ArrayList<>(defaultList);
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(size).scheduleList.get(mScheduleItemIndex).startTimeText = mStartTime;
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(size).scheduleList.get(mScheduleItemIndex).stopTimeText = mStopTime;
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(size).scheduleList.get(mScheduleItemIndex).start = getStartTime;
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(size).scheduleList.get(mScheduleItemIndex).stop = getStopTime;
                        } else {
                            WifiSettingInfo.Schedule schedule = new WifiSettingInfo.Schedule();
                            schedule.chooseWeekList = new ArrayList<>(defaultList);
                            schedule.startTimeText = mStartTime;
                            schedule.stopTimeText = mStopTime;
                            schedule.start = getStartTime;
                            schedule.stop = getStopTime;
                            schedule.enable = true;
                            schedule.isDeletedMode = false;
                            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(size).scheduleList.add(schedule);
                        }
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new ScheduleListFragment("Parental", "Parental", infoPosition, isEditStatus)).commit();
                    }
                }
            } else LogUtils.d("FastClick", "Too Fast");
        });
    }

    /**
     * Returns false and shows an invalid-time dialog tagged with mPageTag when start >= stop, for
     * example 600 and 600; callers only need to act on the result.
     */
    private boolean checkTime(int getStartTime, int getStopTime) {
        if (getStartTime >= getStopTime) {
            mCommonDialog = new CommonDialogFragment(mPageTag, "Schedule", getString(R.string.schedule_time_invalid), getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), mPageTag);
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void processFinish(String s1, String s2) {

    }

    @Override
    public void processCancel() {

    }

    @Override
    public void onClick(View view, int i) {
        // Stored before the dialog opens so the save callbacks know which row to update.
        mDialogPosition = i;
        // Only rows tagged "StartTime" or "StopTime" open a dialog; the "Radio" row and any other
        // tag do nothing here. The current row text seeds the dialog.
        switch (view.getTag().toString()) {
            case "StartTime":
                newFragment = new TimeDialogFragment(getString(R.string.schedule_start_time), MemberList.get(i).getContent(), ScheduleFragment.this);
                newFragment.show(getParentFragmentManager(), "dialog");
                break;
            case "StopTime":
                newFragment = new TimeDialogFragment(getString(R.string.schedule_stop_time), MemberList.get(i).getContent(), ScheduleFragment.this);
                newFragment.show(getParentFragmentManager(), "dialog");
                break;
        }
    }

    @Override
    public void OnCheckedChange(View view, int i) {
        CheckBox checkBox = (CheckBox) view;
        // i indexes the weekday inside defaultList, which is changed in place.
        defaultList.set(i, checkBox.isChecked());
    }

    @Override
    public void onTextChanged(int position, String text) {

    }

    @Override
    public void SaveClick() {
        // Empty text leaves the row unchanged; a non-empty value replaces the row content, and
        // only that row is redrawn.
        if (!mName.equals("")) {
            MemberList.get(mDialogPosition).setContent(mName);
            myAdapter.notifyItemChanged(mDialogPosition);
        }
    }

    @Override
    public void SetText(String name) {
        this.mName = name;
    }

    @Override
    public void TimeSaveClick() {
        // Same as SaveClick; it relies on TimeSetText having stored the picked time in mName
        // before this call.
        if (!mName.equals("")) {
            MemberList.get(mDialogPosition).setContent(mName);
            myAdapter.notifyItemChanged(mDialogPosition);
        }
    }

    @Override
    public void TimeSetText(String name) {
        this.mName = name;
    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void OKClick() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }
}
