/*
 * Lists routers found by SSDP discovery and opens the login screen for the one the user taps.
 * State is shared through static DataCenter fields: if DataCenter.isMultiple is set when the view
 * is created, the cached device list is cleared and a new scan starts behind a mask; otherwise
 * rows are rebuilt from the cached list. A scan reports back through Finish, which stores the
 * result and rebuilds the rows. Tapping a row records that device in DataCenter and sets
 * isMultiple again, so the next view creation starts a fresh scan.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.utils.ISSDPResponse;
import com.telvevel.utils.SSDP_Discover;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class MultipleDeviceFragment extends Fragment implements ISSDPResponse, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {

    Context mContext;
    Button btn_multiple_device_scan;
    RecyclerView rv_multiple_device;
    MyAdapter myAdapter;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_multiple_device, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        btn_multiple_device_scan = view.findViewById(R.id.btn_multiple_device_scan);
        rv_multiple_device = view.findViewById(R.id.rv_multiple_device);
        rv_multiple_device.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_multiple_device.addItemDecoration(DataCenter.mDividerTransparent);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_multiple_device.getItemAnimator())).setSupportsChangeAnimations(false);

        if(DataCenter.isMultiple) {
            DataCenter.mSSDPList.clear();
            // The flag is cleared before the scan, so the next view creation reuses the list
            // instead of scanning again, unless onClick sets it once more.
            DataCenter.isMultiple = false;
            SSDP_Discover mSSDP_Discover = new SSDP_Discover();
            mSSDP_Discover.setContext(getActivity());
            mSSDP_Discover.issdpResponse = this;
            mSSDP_Discover.execute();

            DataCenter.isNeedMask = true;
            // Both scan paths set the same mask flag and a delay of 6 before asking MainActivity
            // to show the mask.
            DataCenter.mDelayTime = 6;
            ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, false);
        } else {
            initMemberList();
        }
        // initMemberList refills MemberList in place instead of replacing it, so later refreshes
        // only need to notify the adapter built here.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_multiple_device.setAdapter(myAdapter);

        btn_multiple_device_scan.setOnClickListener((v) -> {
            SSDP_Discover mSSDP_Discover = new SSDP_Discover();
            mSSDP_Discover.setContext(getActivity());
            mSSDP_Discover.issdpResponse = this;
            mSSDP_Discover.execute();
            DataCenter.isNeedMask = true;
            DataCenter.mDelayTime = 6;
            ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, false);
        });
    }

    private void initMemberList() {
        MemberList.clear();
        for (int i = 0;i < DataCenter.mSSDPList.size();i++) {
            // One row per discovered device, in list order, labelled with its index; even rows get
            // the btn_bg color and odd rows are transparent, so rows 0 and 2 are shaded and row 1
            // is not.
            MemberList.add(new RecyclerViewMember(String.valueOf(i), DataCenter.mSSDPList.get(i).mModel, DataCenter.mSSDPList.get(i).mMac,
                    R.drawable.ic_id, ((i%2)==0)?R.color.btn_bg:R.color.transparent, 31));
        }
        if(myAdapter != null)
            myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v, int position) {
        // position is used directly as an index into mSSDPList, which works because rows were
        // built one per entry in the same order.
        DataCenter.mWifiSettingInfo.status.mac = DataCenter.mSSDPList.get(position).mMac;
        DataCenter.Model = DataCenter.mSSDPList.get(position).mModel;
        DataCenter.URL_Login = DataCenter.mSSDPList.get(position).mLoginURL;
        DataCenter.isMultiple = true;
        DataCenter.mMultiIndex = position;
        getParentFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                .replace(R.id.fragment_container, new LoginFragment(true))
                .commit();
    }

    @Override
    public void onTextChanged(int position, String content) {

    }

    @Override
    public void OnCheckedChange(View v, int position) {

    }

    @Override
    public void Finish(ArrayList<WifiSettingInfo.SSDPDeviceInfo> mList) {

        // The shared list is replaced by the scan result before the rows are rebuilt, so onClick
        // later reads these same devices.
        DataCenter.mSSDPList = mList;
        initMemberList();
    }
}
