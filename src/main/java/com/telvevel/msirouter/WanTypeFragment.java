/*
 * Lets the user pick one WAN connection type (Static IP, DHCP, PPPoE, L2TP or PPTP) from a
 * single-choice list, on either the router setup flow (tag "RouterSetting") or the regular WAN
 * page (tag "Wan"). When the view is created it locks input, sends "check_wan" through HttpUtils
 * and relies on processFinish to unlock. Choosing DHCP writes the choice straight into the shared
 * DataCenter settings. Any other type opens WanTypeSettingFragment. prePosition holds the checked
 * row and links list clicks, the next button and navigation. On the WAN page the reused cancel
 * button saves with "set_wan", and processFinish turns the reply into an error dialog or a return
 * to WanFragment.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.content.Intent;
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

public class WanTypeFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    ImageButton imgBtn_wan_type_back;
    String mPageTag;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;
    RecyclerView rv_wan_type;
    Context mContext;
    /**
     * Index into MemberList of the checked row, taken from the stored wantype. It must stay within
     * 0..4 because it indexes the five-row list and drives the next-button switch.
     */
    int prePosition;
    TextView tv_wan_type;
    HttpUtils httpUtils = null;
    Button btn_wan_type_cancel, btn_wan_type_next;
    CommonDialogFragment mCommonDialog;
    /**
     * Set to "wan" only while the WAN-port dialog opened by check_wan is up. CancelClick reads it,
     * and showDialog clears it so error dialogs never trigger a re-check.
     */
    String mDialogTag = "";

    public WanTypeFragment() {
    }

    /**
     * The tag selects setup-flow or WAN-page behaviour. Seeding prePosition from the stored
     * wantype makes the list open with the current type checked.
     */
    public WanTypeFragment(String tag) {
        mPageTag = tag;
        prePosition = DataCenter.mWifiSettingInfo.wanInfo.wantype;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes preserves fields such as prePosition
        // and MemberList when the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wan_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_wan_type_back = view.findViewById(R.id.imgBtn_wan_type_back);
        btn_wan_type_cancel = view.findViewById(R.id.btn_wan_type_cancel);
        btn_wan_type_next = view.findViewById(R.id.btn_wan_type_next);
        tv_wan_type = view.findViewById(R.id.tv_wan_type);
        rv_wan_type = view.findViewById(R.id.rv_wan_type);
        rv_wan_type.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_wan_type.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_wan_type.getItemAnimator())).setSupportsChangeAnimations(false);
        // On the WAN page the activity's periodic timer is stopped while this screen works.
        // processFinish restarts it after a successful set_wan that needs no mask.
        if (mPageTag.equals("Wan"))
            ((MainActivity) mContext).stopTimerTask();
        // The lock stays set until processFinish handles the check_wan reply, and every reply
        // clears it. Until then list clicks, back and next are ignored.
        CommonUtils.setLocked(true);
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("check_wan"));
        // Clearing first keeps a retained instance from duplicating rows when its view is
        // recreated. The add order fixes the indices 0..4 shared by prePosition, wantype and the
        // next-button switch.
        MemberList.clear();
        MemberList.add(new RecyclerViewMember("Static IP", "Static IP", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("DHCP", "DHCP", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("PPPoE", "PPPoE", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("L2TP", "L2TP", R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("PPTP", "PPTP", R.color.white, false, "", 10));
        // Marks the currently stored type as checked before the adapter is attached.
        MemberList.get(prePosition).setCheck(true);
        // This fragment fills all four listener roles; only onClick acts on the list.
        myAdapter = new MyAdapter(requireContext(), MemberList, WanTypeFragment.this, WanTypeFragment.this, WanTypeFragment.this, WanTypeFragment.this);
        rv_wan_type.setAdapter(myAdapter);
        // In the setup flow, cancel is shown only while the wizard status is set, and it reopens
        // MainActivity with isNeedResume. The next button is always visible here.
        if (mPageTag.equals("RouterSetting")) {
            tv_wan_type.setText(R.string.choice_connection_type);
            if (DataCenter.mWifiSettingInfo.status.wizard) {
                btn_wan_type_cancel.setText(getString(R.string.btn_cancel));
                btn_wan_type_cancel.setVisibility(View.VISIBLE);
                btn_wan_type_cancel.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNeedResume", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });
            } else
                btn_wan_type_cancel.setVisibility(View.INVISIBLE);
            btn_wan_type_next.setVisibility(View.VISIBLE);
        } else {
            // On the WAN page the cancel button becomes Save and is visible only when the stored
            // type is DHCP (index 1). The next button is removed from layout.
            tv_wan_type.setText(R.string.wan_type_title_bar);
            if (prePosition == 1) {
                btn_wan_type_cancel.setText(getString(R.string.btn_save));
                btn_wan_type_cancel.setVisibility(View.VISIBLE);
            } else
                btn_wan_type_cancel.setVisibility(View.INVISIBLE);
            // Save locks input and stops the timer before sending set_wan. processFinish unlocks
            // whatever the reply is.
            btn_wan_type_cancel.setOnClickListener(v -> {
                CommonUtils.setLocked(true);
                ((MainActivity) mContext).stopTimerTask();
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = WanTypeFragment.this;
                httpUtils.execute(httpUtils.sendCmd("set_wan"));
            });
            btn_wan_type_next.setVisibility(View.GONE);
        }
        // Back acts only when isFastClick passes and no request holds the lock. The tag decides
        // whether to return to RouterSetting3Fragment or WanFragment.
        imgBtn_wan_type_back.setOnClickListener(v -> {
            if (CommonUtils.isFastClick() && !CommonUtils.isLocked()) {
                if (mPageTag.equals("RouterSetting"))
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fl_router_setting, new RouterSetting3Fragment("RouterSetting")).commit();
                else
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new WanFragment()).commit();
            }
        });
        btn_wan_type_next.setOnClickListener(v -> {
            if (CommonUtils.isFastClick() && !CommonUtils.isLocked()) {
                // DHCP (1) has no settings page here, so it copies dns1Temp into dns1 and goes
                // straight to RouterSetting5Fragment with "DHCP" and 1. Every other index opens
                // WanTypeSettingFragment with its type name.
                switch (prePosition) {
                    case 0:
                        goToWanTypeSetting("Static IP");
                        break;
                    case 1:
                        DataCenter.mWifiSettingInfo.wanInfo.dns1 = DataCenter.mWifiSettingInfo.wanInfo.dns1Temp;
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fl_router_setting, new RouterSetting5Fragment("DHCP", 1)).commit();
                        break;
                    case 2:
                        goToWanTypeSetting("PPPoE");
                        break;
                    case 3:
                        goToWanTypeSetting("L2TP");
                        break;
                    case 4:
                        goToWanTypeSetting("PPTP");
                        break;
                }
            }
        });
    }

    /**
     * The container follows the page tag. The settings page receives the type name, its index,
     * "WanType" as origin and the page tag.
     */
    private void goToWanTypeSetting(String str) {
        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(mPageTag.equals("RouterSetting") ? R.id.fl_router_setting : R.id.fragment_container, new WanTypeSettingFragment().newInstance(str, prePosition, "WanType", mPageTag)).commit();
    }

    /**
     * Clearing mDialogTag means closing this error dialog through CancelClick never re-sends
     * check_wan.
     */
    private void showDialog(String content) {
        mDialogTag = "";
        mCommonDialog = new CommonDialogFragment("Wan", "WAN Setting", content, getString(R.string.btn_ok), "", 0, this);
        mCommonDialog.show(getParentFragmentManager(), "Wan");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view, int position) {
        // For example, with prePosition 1, clicking the PPPoE row at 2 unchecks row 1 and checks
        // row 2. Only those two rows are refreshed, prePosition becomes 2, and the view tag
        // "PPPoE" opens its settings page.
        if (!CommonUtils.isLocked()) {
            //取消已勾選
            MemberList.get(prePosition).setCheck(false);
            //新增勾選
            MemberList.get(position).setCheck(true);
            //刷新
            myAdapter.notifyItemChanged(prePosition);
            myAdapter.notifyItemChanged(position);
            //傳遞選擇的項目
            prePosition = position;
            // The clicked view's tag, not the position, selects the branch, so tags must match the
            // row titles.
            switch (view.getTag().toString()) {
                case "Static IP":
                case "L2TP":
                case "PPPoE":
                case "PPTP":
                    if (mPageTag.equals("Wan"))
                        btn_wan_type_cancel.setVisibility(View.INVISIBLE);
                    goToWanTypeSetting(view.getTag().toString());
                    break;
                case "DHCP":
                    // Only DHCP commits the choice here. The other types commit on their own
                    // settings page.
                    DataCenter.mWifiSettingInfo.wanInfo.wantype = position;
                    DataCenter.mWifiSettingInfo.wanInfo.wanTypeName = MemberList.get(position).getTitle();
                    if (mPageTag.equals("Wan")) {
                        btn_wan_type_cancel.setText(getString(R.string.btn_save));
                        btn_wan_type_cancel.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public void processFinish(String tag, String message) {
        // set_wan reply codes are remapped: "0"→0, "1"→2 (malformed request), "2"→3 (token
        // invalid), "3"→4 (token expired), anything else →-1. Both 0 and -1 fall through to the
        // success path.
        if (tag.equals("set_wan")) {
            int switchtype;
            switch (message) {
                case "0":
                    switchtype = 0;
                    break;
                case "1":
                    switchtype = 2;
                    break;
                case "2":
                    switchtype = 3;
                    break;
                case "3":
                    switchtype = 4;
                    break;
                default:
                    switchtype = -1;
                    break;
            }
            switch (switchtype) {
                case 2:
                    showDialog(getString(R.string.malformed_request));
                    break;
                case 3:
                    showDialog(getString(R.string.token_invalid));
                    break;
                case 4:
                    showDialog(getString(R.string.token_expired));
                    break;
                default:
                    // With a mask, WanFragment is parked in DataCenter.mFragment and the activity
                    // shows the mask for mDelayTime. Otherwise the timer restarts and WanFragment
                    // replaces this page at once.
                    if (DataCenter.isNeedMask) {
                        DataCenter.mFragment = new WanFragment();
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    } else {
                        ((MainActivity) mContext).starTimerTask();
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container, new WanFragment()).commit();
                    }
                    break;
            }
            // Unlocks after every set_wan reply, including the ones that show an error dialog.
            CommonUtils.setLocked(false);
        }
        // Only reply "0" combined with wanStatus 0 opens the WAN-port dialog (Ignore / Reconnect)
        // and tags it "wan". Every check_wan reply unlocks input.
        if (tag.equals("check_wan")) {
            switch (message) {
                case "0":
                    if (DataCenter.mWifiSettingInfo.status.wanStatus == 0) {
                        mDialogTag = "wan";
                        mCommonDialog = new CommonDialogFragment("RouterSetting3", getString(R.string.check_wan_port_title), getString(R.string.check_wan_port_desc), getString(R.string.btn_ignore), getString(R.string.btn_reconnect), 1, this);
                        mCommonDialog.show(getParentFragmentManager(), "RouterSetting3");
                    }
                    CommonUtils.setLocked(false);
                    break;
                default:
                    CommonUtils.setLocked(false);
                    break;
            }
        }
    }

    @Override
    public void CancelClick() {
        // Runs only for the WAN-port dialog and sends check_wan again. A repeated "0" with
        // wanStatus still 0 reopens the same dialog.
        if (mDialogTag.equals("wan")) {
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("check_wan"));
        }
    }

    @Override
    public void OKClick() {


    }

    @Override
    public void processCancel() {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onTextChanged(int position, String str) {

    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }
}
