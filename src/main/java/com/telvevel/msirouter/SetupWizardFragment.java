/*
 * Lets the user pick a WAN connection type from a five-row list during router setup, then moves on
 * to the settings screen for that type. On view creation it locks input and, when needed, chains
 * HTTP commands through processFinish: check_wan (on entry only when status.opMode is set), then
 * get_wan, then get_wifi after one second. Only then does it fill the list from the stored wantype
 * and unlock. The list, the checked index prePosition and the HTTP helper are fields shared by the
 * click handlers and the callback. Settings live in DataCenter statics, so isFirstGetWan decides
 * whether WAN and WiFi data are fetched again on the next visit.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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

public class SetupWizardFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {

    /**
     * Index of the checked row, which is also the WAN type index: 0 Static IP, 1 DHCP, 2 PPPoE, 3
     * L2TP, 4 PPTP.
     */
    int prePosition;

    Button btn_setup_wizard_next;
    RecyclerView rv_setup_wizard;
    CommonDialogFragment mCommonDialog;

    /**
     * When this is "main", back returns to RouterSetting3Fragment; any value is passed on to the
     * next wizard pages.
     */
    String mPageTag;
    // region 方法声明
    public SetupWizardFragment(){ }
    public SetupWizardFragment(String iPageTag) {
        mPageTag = iPageTag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept because later code casts it to MainActivity, so the host activity must be a
        // MainActivity.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as MemberList and mPageTag across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup_wizard, container, false);
    }

    ImageButton imgBtn_setup_wizard_back;
    Context mContext;
    HttpUtils httpUtils = null;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        imgBtn_setup_wizard_back = view.findViewById(R.id.imgBtn_setup_wizard_back);
        btn_setup_wizard_next = view.findViewById(R.id.btn_setup_wizard_next);
        rv_setup_wizard = view.findViewById(R.id.rv_setup_wizard);
        rv_setup_wizard.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_setup_wizard.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_setup_wizard.getItemAnimator())).setSupportsChangeAnimations(false);//避免動到第2個item刷新的整個RV都在重繪

        // Input stays locked until initMemberList runs, either right away or after the last HTTP
        // reply; every click handler checks this lock first.
        CommonUtils.setLocked(true);
        ((MainActivity)mContext).stopTimerTask();
        // There are three entry paths: with opMode set, start with check_wan; otherwise fetch WAN
        // then WiFi on a first visit only; otherwise build the list from data already in
        // DataCenter.
        if (DataCenter.mWifiSettingInfo.status.opMode) {
            httpUtils = new HttpUtils(requireActivity());
            // Replies come back to processFinish with the command name, so the listener is set
            // before execute.
            httpUtils.connectionTestResult = SetupWizardFragment.this;
            httpUtils.execute(httpUtils.sendCmd("check_wan"));
            // The delay is stored in DataCenter for the loading mask; resetDelayTime(-1) is called
            // once the list data has arrived.
            DataCenter.mDelayTime = 888;
            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime,false);
        } else if (DataCenter.isFirstGetWan) {
            // 先取得WAN設定，回應後再取得WiFi設定
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = SetupWizardFragment.this;
            httpUtils.execute(httpUtils.sendCmd("get_wan"));
            // Cleared so a later check_wan reply, such as one from CancelClick, builds the list
            // instead of fetching WAN again.
            DataCenter.isFirstGetWan = false;
            DataCenter.mDelayTime = 888;
            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime,false);
        } else {
            // The adapter is still null here, so initMemberList skips its notify, and the adapter
            // created below reads the filled list.
            initMemberList();
        }
        // The adapter holds the same MemberList instance, so when a later reply refills it,
        // notifyDataSetChanged in initMemberList is enough.
        myAdapter = new MyAdapter(requireContext(), MemberList,this,this,this,this);
        rv_setup_wizard.setAdapter(myAdapter);

        btn_setup_wizard_next.setOnClickListener(v -> {
            if (!CommonUtils.isLocked()) {
                // DHCP (index 1) needs no further WAN settings, so it copies the pending DNS value
                // and goes straight to the wireless step; every other index opens its WAN settings
                // page.
                switch (prePosition) {
                    case 1:
                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = DataCenter.mWifiSettingInfo.wanInfo.dns1Temp;
                        FragmentManager fmFragmentManager = getParentFragmentManager();
                        fmFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_in,R.anim.slide_left_out,
                                        R.anim.slide_left_in,R.anim.slide_right_out
                                ).replace(R.id.fragment_container, new SetupWirelessFragment("DHCP",prePosition,"SetupWizard",mPageTag)).commit();

                        break;
                    default: {
                        // Maps the index to a type name, e.g. prePosition 3 gives "L2TP"; index 0
                        // and any value outside 2 to 4 keep "Static IP".
                        String sWanType = "Static IP";
                        switch (prePosition) {
                            case 0:
                                sWanType = "Static IP";
                                break;
                            case 2:
                                sWanType = "PPPoE";
                                break;
                            case 3:
                                sWanType = "L2TP";
                                break;
                            case 4:
                                sWanType = "PPTP";
                                break;
                        }
                        goToWanTypeSetting(sWanType);
                    }
                    break;
                }
            }

        });

        imgBtn_setup_wizard_back.setOnClickListener(v -> {
            if (!CommonUtils.isLocked()) {
                // Back goes to the router settings screen only when this page was opened with the
                // tag "main".
                if ("main".equals(mPageTag)){
                    FragmentManager fmFragmentManager = getParentFragmentManager();
                    fmFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in,R.anim.slide_right_out,
                                    R.anim.slide_right_in,R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new RouterSetting3Fragment("main")).commit();
                }
                else{
                    // 代表重新素取設備的狀態
                    DataCenter.isFirstGetWan = true;
                    ((MainActivity)mContext).setFlVisibility(false);
                    // Otherwise isFirstGetWan has just been set so the next visit reloads WAN and
                    // WiFi data, and a BlankFragment replaces this page.
                    getParentFragmentManager().beginTransaction().replace(R.id.fragment_container,new BlankFragment()).commit();
                }
            }
        });

    }
    // endregion

    //region RV
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;

    /**
     * Rebuilds the five rows in a fixed order whose indexes match wanInfo.wantype, which must be 0
     * to 4 because it is used directly as a list index to check the saved type. Clearing first
     * keeps repeated calls from adding duplicate rows. This is the only place that unlocks input.
     */
    private void initMemberList() {
        MemberList.clear();
        MemberList.add(new RecyclerViewMember("Static IP","Static IP", R.color.white,false,"",10));
        MemberList.add(new RecyclerViewMember("DHCP","DHCP", R.color.white,false,"",10));
        MemberList.add(new RecyclerViewMember("PPPoE","PPPoE", R.color.white,false,"",10));
        MemberList.add(new RecyclerViewMember("L2TP","L2TP", R.color.white,false,"",10));
        MemberList.add(new RecyclerViewMember("PPTP","PPTP", R.color.white,false,"",10));

        prePosition = DataCenter.mWifiSettingInfo.wanInfo.wantype;
        MemberList.get(prePosition).setCheck(true);

        if (myAdapter != null){
            myAdapter.notifyDataSetChanged();
        }
        CommonUtils.setLocked(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The selection, text and check callbacks from MyAdapter do nothing here; row taps arrive
     * through onClick.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Moves the check mark from prePosition to the tapped row, refreshing just those two rows. The
     * row's view tag is taken as the type name: the four types with extra settings open their page
     * at once, while DHCP only records its index and title in wanInfo and waits for the Next
     * button.
     */
    @Override
    public void onClick(View view, int position) {
        if (!CommonUtils.isLocked()) {
            MemberList.get(prePosition).setCheck(false);
            MemberList.get(position).setCheck(true);
            myAdapter.notifyItemChanged(prePosition);
            myAdapter.notifyItemChanged(position);
            prePosition = position;
            String wanTypeName = view.getTag().toString();
            switch (wanTypeName) {
                case "Static IP":
                case "PPPoE":
                case "L2TP":
                case "PPTP":
                    // 跳轉畫面
                    goToWanTypeSetting(view.getTag().toString());
                    break;
                case "DHCP":
                    DataCenter.mWifiSettingInfo.wanInfo.wantype =  position;
                    DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = MemberList.get(prePosition).getTitle();
                    break;
            }

        }
    }

    @Override
    public void onTextChanged(int position, String text) {

    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }
    // endregion

    public void goToWanTypeSetting(String iWanType){
        // Passes the type name, the chosen index, the "SetupWizard" source and this page's tag on
        // to the WAN settings page.
        FragmentManager fmFragmentManager = getParentFragmentManager();
        fmFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in,R.anim.slide_left_out,
                        R.anim.slide_left_in,R.anim.slide_right_out
                ).replace(R.id.fragment_container,new WanTypeSettingFragment().newInstance(iWanType,prePosition,"SetupWizard",mPageTag)).commit();
    }

    // region 回呼處理
    @Override
    public void processFinish(String iCmd,String iContent) {
        // After get_wan, waits one second before requesting get_wifi; removeCallbacksAndMessages
        // inside the task clears anything else left on that handler.
        if (iCmd.equals("get_wan")){
            final Handler handler_wifi = new Handler();
            handler_wifi.postDelayed(() -> {
                handler_wifi.removeCallbacksAndMessages(null);
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = SetupWizardFragment.this;
                httpUtils.execute(httpUtils.sendCmd("get_wifi"));
            }, 1000);
        }
        // check_wan goes on to get_wan only on a first visit; otherwise it ends loading and builds
        // the list.
        if (iCmd.equals("check_wan")){
            if (DataCenter.isFirstGetWan){
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = SetupWizardFragment.this;
                httpUtils.execute(httpUtils.sendCmd("get_wan"));
                // isFirstGetWan 第1次才打wifi狀態
                DataCenter.isFirstGetWan = false;

            }else {
                ((MainActivity)mContext).resetDelayTime(-1);
                initMemberList();
            }

            // WAN未連線時提示檢查WAN埠
            if(DataCenter.mWifiSettingInfo.status.wanStatus == 0){
                // This fragment is the dialog's listener, so the user's choice comes back through
                // CancelClick or OKClick.
                mCommonDialog = new CommonDialogFragment("SetupWizard",
                        getString(R.string.check_wan_port_title),
                        getString(R.string.check_wan_port_desc),
                        getString(R.string.btn_ignore),
                        getString(R.string.btn_reconnect),1,this);
                mCommonDialog.show(getParentFragmentManager(), "SetupWizard");
            }
        }
        // get_wifi is the last reply of the fetch chain, so loading ends and the list is built
        // here.
        if (iCmd.equals("get_wifi")){
            ((MainActivity)mContext).resetDelayTime(-1);
            initMemberList();
        }
    }
    @Override
    public void processCancel() { }
    @Override
    public void CancelClick() {
        // Sends check_wan again, which goes back through the check_wan branch of processFinish and
        // can show the dialog again.
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = SetupWizardFragment.this;
        httpUtils.execute(httpUtils.sendCmd("check_wan"));
    }
    /**
     * Sends no request; only CancelClick repeats the WAN check.
     */
    @Override
    public void OKClick() { }
    // endregion

}
