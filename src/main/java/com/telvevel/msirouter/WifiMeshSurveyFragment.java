/*
 * Runs a site survey and lists the access points it finds so one can be added as a Wi-Fi mesh
 * agent. On view creation it stops the activity's timer, sets networkToolInfo to band 2 with
 * getAllBand false, and sends "get_survey". processFinish builds one row per surveyList entry.
 * Tapping a row records its index, and save turns that surveyList entry into a WifiMeshAgent,
 * appends it to mWifiMeshAgentList and sends "addWiFiMeshAgent". That reply hides the flow through
 * setFlVisibility(false) and a BlankFragment, while back returns to WifiMeshAddFragment.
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
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class WifiMeshSurveyFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener,
        NormalDialogFragment.DialogClick {

    TextView tv_wifi_mesh_survey;
    ImageButton imgBtn_wifi_mesh_survey_back;
    Button btn_wifi_mesh_survey_save;
    RecyclerView rv_wifi_mesh_survey;
    MyAdapter myAdapter;


    /**
     * One row per surveyList entry in the same order, so a row index is also a surveyList index.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    Context mContext;
    int infoPosition;
    CommonDialogFragment mCommonDialog;

    HttpUtils httpUtils = null;

    int preIndex = -1;
    boolean isLock = false;
    boolean wizard = false;
    /**
     * Index of the last tapped row, used by save. It starts at 0, so saving without a tap uses the
     * first survey entry when the list is not empty.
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
        return inflater.inflate(R.layout.fragment_wifi_mesh_survey, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tv_wifi_mesh_survey = view.findViewById(R.id.tv_wifi_mesh_survey);
        imgBtn_wifi_mesh_survey_back = view.findViewById(R.id.imgBtn_wifi_mesh_survey_back);
        btn_wifi_mesh_survey_save = view.findViewById(R.id.btn_wifi_mesh_survey_save);

        rv_wifi_mesh_survey = view.findViewById(R.id.rv_wifi_mesh_survey);

        rv_wifi_mesh_survey.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_wifi_mesh_survey.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_wifi_mesh_survey.getItemAnimator())).setSupportsChangeAnimations(false);


        //停止timerTask
        ((MainActivity) mContext).stopTimerTask();
        DataCenter.mDelayTime = 888;
        // Both survey fields are set before the "get_survey" request is sent.
        DataCenter.mWifiSettingInfo.networkToolInfo.getAllBand = false;
        DataCenter.mWifiSettingInfo.networkToolInfo.band = 2;

        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("get_survey"));

        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, false);
        // The adapter starts empty; rows arrive when the survey reply runs initMemberList.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_wifi_mesh_survey.setAdapter(myAdapter);


        // Back uses the reverse slide animations of the forward move into this screen, and it is
        // throttled by isFastClick.
        imgBtn_wifi_mesh_survey_back.setOnClickListener(v -> {
            if (!isLock) {
                if (CommonUtils.isFastClick()) {
                    getParentFragmentManager().beginTransaction().setCustomAnimations(
                                    R.anim.slide_left_in, R.anim.slide_right_out,
                                    R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new WifiMeshAddFragment())
                            .commit();
                }
            }
        });

        btn_wifi_mesh_survey_save.setOnClickListener(v -> {
            // With an empty survey list the size check fails, so save does nothing.
            if (!isLock && prePosition < DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.size()) {
                WifiSettingInfo.WifiMeshAgent newNode = new WifiSettingInfo.WifiMeshAgent();
                newNode.SSID = DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(prePosition).essid;
                newNode.BSSID = DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(prePosition).mac;
                newNode.Type = DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(prePosition).Type;
                // Integer.parseInt throws NumberFormatException if the channel text is not a plain
                // integer.
                newNode.Channel = Integer.parseInt(DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(prePosition).channel);
                // A fixed value is used here rather than anything the user chose.
                newNode.Location = "2";

                // The node is added to the shared agent list before the command is sent.
                DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshAgentList.add(newNode);
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("addWiFiMeshAgent"));
            }
        });

    }

    private void initMemberList() {
        isLock = true;
        MemberList.clear();
        // Each row's text is the entry's essid, so entries with the same ESSID look alike and are
        // told apart only by position.
        for(int x = 0 ; x < DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.size();x++) {
            MemberList.add(new RecyclerViewMember("Name", DataCenter.mWifiSettingInfo.networkToolInfo.surveyList.get(x).essid, R.color.white, R.drawable.ic_next_nor,   false, 27));
        }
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

    @Override
    public void onClick(View v, int position) {
        // Toggles only the tapped row without clearing the others. Tapping row 1 and then row 3
        // leaves both checked, with prePosition 3.
        prePosition = position;
        MemberList.get(position).setCheck(MemberList.get(position).getCheck()?false:true);
        myAdapter.notifyItemChanged(position);

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    int mDialogPosition;
    @Override
    public void onTextChanged(int position, String s) {

    }

    String mName;
    @Override
    public void CancelClick() {

    }

    @Override
    public void SaveClick() {
        // Writes the dialog text into row mDialogPosition when it is not empty.
        if (!mName.equals("")) {
            MemberList.get(mDialogPosition).setText(mName);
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
        if(api.equals("get_survey")){
            // getAllBand is reset to false again after the survey reply, before the rows are
            // rebuilt.
            DataCenter.mWifiSettingInfo.networkToolInfo.getAllBand = false;
            initMemberList();
            ((MainActivity)mContext).resetDelayTime(-1);
        }
        if(api.equals("addWiFiMeshAgent")){
            ((MainActivity)mContext).setFlVisibility(false);
            getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new BlankFragment())
                    .commit();
        }

    }
}
