/*
 * Shows the router's port-forwarding rules as a list and lets the user add, edit or delete them.
 * On view creation it locks the layout, sends get_portforwarding through HttpUtils and shows a
 * mask. The reply comes back through processFinish, and initMemberList then rebuilds the rows from
 * DataCenter.mWifiSettingInfo.wanInfo.portInfoList and unlocks the layout. Delete mode is the
 * shared isDeletedMode flag on wanInfo, which the edit button toggles; in that mode a row's end
 * button opens a confirmation dialog whose OKClick sends del_portforwarding, and that reply
 * triggers a fresh fetch. Add and edit both hand an index into the shared list to PortAddFragment.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 */
public class PortFragment extends Fragment implements CommonDialogFragment.DialogClick, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, IAsyncResponse<String> {

    /**
     * Holds the list area; shown only when at least one rule exists, otherwise the empty-state
     * text, image and image button are shown instead.
     */
    ConstraintLayout cl_port;
    TextView tv_port_content;
    ImageView iv_port_content;
    ImageButton imgBtn_port_back;
    ImageButton imgBtn_port_add;
    Button btn_port_edit;
    RecyclerView rv_port;
    /**
     * Handed to MyAdapter by reference, so initMemberList clears and refills this same list and
     * then notifies the adapter instead of building a new one.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;
    Button btn_port_add;
    /**
     * Copy of rv_port's layout params, taken once; its top margin switches between 0 in delete
     * mode and 110dp otherwise, and it is reapplied to rv_port after each change.
     */
    ConstraintLayout.LayoutParams marginParams;
    Context mContext;
    CommonDialogFragment mCommonDialog;

    /**
     * A new HttpUtils is created for every command sent, and each one reports back to this
     * fragment.
     */
    HttpUtils httpUtils = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so later code can cast it to MainActivity for the auto-logout timer and the mask,
        // so the host activity must be a MainActivity.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance survives configuration changes, so fields such as MemberList are
        // kept rather than recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_port, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // 連結
        cl_port = (ConstraintLayout) view.findViewById(R.id.cl_port);
        tv_port_content = (TextView) view.findViewById(R.id.tv_port_content);
        iv_port_content = (ImageView) view.findViewById(R.id.iv_port_content);
        imgBtn_port_back = (ImageButton) view.findViewById(R.id.imgBtn_port_back);
        imgBtn_port_add = (ImageButton) view.findViewById(R.id.imgBtn_port_add);
        btn_port_edit = (Button) view.findViewById(R.id.btn_port_edit);
        btn_port_add = (Button) view.findViewById(R.id.btn_port_add);

        rv_port = view.findViewById(R.id.rv_port);
        rv_port.setLayoutManager(new LinearLayoutManager(Objects.requireNonNull(requireContext())));
        rv_port.addItemDecoration(DataCenter.mDivider);

        marginParams = new ConstraintLayout.LayoutParams(rv_port.getLayoutParams());

        //設定Layout防護罩
        CommonUtils.setLocked(true);

        // 暫停自動登出
        ((MainActivity) mContext).stopTimerTask();

