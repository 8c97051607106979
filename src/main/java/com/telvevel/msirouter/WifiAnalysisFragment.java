/*
 * Shows the wireless networks found by a site survey for one band at a time, taken from the shared
 * state in DataCenter.mWifiSettingInfo.networkToolInfo. The band radio group copies the matching
 * entry of mAllSurveyList into surveyList. initMemberList then sorts surveyList by strength or
 * channel and rebuilds the adapter rows from it. Refresh sends "get_survey" through HttpUtils and
 * rebuilds in processFinish, and the sort dialog's SaveClick rebuilds with the current sort mode.
 * Back resets the shared survey lists and returns to NetworkToolsFragment.
 */
package com.telvevel.msirouter;

import static com.telvevel.msirouter.DataCenter.mDelayTime;
import static com.telvevel.msirouter.DataCenter.mDivider;
import static com.telvevel.msirouter.DataCenter.mWifiSettingInfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Comparator;

public class WifiAnalysisFragment extends Fragment implements IAsyncResponse<String>, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, SelectDialogFragment.DialogClick {
    ImageButton imgBtn_wifi_analysis_back;
    RadioGroup rg_wifi_analysis;
    RadioButton rb_wifi_analysis_2g, rb_wifi_analysis_5g, rb_wifi_analysis_6g;
    Button btn_wifi_analysis_refresh, btn_wifi_analysis_sort;
    RecyclerView rv_wifi_analysis;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;
    ImageView iv_wifi_analysis_empty;
    TextView tv_wifi_analysis_empty;
    Context mContext;
    SelectDialogFragment mSelectDialogFragment;
    HttpUtils httpUtils = null;
    /**
     * True only while initMemberList checks the band button from code, so the radio group listener
     * ignores that change instead of switching lists and calling initMemberList again.
     */
    boolean isInit = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so MemberList and the other fields
        // stay as they are and are not rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_analysis, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_wifi_analysis_back = view.findViewById(R.id.imgBtn_wifi_analysis_back);
        rg_wifi_analysis = view.findViewById(R.id.rg_wifi_analysis);
        rb_wifi_analysis_2g = view.findViewById(R.id.rb_wifi_analysis_2g);
        rb_wifi_analysis_5g = view.findViewById(R.id.rb_wifi_analysis_5g);
        rb_wifi_analysis_6g = view.findViewById(R.id.rb_wifi_analysis_6g);
        btn_wifi_analysis_refresh = view.findViewById(R.id.btn_wifi_analysis_refresh);
        btn_wifi_analysis_sort = view.findViewById(R.id.btn_wifi_analysis_sort);
        iv_wifi_analysis_empty = view.findViewById(R.id.iv_wifi_analysis_empty);
        tv_wifi_analysis_empty = view.findViewById(R.id.tv_wifi_analysis_empty);

        rv_wifi_analysis = view.findViewById(R.id.rv_wifi_analysis);
        rv_wifi_analysis.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_wifi_analysis.addItemDecoration(mDivider);

        // With 6G support the 5G button takes the centre tab background and 6G is shown. Without
        // it, 5G becomes the rightmost tab and the 6G button is hidden.
        if(SupportRule.isSupport("support6G", "")) {
            rb_wifi_analysis_5g.setBackgroundResource(R.drawable.style_bg_btn_tab_center);
            rb_wifi_analysis_2g.setVisibility(View.VISIBLE);
            rb_wifi_analysis_5g.setVisibility(View.VISIBLE);
            rb_wifi_analysis_6g.setVisibility(View.VISIBLE);
        } else {
            rb_wifi_analysis_5g.setBackgroundResource(R.drawable.style_bg_btn_tab_right);
            rb_wifi_analysis_2g.setVisibility(View.VISIBLE);
            rb_wifi_analysis_5g.setVisibility(View.VISIBLE);
            rb_wifi_analysis_6g.setVisibility(View.GONE);
        }

