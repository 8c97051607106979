/*
 * Shows a two-row single-choice list, "Keep Alive" and "On Demand", for the connection trigger of
 * one WAN type, and writes the chosen index into shared settings when the back button is pressed.
 * The constructor supplies the WAN tag, the starting index and the navigation values.
 * onViewCreated builds the rows and ticks the row at prePosition, and onClick moves the tick and
 * updates prePosition. The back handler stores prePosition in the PPPoE, PPTP or L2TP block chosen
 * by mTag, then opens WanTypeSettingFragment with the same tag, infoPosition, page tag and main
 * page.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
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
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class OperationFragment extends Fragment implements MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, NormalDialogFragment.DialogClick {
    /**
     * Chooses which WAN settings block receives the choice on back; a value other than "PPPoE",
     * "PPTP" or "L2TP" stores nothing but still navigates back.
     */
    String mTag;
    String mPageTag;
    String mMainPage;

    RecyclerView rv_operation;
    ImageButton imgBtn_operation_back;

    /**
     * Not read here; it is only handed on to WanTypeSettingFragment when going back.
     */
    int infoPosition;
    /**
     * Index of the ticked row, which doubles as the stored trigger value: 0 is Keep Alive and 1 is
     * On Demand. It must be 0 or 1, or MemberList.get throws IndexOutOfBoundsException in
     * onViewCreated.
     */
    int prePosition;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();

    MyAdapter myAdapter;

    Context mContext;

    /**
     * Leaves mTag and mMainPage null and both positions 0, while the back handler switches on mTag
     * and calls mMainPage.equals, so those fields need values before it runs.
     */
    public OperationFragment() {

    }

    public OperationFragment(String mTag, int infoPosition, int prePosition, String pageTag, String mPage) {
        this.mTag = mTag;
        this.infoPosition = infoPosition;
        this.prePosition = prePosition;
        this.mPageTag = pageTag;
        this.mMainPage = mPage;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with the values set by the constructor, across configuration
        // changes instead of recreating it through the no-argument constructor.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operation, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_operation_back = view.findViewById(R.id.imgBtn_operation_back);

        rv_operation = view.findViewById(R.id.rv_operation);
        rv_operation.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Change animations are turned off next so that the notifyItemChanged calls in onClick
        // swap the tick without a cross-fade.
        rv_operation.addItemDecoration(DataCenter.mDivider);

        ((SimpleItemAnimator) Objects.requireNonNull(rv_operation.getItemAnimator())).setSupportsChangeAnimations(false);

        // The instance is retained and this method can run again on the same list, so without
        // clearing it would grow to four rows.
        MemberList.clear();

        MemberList.add(new RecyclerViewMember("Keep Alive",
                "Keep Alive",
                R.color.white,
                false,
                "",
                10));

        MemberList.add(new RecyclerViewMember("On Demand",
                "On Demand",
                R.color.white,
                false,
                "",
                10));

        // Row index equals the trigger value, so a prePosition of 1 ticks On Demand.
        MemberList.get(prePosition).setCheck(true);

        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);

        rv_operation.setAdapter(myAdapter);

        imgBtn_operation_back.setOnClickListener(v -> {
            switch (mTag) {
                case "PPPoE":
                    DataCenter.mWifiSettingInfo.wanInfo.mPPPoE.connectiontrigger = prePosition;
                    break;
                case "PPTP":
                    DataCenter.mWifiSettingInfo.wanInfo.mPPTP.connectiontrigger = prePosition;
                    break;
                case "L2TP":
                    DataCenter.mWifiSettingInfo.wanInfo.mL2TP.connectiontrigger = prePosition;
                    break;
            }
            // An mMainPage equal to "RouterSetting" picks R.id.fl_router_setting; any other value
            // picks R.id.fragment_container.
            int container = mMainPage.equals("RouterSetting") ? R.id.fl_router_setting : R.id.fragment_container;
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(container, new WanTypeSettingFragment().newInstance(mTag, infoPosition, mPageTag, mMainPage)).commit();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view, int position) {
        // Example: prePosition 0, tap row 1 → row 0 unticked, row 1 ticked, both redrawn,
        // prePosition becomes 1. Tapping the already ticked row unticks and reticks it, so it
        // stays selected. Nothing is written to DataCenter until back is pressed.
        MemberList.get(prePosition).setCheck(false);
        MemberList.get(position).setCheck(true);
        myAdapter.notifyItemChanged(prePosition);
        myAdapter.notifyItemChanged(position);
        prePosition = position;
    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onTextChanged(int type, String text) {

    }

    @Override
    public void SetText(String text) {

    }

    @Override
    public void SaveClick() {

    }
}
