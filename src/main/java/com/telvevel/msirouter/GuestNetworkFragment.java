/*
 * Shows the guest Wi‑Fi bands as a list and opens a per-band screen when a row is tapped. When the
 * view is created it locks the back button, stops the activity's timer task, shows a mask and
 * sends get_guest_wifi. Each finished command triggers the next in processFinish: get_guest_wifi,
 * then get_wifi, then get_wifischedule. After the last one the list is rebuilt from
 * DataCenter.mWifiSettingInfo, the lock is released and the activity's delay time is reset.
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
import androidx.fragment.app.FragmentTransaction;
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

public class GuestNetworkFragment extends Fragment implements IAsyncResponse<String>, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    Context mContext;
    RecyclerView rv_guest;
    ImageButton imgBtn_guest_back;
    MyAdapter myAdapter;
    ArrayList<RecyclerViewMember> MemberList=new ArrayList<>();
    HttpUtils httpUtils = null;
    /**
     * Set to true in onViewCreated and back to false only in initMemberList, so the back button
     * does nothing until the request chain finishes.
     */
    private boolean isLock = false;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so MemberList and the other fields
        // outlive the view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return  inflater.inflate(R.layout.fragment_guest_network, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_guest_back= view.findViewById(R.id.imgBtn_guest_back);
        rv_guest= view.findViewById(R.id.rv_guest);
        rv_guest.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_guest.addItemDecoration(DataCenter.mDivider);
        // Throws if the RecyclerView has no item animator, and the cast needs it to be a
        // SimpleItemAnimator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) Objects.requireNonNull(rv_guest.getItemAnimator());
        itemAnimator.setSupportsChangeAnimations(false);//Quickly modify notify optimization

        // The lock is set before the first request so a back press cannot leave while replies are
        // still pending.
        isLock = true;
        ((MainActivity) mContext).stopTimerTask();

        //調用API接口
        httpUtils = new HttpUtils(requireActivity());
        // Replies arrive in processFinish, which drives the rest of the chain.
        httpUtils.connectionTestResult = GuestNetworkFragment.this;
        httpUtils.execute(httpUtils.sendCmd("get_guest_wifi"));

        // The value is kept in DataCenter and passed to setMaskVisible, and resetDelayTime(-1) is
        // called once the last reply arrives.
        DataCenter.mDelayTime = 888;
        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime,false);//設置遮罩層

        // The adapter is given the same MemberList object, so initMemberList can refill it in
        // place and only needs to notify the adapter.
        myAdapter = new MyAdapter(requireContext(), MemberList, GuestNetworkFragment.this, GuestNetworkFragment.this, GuestNetworkFragment.this, GuestNetworkFragment.this);
        rv_guest.setAdapter(myAdapter);

        imgBtn_guest_back.setOnClickListener(v -> {
            // Navigation goes ahead only when CommonUtils.isFastClick() returns true and isLock is
            // false.
            if (!CommonUtils.isFastClick() || isLock)
            {
                return;
            }

            ((MainActivity) mContext).setFlVisibility(false);
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new BlankFragment())
                    .commit();
        });
    }

    private void initMemberList() {
        MemberList.clear();

        // One row is added per entry of guestInfoList, but each label is read from mWifiBand at
        // the same index, so mWifiBand must be at least as long. With two entries, row 0 holds the
        // band-settings title plus band 0, and row 1 holds band 1.
        for (int i = 0; i < DataCenter.mWifiSettingInfo.guestInfoList.size(); i++){
            if (i == 0) {
                // The first row passes the title string and uses a different argument order and a
                // final value of 8, while later rows use 2.
                MemberList.add(new RecyclerViewMember("Band", getString(R.string.wifi_setting_band),
                        DataCenter.mWifiSettingInfo.mWifiBand.get(i), DataCenter.mWifiSettingInfo.color,
                        R.drawable.ic_next_nor, "", true, 8));
            } else {
                MemberList.add(new RecyclerViewMember("Band", DataCenter.mWifiSettingInfo.mWifiBand.get(i),
                        DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
            }
        }

        // Guards against the adapter not existing yet.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
        isLock = false;
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view, int position) {
        // The clicked view's tag chooses the action, and tags other than "Band" are ignored.
        switch (view.getTag().toString()){
            case "Band":
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                // The row position is handed to GuestXGFragment, which matches the band index used
                // to build that row.
                transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fragment_container, new GuestXGFragment(position))
                        .commit();
                break;
        }
    }

    @Override
    public void onTextChanged(int position, String editText) {

    }

    @Override
    public void OnCheckedChange(View CheckBox, int isChecked) {

    }

    @Override
    public void processFinish(String commode,  String output) {
        // These checks run one after another, so each reply starts exactly the next command in the
        // chain.
        if(commode.equals("get_guest_wifi")){
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = GuestNetworkFragment.this;
            httpUtils.execute(httpUtils.sendCmd("get_wifi"));
        }
        if(commode.equals("get_wifi")){
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = GuestNetworkFragment.this;
            httpUtils.execute(httpUtils.sendCmd("get_wifischedule"));
        }
        if(commode.equals("get_wifischedule")){
            // Only the reply to the last command fills the list and unlocks the screen.
            initMemberList();
            ((MainActivity) mContext).resetDelayTime(-1);
        }
    }

    @Override
    public void processCancel() {}
}