        // Runs before the adapter exists, so its notify calls are skipped and the new adapter is
        // built over the already filled MemberList.
        initMemberList();
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_wifi_analysis.setAdapter(myAdapter);
        // Band values 2, 5 and 6 map to indexes 0, 1 and 2 of mAllSurveyList, so that list must
        // hold at least three entries. surveyList becomes a new copy, so sorting it later does not
        // reorder the stored per-band list.
        rg_wifi_analysis.setOnCheckedChangeListener((group, checkedId) -> {
            if(!isInit) {
                switch (checkedId) {
                    case R.id.rb_wifi_analysis_2g:
                        mWifiSettingInfo.networkToolInfo.band = 2;
                        mWifiSettingInfo.networkToolInfo.surveyList.clear();
                        mWifiSettingInfo.networkToolInfo.surveyList = new ArrayList<>(mWifiSettingInfo.networkToolInfo.mAllSurveyList.get(0));
                        break;
                    case R.id.rb_wifi_analysis_5g:
                        mWifiSettingInfo.networkToolInfo.band = 5;
                        mWifiSettingInfo.networkToolInfo.surveyList.clear();
                        mWifiSettingInfo.networkToolInfo.surveyList = new ArrayList<>(mWifiSettingInfo.networkToolInfo.mAllSurveyList.get(1));
                        break;
                    case R.id.rb_wifi_analysis_6g:
                        mWifiSettingInfo.networkToolInfo.band = 6;
                        mWifiSettingInfo.networkToolInfo.surveyList.clear();
                        mWifiSettingInfo.networkToolInfo.surveyList = new ArrayList<>(mWifiSettingInfo.networkToolInfo.mAllSurveyList.get(2));
                        break;
                }
                initMemberList();
            }
        });

