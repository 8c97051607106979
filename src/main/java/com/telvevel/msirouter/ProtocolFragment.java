/*
 * Lets the user choose TCP, UDP or TCP+UDP for one port entry in DataCenter's
 * wanInfo.portInfoList. The checked row index, prePosition, starts from the caller and moves with
 * each click. Only when back is pressed is the choice written to the entry, as both display text
 * and a 1-based protocol number, before returning to PortAddFragment.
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

public class ProtocolFragment extends Fragment implements MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, NormalDialogFragment.DialogClick {
    String mTag;
    int prePosition, infoPosition;

    Context mContext;
    ImageButton imgBtn_protocol_back;
    RecyclerView rv_protocol;
    MyAdapter myAdapter;

    ArrayList<RecyclerViewMember> MemberList = new ArrayList<RecyclerViewMember>();

    public ProtocolFragment() {
    }

    /**
     * prePosition is the 0-based row to check first and must be 0..2; infoPosition indexes
     * portInfoList; mTag is handed back to PortAddFragment.
     */
    public ProtocolFragment(@NonNull String tag, @NonNull int prePosition, @NonNull int infoPosition) {
        mTag = tag;
        this.prePosition = prePosition;
        this.infoPosition = infoPosition;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields come only from constructor arguments, so the instance is retained to keep
        // them when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_protocol, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_protocol_back = view.findViewById(R.id.imgBtn_protocol_back);

        //RecyclerView設定(0)
        rv_protocol = view.findViewById(R.id.rv_protocol);
        rv_protocol.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_protocol.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_protocol.getItemAnimator())).setSupportsChangeAnimations(false);
        // Clears rows left from an earlier run of onViewCreated on this retained instance, so they
        // are not duplicated.
        MemberList.clear();

        MemberList.add(new RecyclerViewMember("TCP", "TCP", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("UDP", "UDP", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("TCP+UDP", "TCP+UDP", R.color.white, false, "", 10));

        // A prePosition outside 0..2 throws IndexOutOfBoundsException here.
        MemberList.get(prePosition).setCheck(true);//初始化,勾選目前設定
        //RecyclerView設定(1)
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_protocol.setAdapter(myAdapter);

        //返回事件
        imgBtn_protocol_back.setOnClickListener(v -> {
            //在 return 之前要 setText,顯示選取文字
            DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocolText = MemberList.get(prePosition).getTitle();
            DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocol = prePosition + 1;
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fragment_container, new PortAddFragment().newInstance(mTag, infoPosition))
                    .commit();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view, int position) {
        // Every row is a protocol option, so no tag check is needed; the old row is unchecked
        // before prePosition moves to the new one.
        MemberList.get(prePosition).setCheck(false);
        MemberList.get(position).setCheck(true);
        myAdapter.notifyItemChanged(prePosition);
        myAdapter.notifyItemChanged(position);
        prePosition = position;
    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    /**
     * NormalDialogFragment callbacks do nothing, since this screen opens no dialog.
     */
    @Override
    public void SaveClick() {

    }

    @Override
    public void SetText(String value) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onTextChanged(int position, String value) {

    }
}
