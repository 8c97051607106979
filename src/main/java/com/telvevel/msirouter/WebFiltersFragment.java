/*
 * Lists the router's web filter rules kept in DataCenter.mWifiSettingInfo.parentalControl and
 * sends the changes made here to the router through HttpUtils. Every request follows one pattern:
 * set isLock, stop MainActivity's timer task, send the command with this fragment as listener,
 * then let processFinish rebuild the list, restart the timer and release the lock. onViewCreated
 * begins with getParental, whose reply fills the rows through initMemberList. The checkbox sends
 * enable_parental, and a tap in edit mode leads to del_parental after a confirm dialog. Adding or
 * opening a rule hands over to DeviceSelectFragment or FiltersFragment, which work on the same
 * shared list by index.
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

/**
 * Web filter list screen: one row per parental filter rule (a device and the categories it may not
 * reach). The row tag is "Filter" + the index into parentalInfoList; the row's end button adds
 * "_endBtn". Edit mode turns the end buttons into delete buttons.
 */
public class WebFiltersFragment extends Fragment implements
        CommonDialogFragment.DialogClick,
        IAsyncResponse<String>,
        MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged,
        MyAdapter.OnCheckedChangeListener {
    Context mContext;
    RecyclerView rv_web_filters;
    ImageButton imgBtn_web_filters_back;
    Button btn_web_filters_edit;
    Button btn_web_filters_add;
    CheckBox chb_web_filters;
    LinearLayout ll_web_filters_content;
    LinearLayout ll_web_filters;

    MyAdapter myAdapter;
    /**
     * Backing list given to MyAdapter; it is cleared and refilled in place, so the adapter keeps
     * the same reference.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    /**
     * Guards the buttons while a request or list rebuild is in flight, as in TimeScheduleFragment.
     */
    boolean isLock = false;

    /**
     * A fresh HttpUtils is made for each command; the field keeps only the latest one.
     */
    HttpUtils httpUtils = null;
    CommonDialogFragment mCommonDialog;
    /**
     * Tag of the open dialog; OKClick acts only when it is "Del_Parental" and clears it
     * afterwards.
     */
    String mCommonDialogTag;

    public WebFiltersFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment object and its fields survive configuration changes, but onViewCreated
        // still clears MemberList and reads the rules again.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_filters, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ll_web_filters_content = view.findViewById(R.id.ll_web_filters_content);
        ll_web_filters = view.findViewById(R.id.ll_web_filters);
        imgBtn_web_filters_back = view.findViewById(R.id.imgBtn_web_filters_back);
        btn_web_filters_edit = view.findViewById(R.id.btn_web_filters_edit);
        btn_web_filters_add = view.findViewById(R.id.btn_web_filters_add);
        chb_web_filters = view.findViewById(R.id.chb_web_filters);

        rv_web_filters = view.findViewById(R.id.rv_web_filters);
        rv_web_filters.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_web_filters.addItemDecoration(DataCenter.mDivider2);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_web_filters.getItemAnimator())).setSupportsChangeAnimations(false);

        // Cleared before the request, so the new adapter starts empty until getParental's reply
        // fills it.
        MemberList.clear();
        getParental();

        // This fragment serves as all four listeners; only onClick does any work.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_web_filters.setAdapter(myAdapter);

        chb_web_filters.setOnClickListener(v -> {
            if (!CommonUtils.isFastClick()) return;
            // The checkbox has already toggled when the click arrives, so isChecked carries the
            // new state that is sent.
            if (!isLock) {
                isLock = true;
                ((MainActivity) mContext).stopTimerTask();
                // enable_parental sends this flag.
                DataCenter.mWifiSettingInfo.bParentalInfoAdd = chb_web_filters.isChecked();
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("enable_parental"));
            }
        });

        imgBtn_web_filters_back.setOnClickListener(v -> {
            // Back is ignored while a request is pending or while DataCenter.isNeedMask is set.
            if (isLock || DataCenter.isNeedMask) return;
            getParentFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fragment_container, new ParentalControlFragment())
                    .commit();
        });

        btn_web_filters_add.setOnClickListener(v -> {
            if (!CommonUtils.isFastClick() || isLock) return;
            addParental();
        });

        btn_web_filters_edit.setOnClickListener(v -> {
            if (isLock) return;
            // The mode is kept in DataCenter rather than in the fragment; initMemberList redraws
            // every row with the other end icon and the Save or Edit label.
            DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode = !DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode;
            initMemberList();
        });
    }

    /**
     * Reads the rules from the router; the JSON-RPC model (MGAX54) names the command differently.
     */
    private void getParental() {
        // isLock is released only when the reply reaches processFinish: through initMemberList on
        // success, or in the else branch on failure.
        isLock = true;
        ((MainActivity) mContext).stopTimerTask();
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = this;
        // Both command names reach the same branch in processFinish.
        httpUtils.execute(httpUtils.sendCmd(SupportRule.isSupport("MGAX54", "") ? "getParentalFilterConfig" : "get_parental"));
        // mDelayTime is set before setMaskVisible, which takes it as its first argument; the reply
        // path calls resetDelayTime(-1).
        DataCenter.mDelayTime = 888;
        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, false);
    }

    private void initMemberList() {
        // Locked for the rebuild and unlocked at its end, which is also how a successful request's
        // lock is released.
        isLock = true;
        // The checkbox always follows the stored flag, so a toggle rolled back in processFinish is
        // undone on screen as well.
        chb_web_filters.setChecked(DataCenter.mWifiSettingInfo.bParentalInfoAdd);

        // With filtering off, everything but ll_web_filters is hidden, including the Add button.
        if (DataCenter.mWifiSettingInfo.bParentalInfoAdd) {
            if (DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode) {
                btn_web_filters_edit.setText(R.string.btn_save);
            } else {
                btn_web_filters_edit.setText(R.string.btn_edit);
            }

            MemberList.clear();
            ArrayList<WifiSettingInfo.ParentalInfo> parentalInfoList = DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList;
            // One row per rule, in list order, so a row's position and its rule index agree. In
            // delete mode the end icon becomes the delete style and the boolean passed after the
            // empty string is false; the size argument is 30 dp in pixels, e.g. 90 at density 3.
            for (int i = 0; i < parentalInfoList.size(); i++) {
                // The tag "Filter" + i is what onClick parses back into the rule index: the row
                // "Filter2" and its button "Filter2_endBtn" both give 2.
                MemberList.add(new RecyclerViewMember(
                        "Filter" + i,
                        parentalInfoList.get(i).name,
                        parentalInfoList.get(i).mac,
                        R.color.cl_bg_home_front,
                        parentalInfoList.get(i).image,
                        DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode ? R.drawable.style_btn_del : R.drawable.ic_next_nor,
                        "",
                        !DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode,
                        (int) (mContext.getResources().getDisplayMetrics().density * 30),
                        32));
            }

            // An empty list shows ll_web_filters_content instead and hides Edit, since there is
            // nothing to delete.
            if (parentalInfoList.size() > 0) {
                rv_web_filters.setVisibility(View.VISIBLE);
                btn_web_filters_edit.setVisibility(View.VISIBLE);
                ll_web_filters_content.setVisibility(View.GONE);
            } else {
                rv_web_filters.setVisibility(View.GONE);
                btn_web_filters_edit.setVisibility(View.GONE);
                ll_web_filters_content.setVisibility(View.VISIBLE);
            }
            btn_web_filters_add.setVisibility(View.VISIBLE);
        } else {
            btn_web_filters_edit.setVisibility(View.GONE);
            ll_web_filters_content.setVisibility(View.GONE);
            btn_web_filters_add.setVisibility(View.GONE);
            rv_web_filters.setVisibility(View.GONE);
        }
        ll_web_filters.setVisibility(View.VISIBLE);

        if (myAdapter != null) {
            // A full refresh, since the rows can change in number, icon and tag at once.
            myAdapter.notifyDataSetChanged();
        }

        isLock = false;
    }

    /**
     * Appends an empty rule, blocking nothing yet, and lets DeviceSelectFragment pick its device
     * (Back there removes it again) before FiltersFragment picks the categories and adds it.
     */
    private void addParental() {
        WifiSettingInfo.ParentalInfo parentalInfo = new WifiSettingInfo.ParentalInfo();
        parentalInfo.name = "";
        parentalInfo.mac = "";
        parentalInfo.isDeletedMode = false;
        // scheduleIndex starts at -1, outside any list index.
        parentalInfo.scheduleIndex = -1;
        // FiltersFragment lists nine categories on MGAX54 and six elsewhere.
        int categories = SupportRule.isSupport("MGAX54", "") ? 9 : 6;
        for (int i = 0; i < categories; i++) {
            // Every category starts unchecked, so the new rule blocks nothing until
            // FiltersFragment sets it.
            parentalInfo.chooseAppList.add(false);
        }
        // The rule is added to the shared list before any request, so its index is size - 1; with
        // three rules already there it is 3, which DeviceSelectFragment receives.
        DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.add(parentalInfo);

        getParentFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                .replace(R.id.fragment_container, new DeviceSelectFragment(DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.size() - 1, "Parental"))
                .commit();
    }

    @Override
    public void onClick(View v, int position) {
        // The row and its end button both carry the tag, and stripping both markers yields the
        // index, so position is not used.
        int index = Integer.parseInt(v.getTag().toString().replace("Filter", "").replace("_endBtn", ""));
        if (DataCenter.mWifiSettingInfo.parentalControl.isDeletedMode) {
            mCommonDialogTag = "Del_Parental";
            // del_parental reads the rule to delete from this index.
            DataCenter.mWifiSettingInfo.parentalInfoDeleteIndex = index;
            // The dialog's tag and its fragment tag are the same string, the one OKClick checks.
            mCommonDialog = new CommonDialogFragment(
                    mCommonDialogTag,
                    getString(R.string.btn_delete),
                    getString(R.string.delete_hint),
                    getString(R.string.btn_delete),
                    getString(R.string.btn_cancel),
                    1,
                    this);
            mCommonDialog.show(getParentFragmentManager(), mCommonDialogTag);
        } else {
            // Outside delete mode a tap opens that rule in FiltersFragment by its index.
            getParentFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.fragment_container, new FiltersFragment().newInstance(index, false))
                    .commit();
        }
    }

    @Override
    public void processFinish(String ActionCMD, String ResultJSON) {
        // "0" is the success result; any other value goes to the else branch.
        if (ResultJSON.equals("0")) {
            switch (ActionCMD) {
                case "get_parental":
                case "getParentalFilterConfig":
                    // A successful read rebuilds the rows, which also releases isLock.
                    initMemberList();
                    ((MainActivity) mContext).resetDelayTime(-1);
                    ((MainActivity) mContext).starTimerTask();
                    break;
                case "enable_parental":
                    // When the router needs time to apply, the mask counts down mDelayTime and the
                    // timer restarts one second after it ends; e.g. 10 gives a restart after 11000
                    // ms.
                    if (DataCenter.isNeedMask) {
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                        final Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            handler.removeCallbacksAndMessages(null);
                            ((MainActivity) mContext).starTimerTask();
                        }, (DataCenter.mDelayTime + 1) * 1000L);
                    } else {
                        ((MainActivity) mContext).starTimerTask();
                    }
                    // Runs at once, so the rows reflect the new flag while the mask is still up.
                    initMemberList();
                    break;
                case "del_parental":
                    // The list is read again, after the router's countdown if it gives one.
                    if (DataCenter.isNeedMask) {
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                        final Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            handler.removeCallbacksAndMessages(null);
                            getParental();
                        }, (DataCenter.mDelayTime + 1) * 1000L);
                    } else {
                        getParental();
                    }
                    break;
            }
        } else {
            // A failed command releases the lock here, since initMemberList is not reached.
            isLock = false;
            ((MainActivity) mContext).resetDelayTime(-1);
            if ("enable_parental".equals(ActionCMD)) {
                // Only the toggle is rolled back: the flag was set before sending, so flipping it
                // restores the old value, and the box is set to match.
                DataCenter.mWifiSettingInfo.bParentalInfoAdd = !DataCenter.mWifiSettingInfo.bParentalInfoAdd;
                chb_web_filters.setChecked(DataCenter.mWifiSettingInfo.bParentalInfoAdd);
                ((MainActivity) mContext).starTimerTask();
            }
        }
    }

    @Override
    public void processCancel() {
    }

    @Override
    public void OKClick() {
        // Only the delete dialog sends a command; onClick stored the index to delete before
        // opening it.
        if ("Del_Parental".equals(mCommonDialogTag)) {
            isLock = true;
            ((MainActivity) mContext).stopTimerTask();
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("del_parental"));
        }
        // The tag is cleared on every OK, so a repeated OK from the same dialog sends nothing.
        mCommonDialogTag = "";
    }

    @Override
    public void CancelClick() {
    }

    /**
     * Left empty: on this screen only row and button clicks carry any action.
     */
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