        // Clears the shared survey data so the next visit starts empty. It also refills
        // mAllSurveyList with three empty band lists, which keeps the index 0 to 2 lookups in the
        // band listener valid.
        imgBtn_wifi_analysis_back.setOnClickListener(view13 -> {
            if(CommonUtils.isFastClick()) {
                mWifiSettingInfo.networkToolInfo.surveyList.clear();
                mWifiSettingInfo.networkToolInfo.mAllSurveyList.clear();
                mWifiSettingInfo.networkToolInfo.mAllSurveyList.add(new ArrayList<>());
                mWifiSettingInfo.networkToolInfo.mAllSurveyList.add(new ArrayList<>());
                mWifiSettingInfo.networkToolInfo.mAllSurveyList.add(new ArrayList<>());
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in,
                                R.anim.slide_right_out,
                                R.anim.slide_right_in,
                                R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new NetworkToolsFragment())
                        .commit();
            }
        });

        // Stops MainActivity's timer task and sends "get_survey". Because connectionTestResult is
        // set to this fragment, the reply arrives in processFinish, which calls resetDelayTime(-1)
        // and rebuilds the list.
        btn_wifi_analysis_refresh.setOnClickListener(view1 -> {
            if(CommonUtils.isFastClick()) {
                ((MainActivity) mContext).stopTimerTask();
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("get_survey"));
                mDelayTime = 888;
                ((MainActivity) mContext).setMaskVisible(mDelayTime, false);
            }
        });

        // The dialog gets this fragment as its DialogClick, and its SaveClick callback rebuilds
        // the list. The rebuild reads networkToolInfo.sort, where 0 means strength order and any
        // other value means channel order.
        btn_wifi_analysis_sort.setOnClickListener(
                view12 -> {
                    mSelectDialogFragment = new SelectDialogFragment(mContext, WifiAnalysisFragment.this);
                    mSelectDialogFragment.show(getParentFragmentManager(), "dialog");
                }
        );
    }

    @Override
    public void SaveClick() {
        initMemberList();
    }

    /**
     * Sorts by strength, strongest first. For entries at 45 and 80, compare(45, 80) returns 80 -
     * 45 = 35, which is positive, so the 80 entry comes first.
     */
    static class SORT_BY_STRENGTH implements Comparator<WifiSettingInfo.Survey_result> {
        @Override
        public int compare(WifiSettingInfo.Survey_result first, WifiSettingInfo.Survey_result second) {
            return second.strengthPercent - first.strengthPercent;
        }
    }

    /**
     * Sorts by channel number, lowest first, and an empty channel counts as 0 so it sorts to the
     * front. For "36" against "", the result is 36 - 0 = 36, so the empty entry comes first. A
     * non-empty channel that is not numeric makes parseInt throw NumberFormatException.
     */
    static class SORT_BY_CHANNEL implements Comparator<WifiSettingInfo.Survey_result> {
        @Override
        public int compare(WifiSettingInfo.Survey_result first, WifiSettingInfo.Survey_result second) {
            int firstChannel = 0;
            int secondChannel = 0;

            if(!first.channel.equals("")) {
                firstChannel = Integer.parseInt(first.channel);
            }

            if(!second.channel.equals("")) {
                secondChannel = Integer.parseInt(second.channel);
            }

            return firstChannel - secondChannel;
        }
    }

    /**
     * Rebuilds the rows from the shared state in three steps: it checks the band button, sorts
     * surveyList in place (so the shared list keeps this order), and shows either the rows or the
     * empty-state views.
     */
    private void initMemberList() {
        MemberList.clear();

        // Suppresses the radio group listener while the band button is set programmatically
        isInit = true;
        // A band value other than 2, 5 or 6 leaves the checked button unchanged.
        switch (mWifiSettingInfo.networkToolInfo.band) {
            case 2:
                rb_wifi_analysis_2g.setChecked(true);
                break;
            case 5:
                rb_wifi_analysis_5g.setChecked(true);
                break;
            case 6:
                rb_wifi_analysis_6g.setChecked(true);
                break;
        }
        isInit = false;

        if(mWifiSettingInfo.networkToolInfo.surveyList.size() > 0) {
            if (mWifiSettingInfo.networkToolInfo.sort == 0) {
                mWifiSettingInfo.networkToolInfo.surveyList.sort(new SORT_BY_STRENGTH());
            } else {
                mWifiSettingInfo.networkToolInfo.surveyList.sort(new SORT_BY_CHANNEL());
            }

            // Adds one "survey" row per entry, holding its essid, its channel and its strength
            // percent as text.
            for (int i = 0; i < mWifiSettingInfo.networkToolInfo.surveyList.size(); i++) {
                MemberList.add(new RecyclerViewMember("survey",
                        mWifiSettingInfo.networkToolInfo.surveyList.get(i).essid,
                        mWifiSettingInfo.networkToolInfo.surveyList.get(i).channel,
                        String.valueOf(mWifiSettingInfo.networkToolInfo.surveyList.get(i).strengthPercent),
                        28));
            }

            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }

            btn_wifi_analysis_sort.setVisibility(View.VISIBLE);
            iv_wifi_analysis_empty.setVisibility(View.GONE);
            tv_wifi_analysis_empty.setVisibility(View.GONE);
        } else {
            btn_wifi_analysis_sort.setVisibility(View.GONE);
            iv_wifi_analysis_empty.setVisibility(View.VISIBLE);
            tv_wifi_analysis_empty.setVisibility(View.VISIBLE);
        }

        // Also runs in the empty case, so the rows cleared from MemberList disappear from the
        // screen.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v, int position) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void OnCheckedChange(View v, int position) {

    }

    /**
     * Only the "get_survey" reply is handled. After resetting MainActivity's delay time, it
     * rebuilds from whatever survey state DataCenter now holds.
     */
    @Override
    public void processFinish(String cmd, String output) {
        if(cmd.equals("get_survey")) {
            ((MainActivity) mContext).resetDelayTime(-1);
            initMemberList();
        }
    }

    @Override
    public void onTextChanged(int position, String str) {

    }

    @Override
    public void processCancel() {
    }
}
