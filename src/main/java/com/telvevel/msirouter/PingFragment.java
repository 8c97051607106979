/*
 * Collects the parameters of a router ping test or traceroute, chosen by the tag given to the
 * constructor, and starts the run on the router. onViewCreated builds the input rows with their
 * input filters, and the adapter reports each edit back through onTextChanged into MemberList. The
 * action button reads those rows, validates a ping target with checkFormat and checkIp, writes the
 * values into DataCenter.mWifiSettingInfo.networkToolInfo and sends set_ping or set_traceroute
 * through HttpUtils. processFinish receives the reply and, when it is "0", replaces this screen
 * with PingResultFragment carrying the same tag.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment is handed to MyAdapter as all four adapter listeners; of those callbacks only
 * onTextChanged does any work.
 */
public class PingFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {

    Context mContext;
    ImageButton imgBtn_ping_back;
    Button btn_ping;
    TextView tv_ping;
    RecyclerView rv_ping;
    MyAdapter myAdapter;
    /**
     * Rows shown by the adapter: index 0 is the IP address or traceroute target, index 1 (ping
     * mode only) the number of pings. The button handler, checkFormat and the count filter read
     * these indices directly.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    CommonDialogFragment mCommonDialog;
    /**
     * Scratch buffer reused by the count filter to join the field's text with the inserted
     * characters.
     */
    StringBuilder stringBuilder = new StringBuilder();
    HttpUtils httpUtils = null;
    /**
     * Selects the mode: exactly "Ping Test" means ping, any other value traceroute. It is set only
     * by the constructor and is passed on to PingResultFragment.
     */
    String mTag;

    public PingFragment(){}

