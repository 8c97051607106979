/*
 * Lets the user pick a location for a Wi-Fi mesh node from twelve fixed rooms or a custom name,
 * and saves it into the shared mesh settings. On view creation it stops the activity's timer,
 * shows the mask and sends "getWiFiMeshList". processFinish then chains the calls: the list reply
 * stores the status MAC as the command MAC and sends "getWiFiMeshGeneral", and that reply turns
 * the stored Location into a selected row and builds the list. Row taps move the check mark, and
 * the Custom row opens a NormalDialogFragment whose SetText and SaveClick write the typed name
 * back. Save stores the choice in Location and moves on to WifiMeshAddFragment.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.LogUtils;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class WifiMeshStartFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener,
        NormalDialogFragment.DialogClick {

    TextView tv_wifi_mesh_start;
    ImageButton imgBtn_wifi_mesh_start_back;
    Button btn_wifi_mesh_start_save;
    RecyclerView rv_wifi_mesh_start;
    MyAdapter myAdapter;


    /**
     * Row data shown by MyAdapter. The same list instance is handed to the adapter, and
     * initMemberList clears and refills it in place instead of replacing it.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    /**
     * Set in onAttach and cast to MainActivity for the timer, mask, delay and setFlVisibility
     * calls.
     */
    Context mContext;
    int infoPosition;
    CommonDialogFragment mCommonDialog;

    HttpUtils httpUtils = null;

    int preIndex = -1;
    /**
     * True while initMemberList rebuilds the rows; the back and save handlers do nothing while it
     * is set.
     */
    boolean isLock = false;
    boolean wizard = false;
    /**
     * Index of the chosen row, which is also the Location code written on save; onClick unchecks
     * this row before checking the new one.
     */
    int prePosition = 0;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and so MemberList and prePosition, when the activity is re-created
        // for a configuration change.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_mesh_start, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tv_wifi_mesh_start = view.findViewById(R.id.tv_wifi_mesh_start);
        imgBtn_wifi_mesh_start_back = view.findViewById(R.id.imgBtn_wifi_mesh_start_back);
        btn_wifi_mesh_start_save = view.findViewById(R.id.btn_wifi_mesh_start_save);

        rv_wifi_mesh_start = view.findViewById(R.id.rv_wifi_mesh_start);

        rv_wifi_mesh_start.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_wifi_mesh_start.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_wifi_mesh_start.getItemAnimator())).setSupportsChangeAnimations(false);


        //停止timerTask
        ((MainActivity) mContext).stopTimerTask();
        // Passed to setMaskVisible below; processFinish calls resetDelayTime(-1) once the general
        // settings have arrived.
        DataCenter.mDelayTime = 888;
        httpUtils = new HttpUtils(requireActivity());
        // Sends the reply to processFinish, with the command name as api.
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("getWiFiMeshList"));

        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, false);
        // The adapter is created empty; rows appear only after the getWiFiMeshGeneral reply runs
        // initMemberList. The four listener arguments are this fragment.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_wifi_mesh_start.setAdapter(myAdapter);


        imgBtn_wifi_mesh_start_back.setOnClickListener(v -> {
            if (!isLock) {
                // The back action is throttled by isFastClick and uses no slide animation, unlike
                // save.
                if (CommonUtils.isFastClick()) {
                    ((MainActivity)mContext).setFlVisibility(false);
                    getParentFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, new BlankFragment())
                            .commit();
                }
            }
        });

        // Save sends nothing to the device; it only updates the shared settings before the next
        // screen. Example: choosing "Office" (row 4) stores Location "4".
        btn_wifi_mesh_start_save.setOnClickListener(v -> {
            if (!isLock) {
                if(prePosition != 11){//11為自定義(Custom)項目，不覆寫Location
                    DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location = String.valueOf(prePosition);
                }
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.anim.slide_right_in, R.anim.slide_left_out,
                                R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fragment_container, new WifiMeshAddFragment())
                        .commit();

            }
        });

    }

    /**
     * Row order defines the Location code, with Bedroom as 0 through Walkway as 10 and Custom as
     * 11. The Custom row shows the stored Location only when it has 3 or more characters, because
     * shorter values are read as row codes. Location "12" gives an empty Custom row, while
     * "Garage" fills it in.
     */
    private void initMemberList() {
        isLock = true;
        MemberList.clear();
        MemberList.add(new RecyclerViewMember("Bedroom", "Bedroom", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Kitchen", "Kitchen", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Guest room", "Guest room", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Master bedroom", "Master bedroom", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Office", "Office", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Study room", "Study room", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Lobby", "Lobby", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Living", "Living", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Dining", "Dining", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Bar", "Bar", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Walkway", "Walkway", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Custom", "Custom", R.color.white, false, DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location.length() < 3 ? "" : DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location, 10));
        // Skipped if the rows are rebuilt before onViewCreated has created the adapter.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
        isLock = false;

    }
    @Override
    public void onPause() {
        super.onPause();
    }
    NormalDialogFragment newFragment;
    @Override
    public void OnCheckedChange(View v, int position) {

    }

    /**
     * Each tap unchecks the old row, checks the new one and redraws both. Tapping the same row
     * twice leaves it checked.
     */
    @Override
    public void onClick(View v, int position) {
        MemberList.get(prePosition).setCheck(false);
        MemberList.get(position).setCheck(true);
        myAdapter.notifyItemChanged(prePosition);
        myAdapter.notifyItemChanged(position);
        prePosition = position;
        // Only the "Custom" tag does more than move the check mark; any other tag ends here.
        switch (v.getTag().toString()){
            case "Custom":
                // Remembered so that SaveClick updates the row the dialog was opened from.
                mDialogPosition = position;
                // The dialog starts with the Custom row's current text.
                newFragment = new NormalDialogFragment("Location",getString(R.string.dialog_customize_title), MemberList.get(position).getText(), 1, 32, this);
                newFragment.show(getParentFragmentManager(), "Location");
                break;

        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    int mDialogPosition;
    @Override
    public void onTextChanged(int position, String s) {

    }

    /**
     * Filled by SetText from the dialog and read by SaveClick.
     */
    String mName;
    @Override
    public void CancelClick() {

    }

    @Override
    public void SaveClick() {
        // An empty name leaves the row and Location unchanged. A non-empty one becomes both the
        // Custom row text and Location, which save then keeps because prePosition is 11.
        if (!mName.equals("")) {
            MemberList.get(mDialogPosition).setText(mName);
            DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location = mName;
            if (myAdapter != null) {
                myAdapter.notifyItemChanged(mDialogPosition);
            }
        }
    }

    @Override
    public void processCancel() {

    }

    @Override
    public void SetText(String str) {
        mName = str;
    }

    @Override
    public void OKClick() {

    }

    @Override
    public void processFinish(String api, String s) {
        //設定指令用的MAC後取得General
        if(api.equals("getWiFiMeshList")){
            // The MAC must be set before "getWiFiMeshGeneral" is sent, so that request is only
            // issued from this reply and not alongside the first one.
            DataCenter.mWifiSettingInfo.mWifiMesh.MACAddrForCmd = DataCenter.mWifiSettingInfo.status.mac ;
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("getWiFiMeshGeneral"));
        }

        if(api.equals("getWiFiMeshGeneral")){
            // Only short values are parsed as a row index; on parse failure or a value outside 0 to
            // 11, prePosition keeps its previous value (0 by default).
            if(DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location.length() < 3){
                try{
                    int loc = Integer.parseInt(DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location);
                    if (loc >= 0 && loc <= 11) {
                        prePosition = loc;
                    }
                }catch (Exception ex){
                    LogUtils.d("WifiMeshStart","Location parse fail");
                }
            }
            // Runs after prePosition is restored, so rows are built once the general settings are
            // known.
            initMemberList();
            ((MainActivity)mContext).resetDelayTime(-1);
        }

    }
}