        // [1]初始畫面 ====================================================================
        // 獲取解析結果
        httpUtils = new HttpUtils(requireActivity());
        // Set before execute so the reply to get_portforwarding is delivered to processFinish
        // here.
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("get_portforwarding"));
        // 呼叫防護罩
        DataCenter.mDelayTime = 888;
        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, false);

        // The adapter gets this fragment as all four listeners; initMemberList only notifies it
        // when myAdapter is non-null.
        myAdapter = new MyAdapter(requireContext(), MemberList, PortFragment.this, PortFragment.this, PortFragment.this, PortFragment.this);
        rv_port.setAdapter(myAdapter);

        //返回按鈕
        imgBtn_port_back.setOnClickListener(v -> {
            // Leaving the page turns delete mode off so the shared flag is not carried into the
            // next visit, then swaps in WanFragment.
            if(!CommonUtils.isLocked()) {
                DataCenter.mWifiSettingInfo.wanInfo.isDeletedMode = false;
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new WanFragment())
                        .commit();
            }
        });

        //新增Port Forwarding按鈕
        imgBtn_port_add.setOnClickListener(v -> {
            if(!CommonUtils.isLocked()) {
                // Both add buttons do the same thing; imgBtn_port_add is visible only when the
                // list is empty, btn_port_add only when rules exist and delete mode is off.
                addParental();
            }
        });
        btn_port_add.setOnClickListener(v -> {
            if(!CommonUtils.isLocked()) {
                addParental();
            }
        });

        //刪除模式按鈕
        btn_port_edit.setOnClickListener(v -> {
            if(!CommonUtils.isLocked()) {
                // Toggles delete mode: leaving it restores the Delete label and a 110dp top
                // margin, entering it shows the Save label and removes the top margin.
                if (DataCenter.mWifiSettingInfo.wanInfo.isDeletedMode) {
                    DataCenter.mWifiSettingInfo.wanInfo.isDeletedMode = false;
                    btn_port_edit.setText(R.string.btn_delete);
                    // Converts 110dp to pixels; at a density of 2.0 this gives 220 px.
                    int top = (int) (110 * requireActivity().getResources().getDisplayMetrics().density);
                    marginParams.setMargins(marginParams.leftMargin,
                            top,
                            marginParams.leftMargin,
                            marginParams.bottomMargin);
                } else {
                    DataCenter.mWifiSettingInfo.wanInfo.isDeletedMode = true;
                    btn_port_edit.setText(R.string.btn_save);
                    marginParams.setMargins(marginParams.leftMargin,
                            0,
                            marginParams.leftMargin,
                            marginParams.bottomMargin);
                }

                // The rows are rebuilt after the layout change so every row picks up the new
                // isDeletedMode value.
                rv_port.setLayoutParams(marginParams);

                initMemberList();
            }
        });
    }

    // 初始列表
    private void initMemberList() {
        // 將數據填入MemberList
        MemberList.clear();
        String portRuleName, Public, Private;
        int portSize = DataCenter.mWifiSettingInfo.wanInfo.portInfoList.size();

        if (portSize > 0) {
            // Port Forwarding Multi-port Range
            if (SupportRule.isSupport("get_portforwarding", "external_multi_port") &&
                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(0).publicMultiPort != null) {
                // The multi-port format is chosen for the whole list when the rule is supported
                // and the first entry's publicMultiPort is non-null, so entry 0 decides the format
                // for every row.
                for (int i = 0; i < portSize; i++) {
                    portRuleName = DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).ruleName;
                    Public = DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).publicMultiPort;
                    Private = DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).privateMultiPort;

                    // The row id "Port" + i ties each row to its index in portInfoList; onClick
                    // parses this index back out of the view tag.
                    MemberList.add(new RecyclerViewMember("Port" + i, portRuleName,
                            getString(R.string.wan_port_rule_ip) + ": " + DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).ipAddress,
                            getString(R.string.wan_port_rule_protocol) + ": " + DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).protocolText,
                            getString(R.string.wan_port_rule_public) + ": " + Public,
                            getString(R.string.wan_port_rule_private) + ": " + Private,
                            R.drawable.ic_next_nor, R.drawable.style_btn_del,
                            DataCenter.mWifiSettingInfo.wanInfo.isDeletedMode, 22));
                }

            } else {
                for (int i = 0; i < portSize; i++) {
                    portRuleName = DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).ruleName;
                    // In single-port format a privatePort of 0 shows the private-port label
                    // followed by nothing instead of the number 0.
                    Public = String.valueOf(DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).publicPort);
                    Private = getString(R.string.wan_port_rule_private) + ": " +
                            ((DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).privatePort == 0) ?
                                    "" : DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).privatePort);

                    MemberList.add(new RecyclerViewMember("Port" + i, portRuleName,
                            getString(R.string.wan_port_rule_ip) + ": " + DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).ipAddress,
                            getString(R.string.wan_port_rule_protocol) + ": " + DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).protocolText,
                            getString(R.string.wan_port_rule_public) + ": " + Public,
                            Private,
                            R.drawable.ic_next_nor, R.drawable.style_btn_del,
                            DataCenter.mWifiSettingInfo.wanInfo.isDeletedMode, 22));
                }
            }

            // With rules present, the list and edit button are shown and the empty-state views are
            // hidden.
            cl_port.setVisibility(View.VISIBLE);
            btn_port_edit.setVisibility(View.VISIBLE);
            tv_port_content.setVisibility(View.GONE);
            iv_port_content.setVisibility(View.GONE);
            imgBtn_port_add.setVisibility(View.GONE);

            // In delete mode the add button is hidden, so rules cannot be added while deleting.
            if (DataCenter.mWifiSettingInfo.wanInfo.isDeletedMode) {
                btn_port_add.setVisibility(View.GONE);
            } else {
                btn_port_add.setVisibility(View.VISIBLE);
            }

        } else {
            cl_port.setVisibility(View.GONE);
            btn_port_edit.setVisibility(View.GONE);
            tv_port_content.setVisibility(View.VISIBLE);
            iv_port_content.setVisibility(View.VISIBLE);
            imgBtn_port_add.setVisibility(View.VISIBLE);
            // With no rules left, delete mode is forced off and the label and margin are reset, so
            // the next visit or the first new rule starts in normal mode.
            DataCenter.mWifiSettingInfo.wanInfo.isDeletedMode = false;
            btn_port_edit.setText(R.string.btn_delete);

            int top = (int) (110 * mContext.getResources().getDisplayMetrics().density);
            marginParams.setMargins(marginParams.leftMargin,
                    top,
                    marginParams.leftMargin,
                    marginParams.bottomMargin);
            rv_port.setLayoutParams(marginParams);

            btn_port_add.setVisibility(View.GONE);
        }
        // After notifying the adapter, the layout lock taken in onViewCreated is released, whether
        // or not rules were found.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }

        //取消Layout防護罩
        CommonUtils.setLocked(false);
    }

    //新增Port Forwarding來到二級頁
    private void addParental() {
        // Builds a new rule with default values (disabled, protocol 1 shown as TCP, both ports 1,
        // target ACCEPT) and appends it to the shared list before the editor opens.
        WifiSettingInfo.PortInfo portmember = new WifiSettingInfo.PortInfo();
        portmember.ruleEnable = false;
        portmember.protocol = 1;
        portmember.ruleName = "";
        portmember.ipAddress = "";
        portmember.protocolText = "TCP";
        portmember.privatePort = 1;
        portmember.publicPort = 1;
        portmember.target = "ACCEPT";
        // The multi-port strings are set to empty only when add_portforwarding supports
        // external_multi_port; otherwise they keep the PortInfo default.
        if (SupportRule.isSupport("add_portforwarding", "external_multi_port")) {
            portmember.publicMultiPort = "";
            portmember.privateMultiPort = "";
        }
        // The new entry is the last one in the list, so the editor gets index size - 1; with 3
        // existing rules it opens index 3.
        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.add(portmember);

        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                .replace(R.id.fragment_container, new PortAddFragment().newInstance("Add", DataCenter.mWifiSettingInfo.wanInfo.portInfoList.size() - 1))
                .commit();
    }

    /**
     * Does nothing beyond the superclass call.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The rows on this page take no text, check or selection input, so these adapter callbacks do
     * nothing.
     */
    @Override
    public void onTextChanged(int position, String text) {

    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view, int position) {
        // Every clickable row view must carry a tag; only tags containing "Port" are handled.
        String vTag = view.getTag().toString();

        if (vTag.contains("Port")) {

            // TAG END
            if (vTag.contains("_endBtn")) {
                // End-button tags are stripped to the index, for example "Port3_endBtn" becomes
                // "Port3" and then 3.
                vTag = vTag.replace("_endBtn", "");
                int index = Integer.parseInt(vTag.replace("Port", ""));
                if (DataCenter.mWifiSettingInfo.wanInfo.isDeletedMode) {
                    // The rule's id is stored in portDeleteId, and the dialog's confirm button
                    // leads to OKClick.
                    DataCenter.mWifiSettingInfo.wanInfo.portDeleteId = DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(index).id;

                    //彈出式視窗
                    mCommonDialog = new CommonDialogFragment("PortF", getString(R.string.btn_delete),
                            getString(R.string.delete_hint), getString(R.string.btn_delete), getString(R.string.btn_cancel), 1, this);

                    mCommonDialog.show(getParentFragmentManager(), "PortF");

                } else {
                    // Outside delete mode the end button opens the editor for that rule, the same
                    // as tapping the row.
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new PortAddFragment().newInstance("Edit", index))
                            .commit();
                }

            } else {
                // TAG without END
                vTag = vTag.replace("Port", "");
                // Row tags parse the same way, for example "Port0" gives index 0.
                int index = Integer.parseInt(vTag);

                //來到二級頁面
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fragment_container, new PortAddFragment().newInstance("Edit", index))
                        .commit();

            }
        }
    }

    @Override
    public void processFinish(String mCmd, String s) {
        // Get Port Forwarding ============================================================
        if (mCmd.equals("get_portforwarding")) {
            // Only "0" counts as success and rebuilds the rows; any other reply keeps the rows
            // already shown, but both paths release the mask delay and unlock the layout.
            switch (s) {
                case "0":
                    // 有抓到參數 更新ListView
                    initMemberList();
                    ((MainActivity) mContext).resetDelayTime(-1);
                    //取消Layout防護罩
                    CommonUtils.setLocked(false);

                    break;
                default:
                    //取消Layout防護罩
                    ((MainActivity) mContext).resetDelayTime(-1);
                    CommonUtils.setLocked(false);
            }
        }


        // Delete Port Forwarding===========================================================
        if (mCmd.equals("del_portforwarding")) {
            switch (s) {
                case "0":
                    // When a mask is needed, the refetch waits mDelayTime + 1 seconds, read when
                    // the delay is posted; with mDelayTime 10 that is 11000 ms.
                    if (DataCenter.isNeedMask) {
                        // 呼叫防護罩
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);

                        final Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            // Clears anything else still pending on this handler before the
                            // delayed refetch runs.
                            handler.removeCallbacksAndMessages(null);
                            // Nothing to refresh once the page is left
                            if (!isAdded()) return;

                            // 取得Port Forwarding參數
                            httpUtils = new HttpUtils(requireActivity());
                            // The page may have been left during the wait, which is why isAdded is
                            // checked before requireActivity is called.
                            httpUtils.connectionTestResult = this;
                            httpUtils.execute(httpUtils.sendCmd("get_portforwarding"));
                            // 呼叫防護罩
                            DataCenter.mDelayTime = 888;
                            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, false);
                        }, (DataCenter.mDelayTime + 1) * 1000L);
                    } else {
                        // 刪除成功 => 重新獲取PortForwarding的參數
                        // 更新後顯示
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        // Without a mask the list is refetched at once, so the deleted rule is
                        // gone from the next rebuild.
                        httpUtils.execute(httpUtils.sendCmd("get_portforwarding"));
                        // 呼叫防護罩
                        DataCenter.mDelayTime = 888;
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, false);
                    }
                    break;
                // A failed delete still refetches, so the list shows the router's current rules.
                default:
                    // 重新獲取PortForwarding的參數
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("get_portforwarding"));
                    // 呼叫防護罩
                    DataCenter.mDelayTime = 888;
                    ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, false);
            }
        }
    }

    /**
     * Cancelling a request does nothing on this page.
     */
    @Override
    public void processCancel() {

    }

    /**
     * Called when the delete dialog is confirmed: it pauses auto-logout and sends
     * del_portforwarding, whose reply arrives in processFinish.
     */
    public void OKClick() {
        // 暫停自動登出
        ((MainActivity) mContext).stopTimerTask();
        // 獲取解析結果
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("del_portforwarding"));
    }

    /**
     * Cancelling the dialog sends nothing and leaves portDeleteId and delete mode unchanged.
     */
    public void CancelClick() {

    }
}
