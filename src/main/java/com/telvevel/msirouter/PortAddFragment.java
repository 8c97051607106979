/*
 * Edits one port-forwarding rule, the entry at infoPosition in the shared
 * DataCenter.mWifiSettingInfo.wanInfo.portInfoList, in "Add" or "Edit" mode. onViewCreated fills
 * MemberList with six rows in a fixed order and gives the text rows their input filters. When
 * multi-port entry applies, it also gathers the public port ranges of every other rule for overlap
 * checks. Adapter callbacks write edits back into MemberList. Save runs checkFormat, copies the
 * rows into the shared entry, sends a router command through HttpUtils and blocks further clicks
 * until processFinish decides whether to return to PortFragment or show an error dialog.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as its own dialog, async-result and adapter listener, so a single instance receives button
 * presses, row clicks, text changes and router replies; several of these callbacks are left empty.
 */
public class PortAddFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {

    /**
     * Argument keys used by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "Tag";
    private static final String ARG_PARAM2 = "InfoPosition";

    /**
     * "Edit" selects the edit title and the edit command on save. "Add" makes the back button and
     * a failed add remove the entry at infoPosition.
     */
    String mTag;
    /**
     * Index of the edited rule in the shared portInfoList; every read and write of the rule goes
     * through this index.
     */
    int infoPosition;
    Context mContext;
    MyAdapter myAdapter;
    /**
     * Row order is relied on by index everywhere: 0 enable, 1 name, 2 IP, 3 protocol, 4 public
     * port, 5 private port.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    TextView tv_port_add;
    ImageButton imgBtn_port_add_back;
    Button btn_port_add_save;
    RecyclerView rv_port_add;
    HttpUtils httpUtils = null;
    InputMethodManager mInputMethodManager;
    /**
     * Set when a save request is sent and cleared in processFinish; while set, the back and save
     * buttons do nothing.
     */
    boolean isLock = false;
    CommonDialogFragment mCommonDialog;
    /**
     * Marks which dialog is open, so OKClick navigates away only after a failed add ("add_port")
     * and not after a validation message.
     */
    String mDialogTag = "";
    /**
     * Row index of the last text change, recorded by onTextChanged and read by the EDIT_PORT
     * filter to decide whether an oversized value may be clamped.
     */
    int mTextPosition;

    @Override
    public void CancelClick() {

    }

