/*
 * Shows and edits the router's automatic reboot schedule. It builds a list of rows from
 * DataCenter.mWifiSettingInfo.adminInfo and writes each user change straight back into that shared
 * object. Row taps arrive in onClick, keyed by the view's tag. The month-day and time dialogs
 * report back through SetText/SaveClick and TimeSetText/TimeSaveClick, and the text callback must
 * run before its save callback. Save sends "set_rebootschedule", and a confirmed Reboot row sends
 * "reboot"; both results come back in processFinish, which opens the admin or login screen or
 * shows an error dialog.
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

public class AutoRebootFragment extends Fragment implements CommonDialogFragment.DialogClick, NormalDialogFragment.DialogClick, IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, TimeDialogFragment.TimeDialogClick {

    /**
     * Row order is set by initMemberList: Reboot at 0, Radio at 1 and mode at 2. WeekList or
     * MonthDay sits at 3 for weekly or monthly mode, and AutoRebootTime comes last, at index 3 or
     * 4.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();

    RecyclerView rv_auto_reboot;
    MyAdapter myAdapter;
    ImageButton imgBtn_auto_reboot_back;
    Button btn_auto_reboot_save;
    Context mContext;
    /**
     * OKClick sends the reboot command only while this holds "Reboot". Result dialogs set
     * "RebootReturn" so that their OK does nothing.
     */
    String mDialogTag = "";
    CommonDialogFragment mCommonDialog;
    HttpUtils httpUtils = null;
    /**
     * These hold the latest value a dialog reported through SetText or TimeSetText, and they are
     * read by the matching save callback.
     */
    String mText, mTime;
    NormalDialogFragment mNormalFragment;
    /**
     * This is the row index of the dialog that is open, so the save callbacks update and redraw
     * that row.
     */
    int mDialogPosition;
    /**
     * Index of the single chosen weekday in chooseWeekList. It is seeded from adminInfo.weekday
     * when the mode is weekly.
     */
    int prePosition;
    TimeDialogFragment newFragment;
    LinearLayout ll_system_time;
    TextView tv_system_time;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public AutoRebootFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps MemberList and the dialog state across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_auto_reboot, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgBtn_auto_reboot_back = view.findViewById(R.id.imgBtn_auto_reboot_back);
        btn_auto_reboot_save = view.findViewById(R.id.btn_auto_reboot_save);

        tv_system_time = view.findViewById(R.id.tv_system_time);
        ll_system_time = view.findViewById(R.id.ll_system_time);

        rv_auto_reboot = view.findViewById(R.id.rv_auto_reboot);
        rv_auto_reboot.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Change animations are turned off so that notifyItemChanged redraws a row in place
        // without a crossfade.
        rv_auto_reboot.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_auto_reboot.getItemAnimator())).setSupportsChangeAnimations(false);

        // This must run after the views above are found, because it uses ll_system_time and
        // rv_auto_reboot. myAdapter is still null here, so the list is filled without a notify.
        initMemberList();
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_auto_reboot.setAdapter(myAdapter);

        // Going back discards nothing explicitly, but the edits already written to DataCenter are
        // not sent to the router.
        imgBtn_auto_reboot_back.setOnClickListener(view1 -> {
            DataCenter.mCurrentFragment2 = null;
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fragment_container, new AdminFragment()).commit();
        });

        btn_auto_reboot_save.setOnClickListener(view1 -> {
            // A tap is ignored if it comes too soon after the last one or if a request is still
            // locked. The lock is released in processFinish when the "set_rebootschedule" result
            // arrives.
            if (!CommonUtils.isFastClick() || CommonUtils.isLocked()) {
                return;
            }
            CommonUtils.setLocked(true);
            DataCenter.mCurrentFragment2 = null;
            httpUtils = new HttpUtils(requireActivity());
            // Registering this fragment routes the command's result to processFinish.
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("set_rebootschedule"));
        });

        DataCenter.mCurrentFragment2 = this;
    }

    /**
     * Rebuilds every row from the shared admin settings. It is also called again after a
     * successful "get_rebootschedule" to show fresh data.
     */
    private void initMemberList() {
        // Mode 1, 2 or 3 picks the daily, weekly or monthly label. Any other value keeps the
        // previous autoRebootModeText.
        switch (DataCenter.mWifiSettingInfo.adminInfo.mode) {
            case 1:
                DataCenter.mWifiSettingInfo.adminInfo.autoRebootModeText = getString(R.string.reboot_mode_every_day);
                break;
            case 2:
                DataCenter.mWifiSettingInfo.adminInfo.autoRebootModeText = getString(R.string.reboot_mode_every_week);
                break;
            case 3:
                DataCenter.mWifiSettingInfo.adminInfo.autoRebootModeText = getString(R.string.reboot_mode_every_month);
                break;
        }

        // The system-time bar is shown only when the router reported a non-empty current time.
        // Otherwise the list is given a top margin from the system_time_rv dimension instead.
        if (DataCenter.mWifiSettingInfo.status.currenttime != null && !DataCenter.mWifiSettingInfo.status.currenttime.equals("")) {
            refreshTime();
            ll_system_time.setVisibility(View.VISIBLE);
        } else {
            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(rv_auto_reboot.getLayoutParams());
            int marginBottom = (int) getResources().getDimension(R.dimen.system_time_rv);
            param.setMargins(0, marginBottom, 0, 0);
            rv_auto_reboot.setLayoutParams(param);
        }

        MemberList.clear();
        MemberList.add(new RecyclerViewMember("Reboot", getString(R.string.admin_auto_reboot_schedules), DataCenter.mWifiSettingInfo.color, 0, R.drawable.style_bg_btn, getString(R.string.admin_reboot), 33));
        MemberList.add(new RecyclerViewMember("Radio", getString(R.string.reboot_mode_enable), DataCenter.mWifiSettingInfo.adminInfo.autoReboot, 7));
        MemberList.add(new RecyclerViewMember("mode", getString(R.string.reboot_mode), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.adminInfo.autoRebootModeText, true, 17));
        // The fourth row depends on the mode. Weekly adds the weekday checklist and seeds
        // prePosition, monthly adds the day-of-month value, and daily adds nothing, so the time
        // row moves up to index 3.
        switch (DataCenter.mWifiSettingInfo.adminInfo.mode) {
            case 2:
                MemberList.add(new RecyclerViewMember("WeekList", getString(R.string.reboot_mode_week_desc), DataCenter.mWifiSettingInfo.adminInfo.chooseWeekList, 11));
                prePosition = DataCenter.mWifiSettingInfo.adminInfo.weekday;
                break;
            case 3:
                MemberList.add(new RecyclerViewMember("MonthDay", getString(R.string.reboot_mode_month_desc), String.valueOf(DataCenter.mWifiSettingInfo.adminInfo.monthday), 12));
                break;
        }
        MemberList.add(new RecyclerViewMember("AutoRebootTime", getString(R.string.reboot_mode_day_desc), DataCenter.mWifiSettingInfo.adminInfo.autoRebootTimeText, 12));

        // The adapter exists only on later calls, such as the one from processFinish, so only
        // those need a redraw.
        if (myAdapter != null)
            myAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the date/time 'T' separator with ", " and keeps only the text before the first '+'.
     * The result is written back into the shared currenttime, so a second call finds no 'T' or '+'
     * and leaves the text unchanged.
     */
    public void refreshTime() {
        // Turn the ISO timestamp into "date, time" and drop the zone offset
        DataCenter.mWifiSettingInfo.status.currenttime = DataCenter.mWifiSettingInfo.status.currenttime.replace("T", ", ").split("\\+")[0];
        tv_system_time.setText(DataCenter.mWifiSettingInfo.status.currenttime);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void processCancel() {

    }

    @Override
    public void onClick(View v, int position) {
        // The tag string is compared with the row names used in initMemberList to decide what a
        // tap does.
        switch (v.getTag().toString()) {
            case "Radio":
                // The checkbox state is copied into both the row and the shared autoReboot flag.
                // It reaches the router only when Save is pressed.
                MemberList.get(position).setCheck(((CheckBox) v).isChecked());
                DataCenter.mWifiSettingInfo.adminInfo.autoReboot = ((CheckBox) v).isChecked();
                break;
            case "mode":
                // The mode is chosen on a separate screen, which replaces this one.
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fragment_container, new RebootModeFragment()).commit();
                break;
            case "WeekList":
                break;
            case "MonthDay":
                mDialogPosition = position;
                // The dialog starts with the current month day. Its answer comes back through
                // SetText and then SaveClick.
                mNormalFragment = new NormalDialogFragment("Month day", "Month day", String.valueOf(DataCenter.mWifiSettingInfo.adminInfo.monthday), 3, 2, this, 0);
                mNormalFragment.show(getParentFragmentManager(), "dialog");
                break;
            case "AutoRebootTime":
                mDialogPosition = position;
                // The dialog starts from the row's current time text. Its answer comes back
                // through TimeSetText and then TimeSaveClick.
                newFragment = new TimeDialogFragment("Time", MemberList.get(position).getContent(), this);
                newFragment.show(getParentFragmentManager(), "dialog");
                break;
            case "Reboot":
                mDialogTag = "Reboot";
                // Setting mDialogTag first makes OKClick send the reboot when this confirmation is
                // accepted.
                mCommonDialog = new CommonDialogFragment("Reboot", getString(R.string.admin_auto_reboot_schedules), getString(R.string.admin_reboot_desc), getString(R.string.btn_ok), getString(R.string.btn_cancel), 1, this);
                mCommonDialog.show(getParentFragmentManager(), "Reboot");
                break;
        }
    }

    @Override
    public void OnCheckedChange(View v, int j) {
        if (prePosition != j) {
            DataCenter.mWifiSettingInfo.adminInfo.chooseWeekList.set(prePosition, false);
            DataCenter.mWifiSettingInfo.adminInfo.chooseWeekList.set(j, ((CheckBox) v).isChecked());

            prePosition = j;
            DataCenter.mWifiSettingInfo.adminInfo.weekday = prePosition;
        } else {
            DataCenter.mWifiSettingInfo.adminInfo.chooseWeekList.set(j, true);
        }
        // Index 3 is refreshed here, which is the week row.
        if (myAdapter != null)
            myAdapter.notifyItemChanged(3);
    }

    @Override
    public void TimeSaveClick() {
        if (!mTime.equals("")) {
            MemberList.get(mDialogPosition).setContent(mTime);
            DataCenter.mWifiSettingInfo.adminInfo.autoRebootTimeText = mTime;
            DataCenter.mWifiSettingInfo.adminInfo.hour = Integer.parseInt(mTime.split(":")[0]);
            DataCenter.mWifiSettingInfo.adminInfo.minute = Integer.parseInt(mTime.split(":")[1]);
            myAdapter.notifyItemChanged(mDialogPosition);
        }
    }

    @Override
    public void TimeSetText(String time) {
        mTime = time;
    }

    @Override
    public void processFinish(String sResult, String sResult2) {
        if (sResult.equals("get_rebootschedule") && sResult2.equals("0")) {
            initMemberList();
        }
        if (sResult.equals("set_rebootschedule")) {
            // The cases map status 1 to a malformed-request message, 2 to an invalid token, 3 to
            // an expired token and any other code to a timeout message.
            switch (Objects.requireNonNull(sResult2)) {
                case "0":
                    // With the mask enabled, the admin screen is stored in DataCenter.mFragment
                    // and the mask is shown for mDelayTime. Without it, the screen is replaced at
                    // once.
                    if (DataCenter.isNeedMask) {
                        DataCenter.mFragment = new AdminFragment();
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    } else {
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                .replace(R.id.fragment_container, new AdminFragment()).commit();
                    }
                    break;
                case "1":
                    mDialogTag = "RebootReturn";
                    mCommonDialog = new CommonDialogFragment("Reboot", getString(R.string.admin_auto_reboot_schedules),
                            getString(R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "Reboot");
                    break;
                case "2":
                    mDialogTag = "RebootReturn";
                    mCommonDialog = new CommonDialogFragment("Reboot", getString(R.string.admin_auto_reboot_schedules),
                            getString(R.string.token_invalid), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "Reboot");
                    break;
                case "3":
                    mDialogTag = "RebootReturn";
                    mCommonDialog = new CommonDialogFragment("Reboot", getString(R.string.admin_auto_reboot_schedules),
                            getString(R.string.token_expired), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "Reboot");
                    break;
                default:
                    mDialogTag = "RebootReturn";
                    mCommonDialog = new CommonDialogFragment("Reboot", getString(R.string.admin_auto_reboot_schedules),
                            getString(R.string.time_out), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "Reboot");
                    break;
            }
            // The save lock is released after every "set_rebootschedule" result, whether it
            // succeeded or not, so Save can be used again.
            CommonUtils.setLocked(false);
        }

        if (sResult.equals("reboot") && sResult2.equals("0")) {
            // After a successful reboot the login and first-run flags are reset, so the app goes
            // back to the login screen.
            DataCenter.isLogin = false;
            DataCenter.isFirstInit = true;
            DataCenter.isFirstSetWizard = true;
            if (DataCenter.isNeedMask) {
                DataCenter.mFragment = new LoginFragment(DataCenter.isMultiple);
                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, getString(R.string.admin_reboot_desc2));
            } else {
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new LoginFragment(DataCenter.isMultiple)).commit();
            }
        }
    }

    @Override
    public void SaveClick() {
        try {
            if (DataCenter.mWifiSettingInfo.adminInfo.mode == 3 && mText.equals("0"))
                mText = "1";

            MemberList.get(mDialogPosition).setContent(mText);
            DataCenter.mWifiSettingInfo.adminInfo.monthday = Integer.parseInt(mText);
            myAdapter.notifyItemChanged(mDialogPosition);
        } catch (Exception e) {
            DataCenter.mWifiSettingInfo.adminInfo.monthday = 1;
            myAdapter.notifyItemChanged(mDialogPosition);
        }
    }

    @Override
    public void SetText(String str) {
        mText = str;
    }

    @Override
    public void OKClick() {
        // The MainActivity timer task is stopped before the reboot command is sent.
        if (mDialogTag.equals("Reboot")) {
            ((MainActivity) mContext).stopTimerTask();
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("reboot"));
        }
    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onTextChanged(int position, String str) {
    }
}