    public PingFragment(String tag){
        mTag=tag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so mTag, which lives only in a field
        // set by the constructor, survives when the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ping, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // findViewById
        imgBtn_ping_back = view.findViewById(R.id.imgBtn_ping_back);
        btn_ping = view.findViewById(R.id.btn_ping);
        tv_ping = view.findViewById(R.id.tv_ping);
        rv_ping = view.findViewById(R.id.rv_ping);
        rv_ping.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_ping.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_ping.getItemAnimator())).setSupportsChangeAnimations(false);

        // onViewCreated can run again on this retained instance, so clearing first keeps the rows
        // from being added twice.
        MemberList.clear();

        // IP Address
        InputFilter[] filterIpAddr = new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // Only insertions are checked; a deletion has an empty source range and falls through
            // to null, which keeps the edit.
            if (end > start) {
                // Prepare to modify the string
                String destTxt = dest.toString();
                // The text the field would hold after the edit: the part before the replaced
                // range, the inserted characters, then the part after it.
                String resultingTxt = destTxt.substring(0, dstart)
                        + source.subSequence(start, end)
                        + destTxt.substring(dend);
                // Accepts one to four dot-separated groups of one to three digits, with a trailing
                // dot allowed, so partial input such as "192.168." can be typed. Returning ""
                // drops the inserted characters.
                if (!resultingTxt.matches ("^\\d{1,3}" +
                        "(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                    return "";
                } else {
                    // split drops trailing empty strings, so "192.168." yields two groups. Any
                    // group above 255 rejects the keystroke: typing 6 after "10.25" forms "10.256"
                    // and is dropped.
                    String[] splits = resultingTxt.split("\\.");
                    for (String split : splits) {
                        if (Integer.parseInt(split) > 255) {
                            return "";
                        }
                    }
                }
            }
            return null;
        }
        };

        // Number of Pings
        InputFilter[] filterIntNum = new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // Every character of the inserted text must be a digit.
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher;
            // The whole inserted text must be digits. On a deletion the source is empty, the match
            // fails and "" is returned, which is the same empty replacement, so the deletion still
            // stands.
            matcher = pattern.matcher(source);
            if (end > start) {
                // Prepare to modify the string
                String destTxt = dest.toString();
                String resultingTxt = destTxt.substring(0, dstart)
                        + source.subSequence(start, end)
                        + destTxt.substring(dend);
                // A leading space or zero is refused, so typing 0 into the empty field forms "0"
                // and is dropped.
                if (resultingTxt.length() > 0 &&
                        (resultingTxt.charAt(0) == ' ' || resultingTxt.charAt(0) == '0')) {
                    return "";
                }
            }
            if (!matcher.matches()) {
                return "";
            } else {
                if (!source.equals("")){
                    // The combined text is dest followed by source, whatever the cursor position,
                    // and its value is taken with NormalDialogFragment.parseClamped.
                    stringBuilder.setLength(0);
                    stringBuilder.append(dest).append(source);
                    // Above 100 the row at index 1 is set to "100" directly in MemberList and the
                    // inserted characters are dropped.
                    if (NormalDialogFragment.parseClamped(stringBuilder.toString()) > 100) {
                        MemberList.get(1).setContent("100");
                        // RecyclerView refuses change notifications while it computes a layout,
                        // and scroll state 0 is SCROLL_STATE_IDLE; when this check fails the row's
                        // content is still updated but its view is not rebound now.
                        if (myAdapter != null && !rv_ping.isComputingLayout()
                                && rv_ping.getScrollState()==0){
                            myAdapter.notifyItemChanged(1);
                        }
                        return "";
                    } else if (NormalDialogFragment.parseClamped(stringBuilder.toString())== 0){
                        MemberList.get(1).setContent("1");
                        if (myAdapter != null && !rv_ping.isComputingLayout()
                                && rv_ping.getScrollState()==0){
                            myAdapter.notifyItemChanged(1);
                        }
                        return "";
                    }
                }
            }
            return null;
        }};

        // Traceroute target, accepts any input
        InputFilter[] filterHost = new InputFilter[]{(source, start, end, dest, dstart, dend) -> null};

        // The mode adds two rows for ping and one for traceroute, which fixes the indices the rest
        // of the class reads.
        if (mTag.equals("Ping Test")){
            btn_ping.setText(R.string.network_tools_ping);
            tv_ping.setText(getString(R.string.network_tools_ping_test));
            MemberList.add(new RecyclerViewMember("IP Address", getString(R.string.wan_ip_address),
                    "",
                    getString(R.string.wan_ip_address), 3,
                    filterIpAddr, true, false, 24));
            MemberList.add(new RecyclerViewMember("Number of Pings", getString(R.string.network_tools_ping_number),
                    "",
                    getString(R.string.network_tools_ping_number), 2,
                    filterIntNum, true, false, 24));
        }else{
            btn_ping.setText(getString(R.string.network_tools_traceroute));
            tv_ping.setText(getString(R.string.network_tools_traceroute_parameter));
            MemberList.add(new RecyclerViewMember("Target", getString(R.string.network_tools_traceroute_target),
                    "",
                    getString(R.string.network_tools_traceroute_target), 1,
                    filterHost, true, false, 24));
        }

        // The adapter is created after the rows are added, so it starts with the full list.
        myAdapter = new MyAdapter(requireContext(), MemberList, this,
                this, this, this);
        rv_ping.setAdapter(myAdapter);

        // OnClick Listener
        imgBtn_ping_back.setOnClickListener(v -> {
            // Hides the soft keyboard before leaving so it doesn't stay open over the next screen.
            InputMethodManager imm = (InputMethodManager) requireContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Slides back the opposite way from the forward transition used in processFinish.
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out,
                            R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fragment_container, new NetworkAnalysisFragment())
                    .commit();
        });

        btn_ping.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) requireContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (mTag.equals("Ping Test")){
                // Nothing is sent unless checkFormat passes; on failure it has already shown its
                // own error dialog.
                if (checkFormat()){
                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.ip = MemberList.get(0).getContent();
                    // The packet size is fixed at 64 for every request from this screen.
                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.size = 64;
                    // checkFormat has already refused an empty count, and the count filter admits
                    // digits only.
                    DataCenter.mWifiSettingInfo.networkToolInfo.ping.count = Integer.parseInt(MemberList.get(1).getContent());
                    if (DataCenter.mWifiSettingInfo.networkToolInfo.ping.count == 0){
                        DataCenter.mWifiSettingInfo.networkToolInfo.ping.count = 1;
                    }
                    // A new HttpUtils is made for each press; setting connectionTestResult to this
                    // fragment, an IAsyncResponse, is how the reply reaches processFinish.
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_ping"));
                }
            }else{
                DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.target = MemberList.get(0).getContent();
                // An empty target is refused with a dialog; any other text is sent as typed, since
                // the target filter accepts all input.
                if (!DataCenter.mWifiSettingInfo.networkToolInfo.traceRoute.target.equals("")){
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_traceroute"));
                } else {
                    showDialog(getString(R.string.network_tools_traceroute),
                            getString(R.string.network_tools_trace_empty));
                }
            }

        });

    }

    /**
     * Check format before set setting
     */
    private boolean checkFormat() {
        // IP Address empty check
        if (MemberList.get(0).getContent().equals("")) {
            // The checks run in order: empty IP, empty count, IP format. Each stops at its
            // failure, so at most one dialog opens per press.
            showDialog(getString(R.string.network_tools_ping_test), getString(R.string.port_ip_invalid));
            return false;
        } else {
            // Number of pings empty check
            if (MemberList.get(1).getContent().equals("")) {
                showDialog(getString(R.string.network_tools_ping_test), getString(R.string.ping_empty));
                return false;
                // IP Address check
            } else {
                // split drops trailing empty strings, so "1.2.3." gives three parts and fails the
                // length check in checkIp.
                if (!checkIp(MemberList.get(0).getContent().split("\\."))) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean checkIp(String[] ip) {
        String errorMsg = "";
        // Any count of parts other than four, such as a partly typed "192.168", gets the generic
        // invalid-address message.
        if (ip.length == 4) {
            for (int i = 0; i < ip.length; i++) {
                // Empty field
                if (ip[i].equals("")) {
                    errorMsg = getString(R.string.invalid_ip_addr);
                    showDialog(getString(R.string.network_tools_ping_test), errorMsg);
                    return false;
                }
                // if 01.02.03.04
                // 1st field can't be 127, multicast or reserved
                switch (i) {
                    case 0:
                        if ((ip[i].length() > 1 && ip[i].charAt(0) == '0') ||
                                (Integer.parseInt(ip[i]) > 255)
                                || (Integer.parseInt(ip[i]) < 1)) {
                            errorMsg =
                                    String.format("%s 1 ~ 255.",
                                            getString(R.string.invalid_ip_addr_1));
                            showDialog(getString(R.string.network_tools_ping_test), errorMsg);
                            return false;
                        } else {
                            // The range check above already holds the value to 1..255, so this
                            // only splits the refused values: 127 and 224 to 239 get wan_error_ip,
                            // 240 to 255 the generic message.
                            if (Integer.parseInt(ip[i]) == 127 ||
                                    (Integer.parseInt(ip[i]) >= 224 && Integer.parseInt(ip[i]) <= 239)) {
                                errorMsg = getString(R.string.wan_error_ip);
                                showDialog(getString(R.string.network_tools_ping_test), errorMsg);
                                return false;
                            } else if (Integer.parseInt(ip[i]) > 239) {
                                errorMsg = getString(R.string.invalid_ip_addr);
                                showDialog(getString(R.string.network_tools_ping_test), errorMsg);
                                return false;
                            }
                        }
                        break;
                    case 1:
                        if ((ip[i].length() > 1 && ip[i].charAt(0) == '0') ||
                                (Integer.parseInt(ip[i]) > 255)
                                || (Integer.parseInt(ip[i]) < 0)) {
                            errorMsg =
                                    String.format("%s 0 ~ 255.",
                                            getString(R.string.invalid_ip_addr_2));
                            showDialog(getString(R.string.network_tools_ping_test), errorMsg);
                            return false;
                        }
                        break;
                    case 2:
                        if ((ip[i].length() > 1 && ip[i].charAt(0) == '0') ||
                                (Integer.parseInt(ip[i]) > 255)
                                || (Integer.parseInt(ip[i]) < 0)) {
                            errorMsg =
                                    String.format("%s 0 ~ 255.",
                                            getString(R.string.invalid_ip_addr_3));
                            showDialog(getString(R.string.network_tools_ping_test), errorMsg);
                            return false;
                        }
                        break;
                    // The last octet stops at 254, so an address ending in 255 is refused.
                    case 3:
                        if ((ip[i].length() > 1 && ip[i].charAt(0) == '0') ||
                                (Integer.parseInt(ip[i]) > 254)
                                || (Integer.parseInt(ip[i]) < 1)) {
                            errorMsg =
                                    String.format("%s 1 ~ 254.",
                                            getString(R.string.invalid_ip_addr_4));
                            showDialog(getString(R.string.network_tools_ping_test), errorMsg);
                            return false;
                        }
                        break;
                    default:
                        break;
                }
            }

        } else {
            errorMsg = getString(R.string.invalid_ip_addr);
            showDialog(getString(R.string.network_tools_ping_test), errorMsg);
            return false;
        }
        return true;
    }

    /**
     * Each call replaces mCommonDialog with a new dialog holding only an OK button; this fragment
     * is its DialogClick listener, whose CancelClick and OKClick do nothing.
     */
    private void showDialog(String errTitle, String str_msg) {
        mCommonDialog =
                new CommonDialogFragment("Ping Test", errTitle, str_msg, getString(R.string.btn_ok),
                        "", 0, this);
        mCommonDialog.show(getParentFragmentManager(), "Ping Test");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void processCancel() {

    }

    @Override
    public void OKClick() {

    }

    /**
     * The adapter calls this on each edit; the stored text is what the button handler and
     * checkFormat read later. Positions outside the list are ignored.
     */
    @Override
    public void onTextChanged(int position, String content) {
        if ((position >= 0) && (position < MemberList.size())) {
            MemberList.get(position).setContent(content);
        }
    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view, int position) {

    }

    /**
     * Both commands lead to the same PingResultFragment with the current tag; any Output other
     * than "0" leaves this screen as it is with no message.
     */
    @Override
    public void processFinish(String Command, String Output) {
        // A reply that comes after the screen was left opens nothing
        if (!isAdded()) return;
        if (Output.equals("0") && Command.equals("set_ping")) {
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                            R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.fragment_container, new PingResultFragment(mTag))
                    .commit();
        }
        if (Output.equals("0") && Command.equals("set_traceroute")){
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                            R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.fragment_container, new PingResultFragment(mTag))
                    .commit();
        }
    }
}
