/*
 * Lists the shared Wi-Fi schedules for one settings page and lets the user pick one, add one, open
 * one for editing or delete one. mPageTag chooses the page: "Wifi" and the guest fallback work on
 * entry infoPosition of their list, and "WifiSmart" always uses entry 0. On view creation the
 * get_wifischedule command goes out through HttpUtils, and processFinish rebuilds the rows with
 * initMemberList when the reply code is "0". A delete is confirmed in a dialog whose OKClick sends
 * del_wifischedule, and a successful delete fetches the list again. In MemberList, row 0 is a
 * header and schedule i sits at row i + 1; prePosition holds the selected row, which the back
 * button turns into the entry's schedule_uuid.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class WifiScheduleFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged,
        MyAdapter.OnCheckedChangeListener, NormalDialogFragment.DialogClick {
    ImageButton imgBtn_wifi_schedule_back, imgBtn_wifi_schedule_add;
    String mPageTag, mValue;
    private TextView tv_wifi_schedule_content;
    private ImageView iv_wifi_schedule_content;
    RecyclerView rv_wifi_schedule;
    /**
     * Rows shown by myAdapter, which gets this same list object, so clearing or filling it and
     * then notifying the adapter changes the screen. When schedules exist, row 0 is the "Schedule"
     * header and schedule i of mAllScheduleList is row i + 1.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;
    /**
     * prePosition is the selected row, so schedule index plus one, or -1 when nothing is selected.
     * For example, a selected schedule at index 2 is row 3.
     */
    int prePosition = -1, mDialogPosition;
    /**
     * Index into wifiInfoList or guestInfoList. The "WifiSmart" page ignores it for its own entry
     * and always reads wifiSmartInfoList entry 0.
     */
    int infoPosition;
    private int mDeletePosition = -1;
    Context mContext;
    HttpUtils httpUtils = null;
    /**
     * While true, the back button does nothing. It is set before each request and cleared at the
     * end of initMemberList or when the router refuses a delete, so the user cannot leave mid-request.
     */
    boolean isLock = false;
    /**
     * Chooses what OKClick does for the dialog that is open: "delete" sends the delete, "get"
     * retries the fetch, and any other value only resets the tag.
     */
    String mDialogTag = "";
    CommonDialogFragment mCommonDialog;
    /**
     * Counts get_wifischedule failures in a row. A success resets it to zero. The second failure
     * in a row sends the user to the login page.
     */
    int count = 0;

    public WifiScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * mPageTag must be set for the back button and initMemberList, because both call equals on it.
     */
    public WifiScheduleFragment(int infoPosition, String mPageTag) {
        this.infoPosition = infoPosition;
        this.mPageTag = mPageTag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it MemberList, prePosition and the other fields, across
        // configuration changes.
        setRetainInstance(true);

    }

    @Override
    public View onCreateView( LayoutInflater inflater,
            ViewGroup container,
             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_wifi_schedule, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        imgBtn_wifi_schedule_back = (ImageButton) view.findViewById(R.id.imgBtn_wifi_schedule_back);
        imgBtn_wifi_schedule_add = (ImageButton) view.findViewById(R.id.imgBtn_wifi_schedule_add);
        tv_wifi_schedule_content = (TextView) view.findViewById(R.id.tv_wifi_schedule_content);
        iv_wifi_schedule_content = (ImageView) view.findViewById(R.id.iv_wifi_schedule_content);

        rv_wifi_schedule = (RecyclerView) view.findViewById(R.id.rv_wifi_schedule);
        rv_wifi_schedule.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_wifi_schedule.addItemDecoration(DataCenter.mDivider);
        // Turning off change animations lets notifyItemChanged redraw a row in place without a
        // cross-fade when its check mark or icon flips.
        Objects.requireNonNull((SimpleItemAnimator) rv_wifi_schedule.getItemAnimator()).setSupportsChangeAnimations(false);



        // The lock is set before the fetch goes out. It is cleared in initMemberList once the
        // reply succeeds, so the back button stays inactive until then.
        isLock = true;
        ((MainActivity) mContext).stopTimerTask();
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("get_wifischedule"));
        // Stores the shared delay value and hands it to the activity's mask. processFinish later
        // calls resetDelayTime(-1) on every branch that ends this request.
        DataCenter.mDelayTime = 888;
        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime,false);

        // The fragment registers itself for all four adapter callbacks, so row clicks reach
        // onClick below.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_wifi_schedule.setAdapter(myAdapter);

        imgBtn_wifi_schedule_add.setOnClickListener(v -> {
            addWifiSchedule();
        }); //新增排程

        imgBtn_wifi_schedule_back.setOnClickListener(v -> { //還原使用過的排程編號，回上一頁
            // Nothing happens while a request is in flight or after a failed fetch that has not
            // been retried.
            if (!isLock) {
                // Before leaving, each branch leaves delete mode for its entry and writes the
                // selected schedule's uuid into it. Row prePosition maps to mAllScheduleList index
                // prePosition - 1, so prePosition 3 stores the uuid at index 2. With no selection
                // the uuid becomes an empty string.
                if (mPageTag.equals("Wifi")) {
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).isDeletedMode = false;
                    if (prePosition != -1) {
                        DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).schedule_uuid = DataCenter.mWifiSettingInfo.mAllScheduleList.get(prePosition - 1).uuid;
                    } else {
                        DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).schedule_uuid = "";
                    }
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, // enter
                                    R.anim.slide_right_out,  // exit
                                    R.anim.slide_right_in, // popEnter
                                    R.anim.slide_left_out) // popExit
                            .replace(R.id.fragment_container,new WifiSettingXGFragment(infoPosition))
                            .commit();
                } else if (mPageTag.equals("WifiSmart")) {
                    // The WifiSmart page always edits entry 0 of wifiSmartInfoList and returns to
                    // WifiSettingFragment, not to a per-entry page.
                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode = false;
                    if (prePosition != -1) {
                        DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).schedule_uuid = DataCenter.mWifiSettingInfo.mAllScheduleList.get(prePosition - 1).uuid;
                    } else {
                        DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).schedule_uuid = "";
                    }
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, // enter
                                    R.anim.slide_right_out,  // exit
                                    R.anim.slide_right_in, // popEnter
                                    R.anim.slide_left_out) // popExit
                            .replace(R.id.fragment_container,new WifiSettingFragment())
                            .commit();
                }else{
                    DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).isDeletedMode = false;
                    if (prePosition != -1) {
                        DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).schedule_uuid = DataCenter.mWifiSettingInfo.mAllScheduleList.get(prePosition - 1).uuid;
                    } else {
                        DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).schedule_uuid = "";
                    }
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, // enter
                                    R.anim.slide_right_out,  // exit
                                    R.anim.slide_right_in, // popEnter
                                    R.anim.slide_left_out) // popExit
                            .replace(R.id.fragment_container,new GuestXGFragment(infoPosition))
                            .commit();
                }
            }
        });
    }

    /**
     * Rebuilds MemberList from mAllScheduleList for the current page and marks the schedule whose
     * index equals the entry's scheduleIndex as checked. For example, with three schedules and
     * scheduleIndex 1, the rows are header, Name, Name (checked), Name, and prePosition becomes 2.
     */
    private void initMemberList() {
        // The reply can come back after the fragment is detached. getString and the views are only
        // touched while it is added, but the lock is still released below.
        if (isAdded()) {
            MemberList.clear();
            // With schedules present, the separate add button and the empty-state text and image
            // are hidden. The header row's own add action takes their place.
            if (DataCenter.mWifiSettingInfo.mAllScheduleList.size() > 0) {
                imgBtn_wifi_schedule_add.setVisibility(View.GONE);
                tv_wifi_schedule_content.setVisibility(View.GONE);
                iv_wifi_schedule_content.setVisibility(View.GONE);
                if (mPageTag.equals("Wifi")) {
                    // The header row's checked flag carries the entry's delete mode, so the header
                    // shows the delete or cancel state to match.
                    MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).isDeletedMode, R.color.white, R.color.cl_bg_home_back, 0, getString(R.string.btn_add), true, 14));
                    if (DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).isDeletedMode) {
                        for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                            // In delete mode each schedule row is tagged "Name_del" with the red
                            // delete icon, otherwise "Name" with the next arrow. onClick uses the
                            // "_del" suffix to tell a delete tap from an edit tap.
                            if (DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).scheduleIndex == i) {
                                prePosition = i + 1;
                                MemberList.add(new RecyclerViewMember("Name_del", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, R.color.white, R.drawable.ic_red_delete_nor, true, 27));
                            } else {
                                MemberList.add(new RecyclerViewMember("Name_del", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, R.color.white, R.drawable.ic_red_delete_nor, false, 27));
                            }
                        }
                    } else {
                        for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                            if (DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).scheduleIndex == i) {
                                prePosition = i + 1;
                                MemberList.add(new RecyclerViewMember("Name", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, R.color.white, R.drawable.ic_next_nor, true, 27));
                            } else {
                                MemberList.add(new RecyclerViewMember("Name", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, R.color.white, R.drawable.ic_next_nor, false, 27));
                            }
                        }
                    }
                } else if (mPageTag.equals("WifiSmart")) {
                    MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode, R.color.white, R.color.cl_bg_home_back, 0, getString(R.string.btn_add), true, 14));
                    if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode) {
                        for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                            if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).scheduleIndex == i) {
                                prePosition = i + 1;
                                MemberList.add(new RecyclerViewMember("Name_del", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, R.color.white, R.drawable.ic_red_delete_nor, true, 27));
                            } else {
                                MemberList.add(new RecyclerViewMember("Name_del", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, R.color.white, R.drawable.ic_red_delete_nor, false, 27));
                            }
                        }
                    } else {
                        for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                            if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).scheduleIndex == i) {
                                prePosition = i + 1;
                                MemberList.add(new RecyclerViewMember("Name", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, R.color.white, R.drawable.ic_next_nor, true, 27));
                            } else {
                                MemberList.add(new RecyclerViewMember("Name", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, R.color.white, R.drawable.ic_next_nor, false, 27));
                            }
                        }
                    }
                }else{
                    MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).isDeletedMode, R.color.white, R.color.cl_bg_home_back, 0, getString(R.string.btn_add), true, 14));
                    if (DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).isDeletedMode) {
                        for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                            if (DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).scheduleIndex == i) {
                                prePosition = i + 1;
                                MemberList.add(new RecyclerViewMember("Name_del", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, R.color.white, R.drawable.ic_red_delete_nor, true, 27));
                            } else {
                                MemberList.add(new RecyclerViewMember("Name_del", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, R.color.white, R.drawable.ic_red_delete_nor, false, 27));
                            }
                        }
                    } else {
                        for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                            if (DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).scheduleIndex == i) {
                                prePosition = i + 1;
                                MemberList.add(new RecyclerViewMember("Name", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, R.color.white, R.drawable.ic_next_nor, true, 27));
                            } else {
                                MemberList.add(new RecyclerViewMember("Name", DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName, R.color.white, R.drawable.ic_next_nor, false, 27));
                            }
                        }
                    }
                }
            } else {
                // An empty list adds no rows at all, not even the header, so this visible add
                // button is the only way to create a schedule.
                imgBtn_wifi_schedule_add.setVisibility(View.VISIBLE);
                tv_wifi_schedule_content.setVisibility(View.VISIBLE);
                iv_wifi_schedule_content.setVisibility(View.VISIBLE);
            }
            if (myAdapter != null) myAdapter.notifyDataSetChanged();
        }
        // Runs whether or not the fragment was added, so a late reply never leaves the back button
        // locked.
        isLock = false;
    }

    private void addWifiSchedule() { //新增排程
        // The Wifi and WifiSmart pages share the delete-mode flag, so both entries are cleared
        // together. Either of those pages reads wifiInfoList at infoPosition here.
        if (mPageTag.equals("Wifi") || mPageTag.equals("WifiSmart")) {
            DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).isDeletedMode = false;
            DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode = false;
        }else {
            DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).isDeletedMode = false;
        }
        // The temp list is how a schedule is handed to ScheduleListFragment. It always holds
        // exactly one entry here: a new schedule named "Default Name" with no time slots and an
        // empty uuid.
        DataCenter.mWifiSettingInfo.mAllScheduleListTemp.clear();
        WifiSettingInfo.AllSchedule mAllSchedule = new WifiSettingInfo.AllSchedule();
        mAllSchedule.scheduleName = "Default Name";
        mAllSchedule.scheduleList = new ArrayList<>();
        mAllSchedule.uiEnable = true;
        mAllSchedule.uuid = "";
        DataCenter.mWifiSettingInfo.mAllScheduleListTemp.add(mAllSchedule);

        // The last constructor argument is false for a new schedule. The edit path in onClick
        // passes true along with an existing schedule.
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, // enter
                        R.anim.slide_left_out,  // exit
                        R.anim.slide_left_in, // popEnter
                        R.anim.slide_right_out) // popExit
                .replace(R.id.fragment_container, new ScheduleListFragment("WifiSchedule", mPageTag, infoPosition, false))
                .commit();
    }

    /**
     * Keeps the selection in step with a removed row. Deleting the selected row clears it.
     * Deleting a row above it shifts it up one and stores the new schedule index (row minus one).
     * For example, if the selected row is 4 and row 2 is deleted, the selection becomes row 3 and
     * the index becomes 2.
     */
    private void updateSelectionAfterDelete(int position) {
        int index;
        if (position == prePosition) {
            prePosition = -1;
            index = -1;
        } else if (position < prePosition) {
            prePosition = prePosition - 1;
            index = prePosition - 1;
        } else {
            return;
        }
        if (mPageTag.equals("Wifi")) {
            DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).scheduleIndex = index;
        } else if (mPageTag.equals("WifiSmart")) {
            DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).scheduleIndex = index;
        } else {
            DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).scheduleIndex = index;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemSelected( AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick( View v, int position) {
        // The clicked view's tag says which action the row represents. The checks below are
        // substring matches, tested in this order.
        String mTag = v.getTag().toString();
        // Keeps a single selection. Tapping another row moves the check mark and redraws both
        // rows. Tapping the selected row clears it and sets prePosition to -1.
        if (mTag.contains("selectItem")) {
            if (prePosition != -1) {
                if (prePosition != position) {
                    MemberList.get(prePosition).setCheck(false);
                    MemberList.get(position).setCheck(true);
                    myAdapter.notifyItemChanged(prePosition);
                    myAdapter.notifyItemChanged(position);
                    prePosition = position;
                } else {
                    MemberList.get(position).setCheck(false);
                    myAdapter.notifyItemChanged(position);
                    prePosition = -1;
                }
            } else {
                MemberList.get(position).setCheck(true);
                myAdapter.notifyItemChanged(position);
                prePosition = position;
            }
        } else if (mTag.equals("Schedule")) { //新增排程
            addWifiSchedule();
        } else if (mTag.contains("delete_schedule")) { //刪除排程
            // Enters delete mode. The tapped header row is checked, and every schedule row after
            // it gets the delete icon and "_del" appended to its tag. The redraw range covers the
            // header plus all schedule rows. For example, header at 0 with three schedules gives
            // rows 1 to 3 and a range of four rows starting at 0.
            if (mPageTag.equals("Wifi") || mPageTag.equals("WifiSmart")) {
                DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).isDeletedMode = true;
                DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode = true;

                MemberList.get(position).setCheck(true);
                for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                    // Rows are reached as position + i + 1, which assumes position is the header
                    // row directly above the schedule rows.
                    MemberList.get(position + i + 1).setImage(R.drawable.ic_red_delete_nor);
                    MemberList.get(position + i + 1).setTag(MemberList.get(position + i + 1).getTag() + "_del");//新增_del辨識
                }
                myAdapter.notifyItemRangeChanged(position, DataCenter.mWifiSettingInfo.mAllScheduleList.size() + 1);
            }else{
                DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).isDeletedMode = true;

                MemberList.get(position).setCheck(true);
                for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                    MemberList.get(position + i + 1).setImage(R.drawable.ic_red_delete_nor);
                    MemberList.get(position + i + 1).setTag(MemberList.get(position + i + 1).getTag() + "_del");//新增_del辨識
                }
                myAdapter.notifyItemRangeChanged(position, DataCenter.mWifiSettingInfo.mAllScheduleList.size() + 1);
            }
        } else if (mTag.contains("cancel_schedule")) { //取消刪除排程
            // Leaves delete mode by undoing the delete-mode changes: unchecks the header, sets the
            // next arrow again and strips "_del" from each schedule row's tag.
            if (mPageTag.equals("Wifi") || mPageTag.equals("WifiSmart")) {
                DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).isDeletedMode = false;
                DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode = false;

                MemberList.get(position).setCheck(false);
                for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                    MemberList.get(position + i + 1).setImage(R.drawable.ic_next_nor);
                    MemberList.get(position + i + 1).setTag(MemberList.get(position + i + 1).getTag().replace("_del", ""));
                }
                myAdapter.notifyItemRangeChanged(position, DataCenter.mWifiSettingInfo.mAllScheduleList.size() + 1);

            }else{
                DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).isDeletedMode = false;

                MemberList.get(position).setCheck(false);
                for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                    MemberList.get(position + i + 1).setImage(R.drawable.ic_next_nor);
                    MemberList.get(position + i + 1).setTag(MemberList.get(position + i + 1).getTag().replace("_del", ""));
                }
                myAdapter.notifyItemRangeChanged(position, DataCenter.mWifiSettingInfo.mAllScheduleList.size() + 1);
            }
        } else if (mTag.contains("Name")) {
            if (mTag.contains("_del")) { //刪除排程
                // Remember the row; the selection is brought in step with it only once the
                // router confirms the delete.
                mDeletePosition = position;
                if (mPageTag.equals("Wifi")) {
                    if (DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).isDeletedMode) {
                        // The uuid of the tapped schedule (row minus one) is put in shared
                        // DataCenter state before the dialog opens. The request itself is sent
                        // only from OKClick.
                        DataCenter.mWifiSettingInfo.uuidWifiScheduleDeleted = DataCenter.mWifiSettingInfo.mAllScheduleList.get(position - 1).uuid;
                        mDialogTag = "delete";
                        // The dialog's two buttons are Delete and Cancel. Setting mDialogTag to
                        // "delete" is what makes OKClick send the request.
                        mCommonDialog = new CommonDialogFragment("WifiS", getString(R.string.btn_delete), getString(R.string.delete_hint), getString(R.string.btn_delete), getString(R.string.btn_cancel), 1, this);
                        mCommonDialog.show(getParentFragmentManager(), "WifiS");

                    }
                } else if (mPageTag.equals("WifiSmart")) {
                    if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode) {
                        DataCenter.mWifiSettingInfo.uuidWifiScheduleDeleted = DataCenter.mWifiSettingInfo.mAllScheduleList.get(position - 1).uuid;
                        mDialogTag = "delete";
                        mCommonDialog = new CommonDialogFragment("WifiS", getString(R.string.btn_delete), getString(R.string.delete_hint), getString(R.string.btn_delete), getString(R.string.btn_cancel), 1, this);
                        mCommonDialog.show(getParentFragmentManager(), "WifiS");

                    }
                } else {
                    if (DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).isDeletedMode) {
                        DataCenter.mWifiSettingInfo.uuidWifiScheduleDeleted = DataCenter.mWifiSettingInfo.mAllScheduleList.get(position - 1).uuid;
                        mDialogTag = "delete";
                        mCommonDialog = new CommonDialogFragment("WifiS", getString(R.string.btn_delete), getString(R.string.delete_hint), getString(R.string.btn_delete), getString(R.string.btn_cancel), 1, this);
                        mCommonDialog.show(getParentFragmentManager(), "WifiS");

                    }
                }

            } else { // 進入編輯
                // The temp list gets the same schedule object taken from mAllScheduleList, not a
                // new one. The editor then opens it with the edit flag true.
                DataCenter.mWifiSettingInfo.mAllScheduleListTemp.clear();
                DataCenter.mWifiSettingInfo.mAllScheduleListTemp.add(DataCenter.mWifiSettingInfo.mAllScheduleList.get(position - 1));

                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, // enter
                                R.anim.slide_left_out,  // exit
                                R.anim.slide_left_in, // popEnter
                                R.anim.slide_right_out) // popExit
                        .replace(R.id.fragment_container, new ScheduleListFragment("WifiSchedule", mPageTag, infoPosition, true))
                        .commit();
            }
        }
    }

    @Override
    public void SaveClick() {
        // Applies the text last received through SetText to row mDialogPosition. An empty string
        // leaves the row unchanged.
        if (!mValue.equals("")) {
            MemberList.get(mDialogPosition).setContent(mValue);
            myAdapter.notifyItemChanged(mDialogPosition);
        }
    }

    @Override
    public void CancelClick() {
    }

    @Override
    public void OnCheckedChange( View v, int position) {
    }

    @Override
    public void onTextChanged(int position,  String text) {
    }

    @Override
    public void SetText( String text) {
        // Holds the dialog's text until SaveClick applies it.
        mValue = text;
    }

    @Override
    public void processFinish( String param, String result) {
        // param names the command that finished, and result is its reply code as a string. The two
        // ifs check different commands, so each reply is handled by one block at most.
        if (param.equals("del_wifischedule")) { //刪除排程
            switch (result) {
                case "0":
                    // The selection is shifted only after the router accepts the delete, and the
                    // list is fetched again. isLock stays set until that fetch reaches
                    // initMemberList.
                    updateSelectionAfterDelete(mDeletePosition);
                    // A new HttpUtils is made for each request and is given this fragment as its
                    // callback before execute.
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("get_wifischedule"));//重新拿排程列表
                    break;
                // Codes 1 and 5 share the malformed-request message, 2 means token invalid and 3
                // means token expired. Any other code only releases the lock and the mask.
                case "1":
                case "5":
                    ((MainActivity) mContext).resetDelayTime(-1);
                    isLock = false;
                    //通用錯誤提示
                    mCommonDialog = new CommonDialogFragment("del_wifi", getString(R.string.wifi_schedule_title_bar), getString(R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "del_wifi");
                    break;
                case "2":
                    ((MainActivity) mContext).resetDelayTime(-1);
                    isLock = false;
                    mCommonDialog = new CommonDialogFragment("del_wifi", getString(R.string.wifi_schedule_title_bar), getString(R.string.token_invalid), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "del_wifi");
                    break;

                case "3":
                    ((MainActivity) mContext).resetDelayTime(-1);
                    isLock = false;
                    mCommonDialog = new CommonDialogFragment("del_wifi", getString(R.string.wifi_schedule_title_bar), getString(R.string.token_expired), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "del_wifi");
                    break;
                default:
                    ((MainActivity) mContext).resetDelayTime(-1);
                    isLock = false;
                    break;
            }
        }

        if (param.equals("get_wifischedule")) {
            switch (result) {
                case "0":
                    // A successful fetch ends the failure streak, rebuilds the rows and then
                    // releases the activity's mask.
                    count = 0;
                    initMemberList();
                    ((MainActivity) mContext).resetDelayTime(-1);
                    break;
                default:

                    // First failure: a timeout dialog opens with mDialogTag "get", so its OK
                    // retries the fetch. isLock stays set, so the back button waits for the retry.
                    if (count < 1) {
                        count++;
                        ((MainActivity) mContext).resetDelayTime(-1);
                        mDialogTag = "get";
                        mCommonDialog = new CommonDialogFragment("WifiSchedule", getString(R.string.wifi_schedule_title_bar), getString(R.string.time_out), getString(R.string.btn_ok), "", 0, this);
                        mCommonDialog.show(getParentFragmentManager(), "WifiSchedule");
                    } else {
                        // Second failure in a row: the login flags in DataCenter are reset, the
                        // timer stops, and the token countdown is set before the login page
                        // replaces this one.
                        count = 0;
                        DataCenter.isLogin = false;
                        DataCenter.isFirstInit = true;
                        DataCenter.isFirstSetWizard = true;
                        ((MainActivity) mContext).resetDelayTime(-1);
                        ((MainActivity) mContext).stopTimerTask();
                        ((MainActivity) mContext).setTokenAliveCountdown(5);

                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in, // enter
                                        R.anim.slide_left_out,  // exit
                                        R.anim.slide_left_in, // popEnter
                                        R.anim.slide_right_out) // popExit
                                .replace(R.id.fragment_container,
                                        new LoginFragment(DataCenter.isMultiple)).commit();

                    }
                    break;
            }
        }
    }

    @Override
    public void OKClick() {
        // The tag set when the dialog opened decides the action. Both request branches set the
        // lock and the mask again, like the first fetch in onViewCreated.
        if (mDialogTag.equals("delete")) {
            isLock = true;
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("del_wifischedule"));
            DataCenter.mDelayTime = 888;
            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime,false);

        }else if(mDialogTag.equals("get")) {
            isLock = true;
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_wifischedule"));
            DataCenter.mDelayTime = 888;
            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime,false);
        }
        // Cleared after every OK. The error dialogs from a failed delete therefore find an empty
        // tag, and their OK sends nothing.
        mDialogTag = "";
    }

    @Override
    public void processCancel() {
    }

}
