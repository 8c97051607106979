/*
 * Shows one schedule as a row list and lets the user rename it, add, edit, enable or delete its
 * entries, then save it to the router. There are two modes: parental time schedules when
 * mScheduleTag is "Parental", and Wi-Fi schedules for any other tag. Every row reads from and
 * writes to the editable copy at index 0 of the shared DataCenter temp lists, and save sends that
 * copy to the router. onViewCreated stops the activity timer, builds MemberList through
 * initMemberList and wires the back and save buttons. Row taps arrive in onClick, and router
 * replies arrive in processFinish, which restarts the timer and either navigates away or shows an
 * error dialog.
 */
package com.telvevel.msirouter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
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

public class ScheduleListFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, NormalDialogFragment.DialogClick {

    /**
     * Set in onAttach and cast to MainActivity for the timer and mask calls, so the host activity
     * must be a MainActivity.
     */
    Context mContext;
    CommonDialogFragment mCommonDialog;
    /**
     * Holds the last name passed to SetText by the name dialog; SaveClick copies it into row 0 and
     * into the temp schedule.
     */
    String mReturnText;
    RecyclerView rv_schedule_list;
    MyAdapter myAdapter;
    /**
     * Row models for the adapter. Position 0 is the name row, position 1 is the header row, and
     * schedule entry i sits at position i + 2.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    Button btn_schedule_list_save;

    ImageButton imgBtn_schedule_list_back;
    HttpUtils httpUtils = null;
    /**
     * Set just before a save request is sent and cleared when the add or edit reply arrives, so a
     * second save tap in between is ignored.
     */
    boolean isLock = false;
    /**
     * "Parental" selects the time-schedule mode; any other value, including one from mMainPage,
     * selects the Wi-Fi schedule mode.
     */
    String mScheduleTag;
    DialogFragment mDialogFragment;
    /**
     * In Wi-Fi mode, picks the page to return to: "Wifi" and "WifiSmart" share one back branch and
     * "Guest" has its own.
     */
    String mMainPage;
    /**
     * Index into wifiInfoList, guestInfoList or parentalInfoList for the item this schedule
     * belongs to; it is also passed on to the next fragments.
     */
    int mInfoIndex;
    /**
     * True when an existing schedule is being changed, which selects the edit commands and the
     * edit back target; false means a new one is being added.
     */
    boolean isEditStatus;

    /**
     * The framework re-creates fragments through a public no-argument constructor; this one leaves
     * all mode fields at their defaults.
     */
    public ScheduleListFragment() {

    }