    /**
     * Called when the user confirms the common dialog.
     */
    @Override
    public void OKClick() {
        if (mDialogTag.equals("add_port")) {
            getParentFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fragment_container, new PortFragment())
                    .commit();
        }
        // Cleared after every confirm so a later dialog does not inherit the navigation.
        mDialogTag = "";
    }

    @Override
    public void processCancel() {

    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * state comes from arguments set by newInstance.
     */
    public PortAddFragment() {

    }

    /**
     * Builds a new fragment that carries the mode and rule index as arguments; the instance it is
     * called on is not used.
     */
    public PortAddFragment newInstance(String Tag, int InfoPosition) {
        PortAddFragment fragment = new PortAddFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, Tag);
        args.putInt(ARG_PARAM2, InfoPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
        // Retaining the instance keeps the fields, including MemberList and isLock, across
        // configuration changes while a request is pending.
        setRetainInstance(true);
        // Without arguments, mTag stays null and infoPosition stays 0.
        if (getArguments() != null) {
            mTag = getArguments().getString(ARG_PARAM1);
            infoPosition = getArguments().getInt(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_port_add, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tv_port_add = view.findViewById(R.id.tv_port_add);
        imgBtn_port_add_back = view.findViewById(R.id.imgBtn_port_add_back);
        btn_port_add_save = view.findViewById(R.id.btn_port_add_save);
        rv_port_add = view.findViewById(R.id.rv_port_add);
        rv_port_add.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Disabling change animations on the item animator makes rows refreshed through
        // notifyItemChanged redraw in place without a cross-fade.
        rv_port_add.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_port_add.getItemAnimator())).setSupportsChangeAnimations(false);
        mInputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Only "Edit" gets the edit title; any other mode shows the add title.
        if (mTag.equals("Edit")) {
            tv_port_add.setText(getString(R.string.qos_edit_port_forwarding));
        } else {
            tv_port_add.setText(getString(R.string.qos_add_port_forwarding));
        }

        // Builds mPortRangeList from the other rules' public multi-port values, which
        // checkMultiPort later tests the new public port against. For example, "80,100:200" yields
        // the ranges 80–80 and 100–200.
        if (SupportRule.isSupport("get_portforwarding", "external_multi_port") &&
                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicMultiPort != null) {
            // Cleared first so that opening the screen again does not pile up stale ranges.
            DataCenter.mWifiSettingInfo.mPortRangeList.clear();
            for (int i = 0; i < DataCenter.mWifiSettingInfo.wanInfo.portInfoList.size(); i++) {
                // The edited rule is skipped so that its own old ports never count as a collision.
                if (i != infoPosition && DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).publicMultiPort != null) {
                    // A comma-separated value or a single "a:b" is split into items. Each "a:b"
                    // item becomes the range a–b, and a bare number n becomes n–n.
                    if (DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).publicMultiPort.contains(",")
                            || DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).publicMultiPort.contains(":")) {
                        String[] multi = DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).publicMultiPort.split(",");
                        for (String s : multi) {
                            if (s.contains(":")) {
                                String colon[] = s.split(":");
                                WifiSettingInfo.PortRange portRange = new WifiSettingInfo.PortRange();
                                portRange.start = Integer.parseInt(colon[0]);
                                portRange.end = Integer.parseInt(colon[1]);
                                DataCenter.mWifiSettingInfo.mPortRangeList.add(portRange);
                            } else {
                                WifiSettingInfo.PortRange portRange = new WifiSettingInfo.PortRange();
                                portRange.start = Integer.parseInt(s);
                                portRange.end = Integer.parseInt(s);
                                DataCenter.mWifiSettingInfo.mPortRangeList.add(portRange);
                            }
                        }
                    } else {
                        // A value with no comma and no colon is parsed as a single port.
                        WifiSettingInfo.PortRange portRange = new WifiSettingInfo.PortRange();
                        portRange.start = Integer.parseInt(DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).publicMultiPort);
                        portRange.end = Integer.parseInt(DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).publicMultiPort);
                        DataCenter.mWifiSettingInfo.mPortRangeList.add(portRange);
                    }
                }
            }
        }

        // Accepts an edit only if the whole resulting text is a partial dotted IPv4 address. The
        // filter rebuilds that text as dest before dstart, plus the inserted source, plus dest
        // after dend.
        InputFilter IP_ADDRESS = (source, start, end, dest, dstart, dend) -> {
            if (end > start) {
                String destTxt = dest.toString();
                String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                // Allows one to four groups of one to three digits, with a dot allowed after each
                // of the first three. "192.168." passes, while "1..2" and "1.2.3.4.5" are
                // rejected.
                if (!resultingTxt.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                    return "";
                } else {
                    String[] splits = resultingTxt.split("\\.");
                    for (String split : splits) {
                        if (Integer.parseInt(split) > 255) {
                            return "";
                        }
                    }
                }
            }
            // Returning null keeps the input as typed, and returning "" discards it; deletions
            // (end equal to start) skip the checks.
            return null;
        };

        // Rule names accept only printable ASCII and cannot begin with a space; the LengthFilter
        // after it caps them at 20 characters.
        InputFilter RULE_NAME = (source, start, end, dest, dstart, dend) -> {
            if (end > start) {
                String destTxt = dest.toString();
                String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                for (int i = start; i < end; i++) {
                    // The class [ -~] covers the characters from space through tilde, so tabs,
                    // accented letters and emoji are refused one by one.
                    if (!source.subSequence(i, i + 1).toString().matches("[ -~]"))
                        return "";
                }
                if (resultingTxt.length() > 0) {
                    // The leading-space test uses the whole resulting text, so inserting a space
                    // in front of an existing name is refused too.
                    if (resultingTxt.subSequence(0, 1).equals(" ")) {
                        return "";
                    }
                }
            }
            return null;
        };

        // Single-port rows accept only one to five digits with no leading zero or space. A value
        // over 65535 in rows 4 or 5 is clamped to "65535" instead of being accepted.
        InputFilter EDIT_PORT = (source, start, end, dest, dstart, dend) -> {
            if (end > start) {
                String destTxt = dest.toString();
                String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                // A leading '0' is refused, so a port cannot be typed as "0" or "080".
                if ((resultingTxt.length() > 0) && ((resultingTxt.charAt(0) == ' ') || (resultingTxt.charAt(0) == '0')))
                    return "";
                if (!resultingTxt.matches("^\\d{1,5}")) {
                    return "";
                }
            }
            // Runs for any non-empty insertion. Five digits can reach 99999, so the numeric bound
            // is checked after the regex.
            if (!source.equals(""))
            {
                String destTxt = dest.toString();
                String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                try {
                    if (Integer.parseInt(resultingTxt) > 65535) {
                        // Outside rows 4 and 5 the oversized value is let through unchanged.
                        if (mTextPosition != 4 && mTextPosition != 5) {
                            return null;
                        }
                        // Example: typing "7" after "6553" gives 65537, so the row content becomes
                        // "65535", the row is redrawn and the keystroke is dropped.
                        MemberList.get(mTextPosition).setContent("65535");
                        // RecyclerView throws if notified during layout or while scrolling, so the
                        // redraw is skipped in those states and the stored content still holds the
                        // clamp.
                        if (myAdapter != null && !rv_port_add.isComputingLayout() && rv_port_add.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                            myAdapter.notifyItemChanged(mTextPosition);
                        return "";
                    }
                } catch (Exception ignored) {
                    // Text that cannot be parsed as an int rejects the keystroke.
                    return "";
                }
            }
            return null;
        };

        // Multi-port text is not filtered while typing, apart from the 30-character cap;
        // checkMultiPort validates its format on save.
        InputFilter MULTI_PORT = (source, start, end, dest, dstart, dend) -> null;

        InputFilter[] IP_ADDRESS_FILTERS = new InputFilter[1];
        IP_ADDRESS_FILTERS[0] = IP_ADDRESS;

        // Each custom filter is paired with a LengthFilter. The custom filter runs first, and the
        // length cap then trims what it accepts.
        InputFilter[] RULE_NAME_FILTERS = new InputFilter[2];
        RULE_NAME_FILTERS[0] = RULE_NAME;
        RULE_NAME_FILTERS[1] = new InputFilter.LengthFilter(20);

        InputFilter[] EDIT_PORT_FILTERS = new InputFilter[2];
        EDIT_PORT_FILTERS[0] = EDIT_PORT;
        EDIT_PORT_FILTERS[1] = new InputFilter.LengthFilter(5);

        InputFilter[] MULTI_PORT_FILTERS = new InputFilter[2];
        MULTI_PORT_FILTERS[0] = MULTI_PORT;
        MULTI_PORT_FILTERS[1] = new InputFilter.LengthFilter(30);

        // Rebuilt on every view creation from the shared entry, so values saved before opening the
        // Inbound or Protocol screens show up again on return.
        MemberList.clear();
        MemberList.add(new RecyclerViewMember("RuleEnable", getString(R.string.wan_port_rule_enable), DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).ruleEnable, 7));
        MemberList.add(new RecyclerViewMember("RuleName",getString(R.string.wan_port_rule_name), DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).ruleName, "Rule Name", InputType.TYPE_CLASS_TEXT, RULE_NAME_FILTERS, true, false, 24));
        MemberList.add(new RecyclerViewMember("IPAddress", getString(R.string.wan_port_rule_ip), DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).ipAddress, "IP Address", InputType.TYPE_CLASS_PHONE, IP_ADDRESS_FILTERS, true, false, 24));
        MemberList.add(new RecyclerViewMember("Protocol", getString(R.string.wan_port_rule_protocol), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocolText, true, 17));
        // With multi-port support and a non-null publicMultiPort, the public port becomes free
        // text such as "80,100:200", and the private port stays a numeric single-port field.
        if (SupportRule.isSupport("add_portforwarding", "external_multi_port") &&
                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicMultiPort != null) {
            MemberList.add(new RecyclerViewMember("PublicPort", getString(R.string.wan_port_rule_public), DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicMultiPort, "1~65535", InputType.TYPE_CLASS_TEXT, MULTI_PORT_FILTERS, true, false, 24));
            MemberList.add(new RecyclerViewMember("PrivatePort", getString(R.string.wan_port_rule_private), DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).privateMultiPort, "1~65535", InputType.TYPE_CLASS_NUMBER, EDIT_PORT_FILTERS, true, false, 24));
        } else {
            // Without multi-port support, both ports are shown from their int fields as decimal
            // text and both use the single-port filter.
            MemberList.add(new RecyclerViewMember("PublicPort", getString(R.string.wan_port_rule_public), String.valueOf(DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicPort), "1~65535", InputType.TYPE_CLASS_NUMBER, EDIT_PORT_FILTERS, true, false, 24));
            MemberList.add(new RecyclerViewMember("PrivatePort", getString(R.string.wan_port_rule_private), String.valueOf(DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).privatePort), "1~65535", InputType.TYPE_CLASS_NUMBER, EDIT_PORT_FILTERS, true, false, 24));
        }

        // This fragment is passed as all four adapter listeners, so clicks, selections, text
        // changes and checkbox changes all come back here.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_port_add.setAdapter(myAdapter);

        // Returns to the rule list without saving, ignored while a save is pending.
        imgBtn_port_add_back.setOnClickListener(view12 -> {
            if (!isLock) {
                mInputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // In Add mode the entry at infoPosition is removed, so a new rule left by the back
                // button does not stay in the shared list.
                if (mTag.equals("Add"))
                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.remove(infoPosition);

                getParentFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new PortFragment())
                        .commit();
            }
        });

        // Proceeds only when CommonUtils.isFastClick() returns true, no request is pending and
        // checkFormat passes.
        btn_port_add_save.setOnClickListener(view1 -> {
            if (CommonUtils.isFastClick()) {
                if (!isLock) {
                    mInputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (checkFormat()) {
                        // Locks before the shared entry is changed and the request is sent;
                        // processFinish unlocks.
                        isLock = true;
                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).ruleEnable = MemberList.get(0).getCheck();
                        // The name is trimmed here, but checkFormat has already refused names with
                        // a leading or trailing space.
                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).ruleName = MemberList.get(1).getContent().trim();
                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).ipAddress = MemberList.get(2).getContent();
                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocolText = MemberList.get(3).getText();
                        // Maps the protocol label to its numeric code: TCP 1, UDP 2, TCP+UDP 3.
                        // Any other label leaves the previous code in place.
                        switch (DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocolText) {
                            case "TCP":
                                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocol = 1;
                                break;
                            case "UDP":
                                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocol = 2;
                                break;
                            case "TCP+UDP":
                                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocol = 3;
                                break;
                        }
                        // The multi-port strings are stored as typed. In single mode, the public
                        // port is parsed, which checkFormat has already range-checked.
                        if (SupportRule.isSupport("add_portforwarding", "external_multi_port") &&
                                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicMultiPort != null) {
                            DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicMultiPort = MemberList.get(4).getContent();
                            DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).privateMultiPort = MemberList.get(5).getContent();
                        } else {
                            DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicPort = Integer.parseInt(MemberList.get(4).getContent());
                            // A blank private port, empty or a single space, is stored as 0.
                            if (MemberList.get(5).getContent().equals("") || MemberList.get(5).getContent().equals(" "))
                                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).privatePort = 0;
                            else
                                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).privatePort = Integer.parseInt(MemberList.get(5).getContent());
                        }
                        // Marks port forwarding enabled before sending; processFinish clears it
                        // when an unlisted command fails.
                        DataCenter.mWifiSettingInfo.wanInfo.portEnable = true;

                        // Chooses the router command. The "MGAX54" rule sends
                        // setNatForwardingConfig for both modes; otherwise Add sends
                        // add_portforwarding and Edit sends edit_portforwarding. The reply arrives
                        // in processFinish because this fragment is set as connectionTestResult.
                        if (SupportRule.isSupport("MGAX54", "")) {
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = this;
                            httpUtils.execute(httpUtils.sendCmd("setNatForwardingConfig"));
                        } else {
                            if (mTag.equals("Add")) {
                                httpUtils = new HttpUtils(requireActivity());
                                httpUtils.connectionTestResult = this;
                                httpUtils.execute(httpUtils.sendCmd("add_portforwarding"));
                            } else {
                                // Edit records which entry is being edited in portEditIndex and
                                // stops MainActivity's timer task before sending.
                                DataCenter.mWifiSettingInfo.wanInfo.portEditIndex = infoPosition;
                                ((MainActivity)mContext).stopTimerTask();
                                httpUtils = new HttpUtils(requireActivity());
                                httpUtils.connectionTestResult = this;
                                httpUtils.execute(httpUtils.sendCmd("edit_portforwarding"));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Validates the rows in a fixed order and shows a dialog for the first failure. The order is
     * name, IP present, port rules, duplicates among the other rules, then the IP format through
     * checkIp.
     */
    private boolean checkFormat() {
        if (MemberList.get(1).getContent().equals("")) {
            showDialog(getString(R.string.port_add_invalid));
            return false;
        } else if ((MemberList.get(1).getContent().charAt(0) == ' ') || (MemberList.get(1).getContent().charAt(MemberList.get(1).getContent().length() - 1) == ' ')) {
            showDialog(getString(R.string.character_space_error));
            return false;
        } else if (MemberList.get(2).getContent().equals("")) {
            showDialog(getString(R.string.port_ip_invalid));
            return false;
        } else {
            // Multi-port mode: the public port text goes through checkMultiPort, which also tests
            // it against the other rules' ranges.
            if (SupportRule.isSupport("add_portforwarding", "external_multi_port") &&
                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicMultiPort != null) {
                if (!checkMultiPort(MemberList.get(4).getContent()))
                    return false;
                // An empty private port is allowed; otherwise it must be 1–65535.
                if (!MemberList.get(5).getContent().equals("") && (Integer.parseInt(MemberList.get(5).getContent()) < 1 || Integer.parseInt(MemberList.get(5).getContent()) > 65535)) {
                    showDialog(getString(R.string.wan_port_rule_private_invalid));
                    return false;
                }
                // Another rule with the same name, or with the same int privatePort as a non-empty
                // private port, is reported as a duplicate.
                for (int i = 0; i < DataCenter.mWifiSettingInfo.wanInfo.portInfoList.size(); i++) {
                    if (i != infoPosition) {
                        if (DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).ruleName.equals(MemberList.get(1).getContent())) {
                            showDialog(getString(R.string.port_add_hint));
                            return false;
                        } else if (!MemberList.get(5).getContent().equals("")) {
                            if (DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).privatePort == (Integer.parseInt(MemberList.get(5).getContent()))) {
                                showDialog(getString(R.string.port_add_hint));
                                return false;
                            }
                        }
                    }
                }
            } else {
                // Single-port mode: the public port is required and must be 1–65535.
                if (MemberList.get(4).getContent().equals("")) {
                    showDialog(getString(R.string.wan_port_rule_public_empty));
                    return false;
                } else if (Integer.parseInt(MemberList.get(4).getContent()) < 1 || Integer.parseInt(MemberList.get(4).getContent()) > 65535) {
                    showDialog(getString(R.string.wan_port_rule_public_invalid));
                    return false;
                } else if (!MemberList.get(5).getContent().equals(" ") && !MemberList.get(5).getContent().equals("")) {
                    if (!MemberList.get(5).getContent().equals("0") && (Integer.parseInt(MemberList.get(5).getContent()) < 1 || Integer.parseInt(MemberList.get(5).getContent()) > 65535)) {
                        showDialog(getString(R.string.wan_port_rule_private_invalid));
                        return false;
                    }
                }

                // Each other rule is compared by name, then public port, then private port. The
                // first match shows the same duplicate hint.
                for (int i = 0; i < DataCenter.mWifiSettingInfo.wanInfo.portInfoList.size(); i++) {
                    if (i != infoPosition) {
                        if (DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).ruleName.equals(MemberList.get(1).getContent())) {
                            showDialog(getString(R.string.port_add_hint));
                            return false;
                        } else if (DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).publicPort == (Integer.parseInt(MemberList.get(4).getContent()))) {
                            showDialog(getString(R.string.port_add_hint));
                            return false;
                        } else if (!MemberList.get(5).getContent().equals("")) {
                            if (DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(i).privatePort == (Integer.parseInt(MemberList.get(5).getContent()))) {
                                showDialog(getString(R.string.port_add_hint));
                                return false;
                            }
                        }
                    }
                }
            }
            // The IP is checked last, so its dialog appears only after every other row has passed.
            return checkIp(MemberList.get(2).getContent().split("\\."));
        }
    }

    /**
     * Accepts a public port text made of single ports and "a:b" ranges. Each value must be 1–65535
     * and each range must have a start no greater than its end. No port may fall in a range from
     * mPortRangeList, as built in onViewCreated.
     */
    private boolean checkMultiPort(String textContent) {
        // The first branch takes "n,a:b", "a:b,n" or comma-separated digit pairs such as "80,443".
        // Any other mix of commas falls through to the later patterns and finally to the format
        // error.
        if (textContent.matches("^\\d{1,5},\\d{1,5}:\\d{1,5}") || textContent.matches("^\\d{1,5}:\\d{1,5},\\d{1,5}") ||  textContent.matches("(\\d{1,5},\\d{1,5})+$")) {
            String[] splitComma = textContent.split(",");
            for (String s : splitComma) {
                if (s.contains(":")) {
                    String[] splitColon = s.split(":");
                    for (String s1 : splitColon) {
                        if (Integer.parseInt(s1) < 1 || Integer.parseInt(s1) > 65535) {
                            showDialog(getString(R.string.wan_port_rule_public_invalid));
                            return false;
                        }
                    }

                    // A reversed range such as "300:200" is rejected.
                    if (Integer.parseInt(splitColon[0]) > Integer.parseInt(splitColon[1])) {
                        showDialog(getString(R.string.wan_port_rule_public_invalid));
                        return false;
                    }
                    int start = Integer.parseInt(splitColon[0]);
                    int end = Integer.parseInt(splitColon[1]);
                    // A range is refused when its start or its end lies inside an existing range.
                    // Example: with 100–200 stored, "150:300" fails because 150 is between 100 and
                    // 200.
                    for (int i = 0; i < DataCenter.mWifiSettingInfo.mPortRangeList.size(); i++) {
                        if ((start >= DataCenter.mWifiSettingInfo.mPortRangeList.get(i).start) && (start <= DataCenter.mWifiSettingInfo.mPortRangeList.get(i).end)) {
                            return false;
                        }
                        else if ((end >= DataCenter.mWifiSettingInfo.mPortRangeList.get(i).start) && (end <= DataCenter.mWifiSettingInfo.mPortRangeList.get(i).end)) {
                            return false;
                        }
                    }
                } else {
                    // A plain piece is a single port; it must be 1–65535 and not inside any stored
                    // range.
                    if (Integer.parseInt(s) < 1 || Integer.parseInt(s) > 65535) {
                        showDialog(getString(R.string.wan_port_rule_public_invalid));
                        return false;
                    }
                    int publicPort = Integer.parseInt(s);
                    for (int i = 0; i < DataCenter.mWifiSettingInfo.mPortRangeList.size(); i++) {
                        if ((publicPort >= DataCenter.mWifiSettingInfo.mPortRangeList.get(i).start) && (publicPort <= DataCenter.mWifiSettingInfo.mPortRangeList.get(i).end)) {
                            showDialog(getString(R.string.port_add_hint));
                            return false;
                        }
                    }
                }
            }
        } else if (textContent.matches("^\\d{1,5}:\\d{1,5}")) {
            // A lone "a:b" range gets the same bounds, order and overlap checks as a range inside
            // a list.
            String[] splitColon = textContent.split(":");
            for (String s : splitColon) {
                if (Integer.parseInt(s) < 1 || Integer.parseInt(s) > 65535) {
                    showDialog(getString(R.string.wan_port_rule_public_invalid));
                    return false;
                }
            }
            if (Integer.parseInt(splitColon[0]) > Integer.parseInt(splitColon[1])) {
                showDialog(getString(R.string.wan_port_rule_public_invalid));
                return false;
            }
            int start = Integer.parseInt(splitColon[0]);
            int end = Integer.parseInt(splitColon[1]);
            for (int i = 0; i < DataCenter.mWifiSettingInfo.mPortRangeList.size(); i++) {
                if ((start >= DataCenter.mWifiSettingInfo.mPortRangeList.get(i).start) && (start <= DataCenter.mWifiSettingInfo.mPortRangeList.get(i).end)) {
                    return false;
                }
                else if ((end >= DataCenter.mWifiSettingInfo.mPortRangeList.get(i).start) && (end <= DataCenter.mWifiSettingInfo.mPortRangeList.get(i).end)) {
                    return false;
                }
            }
        }
        else if (textContent.matches("^\\d{1,5}")) {
            // A single number must be 1–65535 and may not fall inside another rule's range; "8080"
            // is refused if 8000–9000 is stored.
            if (Integer.parseInt(textContent) < 1 || Integer.parseInt(textContent) > 65535) {
                showDialog(getString(R.string.wan_port_rule_public_invalid));
                return false;
            }
            for (int i = 0; i < DataCenter.mWifiSettingInfo.mPortRangeList.size(); i++) {
                if ((Integer.parseInt(textContent) >= DataCenter.mWifiSettingInfo.mPortRangeList.get(i).start) && (Integer.parseInt(textContent) <= DataCenter.mWifiSettingInfo.mPortRangeList.get(i).end)) {
                    showDialog(getString(R.string.port_add_hint));
                    return false;
                }
            }
        } else {
            // Text matching none of the accepted shapes, such as "80-90" or "80,", gets the
            // multi-port format error.
            showDialog(getString(R.string.wan_port_rule_public_multi_invalid));
            return false;
        }
        return true;
    }

    /**
     * Expects the parts of a dotted address and checks them position by position; the first bad
     * part shows its dialog and returns false.
     */
    private boolean checkIp(String[] split) {
        int length = split.length;
        // Needs exactly four parts. Because split drops trailing empty strings, "10.0.0." yields
        // three parts and fails here.
        if (length != 4) {
            showDialog(getString(R.string.invalid_ip_addr));
            return false;
        } else {
            int i = 0;
            while (true) {
                if (i < split.length) {
                    if (split[i].equals("")) {
                        showDialog(getString(R.string.invalid_ip_addr));
                        return false;
                    } else {
                        if (i == 0) {
                            // The first part must be 1–255 without a leading zero, so "01" and "0"
                            // fail.
                            if (((split[i].length() > 1) && (split[i].charAt(0) == '0')) || (Integer.parseInt(split[i]) > 255) || (Integer.parseInt(split[i]) < 1)) {
                                showDialog(String.format("%s 1 ~ 255.", getString(R.string.invalid_ip_addr_1)));
                                return false;
                            } else {
                                // A first part of 127, or of 224 to 239, gets the WAN error; one
                                // above 239 gets the general invalid-address message.
                                if ((Integer.parseInt(split[i]) == 127) || ((Integer.parseInt(split[i]) >= 224) && (Integer.parseInt(split[i]) <= 239))) {
                                    showDialog(getString(R.string.wan_error_ip));
                                    return false;
                                } else if (Integer.parseInt(split[i]) > 239) {
                                    showDialog(getString(R.string.invalid_ip_addr));
                                    return false;
                                }
                            }
                        } else if (i == 1) {
                            // The second and third parts accept 0–255, with no leading zero unless
                            // the part is just "0".
                            if (((split[i].length() > 1) && (split[i].charAt(0) == '0')) || (Integer.parseInt(split[i]) > 255) || (Integer.parseInt(split[i]) < 0)) {
                                showDialog(String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_addr_2)));
                                return false;
                            }
                        } else if (i == 2) {
                            if (((split[i].length() > 1) && (split[i].charAt(0) == '0')) || (Integer.parseInt(split[i]) > 255) || (Integer.parseInt(split[i]) < 0)) {
                                showDialog(String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_addr_3)));
                                return false;
                            }
                        } else if (i == 3) {
                            if (((split[i].length() > 1) && (split[i].charAt(0) == '0')) || (Integer.parseInt(split[i]) > 254) || (Integer.parseInt(split[i]) < 1)) {
                                showDialog(String.format("%s 1 ~ 254.", getString(R.string.invalid_ip_addr_4)));
                                return false;
                            }
                        }
                        ++i;
                    }
                } else {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Shows an OK-only message under this screen's title.
     */
    private void showDialog(String content) {
        // Clearing the tag keeps OKClick from navigating when the user dismisses a plain
        // validation message.
        mDialogTag = "";
        mCommonDialog = new CommonDialogFragment("PortAdd", getString(mTag.equals("Edit") ? R.string.qos_edit_port_forwarding : R.string.qos_add_port_forwarding), content, getString(R.string.btn_ok), "", 0, this);
        mCommonDialog.show(getParentFragmentManager(), "PortAdd");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles row clicks by the clicked view's tag. Inbound and Protocol first copy the current
     * rows into the shared entry, then open their screens; the screen rebuilt later reloads the
     * rows from that entry.
     */
    @Override
    public void onClick(View view, int position) {
        switch (view.getTag().toString()) {
            case "Inbound":
                mInputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The name is stored untrimmed here and is only trimmed on save.
                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).ruleEnable = MemberList.get(0).getCheck();
                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).ruleName = MemberList.get(1).getContent();
                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).ipAddress = MemberList.get(2).getContent();
                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocolText = MemberList.get(3).getText();
                switch (DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocolText) {
                    case "TCP":
                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocol = 1;
                        break;
                    case "UDP":
                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocol = 2;
                        break;
                    case "TCP+UDP":
                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocol = 3;
                        break;
                }
                if (SupportRule.isSupport("add_portforwarding", "external_multi_port") &&
                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicMultiPort != null) {
                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicMultiPort = MemberList.get(4).getContent();
                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).privateMultiPort = MemberList.get(5).getContent();
                } else {
                    // Empty single ports are stored as 1 so the draft keeps a parseable value
                    // while this screen is away.
                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicPort = MemberList.get(4).getContent().equals("") ? 1 : Integer.parseInt(MemberList.get(4).getContent());
                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).privatePort = MemberList.get(5).getContent().equals("") ? 1 : Integer.parseInt(MemberList.get(5).getContent());
                }
                DataCenter.mWifiSettingInfo.wanInfo.portEnable = true;
                // Opens the inbound screen with the same mode and index so it can come back to
                // this rule.
                getParentFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fragment_container, new InboundFragment().newInstance(mTag, infoPosition))
                        .commit();
                break;
            case "Protocol":
                mInputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).ruleEnable = MemberList.get(0).getCheck();
                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).ruleName = MemberList.get(1).getContent();
                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).ipAddress = MemberList.get(2).getContent();
                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocolText = MemberList.get(3).getText();
                switch (DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocolText) {
                    case "TCP":
                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocol = 1;
                        break;
                    case "UDP":
                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocol = 2;
                        break;
                    case "TCP+UDP":
                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocol = 3;
                        break;
                }
                if (SupportRule.isSupport("add_portforwarding", "external_multi_port") &&
                        DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicMultiPort != null) {
                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicMultiPort = MemberList.get(4).getContent();
                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).privateMultiPort = MemberList.get(5).getContent();
                } else {
                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicPort = MemberList.get(4).getContent().equals("") ? 1 : Integer.parseInt(MemberList.get(4).getContent());
                    DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).privatePort = MemberList.get(5).getContent().equals("") ? 1 : Integer.parseInt(MemberList.get(5).getContent());
                }
                DataCenter.mWifiSettingInfo.wanInfo.portEnable = true;
                // The protocol screen receives the code minus one as its selection index, so TCP 1
                // becomes 0 and TCP+UDP 3 becomes 2.
                getParentFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fragment_container, new ProtocolFragment(mTag, DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).protocol - 1, infoPosition))
                        .commit();
                break;
            case "RuleEnable":
                // Copies the checkbox state into the enable row; it reaches the shared entry only
                // on save or when a sub-screen opens.
                MemberList.get(position).setCheck(((CheckBox) view).isChecked());
                break;
        }
        // Redraws the clicked row for every tag, including tags not handled above.
        if (myAdapter != null) {
            myAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Keeps MemberList in step with what the user types and records the row for the EDIT_PORT
     * filter. It also clamps port text above 65535 to "65535".
     */
    @Override
    public void onTextChanged(int position, String content) {
        MemberList.get(position).setContent(content);
        // Updated before the clamp check, so the filter's next call sees the row currently being
        // edited.
        mTextPosition = position;

        // In multi-port mode only the private port (row 5) is numeric, so only it is clamped; the
        // public port text may contain commas and colons.
        if (SupportRule.isSupport("add_portforwarding", "external_multi_port") &&
                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.get(infoPosition).publicMultiPort != null) {
            if (mTextPosition == 5 && !MemberList.get(mTextPosition).getContent().equals("") && (Integer.parseInt(MemberList.get(mTextPosition).getContent()) > 65535)) {
                MemberList.get(mTextPosition).setContent("65535");
                // The row is redrawn only when the RecyclerView is idle and not in layout, since
                // notifying it at other times throws.
                if (myAdapter != null && !rv_port_add.isComputingLayout() && rv_port_add.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                    myAdapter.notifyItemChanged(mTextPosition);
            }
        } else {
            if ((mTextPosition == 4 || mTextPosition == 5) && !MemberList.get(mTextPosition).getContent().equals("") && (Integer.parseInt(MemberList.get(mTextPosition).getContent()) > 65535)) {
                MemberList.get(mTextPosition).setContent("65535");
                if (myAdapter != null && !rv_port_add.isComputingLayout() && rv_port_add.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                    myAdapter.notifyItemChanged(mTextPosition);
            }
        }
    }

    /**
     * Handles the router's reply to the command sent on save. The result is a status string where
     * "0" means success.
     */
    @Override
    public void processFinish(String function, String result) {
        // Unlocking first lets the user act again whatever the outcome.
        isLock = false;
        // For setNatForwardingConfig, the screen always returns to the rule list, whatever the
        // result.
        if (function.equals("setNatForwardingConfig")) {
            getParentFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fragment_container, new PortFragment())
                    .commit();
        } else if (function.equals("add_portforwarding")) {
            // On success either the next fragment goes to DataCenter.mFragment and MainActivity
            // shows its mask for DataCenter.mDelayTime, or the list screen is shown directly.
            if (result.equals("0")) {
                if (DataCenter.isNeedMask) {
                    DataCenter.mFragment = new PortFragment();
                    ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                } else {
                    getParentFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new PortFragment())
                            .commit();
                }
            } else if (result.equals("4")) {
                // Result "4" shows the device-exists message and keeps the entry so the user can
                // change it.
                showDialog(getString(R.string.device_exists));
            } else {
                // Any other failure removes the unsaved entry and opens a dialog tagged
                // "add_port", whose OK returns to the rule list through OKClick.
                DataCenter.mWifiSettingInfo.wanInfo.portInfoList.remove(infoPosition);
                mDialogTag = "add_port";
                mCommonDialog = new CommonDialogFragment(mDialogTag, getString(R.string.qos_add_port_forwarding), getString(R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
                mCommonDialog.show(getParentFragmentManager(), mDialogTag);
            }
        } else if (function.equals("edit_portforwarding")) {
            // Edit success follows the same mask-or-navigate choice as add.
            if (result.equals("0")) {
                if (DataCenter.isNeedMask) {
                    DataCenter.mFragment = new PortFragment();
                    ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                } else {
                    getParentFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                            .replace(R.id.fragment_container, new PortFragment())
                            .commit();
                }
            } else if (result.equals("5")) {
                // Result "5" means the router found no rule with the given id; the shared entry
                // keeps the edited values.
                showDialog("No record with given id found.");
            } else {
                showDialog(getString(R.string.malformed_request));
            }
        } else if (!result.equals("0")) {
            // For any other command, a non-"0" result turns portEnable back off.
            DataCenter.mWifiSettingInfo.wanInfo.portEnable = false;
        }
    }
}
