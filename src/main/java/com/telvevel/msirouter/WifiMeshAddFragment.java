/*
 * Offers a single choice between two rows, "Add New RE" and "No Add", with the checked row's index
 * kept in prePosition. Save opens WifiMeshSurveyFragment when index 0 is chosen. Otherwise it
 * calls setFlVisibility(false) on MainActivity and swaps in BlankFragment. Back returns to
 * WifiMeshStartFragment. processFinish chains "getWiFiMeshList" into "getWiFiMeshGeneral" and
 * takes the mesh Location value as the preselected row.
 */
package com.telvevel.msirouter;

import static com.telvevel.msirouter.DataCenter.mDivider;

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

public class WifiMeshAddFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, NormalDialogFragment.DialogClick {
    TextView tv_wifi_mesh_add;
    ImageButton imgBtn_wifi_mesh_add_back;
    Button btn_wifi_mesh_add_save;
    RecyclerView rv_wifi_mesh_add;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;
    String mName;
    Context mContext;
    HttpUtils httpUtils = null;
    /**
     * Set only while initMemberList rebuilds the rows. The back and save handlers do nothing while
     * it is set.
     */
    boolean isLock = false;
    /**
     * Index of the checked row, 0 for "Add New RE" and 1 for "No Add". It must index one of the
     * two rows built in initMemberList.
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
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi_mesh_add, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tv_wifi_mesh_add = view.findViewById(R.id.tv_wifi_mesh_add);

        imgBtn_wifi_mesh_add_back = view.findViewById(R.id.imgBtn_wifi_mesh_add_back);

        btn_wifi_mesh_add_save = view.findViewById(R.id.btn_wifi_mesh_add_save);

        rv_wifi_mesh_add = view.findViewById(R.id.rv_wifi_mesh_add);
        rv_wifi_mesh_add.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_wifi_mesh_add.addItemDecoration(mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_wifi_mesh_add.getItemAnimator())).setSupportsChangeAnimations(false);

        initMemberList();
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_wifi_mesh_add.setAdapter(myAdapter);

        imgBtn_wifi_mesh_add_back.setOnClickListener(view12 -> {
            if(!isLock && CommonUtils.isFastClick()) {
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in,
                                R.anim.slide_right_out,
                                R.anim.slide_right_in,
                                R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new WifiMeshStartFragment())
                        .commit();
            }
        });

        btn_wifi_mesh_add_save.setOnClickListener(view13 -> {
            if(!isLock) {
                // Index 0 ("Add New RE") moves forward to the survey screen. Any other index hides
                // the frame and shows BlankFragment.
                if (prePosition == 0) {
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in,
                                    R.anim.slide_left_out,
                                    R.anim.slide_left_in,
                                    R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new WifiMeshSurveyFragment())
                            .commit();
                } else {
                    ((MainActivity) mContext).setFlVisibility(false);
                    getParentFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, new BlankFragment())
                            .commit();
                }
            }
        });
    }

    /**
     * Rebuilds both rows unchecked and then checks the one at prePosition, so a prePosition taken
     * from the mesh Location shows up as the selected row.
     */
    private void initMemberList() {
        isLock = true;
        MemberList.clear();
        MemberList.add(new RecyclerViewMember("Add", "Add New RE", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("No Add", "No Add", R.color.white, false, "", 10));
        MemberList.get(prePosition).setCheck(true);

        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }

        isLock = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Keeps a single selection: it unchecks the old row, checks the new one and refreshes only
     * those two rows. Clicking the row that is already checked unchecks it and checks it again, so
     * it stays checked.
     */
    @Override
    public void onClick(View v, int position) {
        MemberList.get(prePosition).setCheck(false);
        MemberList.get(position).setCheck(true);
        myAdapter.notifyItemChanged(prePosition);
        myAdapter.notifyItemChanged(position);
        prePosition = position;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void OnCheckedChange(View v, int position) {

    }

    @Override
    public void onTextChanged(int position, String str) {

    }

    @Override
    public void OKClick() {
    }

    @Override
    public void CancelClick() {
    }

    @Override
    public void SaveClick() {
    }

    @Override
    public void SetText(String str) {
        // Stores the text passed back through the dialog callback.
        mName = str;
    }

    @Override
    public void processFinish(String cmd, String output) {
        // After the mesh list arrives, it copies the router status MAC into MACAddrForCmd and then
        // requests "getWiFiMeshGeneral" with this fragment as the callback again.
        if(cmd.equals("getWiFiMeshList")) {
            DataCenter.mWifiSettingInfo.mWifiMesh.MACAddrForCmd = DataCenter.mWifiSettingInfo.status.mac;
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("getWiFiMeshGeneral"));
        }

        if(cmd.equals("getWiFiMeshGeneral")) {
            // A Location shorter than three characters is parsed as the row index; for example,
            // "1" sets prePosition to 1 and selects "No Add". An empty or non-numeric value fails
            // to parse, is logged, and leaves prePosition unchanged.
            if(DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location.length() < 3) {
                try {
                    prePosition = Integer.parseInt(DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location);
                } catch (Exception e) {
                    LogUtils.d("WifiMeshStart", "Location parse fail");
                }
            }

            initMemberList();
        }
    }

    @Override
    public void processCancel() {

    }
}
