/*
 * Lets the user pick one of three QoS schemes, or none, and sends that choice to the router. The
 * choice lives in the three-slot boolean list chooseQoeList on the shared
 * DataCenter.mWifiSettingInfo: slot 0 is AI QoS, slot 1 is traditional QoS and slot 2 is the
 * bandwidth limiter. onViewCreated derives the slots from the saved flags and mode, and radio
 * clicks toggle the slots and rebuild the rows through initMemberList. Save writes the flags and
 * mode and sends "set_mode"; processFinish then chains follow-up commands that end in
 * "get_status", which refreshes these rows and the home screen. isLock blocks back, save and AI
 * mode taps while a set_mode request or a confirmation dialog is pending.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements the adapter and dialog listener interfaces so MyAdapter and both dialog classes call
 * back into this one object; several of these callbacks are left empty.
 */
public class QosFragment extends Fragment implements CommonDialogFragment.DialogClick,
        IAsyncResponse<String>,
        MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged,
        MyAdapter.OnCheckedChangeListener,
        NormalDialogFragment.DialogClick {
    Context mContext;
    RecyclerView rv_qos;
    TextView tv_qos_small_title, tv_qos_link;
    /**
     * The same list instance is handed to MyAdapter, so initMemberList clears and refills it in
     * place, and callers must notify the adapter afterwards.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;
    Button btn_qos_save;
    CommonDialogFragment mCommonDialog;
    /**
     * Row index that SaveClick updates with mValue.
     */
    int mDialogPosition;
    /**
     * Records which dialog Save opened, "AI Qos" or "Traditional Qos", so OKClick knows which
     * action to finish.
     */
    String mDialogTag;
    /**
     * Text delivered by SetText and applied to a row by SaveClick.
     */
    String mValue;
    ImageButton imgBtn_qos_back;
    RadioGroup rg_qos;
    RadioButton rBtn_qos_s1;
    RadioButton rBtn_qos_s2;
    RadioButton rBtn_qos_s3;
    /**
     * A fresh HttpUtils is created for every command, and each one gets this as
     * connectionTestResult so that processFinish receives its reply.
     */
    HttpUtils httpUtils = null;
    /**
     * Set when Save starts; cleared by the set_mode reply, by OKClick and by CancelClick.
     */
    boolean isLock = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because it is later cast to MainActivity, so the host activity must be a
        // MainActivity.
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as MemberList and isLock across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qos, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tv_qos_small_title = view.findViewById(R.id.tv_qos_small_title);
        tv_qos_link = view.findViewById(R.id.tv_qos_link);
        rBtn_qos_s1 = view.findViewById(R.id.rBtn_qos_s1);
        rBtn_qos_s2 = view.findViewById(R.id.rBtn_qos_s2);
        rBtn_qos_s3 = view.findViewById(R.id.rBtn_qos_s3);
        rg_qos = view.findViewById(R.id.rg_qos);
        rv_qos = view.findViewById(R.id.rv_qos);
        btn_qos_save = view.findViewById(R.id.btn_qos_save);
        imgBtn_qos_back = view.findViewById(R.id.imgBtn_qos_back);
        rv_qos.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_qos.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_qos.getItemAnimator())).setSupportsChangeAnimations(false);
        // The traditional QoS flag takes precedence over the bandwidth limiter flag, and both take
        // precedence over the fallback branch, so at most one slot ends up true. For example, if
        // enable and bBandwidthLimiter are both true, only slot 1 is set.
        if (DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable) {//TradQos
            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(0, false);
            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(1, true);
            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(2, false);
            // Resetting to 0 is only a default: the loop below overwrites modeIndex when
            // status.mode matches an AI mode position.
            DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex = 0;
            // The notice is two string resources with an HTML anchor between them; the
            // LinkMovementMethod is what makes the anchor clickable.
            String text = getString(R.string.qos_traditional_link) + "<a href='https://speedtest.net'> https://speedtest.net </a>" + getString(R.string.qos_traditional_link2);
            tv_qos_link.setVisibility(View.VISIBLE);
            tv_qos_link.setMovementMethod(LinkMovementMethod.getInstance());
            tv_qos_link.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            tv_qos_link.setLinkTextColor(requireContext().getColor(R.color.link));
        } else if (DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiter) {//BandwidthLimiter
            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(0, false);
            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(1, false);
            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(2, true);
            DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex = 0;
            tv_qos_link.setVisibility(View.GONE);
        } else {//disable
            // With both flags off, mode NONE means no scheme is active, so every slot is false and
            // the small title is cleared; any other mode means AI QoS is running.
            if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.NONE.ordinal()) {
                tv_qos_small_title.setText("");
                DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(0, false);
            } else {
                DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(0, true);
            }
            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(1, false);
            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(2, false);
            tv_qos_link.setVisibility(View.GONE);
        }
        // AI mode position i corresponds to status.mode value i+1. For example, mode 3 marks
        // position 2 and sets modeIndex to 2, and every other position is false. If status.mode
        // matches no position, every entry is false and modeIndex keeps its earlier value.
        for (int i = 0; i < DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.chooseAIModeList.size(); i++) {
            if ((i + 1) == DataCenter.mWifiSettingInfo.status.mode) {
                DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.chooseAIModeList.set(i, true);
                DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex = i;
            } else {
                DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.chooseAIModeList.set(i, false);
            }
        }
        // The rows must exist before the adapter is built, because the adapter receives this list.
        initMemberList();
        // This fragment is passed as all four adapter listeners.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_qos.setAdapter(myAdapter);

        // The radio check mirrors whichever slot is true; when no slot is true the group stays
        // unchecked.
        if (DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.get(0)) {
            rg_qos.check(R.id.rBtn_qos_s1);
            tv_qos_small_title.setText(R.string.ai_qos);
        } else if (DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.get(1)) {
            rg_qos.check(R.id.rBtn_qos_s2);
            tv_qos_small_title.setText(R.string.traditional_qos_server);
        } else if (DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.get(2)) {
            tv_qos_small_title.setText(R.string.bandwidth_limiter);
            rg_qos.check(R.id.rBtn_qos_s3);
        }
        // Click listeners on each child are used instead of a checked-change listener so that
        // clicking an already selected button deselects it: its slot becomes false and the group
        // is cleared, which leaves the no-scheme case handled by the last Save branch.
        for (int i = 0; i < rg_qos.getChildCount(); i++) {
            rg_qos.getChildAt(i).setOnClickListener(v -> {
                switch (v.getId()) {
                    case R.id.rBtn_qos_s1:
                        tv_qos_small_title.setText(R.string.ai_qos);
                        if (DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.get(0)) {
                            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(0, false);
                            rg_qos.clearCheck();
                        } else {
                            rg_qos.check(R.id.rBtn_qos_s1);
                            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(0, true);
                            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(1, false);
                            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(2, false);

                            // Switching to AI from mode NONE or TRADITIONAL_QOS has no AI mode to
                            // keep, so the old modeIndex entry is cleared and position 0 is
                            // selected. From an AI mode, the position loaded from status is kept.
                            if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.NONE.ordinal() ||
                                    DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal()) {
                                DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.chooseAIModeList.set(DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex, false);

                                //set Qos index 0
                                DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex = 0;
                                DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.chooseAIModeList.set(DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex, true);

                            }
                        }
                        break;
                    case R.id.rBtn_qos_s2:
                        tv_qos_small_title.setText(R.string.traditional_qos_server);
                        if (DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.get(1)) {
                            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(1, false);
                            rg_qos.clearCheck();
                        } else {
                            rg_qos.check(R.id.rBtn_qos_s2);
                            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(0, false);
                            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(1, true);
                            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(2, false);
                        }
                        break;
                    case R.id.rBtn_qos_s3:
                        tv_qos_small_title.setText(R.string.bandwidth_limiter);
                        if (DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.get(2)) {
                            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(2, false);
                            rg_qos.clearCheck();
                        } else {
                            rg_qos.check(R.id.rBtn_qos_s3);
                            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(0, false);
                            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(1, false);
                            DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.set(2, true);
                        }
                        break;
                    default:
                        break;
                }
                // Rows are rebuilt after every radio click, so the list always matches the slot
                // that is now selected.
                initMemberList();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
            });
        }
        // Ignored while locked. Otherwise it hides the frame through setFlVisibility(false) and
        // swaps a BlankFragment into the container.
        imgBtn_qos_back.setOnClickListener(v -> {
            if (!isLock) {
                ((MainActivity) mContext).setFlVisibility(false);
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new BlankFragment()).commit();
            }
        });
        btn_qos_save.setOnClickListener(v -> {
            // Proceeds only when CommonUtils.isFastClick() returns true and nothing is pending.
            // The lock is taken before any branch, so a dialog branch stays locked until OKClick
            // or CancelClick.
            if (CommonUtils.isFastClick() && !isLock) {
                isLock = true;
                // The first true slot decides what is sent; slots 0, 1 and 2 are tested in order.
                if (DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.get(0)) {
                    // AI QoS needs the privacy flag. Without it, an agree/disagree dialog appears,
                    // and OKClick repeats these same steps when the user agrees.
                    if (DataCenter.mWifiSettingInfo.status.privacy) {
                        ((MainActivity) mContext).stopTimerTask();
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = false;
                        DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiter = false;
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp = false;
                        DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiterTemp = false;
                        // modeTemp keeps the previous mode before it is overwritten. mode =
                        // modeIndex + 1 is the inverse of the loop in onViewCreated; for example,
                        // modeIndex 1 is sent as mode 2.
                        DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
                        DataCenter.mWifiSettingInfo.status.mode = DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex + 1;
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        // The reply arrives in processFinish with the command "set_mode".
                        httpUtils.execute(httpUtils.sendCmd("set_mode"));
                    } else {
                        mDialogTag = "AI Qos";
                        mCommonDialog = new CommonDialogFragment("ModePrivacy",
                                getString(R.string.privacy_title), getString(R.string.privacy),
                                getString(R.string.btn_agree),
                                getString(R.string.btn_disagree),
                                1, this);
                        mCommonDialog.show(getParentFragmentManager(), "ModePrivacy");
                    }
                } else if (DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.get(1)) {
                    // Traditional QoS is enabled only when both upload and download are nonzero.
                    // Otherwise a one-button dialog appears, and its OK opens the bandwidth
                    // screen.
                    if (DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload != 0 && DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download != 0) {
                        ((MainActivity) mContext).stopTimerTask();
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = true;
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp = true;
                        DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiter = false;
                        DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiterTemp = false;
                        DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
                        DataCenter.mWifiSettingInfo.status.mode = DataCenter.MODE.TRADITIONAL_QOS.ordinal();

                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("set_mode"));
                    } else {
                        mDialogTag = "Traditional Qos";
                        mCommonDialog = new CommonDialogFragment("Traditional Qos",
                                getString(R.string.mode_traditional_qos),
                                getString(R.string.traditional_qos_dialog_content),
                                getString(R.string.btn_ok),
                                "", 0, this);
                        mCommonDialog.show(getParentFragmentManager(), "Traditional Qos");
                    }
                } else if (DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.get(2)) {
                    ((MainActivity) mContext).stopTimerTask();
                    // The mask stays up for mDelayTime, here 34 seconds. The set_mode reply then
                    // waits mDelayTime+1 = 35 seconds before sending enable_bandwidthlimiter.
                    DataCenter.isNeedMask = true;
                    DataCenter.mDelayTime = 34;
                    ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = false;
                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp = false;
                    DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiter = true;
                    DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiterTemp = true;
                    DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
                    // The limiter is not an AI mode, so mode is NONE and the bandwidth limiter
                    // flags carry the choice.
                    DataCenter.mWifiSettingInfo.status.mode = DataCenter.MODE.NONE.ordinal();

                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_mode"));
                } else {
                    ((MainActivity) mContext).stopTimerTask();
                    // No slot is selected: every flag is cleared and mode NONE is sent.
                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = false;
                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp = false;
                    DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiter = false;
                    DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiterTemp = false;
                    DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
                    DataCenter.mWifiSettingInfo.status.mode = DataCenter.MODE.NONE.ordinal();

                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_mode"));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds the rows from the first true slot and also updates the link notice and small title.
     * It runs from onViewCreated, from radio and row clicks, and from the get_status reply.
     */
    private void initMemberList() {
        MemberList.clear();
        // Hides the AI radio button when SupportRule reports this key; hiding it does not change
        // slot 0.
        if (SupportRule.isSupport("X66CostDown", "")) {
            rBtn_qos_s1.setVisibility(View.GONE);
        }
        if (DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.get(0)) {
            tv_qos_link.setVisibility(View.GONE);
            // A single row tagged "mode" carries chooseAIModeList, so the position reported with a
            // "mode" click is used by onClick as an index into that list.
            MemberList.add(new RecyclerViewMember(
                    "mode",
                    "title",
                    DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.chooseAIModeList,
                    19));
        } else if (DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.get(1)) {
            String text = getString(R.string.qos_traditional_link) + "<a href='https://speedtest.net'> https://speedtest.net </a>" + getString(R.string.qos_traditional_link2);
            tv_qos_link.setMovementMethod(LinkMovementMethod.getInstance());
            tv_qos_link.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            tv_qos_link.setLinkTextColor(mContext.getColor(R.color.link));
            tv_qos_link.setVisibility(View.VISIBLE);
            // The tags "Bandwidth" and "Client Device" must match the cases in onClick, because
            // navigation is chosen by tag.
            MemberList.add(new RecyclerViewMember(
                    "Bandwidth",
                    getString(R.string.bandwidth),
                    DataCenter.mWifiSettingInfo.color,
                    0,
                    R.drawable.ic_next_nor, true, 2));
            MemberList.add(new RecyclerViewMember(
                    "Client Device",
                    getString(R.string.client_device),
                    DataCenter.mWifiSettingInfo.color,
                    0, R.drawable.ic_next_nor, true, 2));
        } else if (DataCenter.mWifiSettingInfo.qoeInfo.chooseQoeList.get(2)) {
            tv_qos_link.setVisibility(View.GONE);
            // Tagged "QosBandwidth", but onClick routes it to ClientDeviceFragment, the same
            // screen as "Client Device".
            MemberList.add(new RecyclerViewMember(
                    "QosBandwidth",
                    getString(R.string.client_device),
                    DataCenter.mWifiSettingInfo.color, 0,
                    R.drawable.ic_next_nor, true, 2));
        } else {
            tv_qos_link.setVisibility(View.GONE);
            // With no scheme selected, there are no rows and the title is blanked.
            tv_qos_small_title.setText("");
        }
    }

    @Override
    public void onClick(View itemView, int position) {
        // Routing uses the clicked item view's tag string, which holds the row tag set in
        // initMemberList.
        String tag = itemView.getTag().toString();
        switch (tag) {
            case "QosBandwidth":
            case "Client Device":
                // Passes the tag and "Qos" as arguments to the next screen, and
                // setFlVisibility(true) shows the container frame it is placed in.
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fragment_container, new ClientDeviceFragment().newInstance(tag, "Qos")).commit();
                ((MainActivity) mContext).setFlVisibility(true);
                break;
            case "Bandwidth":
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fragment_container, new ServerBandWidthFragment().newInstance(tag, "Qos")).commit();
                ((MainActivity) mContext).setFlVisibility(true);
                break;
            // Moves the single true entry only when unlocked. For example, with modeIndex 0,
            // tapping position 2 clears entry 0, sets entry 2 and makes modeIndex 2. This is local
            // only until Save sends it.
            case "mode":
                if (!isLock) {
                    DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.chooseAIModeList.set(DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex, false);
                    DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.chooseAIModeList.set(position, true);
                    DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex = position;
                }
                break;
        }
        // Rows are rebuilt after every tap so the selected AI mode is redrawn.
        initMemberList();
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void SaveClick() {
        // An empty value is ignored. Otherwise only the row at mDialogPosition is changed and
        // redrawn.
        if (!mValue.equals("")) {
            MemberList.get(mDialogPosition).setContent(mValue);
            myAdapter.notifyItemChanged(mDialogPosition);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onTextChanged(int position, String view) {

    }

    @Override
    public void SetText(String value) {
        mValue = value;
    }

    @Override
    public void processFinish(String command, String output) {
        // Releases the lock and picks the follow-up from the Temp flags written before set_mode.
        // Traditional QoS fetches status at once, and the bandwidth limiter waits mDelayTime+1
        // seconds, for example 35 for 34, then enables the limiter. Otherwise the mask is shown
        // and status is fetched after the same delay.
        if (command.equals("set_mode")) {
            isLock = false;
            Handler handler = new Handler();
            if (DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp) {
                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("get_status"));
            } else if (DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiterTemp) {
                handler.postDelayed(() -> {
                    // Clears anything else still queued on this handler before acting.
                    handler.removeCallbacksAndMessages(null);
                    // The delay can outlast the fragment; without this check, requireActivity
                    // would throw once the fragment is detached.
                    if (!isAdded()) return;
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("enable_bandwidthlimiter"));
                }, ((long) DataCenter.mDelayTime + 1) * 1000);
            } else {
                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                handler.postDelayed(() -> {
                    handler.removeCallbacksAndMessages(null);
                    if (!isAdded()) return;
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("get_status"));
                }, ((long) DataCenter.mDelayTime + 1) * 1000);
            }
        }
        // Once the limiter is enabled, status is fetched so the screens show the router's state.
        if (command.equals("enable_bandwidthlimiter")) {
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_status"));
        }
        // Also followed by get_status, like enable_bandwidthlimiter.
        if (command.equals("set_bandwidthlimiter")) {
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_status"));
        }
        // Rebuilds these rows and has the home fragment, the first entry in
        // MainActivity.fragments, rebuild its progress list.
        if (command.equals("get_status")) {
            initMemberList();
            ((HomeFragment) ((MainActivity) mContext).fragments.get(0).mFragment).initProgressInfoMemberList();
        }
    }

    @Override
    public void processCancel() {

    }

    @Override
    public void OKClick() {
        // Unlocks first. The traditional QoS dialog then sends the user to the bandwidth screen to
        // fill in upload and download values.
        isLock = false;
        if (mDialogTag.equals("Traditional Qos")) {
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                            R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.fragment_container, new ServerBandWidthFragment().newInstance("Bandwidth", "Qos")).commit();
            ((MainActivity) mContext).setFlVisibility(true);
        } else if (mDialogTag.equals("AI Qos")) {
            // Locked again until the set_mode reply, as the Save handler does
            isLock = true;
            ((MainActivity) mContext).stopTimerTask();
            DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = false;
            DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiter = false;
            DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp = false;
            DataCenter.mWifiSettingInfo.qoeInfo.bBandwidthLimiterTemp = false;
            DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
            DataCenter.mWifiSettingInfo.status.mode = DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex + 1;
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("set_mode"));
        }
    }

    @Override
    public void CancelClick() {
        // Cancel or disagree releases the lock without sending anything.
        isLock = false;
    }
}