    /**
     * Stores the mode values that onViewCreated and every click handler branch on.
     */
    public ScheduleListFragment(String ScheduleTag, String MainPage, int InfoIndex, boolean EditStatus) {
        mScheduleTag = ScheduleTag;
        mMainPage = MainPage;
        mInfoIndex = InfoIndex;
        isEditStatus = EditStatus;
    }

    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the fields set by the constructor
        // are not lost when the activity is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_schedule_list, container, false);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        imgBtn_schedule_list_back = view.findViewById(R.id.imgBtn_schedule_list_back);
        btn_schedule_list_save = view.findViewById(R.id.btn_schedule_list_save);
        rv_schedule_list = view.findViewById(R.id.rv_schedule_list);
        // Rows are stacked vertically and separated by the divider shared through DataCenter.
        rv_schedule_list.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_schedule_list.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_schedule_list.getItemAnimator())).setSupportsChangeAnimations(false);
        ((MainActivity) mContext).stopTimerTask();
        // The activity timer was stopped on the line above, before the rows are built; only
        // processFinish calls starTimerTask again. Change animations are turned off just before,
        // so single-row refreshes after an enable toggle redraw in place.
        initMemberList();
        // This fragment is registered for all four listener roles; only the click role does any
        // work here.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_schedule_list.setAdapter(myAdapter);

        // Back leaves without saving. Before leaving the Wi-Fi pages it clears the delete-mode
        // flags, so the next screen does not open in delete mode.
        imgBtn_schedule_list_back.setOnClickListener(v -> {
            if (mScheduleTag.equals("Parental")) {
                // An edit goes back to the schedule overview; an add goes back to the block-time
                // page for the same item index.
                if (isEditStatus) {
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new TimeScheduleFragment()).commit();
                } else {
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new BlockTimeFragment().newInstance("Parental", mInfoIndex, false)).commit();
                }
            } else {
                // mMainPage values other than these three take no action, and back does nothing
                // for them.
                if (mMainPage.equals("Wifi") || mMainPage.equals("WifiSmart")) {
                    // wifiInfoList is used for both "Wifi" and "WifiSmart"; the smart page's own
                    // flag sits at index 0.
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(mInfoIndex).isDeletedMode = false;
                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode = false;
                    // Delete mode is kept both on the owner item and on each entry, so each entry
                    // flag is reset here too.
                    for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.size(); i++) {
                        DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.get(i).isDeletedMode = false;
                    }
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new WifiScheduleFragment(mInfoIndex, mMainPage)).commit();
                } else if (mMainPage.equals("Guest")) {
                    // The guest page keeps its flag in guestInfoList at the same index.
                    DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).isDeletedMode = false;
                    for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.size(); i++) {
                        DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.get(i).isDeletedMode = false;
                    }
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new WifiScheduleFragment(mInfoIndex, mMainPage)).commit();
                }
            }

        });
        // Save is accepted only when CommonUtils.isFastClick returns true and no earlier save is
        // still waiting for its reply.
        btn_schedule_list_save.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                if (!isLock) {
                    if (mScheduleTag.equals("Parental")) {
                        // isLock is set only after validation passes, so a rejected name never
                        // blocks a later save.
                        if (checkFormatTime()) {
                            isLock = true;
                            // parentalInfoList may be shorter than mInfoIndex; for example, with
                            // size 2 and index 2 the flag reset is skipped instead of throwing.
                            if (DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.size() > mInfoIndex) {
                                DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mInfoIndex).isDeletedMode = false;
                            }
                            if (isEditStatus) {
                                ((MainActivity) mContext).stopTimerTask();
                                // The text of row 0 is written into the temp schedule before the
                                // command is sent, so the saved name matches what the row shows.
                                DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).name = MemberList.get(0).getText();
                                httpUtils = new HttpUtils(requireActivity());
                                // Sets this fragment as the receiver, so the reply comes back to
                                // processFinish with the same command string as its token.
                                httpUtils.connectionTestResult = this;
                                httpUtils.execute(httpUtils.sendCmd("edit_timeschedule"));
                            } else {
                                ((MainActivity) mContext).stopTimerTask();
                                DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).name = MemberList.get(0).getText();
                                httpUtils = new HttpUtils(requireActivity());
                                httpUtils.connectionTestResult = this;
                                httpUtils.execute(httpUtils.sendCmd("add_timeschedule"));
                            }
                        }
                    } else {
                        if (checkFormatWifi()) {
                            isLock = true;
                            // Delete mode is cleared on wifiInfoList and on the smart entry at
                            // index 0 whatever mMainPage is.
                            DataCenter.mWifiSettingInfo.wifiInfoList.get(mInfoIndex).isDeletedMode = false;
                            DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).isDeletedMode = false;
                            // The Wi-Fi temp schedule keeps its name in scheduleName, not in name
                            // as the parental one does.
                            DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleName = MemberList.get(0).getText();
                            if (isEditStatus) {
                                ((MainActivity) mContext).stopTimerTask();
                                httpUtils = new HttpUtils(requireActivity());
                                httpUtils.connectionTestResult = this;
                                httpUtils.execute(httpUtils.sendCmd("edit_wifischedule"));
                            } else {
                                ((MainActivity) mContext).stopTimerTask();
                                httpUtils = new HttpUtils(requireActivity());
                                httpUtils.connectionTestResult = this;
                                httpUtils.execute(httpUtils.sendCmd("add_wifischedule"));
                            }
                        }
                    }
                }
            } else {
                LogUtils.d("FastClick", "Too Fast");
            }
        });

    }

    /**
     * A parental schedule name only has to be non-empty; an empty name shows the schedule_empty
     * dialog and blocks the save.
     */
    private boolean checkFormatTime() {
        if (MemberList.get(0).getText().equals("")) {
            dialogShow("error", getString(R.string.schedule), getString(R.string.schedule_empty), getString(R.string.btn_ok));
            return false;
        }
        return true;
    }

    /**
     * A Wi-Fi schedule name must be non-empty and must not match the name of any other saved
     * schedule.
     */
    private boolean checkFormatWifi() {
        if (MemberList.get(0).getText().equals("")) {
            dialogShow("error", getString(R.string.schedule), getString(R.string.schedule_empty), getString(R.string.btn_ok));
            return false;
        } else {
            // Scans the saved list mAllScheduleList rather than the temp copy, comparing names
            // exactly and case-sensitively.
            for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                if (MemberList.get(0).getText().equals(DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName)) {
                    // A match with the same uuid is the schedule being edited and is allowed. For
                    // example, temp uuid A named "Night" passes against saved A "Night", but temp
                    // uuid B named "Night" fails.
                    if (!DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).uuid.equals(DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uuid)) {
                        dialogShow("error", getString(R.string.schedule), getString(R.string.wifi_schedule_exist), getString(R.string.btn_ok));
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Rebuilds all rows from the temp schedule. It is called once at setup and again after each
     * delete, so tags and positions are renumbered.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initMemberList() {
        // Clearing first prevents duplicate rows when the list is rebuilt after a delete.
        MemberList.clear();
        if (mScheduleTag.equals("Parental")) {
            // The name row shows the temp schedule's current name, using the theme colour in
            // DataCenter.
            MemberList.add(new RecyclerViewMember("Name", getString(R.string.clients_name), DataCenter.mWifiSettingInfo.color, R.color.cl_bg_home_front, 0, DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).name, true, 17));
            // When entries exist, the header shows the Add label text and no icon; when there are
            // none, it shows the add drawable with empty text. The third argument carries the
            // delete-mode flag in both cases.
            if (DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.size() > 0) {
                MemberList.add(new RecyclerViewMember("Offline", getString(R.string.schedule_offline), DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode, R.color.white, R.color.cl_bg_home_back, 0, getString(R.string.btn_add), true, 14));
            } else {
                MemberList.add(new RecyclerViewMember("Offline", getString(R.string.schedule_offline), DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode, R.color.white, R.color.cl_bg_home_back, R.drawable.ic_setting_add_nor, "", false, 14));
            }


            // Entry i gets the tag "ScheduleContent" + i, which onClick parses back into the list
            // index. Enabled entries use the theme colour and disabled ones tv_disable. The size
            // is 2 dp converted to pixels, for example 6 px at density 3.0.
            for (int i = 0; i < DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.size(); i++) {
                MemberList.add(new RecyclerViewMember("ScheduleContent" + i, DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0), i, DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.get(i).enable ? DataCenter.mWifiSettingInfo.color : R.color.tv_disable, R.drawable.ic_status_error, (int) (2 * mContext.getResources().getDisplayMetrics().density), 1, 13));
            }
        } else {
            // Same layout as the parental branch, but the name comes from scheduleName and delete
            // mode from wifiInfoList at mInfoIndex.
            MemberList.add(new RecyclerViewMember("Name", getString(R.string.schedule_name), DataCenter.mWifiSettingInfo.color, R.color.cl_bg_home_front, 0, DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleName, true, 17));
            if (DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.size() > 0) {
                MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.wifiInfoList.get(mInfoIndex).isDeletedMode, R.color.white, R.color.cl_bg_home_back, 0, getString(R.string.btn_add), true, 14));
            } else {
                MemberList.add(new RecyclerViewMember("Schedule", getString(R.string.schedule), DataCenter.mWifiSettingInfo.wifiInfoList.get(mInfoIndex).isDeletedMode, R.color.white, R.color.cl_bg_home_back, R.drawable.ic_setting_add_nor, "", false, 14));
            }

            // The Wi-Fi entry rows differ from the parental ones only in their source list and the
            // 0 passed in place of 1.
            for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.size(); i++) {
                MemberList.add(new RecyclerViewMember("ScheduleContent" + i, DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0), i, DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.get(i).enable ? DataCenter.mWifiSettingInfo.color : R.color.tv_disable, R.drawable.ic_status_error, (int) (2 * mContext.getResources().getDisplayMetrics().density), 0, 13));
            }
        }
        // On the first call from onViewCreated the adapter does not exist yet, so the notify is
        // skipped; the adapter then reads the filled list when it is created.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    /**
     * Dispatches on the tag of the tapped view, which the adapter sets per element, so one row can
     * produce several different tags.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View view, int position) {
        // The row's tag is not checked for null, so every clickable view must carry a tag.
        String itemTag = view.getTag().toString();
        if (itemTag.equals("Name")) {
            // Opens the name editor with the current name. Its result comes back through SetText
            // and then SaveClick.
            mDialogFragment = new NormalDialogFragment("scheduleName", mScheduleTag.equals("Parental") ? getString(R.string.clients_name) : getString(R.string.schedule_name), MemberList.get(position).getText(), 1, 20, this, 0);
            mDialogFragment.show(getParentFragmentManager(), "dialog");
        } else {
            // A header tap opens the entry editor in add mode, unless the list already holds 16 or
            // more entries, in which case a dialog is shown instead.
            if (itemTag.contains("Offline") || itemTag.equals("Schedule")) {
                if (mScheduleTag.equals("Parental")) {
                    if (DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.size() >= 16) {
                        dialogShow("add_timeschedule", getString(R.string.time_schedule_add), getString(R.string.max_schedule), getString(R.string.btn_ok));
                    } else {
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                                .replace(R.id.fragment_container, new ScheduleFragment(mInfoIndex, "ParentalControl_add", mScheduleTag, isEditStatus, false)).commit();
                    }
                } else {
                    if (DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.size() >= 16) {
                        dialogShow("add_wifischedule", getString(R.string.wifi_schedule_add), getString(R.string.max_schedule), getString(R.string.btn_ok));
                    } else {
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                                .replace(R.id.fragment_container, new ScheduleFragment(mInfoIndex, "WifiSchedule_add", mMainPage, isEditStatus, false)).commit();
                    }

                }
            } else if (itemTag.contains("ScheduleContent")) {
                // Entry rows send two kinds of tag: one ending in "_itemView" opens the entry for
                // editing, and the plain "ScheduleContentN" tag toggles it on or off.
                if (mScheduleTag.equals("Parental")) {
                    if (itemTag.contains("_itemView")) {
                        // The index comes from the row model's tag, so "ScheduleContent3" gives 3.
                        // The edit page opens only while parental delete mode is off.
                        int select = Integer.parseInt(MemberList.get(position).getTag().replace("ScheduleContent", "").replace("_itemView", ""));
                        if (!DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode) {
                            getParentFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                                    .replace(R.id.fragment_container, new ScheduleFragment(mInfoIndex, select, "ParentalControl_edit", mScheduleTag, isEditStatus, true)).commit();
                        }
                    } else {
                        // Flips the entry's enable flag in the temp schedule and recolours only
                        // this row: white when enabled, tv_disable when disabled.
                        int select = Integer.parseInt(MemberList.get(position).getTag().replace("ScheduleContent", ""));
                        DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.get(select).enable = !DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.get(select).enable;
                        if (DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.get(select).enable) {
                            MemberList.get(position).setColor(R.color.white);
                        } else {
                            MemberList.get(position).setColor(R.color.tv_disable);
                        }
                        // notifyItemChanged works here because the row count and order do not
                        // change.
                        myAdapter.notifyItemChanged(position);
                    }
                } else {
                    if (itemTag.contains("_itemView")) {
                        int select = Integer.parseInt(MemberList.get(position).getTag().replace("ScheduleContent", "").replace("_itemView", ""));
                        // In Wi-Fi mode, delete mode is checked on the entry itself rather than on
                        // a schedule-wide flag.
                        if (!DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.get(select).isDeletedMode) {
                            getParentFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                                    .replace(R.id.fragment_container, new ScheduleFragment(mInfoIndex, select, "WifiSchedule_edit", mMainPage, isEditStatus, true)).commit();
                        }
                    } else {
                        // The same toggle as the parental branch, applied to the Wi-Fi temp
                        // schedule.
                        int select = Integer.parseInt(MemberList.get(position).getTag().replace("ScheduleContent", ""));
                        DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.get(select).enable = !DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.get(select).enable;
                        if (DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.get(select).enable) {
                            MemberList.get(position).setColor(R.color.white);
                        } else {
                            MemberList.get(position).setColor(R.color.tv_disable);
                        }
                        myAdapter.notifyItemChanged(position);
                    }
                }
            } else if (itemTag.equals("delete_schedule")) {
                // Entering delete mode checks the tapped row and flags every entry. The refresh
                // spans the tapped row plus one row per entry; for example, position 1 with 3
                // entries refreshes positions 1 to 4.
                if (mScheduleTag.equals("Parental")) {
                    MemberList.get(position).setCheck(true);
                    DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode = true;
                    for (int i = 0; i < DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.size(); i++) {
                        DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.get(i).isDeletedMode = true;
                    }
                    myAdapter.notifyItemRangeChanged(position, DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.size() + 1);
                } else {
                    MemberList.get(position).setCheck(true);
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(mInfoIndex).isDeletedMode = true;
                    for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.size(); i++) {
                        DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.get(i).isDeletedMode = true;
                    }
                    myAdapter.notifyItemRangeChanged(position, DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.size() + 1);
                }
            } else if (itemTag.equals("cancel_schedule")) {
                // Leaving delete mode reverses each flag set above and refreshes the same range.
                if (mScheduleTag.equals("Parental")) {
                    MemberList.get(position).setCheck(false);
                    DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode = false;
                    for (int i = 0; i < DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.size(); i++) {
                        DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.get(i).isDeletedMode = false;
                    }
                    myAdapter.notifyItemRangeChanged(position, DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.size() + 1);
                } else {
                    MemberList.get(position).setCheck(false);
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(mInfoIndex).isDeletedMode = false;
                    for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.size(); i++) {
                        DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.get(i).isDeletedMode = false;
                    }
                    myAdapter.notifyItemRangeChanged(position, DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.size() + 1);
                }
            } else if (itemTag.equals("delete")) {
                // Removes one entry. The parental branch derives its index from the position, so
                // position 4 removes entry 2; the Wi-Fi branch parses it from the row tag.
                if (mScheduleTag.equals("Parental")) {
                    DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.remove(position - 2);
                    // Once the last entry is gone, delete mode is switched off so the header does
                    // not stay in that state with nothing to delete.
                    if (DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).scheduleList.size() <= 0) {
                        DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode = false;
                    }
                    // A full rebuild is needed because every following row's tag and position
                    // shift down by one.
                    initMemberList();
                } else {
                    int select = Integer.parseInt(MemberList.get(position).getTag().replace("ScheduleContent", ""));
                    DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.remove(select);
                    if (DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleList.size() <= 0) {
                        DataCenter.mWifiSettingInfo.wifiInfoList.get(mInfoIndex).isDeletedMode = false;
                    }
                    initMemberList();
                }
            }
        }
    }

    /**
     * OK on an error dialog needs no follow-up here; the screen stays as it was.
     */
    @Override
    public void OKClick() {

    }

    /**
     * Applies the name last stored by SetText to row 0 and to the temp schedule, then redraws only
     * row 0. It relies on SetText having run first.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void SaveClick() {
        // If SetText has not been called, mReturnText is still null and that null is written to
        // both places.
        MemberList.get(0).setText(mReturnText);
        if (mScheduleTag.equals("Parental")) {
            DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).name = mReturnText;
        } else {
            DataCenter.mWifiSettingInfo.mAllScheduleListTemp.get(0).scheduleName = mReturnText;
        }
        if (myAdapter != null) {
            myAdapter.notifyItemChanged(0);
        }
    }

    /**
     * Needs no handling in this fragment.
     */
    @Override
    public void processCancel() {

    }

    /**
     * Cancelling the name dialog leaves the name unchanged.
     */
    @Override
    public void CancelClick() {
    }

    /**
     * Only required by the adapter's listener interface; row selection has no effect here.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

    }

    /**
     * Text edits in rows are not tracked; the name changes only through the name dialog.
     */
    @Override
    public void onTextChanged(int position, String text) {
    }

    /**
     * Only stores the text; applying it is left to SaveClick.
     */
    @Override
    public void SetText(String Text) {
        mReturnText = Text;
    }

    /**
     * Checkbox changes in rows are not handled here; delete mode is driven by the tag-based clicks
     * in onClick.
     */
    @Override
    public void OnCheckedChange(View view, int position) {

    }

    /**
     * Handles replies to the commands sent from this fragment, matched by token, with output as
     * the router's result code. Any code without its own case shows the login_check_wifi message.
     * Each failure restarts the activity timer before showing its dialog.
     */
    @Override
    public void processFinish(String token, String output) {
        // Code "4" is handled only for the two add commands, and "5" only for the two edit
        // commands.
        if (token.equals("add_timeschedule")) {
            switch (output) {
                //寫入設定成功
                case "0":
                    // When DataCenter asks for a mask, the next fragment is stored in
                    // DataCenter.mFragment and the activity mask is shown for
                    // DataCenter.mDelayTime, instead of navigating here. Otherwise the timer
                    // restarts and the overview opens directly.
                    if (DataCenter.isNeedMask) {
                        DataCenter.mFragment = new TimeScheduleFragment();
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    } else {
                        ((MainActivity) mContext).starTimerTask();
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                .replace(R.id.fragment_container, new TimeScheduleFragment()).commit();
                    }
                    // isLock is cleared after the switch, so every add reply, success or failure,
                    // re-enables save.
                    break;
                //格式錯誤
                case "1":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("add_timeschedule", getString(R.string.time_schedule_add), getString(R.string.malformed_request), getString(R.string.btn_ok));
                    break;
                //token失效
                case "2":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("add_timeschedule", getString(R.string.time_schedule_add), getString(R.string.token_invalid), getString(R.string.btn_ok));
                    break;
                //token過期
                case "3":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("add_timeschedule", getString(R.string.time_schedule_add), getString(R.string.token_expired), getString(R.string.btn_ok));
                    break;
                //設備已存在
                case "4":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("add_timeschedule", getString(R.string.time_schedule_add), getString(R.string.device_exists), getString(R.string.btn_ok));
                    break;
                // An output not matching any case, such as an empty string, ends up here.
                default:
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("add_timeschedule", getString(R.string.time_schedule_add), getString(R.string.login_check_wifi), getString(R.string.btn_ok));
                    break;

            }
            isLock = false;
        }

        // An edit succeeds with the same "0" code as an add; "4" is not expected for edits.
        if (token.equals("edit_timeschedule")) {
            switch (output) {
                //修改成功
                case "0":
                    if (DataCenter.isNeedMask) {
                        DataCenter.mFragment = new TimeScheduleFragment();
                        // If the fragment is no longer attached, the pending mask state is reset
                        // to null, false and 0, so no later navigation acts on it.
                        if (isAdded()) {
                            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                        } else {
                            DataCenter.mFragment = null;
                            DataCenter.isNeedMask = false;
                            DataCenter.mDelayTime = 0;
                        }
                    } else {
                        ((MainActivity) mContext).starTimerTask();
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                .replace(R.id.fragment_container, new TimeScheduleFragment()).commit();
                    }
                    break;
                //格式錯誤
                case "1":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("edit_timeschedule", getString(R.string.time_schedule_edit), getString(R.string.malformed_request), getString(R.string.btn_ok));
                    break;
                //token失效
                case "2":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("edit_timeschedule", getString(R.string.time_schedule_edit), getString(R.string.token_invalid), getString(R.string.btn_ok));
                    break;
                //token過期
                case "3":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("edit_timeschedule", getString(R.string.time_schedule_edit), getString(R.string.token_expired), getString(R.string.btn_ok));
                    break;
                //uuid已不存在
                case "5":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("edit_timeschedule", getString(R.string.time_schedule_edit), getString(R.string.no_record), getString(R.string.btn_ok));
                    break;

                default:
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("edit_timeschedule", getString(R.string.time_schedule_edit), getString(R.string.login_check_wifi), getString(R.string.btn_ok));
                    break;
            }
            isLock = false;
        }
        // A successful Wi-Fi add does not navigate yet: it first fetches the schedule list, and
        // the get_wifischedule reply navigates.
        if (token.equals("add_wifischedule")) {
            switch (output) {
                //寫入設定成功
                case "0":
                    // The same listener is set on the new HttpUtils, so the fetch result also
                    // returns to processFinish.
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("get_wifischedule"));
                    break;
                //格式錯誤
                case "1":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("add_wifischedule", getString(R.string.wifi_schedule_add), getString(R.string.malformed_request), getString(R.string.btn_ok));
                    break;
                //token失效
                case "2":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("add_wifischedule", getString(R.string.wifi_schedule_add), getString(R.string.token_invalid), getString(R.string.btn_ok));
                    break;
                //token過期
                case "3":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("add_wifischedule", getString(R.string.wifi_schedule_add), getString(R.string.token_expired), getString(R.string.btn_ok));
                    break;
                //設備已存在
                case "4":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("add_wifischedule", getString(R.string.wifi_schedule_add), getString(R.string.device_exists), getString(R.string.btn_ok));
                    break;

                default:
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("add_wifischedule", getString(R.string.wifi_schedule_add), getString(R.string.login_check_wifi), getString(R.string.btn_ok));
                    break;
            }
            // This runs even after the fetch above has been sent, so save is unlocked before the
            // get_wifischedule reply arrives.
            isLock = false;
        }

        // A successful Wi-Fi edit goes straight back to the schedule page with the same index and
        // main page.
        if (token.equals("edit_wifischedule")) {
            switch (output) {
                //修改成功
                case "0":
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new WifiScheduleFragment(mInfoIndex, mMainPage)).commit();
                    break;
                //格式錯誤
                case "1":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("edit_wifischedule", getString(R.string.wifi_schedule_edit), getString(R.string.malformed_request), getString(R.string.btn_ok));
                    break;
                //token失效
                case "2":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("edit_wifischedule", getString(R.string.wifi_schedule_edit), getString(R.string.token_invalid), getString(R.string.btn_ok));
                    break;
                //token過期
                case "3":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("edit_wifischedule", getString(R.string.wifi_schedule_edit), getString(R.string.token_expired), getString(R.string.btn_ok));
                    break;
                //uuid已不存在
                case "5":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("edit_wifischedule", getString(R.string.wifi_schedule_edit), getString(R.string.no_record), getString(R.string.btn_ok));
                    break;

                default:
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("edit_wifischedule", getString(R.string.wifi_schedule_edit), getString(R.string.login_check_wifi), getString(R.string.btn_ok));
                    break;
            }
            isLock = false;
        }

        // The get_wifischedule branch restarts the timer in each case and leaves isLock alone,
        // since the add reply has already cleared it.
        if (token.equals("get_wifischedule")) {
            switch (output) {
                // Success returns to the Wi-Fi schedule page for the same item and main page.
                case "0":
                    ((MainActivity) mContext).starTimerTask();
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new WifiScheduleFragment(mInfoIndex, mMainPage)).commit();
                    break;
                //格式錯誤
                case "1":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("get_wifischedule", getString(R.string.wifi_schedule_title_bar), getString(R.string.malformed_request), getString(R.string.btn_ok));
                    break;
                //token失效
                case "2":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("get_wifischedule", getString(R.string.wifi_schedule_title_bar), getString(R.string.token_invalid), getString(R.string.btn_ok));
                    break;
                //token過期
                case "3":
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("get_wifischedule", getString(R.string.wifi_schedule_title_bar), getString(R.string.token_expired), getString(R.string.btn_ok));
                    break;
                default:
                    ((MainActivity) mContext).starTimerTask();
                    dialogShow("get_wifischedule", getString(R.string.wifi_schedule_title_bar), getString(R.string.login_check_wifi), getString(R.string.btn_ok));
                    break;
            }
        }
    }

    /**
     * Each call creates a new CommonDialogFragment. The tag is used both as the dialog's identity
     * and as its fragment-manager tag, and this fragment receives its button clicks.
     */
    private void dialogShow(String tag, String title, String message, String ok_string) {
        mCommonDialog = new CommonDialogFragment(tag, title, message, ok_string, "", 0, this);
        mCommonDialog.show(getParentFragmentManager(), tag);
    }
}
