/*
 * Lets the user pick the target of one port entry in the shared WAN settings from a single-choice
 * list. The first two rows are the fixed "ACCEPT" and "DROP" actions, followed by one row per
 * entry of the shared inbound list. The entry index and a tag arrive as fragment arguments, and
 * onCreate takes the entry's stored targetIndex as the initially checked row. Row clicks move the
 * check mark and track it in prePosition. Only the back button commits the choice: it writes the
 * chosen row's tag, title and index into the port entry, then replaces this screen with the port
 * editing screen for the same tag and index.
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

public class InboundFragment extends Fragment implements MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, NormalDialogFragment.DialogClick {
    private static final String ARG_PARAM1 = "Tag";
    private static final String ARG_PARAM2 = "mInfoIndex";

    Context mContext;

    String mTag;
    /**
     * prePosition is the MemberList index of the checked row; infoPosition is the index of the
     * edited entry in portInfoList.
     */
    int prePosition,infoPosition;

    ImageButton imgBtn_inbound_back;
    RecyclerView rv_inbound;

    MyAdapter myAdapter;
    /**
     * Row positions are the targetIndex values stored in port entries: 0 is ACCEPT, 1 is DROP, and
     * 2 onward follow the inbound list in order, so targetIndex 3 means the second inbound entry.
     */
    ArrayList<RecyclerViewMember> MemberList =new ArrayList<>();


    public InboundFragment() {
        // Required empty public constructor
    }

    /**
     * Builds a new fragment carrying the tag and port entry index as arguments; the instance it is
     * called on is not changed.
     */
    public InboundFragment newInstance(String str,int index) {
        InboundFragment fragment = new InboundFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, str);
        args.putInt(ARG_PARAM2, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, infoPosition and prePosition stay 0, so row 0 starts checked and the
        // back button writes into port entry 0.
        if (getArguments() != null) {
            mTag = getArguments().getString(ARG_PARAM1);
            infoPosition = getArguments().getInt(ARG_PARAM2);
            // The stored index is used directly as a MemberList position in onViewCreated, so it
            // must be below the row count (two plus the inbound list size).
            prePosition=DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).targetIndex;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbound, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_inbound_back=view.findViewById(R.id.imgBtn_inbound_back);
        rv_inbound=view.findViewById(R.id.rv_inbound);

        // Change animations are turned off below so that the two rows redrawn on every click
        // update without a crossfade.
        rv_inbound.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_inbound.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_inbound.getItemAnimator())).setSupportsChangeAnimations(false);

        // Cleared first because the field lives as long as this instance, so a second view
        // creation would otherwise append duplicate rows.
        MemberList.clear();
        MemberList.add(new RecyclerViewMember("ACCEPT","Allow All", R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("DROP","Deny All", R.color.white, false,"",10));
        for(int i=0;i<DataCenter.mWifiSettingInfo.mInboundList.size();i++){
            MemberList.add(new RecyclerViewMember(DataCenter.mWifiSettingInfo.mInboundList.get(i).uuid,DataCenter.mWifiSettingInfo.mInboundList.get(i).name, R.color.white, false,"",10));
        }

        // Marks the stored choice before the adapter is attached, so the first draw already shows
        // it checked.
        MemberList.get(prePosition).setCheck(true);
        myAdapter=new MyAdapter(requireContext(),MemberList,InboundFragment.this::onClick, InboundFragment.this::onItemSelected,InboundFragment.this::onTextChanged, InboundFragment.this::OnCheckedChange);
        rv_inbound.setAdapter(myAdapter);

        // Changes reach the shared port entry only here; leaving the screen any other way keeps
        // the old target.
        imgBtn_inbound_back.setOnClickListener(listener -> {
            DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).target=MemberList.get(prePosition).getTag();
            DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).targetText=MemberList.get(prePosition).getTitle();
            DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).targetIndex=prePosition;
            // The port screen receives the same tag and index, so it reopens on the entry just
            // edited.
            getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container,new PortAddFragment().newInstance(mTag,infoPosition)).commit();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * No action; these empty methods only satisfy the listener interfaces passed to the adapter.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Moves the single check mark and refreshes only the old and new rows. Clicking the already
     * checked row unchecks and rechecks it, so it stays checked.
     */
    @Override
    public void onClick(View v, int position) {
        MemberList.get(prePosition).setCheck(false);
        MemberList.get(position).setCheck(true);
        myAdapter.notifyItemChanged(prePosition);
        myAdapter.notifyItemChanged(position);
        prePosition =position;
    }

    @Override
    public void SaveClick() {

    }

    @Override
    public void OnCheckedChange(View v, int position) {

    }

    @Override
    public void onTextChanged(int position, String str) {

    }

    @Override
    public void SetText(String title) {

    }
}
