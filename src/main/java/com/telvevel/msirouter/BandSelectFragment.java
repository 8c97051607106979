/*
 * Lets the user pick one of three bands as a single choice and, when back is pressed, writes the
 * choice into shared state for the screen named by the "Tag" argument. With "guest", the row index
 * is stored in bandIndex and GuestXGFragment opens. With "WifiAnalysis", the band is stored as 2,
 * 5 or 6 along with its label, and WifiAnalysisFragment opens. prePosition carries the selected
 * row index from onCreate, through taps, to the back handler.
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

public class BandSelectFragment extends Fragment implements MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    private static final String ARG_PARAM1 = "Tag";

    String mTag;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();

    ImageButton imgBtn_band_back;
    RecyclerView rv_band;
    MyAdapter myAdapter;
    /**
     * Row index of the checked band, from 0 to 2.
     */
    int prePosition;
    Context mContext;

    public BandSelectFragment() {
    }

    /**
     * Puts the tag into the new fragment's arguments, where onCreate reads it.
     */
    public BandSelectFragment newInstance(String tag) {
        BandSelectFragment fragment = new BandSelectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
        // Without arguments, mTag stays null and prePosition stays at 0.
        if (getArguments() != null) {
            mTag = getArguments().getString(ARG_PARAM1);
            if(mTag.equals("WifiAnalysis")) {
                // Map the band value (GHz) to its row in the list
                switch (DataCenter.mWifiSettingInfo.networkToolInfo.band) {
                    case 2:
                        prePosition = 0;
                        break;
                    case 5:
                        prePosition = 1;
                        break;
                    case 6:
                        prePosition = 2;
                        break;
                }
            }else{
                // For tags other than "WifiAnalysis", the stored bandIndex is already a row index.
                prePosition = DataCenter.mWifiSettingInfo.bandIndex;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_band_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgBtn_band_back = view.findViewById(R.id.imgBtn_band_back);
        rv_band = view.findViewById(R.id.rv_band);

        rv_band.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_band.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_band.getItemAnimator())).setSupportsChangeAnimations(false);

        MemberList.clear();
        // Row order must match the index mapping in onCreate and in the back handler. The labels
        // come from mWifiBand entries 0 to 2.
        MemberList.add(new RecyclerViewMember("2.4G", DataCenter.mWifiSettingInfo.mWifiBand.get(0), R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("5G", DataCenter.mWifiSettingInfo.mWifiBand.get(1), R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("6G", DataCenter.mWifiSettingInfo.mWifiBand.get(2), R.color.white, false, "", 10));
        // The current choice is checked before the adapter first draws the list.
        MemberList.get(prePosition).setCheck(true);

        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_band.setAdapter(myAdapter);

        // The choice is written to shared state only here, when leaving the screen. Taps alone
        // change nothing outside this fragment.
        imgBtn_band_back.setOnClickListener(view1 -> {
            switch (mTag) {
                case "guest":
                    DataCenter.mWifiSettingInfo.bandIndex = prePosition;
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new GuestXGFragment(DataCenter.mWifiSettingInfo.bandIndex)).commit();
                    break;
                case "WifiAnalysis":
                    // This reverses the mapping in onCreate. For example, row 1 sets band to 5 and
                    // bandText to "5G".
                    switch (prePosition) {
                        case 0:
                            DataCenter.mWifiSettingInfo.networkToolInfo.band = 2;
                            DataCenter.mWifiSettingInfo.networkToolInfo.bandText = "2.4G";
                            break;
                        case 1:
                            DataCenter.mWifiSettingInfo.networkToolInfo.band = 5;
                            DataCenter.mWifiSettingInfo.networkToolInfo.bandText = "5G";
                            break;
                        case 2:
                            DataCenter.mWifiSettingInfo.networkToolInfo.band = 6;
                            DataCenter.mWifiSettingInfo.networkToolInfo.bandText = "6G";
                            break;
                    }
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new WifiAnalysisFragment()).commit();
                    break;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v, int position) {
        // Single-choice switch. For example, with prePosition 0 and a tap on row 2, row 0 is
        // unchecked, row 2 is checked and both rows are redrawn. Tapping the checked row leaves it
        // checked.
        MemberList.get(prePosition).setCheck(false);
        MemberList.get(position).setCheck(true);

        myAdapter.notifyItemChanged(prePosition);
        myAdapter.notifyItemChanged(position);

        prePosition = position;
    }

    @Override
    public void OnCheckedChange(View v, int j) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onTextChanged(int position, String str) {
    }
}
