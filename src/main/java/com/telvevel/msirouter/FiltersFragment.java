/*
 * Shows on/off toggles for the content categories of one parental-control entry held in
 * DataCenter, and sends the chosen set to the router. onCreate reads the entry index and the mode
 * from the arguments. onViewCreated then builds one RecyclerViewMember per category from that
 * entry's chooseAppList, so each row's position equals its list index. Taps flip a row's check. In
 * add mode each tap is also written straight into the entry; in edit mode the checks are copied
 * back only when Next is pressed. Each command goes out through HttpUtils with this fragment as
 * the callback, and processFinish releases the shared CommonUtils lock and moves on to
 * WebFiltersFragment.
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
import android.widget.ImageButton;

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
 * Screen for choosing which content categories a parental-control entry blocks. It works on the
 * entry at mParentalInfoIndex in DataCenter and sends add_parental or, to edit, edit_parental
 * (setParentalFilterConfig on MGAX54) depending on isAddMode.
 */
public class FiltersFragment extends Fragment  implements IAsyncResponse<String>, MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    private static final String ARG_PARAM1 = "InfoIndex";
    private static final String ARG_PARAM2 = "isAddMode";
    /**
     * Index into parentalInfoList, used unchecked by every list access below. It stays 0 if no
     * arguments were set.
     */
    int mParentalInfoIndex;
    boolean isAddMode;
    ImageButton imgBtn_filters_back;
    RecyclerView rv_filters;
    /**
     * Row i mirrors chooseAppList index i, which the copy loop and onClick both rely on.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;
    Context mContext;
    Button imgBtn_filters_next;
    /**
     * A new HttpUtils is made for every send; each one reports back to processFinish.
     */
    HttpUtils httpUtils = null;

    public  FiltersFragment() {

    }

    /**
     * This is an instance method, so an existing FiltersFragment is needed to call it. The two
     * values are stored as arguments and read back in onCreate.
     */
    public FiltersFragment newInstance(int param1, boolean param2) {
        FiltersFragment fragment = new FiltersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // The context is kept because callbacks cast it to MainActivity to reach its timer and
        // mask methods.
        this.mContext = mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so fields such as MemberList keep their
        // contents across view recreation.
        setRetainInstance(true);

        // With no arguments, isAddMode stays false and the screen behaves as an edit of entry 0.
        if (getArguments() != null) {
            mParentalInfoIndex = getArguments().getInt(ARG_PARAM1);
            isAddMode = getArguments().getBoolean(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filters, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        imgBtn_filters_back = (ImageButton) view.findViewById(R.id.imgBtn_filters_back);
        imgBtn_filters_next = (Button) view.findViewById(R.id.imgBtn_filters_next);
        rv_filters = view.findViewById(R.id.rv_filters);
        rv_filters.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_filters.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_filters.getItemAnimator())).setSupportsChangeAnimations(false);
        // Because the instance is retained, the list may still hold rows from an earlier view.
        // Clearing it prevents duplicate rows.
        MemberList.clear();
        // Each row's initial check comes from the entry's chooseAppList at the same index. The
        // list must hold at least 6 values, or 9 when MGAX54 is supported.
        MemberList.add(new RecyclerViewMember("Adult", getString(R.string.parental_control_adult), R.color.white,
                DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mParentalInfoIndex).chooseAppList.get(0), R.drawable.ic_ban, R.drawable.ic_ban_select, 15));
        MemberList.add(new RecyclerViewMember("Gamble", getString(R.string.parental_control_gamble), R.color.white,
                DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mParentalInfoIndex).chooseAppList.get(1), R.drawable.ic_ban, R.drawable.ic_ban_select, 15));
        MemberList.add(new RecyclerViewMember("Game", getString(R.string.parental_control_game), R.color.white,
                DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mParentalInfoIndex).chooseAppList.get(2), R.drawable.ic_ban, R.drawable.ic_ban_select, 15));
        MemberList.add(new RecyclerViewMember("illegal", getString(R.string.parental_control_illegal), R.color.white,
                DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mParentalInfoIndex).chooseAppList.get(3), R.drawable.ic_ban, R.drawable.ic_ban_select, 15));
        MemberList.add(new RecyclerViewMember("Malicious", getString(R.string.parental_control_malicious), R.color.white,
                DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mParentalInfoIndex).chooseAppList.get(4), R.drawable.ic_ban, R.drawable.ic_ban_select, 15));
        MemberList.add(new RecyclerViewMember("Violence", getString(R.string.parental_control_violence), R.color.white,
                DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mParentalInfoIndex).chooseAppList.get(5), R.drawable.ic_ban, R.drawable.ic_ban_select, 15));
        // With MGAX54 support, three more categories use indices 6 to 8, giving 9 rows instead of
        // 6.
        if (SupportRule.isSupport("MGAX54", "")) {
            MemberList.add(new RecyclerViewMember("Instantmessage", getString(R.string.parental_control_instantmessage), R.color.white,
                    DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mParentalInfoIndex).chooseAppList.get(6), R.drawable.ic_ban, R.drawable.ic_ban_select, 15));
            MemberList.add(new RecyclerViewMember("Streaming", getString(R.string.parental_control_streaming), R.color.white,
                    DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mParentalInfoIndex).chooseAppList.get(7), R.drawable.ic_ban, R.drawable.ic_ban_select, 15));
            MemberList.add(new RecyclerViewMember("Filetransfer", getString(R.string.parental_control_filetransfer), R.color.white,
                    DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mParentalInfoIndex).chooseAppList.get(8), R.drawable.ic_ban, R.drawable.ic_ban_select, 15));
        }
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_filters.setAdapter(myAdapter);
        if (isAddMode) {
            // In add mode, Back returns to device selection for the same entry index and ignores
            // the lock.
            imgBtn_filters_back.setOnClickListener(view1 -> getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out,
                    R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new DeviceSelectFragment(mParentalInfoIndex, "Parental")).commit());

            imgBtn_filters_next.setOnClickListener(view1 -> {
                // The lock is taken before sending and released in processFinish when the
                // add_parental reply arrives. A second tap while locked does nothing.
                if (CommonUtils.isFastClick() && !CommonUtils.isLocked()) {
                    CommonUtils.setLocked(true); //操作鎖定
                    ((MainActivity) mContext).stopTimerTask();
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    // No copy loop is needed here because onClick already writes each toggle into
                    // the entry in add mode.
                    httpUtils.execute(httpUtils.sendCmd("add_parental"));
                }
            });
        } else {
            imgBtn_filters_back.setOnClickListener(view1 -> {
                // Back is ignored while a request holds the lock.
                if (!CommonUtils.isLocked()) {
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out,
                            R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new WebFiltersFragment()).commit();
                }
            });

            imgBtn_filters_next.setOnClickListener(view1 -> {
                if (CommonUtils.isFastClick()) {
                    CommonUtils.setLocked(true);
                    ((MainActivity) mContext).stopTimerTask();
                    // Checks are copied index by index. Without MGAX54 only indices 0 to 5 are
                    // written, and any later chooseAppList values stay as they were.
                    for (int i = 0; i < MemberList.size(); i++) {
                        DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mParentalInfoIndex).chooseAppList.set(i, MemberList.get(i).getCheck());
                    }
                    // After these two steps, the temp list holds only this entry, the same object
                    // that was just updated.
                    DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.clear();
                    DataCenter.mWifiSettingInfo.parentalControl.parentalInfoListTemp.add(DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mParentalInfoIndex));
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    // The command is picked by the same MGAX54 check that decided the row count.
                    httpUtils.execute(httpUtils.sendCmd(SupportRule.isSupport("MGAX54", "") ? "setParentalFilterConfig" : "edit_parental"));
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view, int position) {
        if (isAddMode) {
            // Writes the negation of the current check before the next line flips it, so the entry
            // and the row end up equal. For example, unchecked becomes true in both.
            DataCenter.mWifiSettingInfo.parentalControl.parentalInfoList.get(mParentalInfoIndex).chooseAppList.set(position, !MemberList.get(position).getCheck());
        }
        MemberList.get(position).setCheck(!MemberList.get(position).getCheck());
        if (myAdapter != null) {
            myAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void processFinish(String output, String Result) {

        // Both edit commands are handled the same way, whichever one was sent.
        if (output.equals("edit_parental") || output.equals("setParentalFilterConfig")) {
            // On the mask path the timer is not restarted here and the screen is not replaced;
            // MainActivity's mask takes over.
            if (DataCenter.isNeedMask) {
                DataCenter.mFragment = new WebFiltersFragment();
                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                // For edit_parental on the mask path, the lock is released here.
                // WebFiltersFragment is stored in mFragment instead of shown immediately.
                CommonUtils.setLocked(false);
            } else {
                CommonUtils.setLocked(false);
                ((MainActivity) mContext).starTimerTask();
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out,
                        R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new WebFiltersFragment()).commit();
            }
        }
        // enable_parental is only sent from the first successful add below.
        if (output.equals("enable_parental")) {
            if (DataCenter.isNeedMask) {
                // The delay is mDelayTime in seconds converted to milliseconds. After a first add
                // it is 10, so navigation happens 10000 ms later, matching the mask length set
                // there.
                new Handler().postDelayed(() -> {
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                            R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new WebFiltersFragment()).commit();
                }, DataCenter.mDelayTime * 1000L);
            } else {
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                        R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new WebFiltersFragment()).commit();
            }
        }
        if (output.equals("add_parental")) {
            // The lock is released for every Result, including unknown ones.
            CommonUtils.setLocked(false);
            // Result is compared as a string code.
            switch (Result) {
                case "0":
                    if (DataCenter.isNeedMask) {
                        // On the first add (flag false), the mask runs for 10 seconds, the flag is
                        // set so later adds skip this step, and enable_parental is sent. Its reply
                        // then performs the delayed navigation.
                        if (!DataCenter.mWifiSettingInfo.bParentalInfoAdd) {
                            DataCenter.mDelayTime = 10;
                            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                            DataCenter.mWifiSettingInfo.bParentalInfoAdd = true;
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = this;
                            httpUtils.execute(httpUtils.sendCmd("enable_parental"));
                        } else {
                            // On later adds, the next screen is stashed in mFragment and the mask
                            // is shown for the current mDelayTime.
                            DataCenter.mFragment = new WebFiltersFragment();
                            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                        }
                    } else {
                        ((MainActivity) mContext).starTimerTask();
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new WebFiltersFragment()).commit();
                    }

                    break;

                // Codes 1 to 4 restart the timer and return to WebFiltersFragment without a mask.
                case "1":
                case "2":
                case "3":
                case "4":
                    ((MainActivity) mContext).starTimerTask();
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                            R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new WebFiltersFragment()).commit();
                    break;
                // Any other code leaves this screen showing, and the timer is not restarted.
                default:
                    break;
            }
        }
    }

    /**
     * A cancelled request gets no handling here, so the lock is not released.
     */
    @Override
    public void processCancel() {

    }

    /**
     * This and the two callbacks below exist only to satisfy the MyAdapter listener interfaces and
     * do nothing.
     */
    @Override
    public void OnCheckedChange(View view, int checkedId) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onTextChanged(int Position, String text) {

    }
}
