/*
 * Shows and edits one client's settings, taken from DataCenter.mWifiSettingInfo.deviceInfoList at
 * the index passed in the fragment arguments. initMemberList turns that entry into rows for
 * MyAdapter: one name row for USB devices, or block, auto-IP, IP, name and MAC rows for other
 * devices. Checkbox clicks write to both the rows and the list entry, while text edits write only
 * to the rows. Save checks the IP, copies rows 0–4 into mWifiSettingInfo.deviceInfo and sends
 * "set_statusinfo_device_edit" through HttpUtils. processFinish then either closes the panel or
 * waits behind a mask, refreshes status and rebuilds the device list; CommonUtils.setLocked spans
 * this request chain.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

/**
 * Clients -> Client Info
 */
public class ClientInfoFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged,
        MyAdapter.OnCheckedChangeListener {
    /**
     * Argument key that newInstance writes and onCreate reads back as infoPosition.
     */
    private static final String ARG_PARAM1 = "ClientInfoIndex";

    Context mContext;

    /**
     * Index into deviceInfoList for every read and write in this fragment; it stays 0 when no
     * arguments were set.
     */
    int infoPosition;

    RecyclerView rv_client_info;
    ImageButton imgBtn_client_info_back;
    Button btn_client_info_save;
    TextView tv_client_info;

    MyAdapter myAdapter;
    InputMethodManager inputMethodManager;
    HttpUtils httpUtils = null;

    /**
     * Backing list handed to MyAdapter. In the non-USB layout, save and checkIpFormat read it by
     * fixed index: 0 block, 1 auto, 2 IP, 3 name, 4 MAC.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    CommonDialogFragment mCommonDialog;

    public ClientInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Builds and returns a separate fragment whose arguments carry the position; the instance this
     * is called on is left unchanged.
     */
    public ClientInfoFragment newInstance(int position) {
        ClientInfoFragment fragment = new ClientInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            infoPosition = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_client_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        tv_client_info = view.findViewById(R.id.tv_client_info);
        imgBtn_client_info_back = view.findViewById(R.id.imgBtn_client_info_back);
        btn_client_info_save = view.findViewById(R.id.btn_client_info_save);

        rv_client_info = view.findViewById(R.id.rv_client_info);
        // Rows are stacked vertically; the shared divider comes from DataCenter.
        rv_client_info.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_client_info.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_client_info.getItemAnimator())).setSupportsChangeAnimations(false);

        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // RVClickHandler turns a touch on empty space between rows into performClick, so the
        // listener below hides the soft keyboard when the user taps outside a row.
        rv_client_info.setOnTouchListener(new RVClickHandler(rv_client_info));
        rv_client_info.setOnClickListener(v ->{
            inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        });
        // The list is filled before the adapter is built because the adapter is given this same
        // list object.
        initMemberList();
        myAdapter = new MyAdapter(requireContext(), MemberList,this,this,
                this,this);
        rv_client_info.setAdapter(myAdapter);

        // Back is ignored while a request holds the lock; otherwise it hides the keyboard and
        // swaps in BlankFragment to close the panel.
        imgBtn_client_info_back.setOnClickListener(v -> {
            if (!CommonUtils.isLocked()) {
                inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                ((MainActivity) mContext).setFlVisibility(false);
                getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new BlankFragment()).commit();
            }
        });

        btn_client_info_save.setOnClickListener(v->{
            if(!CommonUtils.isLocked()){
                // Goes on only when CommonUtils.isFastClick returns true.
                if(CommonUtils.isFastClick()){
                    inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // On an invalid IP, checkIpFormat has already shown a dialog, and nothing is
                    // locked or sent.
                    if(checkIpFormat()){
                        // The lock stays set until one of the processFinish branches clears it.
                        CommonUtils.setLocked(true);

                        // Rows are read by fixed position, so this relies on the five-row layout
                        // that initMemberList builds for non-USB devices.
                        DataCenter.mWifiSettingInfo.deviceInfo.isBanSelect = MemberList.get(0).getCheck();
                        DataCenter.mWifiSettingInfo.deviceInfo.autoip = MemberList.get(1).getCheck();
                        DataCenter.mWifiSettingInfo.deviceInfo.ip = MemberList.get(2).getContent();
                        DataCenter.mWifiSettingInfo.deviceInfo.name = MemberList.get(3).getContent();
                        DataCenter.mWifiSettingInfo.deviceInfo.mac = MemberList.get(4).getContent();

                        httpUtils = new HttpUtils(requireActivity());
                        // Results come back through processFinish, tagged with the command name.
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("set_statusinfo_device_edit"));
                    }
                }
            }
        });
    }

    /**
     * Builds a one-button dialog with an empty second label; OKClick and CancelClick on this
     * fragment receive its clicks and do nothing.
     */
    private void showDialog(String text){
        mCommonDialog = new CommonDialogFragment("ClientInfo",getString(R.string.client_info), text,
                getString(R.string.btn_ok),"",0,
                ClientInfoFragment.this);
        mCommonDialog.show(getParentFragmentManager(),"ClientInfo");
    }

    @Override
    public void processFinish(String tag, String result) {
        if(tag.equals("set_statusinfo_device_edit")) {
            int resultNumber = -1;
            // Maps the reply "0"→0, "1"→2, "2"→3, "3"→4; any other text leaves -1. Values 0 and -1
            // both fall to the else branch below.
            switch (result){
                case "0":
                    resultNumber = 0;
                    break;
                case "1":
                    resultNumber = 2;
                    break;
                case "2":
                    resultNumber = 3;
                    break;
                case "3":
                    resultNumber = 4;
                    break;
            }

            // For example, the reply "2" gives 3: this unlocks, restarts the main timer and closes
            // the panel straight away, with no refresh.
            if (resultNumber == 2
                    || resultNumber == 3
                    || resultNumber == 4) {
                CommonUtils.setLocked(false);
                ((MainActivity) mContext).starTimerTask();
                ((MainActivity)mContext).setFlVisibility(false);
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new BlankFragment()).commit();
            } else {
                // With masking on, the unlock is deferred to the get_status_with_scan branch,
                // which runs after the delayed refresh.
                if (DataCenter.isNeedMask) {
                    ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    Handler handler = new Handler();
                    // mDelayTime is in seconds, so a value of 5 posts this after 5000 ms. The
                    // status request sent here returns to processFinish under its own tag.
                    handler.postDelayed(() -> {
                        handler.removeCallbacks(null);
                        // Refresh device status
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("get_status_with_scan"));
                    }, DataCenter.mDelayTime * 1000L);
                } else {
                    CommonUtils.setLocked(false);
                    ((MainActivity) mContext).starTimerTask();
                    ((MainActivity)mContext).setFlVisibility(false);
                    getParentFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, new BlankFragment()).commit();
                }
            }
        }

        // Rebuilds the list in the fragment held at index 1 of MainActivity.fragments, which is
        // cast to DeviceFragment. It then closes this panel and releases the lock set on save.
        if(tag.equals("get_status_with_scan")){
            ((DeviceFragment)((MainActivity)mContext).fragments.get(1).mFragment).initMemberList();
            ((MainActivity)mContext).setFlVisibility(false);
            getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new BlankFragment()).commit();
            CommonUtils.setLocked(false);
        }

        // Unlocks at once in both cases. With masking on, a delayed task also rebuilds the device
        // list and closes the panel.
        if(tag.equals("set_block") || tag.equals("set_unblock")){
            if (DataCenter.isNeedMask) {
                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    handler.removeCallbacks(null);
                    ((DeviceFragment) ((MainActivity) mContext).fragments.get(1).mFragment).initMemberList();
                    ((MainActivity) mContext).setFlVisibility(false);
                    getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new BlankFragment()).commit();
                }, DataCenter.mDelayTime * 1000L);
            }
            CommonUtils.setLocked(false);
        }
    }

    /**
     * Validates the text of row 2, the IP row; any dialog is raised inside checkIp.
     */
    private boolean checkIpFormat(){
        boolean result = true;
        // IP0 ~ IP4
        String ipAddress = MemberList.get(2).getContent();

        // split drops trailing empty strings, so "1.2.3." gives three parts and fails the length
        // check, while "1..2.3" keeps an empty part that the loop rejects.
        String[] IPStrings = ipAddress.split("\\.");
        result = checkIp(IPStrings);

        return result;
    }

    /**
     * Checks the parts in order. The first failure shows its dialog and returns false, so only one
     * message appears.
     */
    private boolean checkIp(String[] IPStrings){
        if(IPStrings.length != 4) {
            showDialog(getString(R.string.invalid_ip_addr));
            return false;
        }

        for(int i = 0; i < IPStrings.length; i++){
            if(IPStrings[i].equals("")) {
                showDialog(getString(R.string.invalid_ip_addr));
                return false;
            }
            switch (i){
                // First octet: 1 ~ 223, excluding 127
                case 0:
                    // A leading zero fails here, so "01" is rejected while "0" is then caught by
                    // the lower bound of 1.
                    if((IPStrings[i].length() > 1 && (IPStrings[i].charAt(0) =='0')) || Integer.parseInt(IPStrings[i]) > 255 || Integer.parseInt(IPStrings[i]) < 1){
                        showDialog(String.format("%s 1 ~ 255.", getString(R.string.invalid_ip_addr_1)));
                        return false;
                    }
                    // After the range check, 127 and 224–239 get the WAN error and anything above
                    // 239 gets the generic one. The first octet therefore passes only for 1–126
                    // and 128–223.
                    if(Integer.parseInt(IPStrings[i]) == 127 || ((Integer.parseInt(IPStrings[i]) >=224) && (Integer.parseInt(IPStrings[i]) <=239))){
                        showDialog(getString(R.string.wan_error_ip));
                        return false;
                    }
                    if(Integer.parseInt(IPStrings[i]) > 239){
                        showDialog(getString(R.string.invalid_ip_addr));
                        return false;
                    }
                    break;
                case 1:
                    if((IPStrings[i].length() > 1 && (IPStrings[i].charAt(0) =='0')) || Integer.parseInt(IPStrings[i]) > 255 || Integer.parseInt(IPStrings[i]) < 0){
                        showDialog(String.format("%s 0 ~ 255.", getString(R.string.invalid_ip_addr_2)));
                        return false;
                    }
                    break;
                case 2:
                    if((IPStrings[i].length() > 1 && (IPStrings[i].charAt(0) =='0')) || Integer.parseInt(IPStrings[i]) > 255 || Integer.parseInt(IPStrings[i]) < 0){
                        showDialog(String.format("%s 0 ~ 255.",getString(R.string.invalid_ip_addr_3)));
                        return false;
                    }
                    break;
                case 3:
                    if((IPStrings[i].length() > 1 && (IPStrings[i].charAt(0) =='0')) || Integer.parseInt(IPStrings[i]) > 254 || Integer.parseInt(IPStrings[i]) < 1){
                        showDialog(String.format("%s 1 ~ 254.",getString(R.string.invalid_ip_addr_4)));
                        return false;
                    }
                    break;
            }
        }

        return true;
    }

    @Override
    public void processCancel() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Touch listener that turns a press on empty RecyclerView space into a click on the
     * RecyclerView itself.
     */
    public static class RVClickHandler implements View.OnTouchListener{
        private final RecyclerView mRecyclerView;

        public RVClickHandler(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only an ACTION_DOWN that hits no child is consumed. Touches on rows return false, so
            // the rows still handle them.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View child = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child == null) {
                    mRecyclerView.performClick();
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Rebuilds all rows from the current deviceInfoList entry. It runs from onViewCreated and
     * again after the Auto checkbox changes, and sets then clears the lock around the rebuild.
     */
    public void initMemberList() {
        CommonUtils.setLocked(true);
        MemberList.clear();

        // A USB device gets only a name row, limited to 63 printable characters; "unknown" is
        // shown as "No Information".
        if(DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).deviceType == WifiSettingInfo.DEVICE_TYPE.USB.ordinal()){
            // USB only content is Name
            MemberList.add(new RecyclerViewMember("DeviceName",
                    getString(R.string.system_management_device),
                    DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).name.equals("unknown")?"No Information":
                            DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).name,
                    getString(R.string.system_management_device),
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    setInputFilter(63),
                    true,
                    false,
                    24));
        }else{
            MemberList.add(new RecyclerViewMember("Block",
                    getString(R.string.client_block),
                    DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).isBanSelect,
                    7));

            // A null autoip shows the Auto box as checked.
            MemberList.add(new RecyclerViewMember("Auto",
                    getString(R.string.client_ip_auto),
                    DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).autoip == null || DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).autoip,
                    7));

            // The flag after the filter is true only when autoip is non-null and false, so it
            // flips whenever Auto is toggled and the rows are rebuilt.
            MemberList.add(new RecyclerViewMember("IP",
                    getString(R.string.wan_ip_address),
                    DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).ip,
                    getString(R.string.wan_ip_address),
                    InputType.TYPE_CLASS_PHONE,
                    setInputFilter(0),
                    (DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).autoip != null && !DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).autoip),
                    false,
                    24));

            // A non-USB name is limited to 15 characters, against 63 in the USB branch.
            MemberList.add(new RecyclerViewMember("DeviceName",
                    getString(R.string.system_management_device),
                    DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).name.equals("unknown")?"No Information":
                            DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).name,
                    getString(R.string.system_management_device),
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    setInputFilter(15),
                    true,
                    false,
                    24));

            // Uses the constructor overload that also takes a colour resource.
            MemberList.add(new RecyclerViewMember("Mac",
                    getString(R.string.system_info_mac_address),
                    DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).mac,
                    getString(R.string.system_info_mac_address),
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
                    setInputFilter(63),
                    R.color.white,
                    true,
                    true,
                    24));
        }


        // myAdapter is still null on the first call from onViewCreated, because the adapter is
        // created after the list is filled.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }

        CommonUtils.setLocked(false);
    }

    @Override
    public void onClick(View v, int index) {
        // Dispatches on the view tag, which matches the row keys given in initMemberList.
        switch (v.getTag().toString()){
            case "Block":
                MemberList.get(index).setCheck(((CheckBox)v).isChecked());
                DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).isBanSelect = ((CheckBox) v).isChecked();
                break;
            case "Auto":
                MemberList.get(index).setCheck(((CheckBox)v).isChecked());
                DataCenter.mWifiSettingInfo.deviceInfoList.get(infoPosition).autoip = ((CheckBox) v).isChecked();
                // The list entry is updated before the rebuild because initMemberList rereads
                // autoip from it; this is how the IP row's flag follows the checkbox.
                initMemberList();
                break;
        }
    }

    @Override
    public void onTextChanged(int TextIndex, String Text) {
        // Text edits update only the row; deviceInfoList is not touched, and save reads the values
        // from the rows.
        MemberList.get(TextIndex).setContent(Text);
    }

    @Override
    public void OnCheckedChange(View v, int index) {

    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void OKClick() {

    }

    /**
     * Type 0 gives the dotted-IP filter. Any other value gives a printable-ASCII filter plus a
     * LengthFilter with type as the maximum length.
     */
    private InputFilter[] setInputFilter(int type){
        if(type == 0){
            return new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end,
                                                   Spanned dest, int dstart, int dend) {
                            // Only insertions are checked; deletions have end == start and pass
                            // through.
                            if (end > start) {
                                String destTxt = dest.toString();

                                // Builds the text as it would look after the edit, so the check
                                // sees the whole field rather than the typed fragment.
                                String resultingTxt = destTxt.substring(0, dstart) +
                                        source.subSequence(start, end) + destTxt.substring(dend);
                                // Accepts partial input of up to four dot-separated groups of 1–3
                                // digits. For example, "192.16" and "192." pass, but "192..1", a
                                // leading "." and a fifth group fail.
                                if (!resultingTxt
                                        .matches("^\\d{1,3}(\\." + "(\\d{1,3}(\\." + "(\\d{1,3}(\\." +
                                                "(\\d{1,3})?)?)?)?)?)?")) {
                                    // Returning an empty string throws away the whole insertion
                                    // and leaves the field as it was.
                                    return "";
                                } else {
                                    // Each group must be at most 255, so "192.300" is rejected.
                                    // split drops a trailing empty part, so "192." checks only
                                    // 192.
                                    String[] splits = resultingTxt.split("\\.");
                                    for (String split : splits) {
                                        if (Integer.parseInt(split) > 255) {
                                            return "";
                                        }
                                    }
                                }
                            }
                            // Returning null keeps the inserted text unchanged.
                            return null;
                        }
                    }
            };
        }else {
            return new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                                   int dstart, int dend) {
                            if (end > start) {
                                for (int index = start; index < end; index++) {
                                    // [ -~] covers space through tilde, the printable ASCII range;
                                    // a single character outside it rejects the whole insertion,
                                    // such as a paste.
                                    if (!source.subSequence(index, index + 1).toString().matches("[ -~]")) {
                                        return "";
                                    }
                                }
                            }
                            return null;
                        }
                    },
                    new InputFilter.LengthFilter(type)
            };
        }
    }
}
