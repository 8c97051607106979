/*
 * Lets the user edit the router's traditional QoS bandwidth: total upload and download values and
 * high, medium and low priority percentages. On view creation it sends "get_traditionalqos"
 * through HttpUtils, and a successful reply copies the values in
 * DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos into the fields. Input filters keep each
 * field to digits within a range while typing. Save checks the values, writes them into the shared
 * DataCenter state and either sends "set_traditionalqos" directly or first switches the router
 * mode with "set_mode", waits, sends "get_status" and then "set_traditionalqos". Every reply comes
 * back through processFinish, which chains the next command and navigates back once
 * "set_traditionalqos" succeeds.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 此類別為 頻寬分配 頁面。
 * Purpose: 頻寬分配介面控制
 *
 */

public class ServerBandWidthFragment extends Fragment implements IAsyncResponse<String>, CommonDialogFragment.DialogClick{

    /**
     * Set in onAttach and cast to MainActivity for masks, timers and the fragment list, so the
     * host activity must be a MainActivity.
     */
    Context mContext = null;

    private static final String ARG_PARAM1 = "Tag";
    private static final String ARG_PARAM2 = "pageTag";

    /**
     * Picks the back destination in both the back button handler and processFinish; it stays null
     * when no arguments were set.
     */
    String mPageTag;
    String mTag;

    ImageButton imgBtn_server_bandwidth_back;
    Button btn_server_bandwidth_save;
    EditText et_upload_content, et_download_content, et_high_content, et_medium_content, et_low_content;

    /**
     * Replaced with a new HttpUtils for every command sent, each time with this fragment as the
     * callback.
     */
    HttpUtils httpUtils = null;

    CommonDialogFragment mCommonDialog;

    public ServerBandWidthFragment() {
        // Required empty public constructor
    }

    /**
     * Stores param1 under "Tag" and param2 under "pageTag", which onCreate reads back into mTag
     * and mPageTag.
     */
    public  ServerBandWidthFragment  newInstance(String param1, String param2) {
        ServerBandWidthFragment fragment = new ServerBandWidthFragment ();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true); //設定Fragment在旋轉時保持實體
        // Without arguments, mTag and mPageTag keep their null defaults.
        if (getArguments() != null) {
            mTag = getArguments().getString(ARG_PARAM1);
            mPageTag = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_server_band_width, container, false);
    }

    @Override
    public void  onViewCreated(View v, @Nullable Bundle savedInstanceState){
        imgBtn_server_bandwidth_back = v.findViewById(R.id.imgBtn_server_bandwidth_back);
        btn_server_bandwidth_save = v.findViewById(R.id.btn_server_bandwidth_save);
        et_upload_content = v.findViewById(R.id.et_upload_content);
        et_download_content = v.findViewById(R.id.et_download_content);
        et_high_content = v.findViewById(R.id.et_high_content);
        et_medium_content = v.findViewById(R.id.et_medium_content);
        et_low_content = v.findViewById(R.id.et_low_content);

        // Registering this fragment as connectionTestResult routes the reply to processFinish,
        // which calls initUI only when the output is "0".
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("get_traditionalqos"));

        // Upload and download accept up to 5 characters (enough for 10000), and the priority
        // fields accept 2 (up to 99). The custom filter comes first, so it sees the full edited
        // text before LengthFilter trims it.
        InputFilter[] filters1 = {setEditFilters(0, "upload"), new InputFilter.LengthFilter(5)};
        et_upload_content.setFilters(filters1);
        InputFilter[] filters2 = {setEditFilters(0, "download"), new InputFilter.LengthFilter(5)};
        et_download_content.setFilters(filters2);
        InputFilter[] filters3 = {setEditFilters(1, "high"), new InputFilter.LengthFilter(2)};
        et_high_content.setFilters(filters3);
        InputFilter[] filters4 = {setEditFilters(1, "medium"), new InputFilter.LengthFilter(2)};
        et_medium_content.setFilters(filters4);
        InputFilter[] filters5 = {setEditFilters(1, "low"), new InputFilter.LengthFilter(2)};
        et_low_content.setFilters(filters5);

        // Acts only when CommonUtils.isFastClick returns true, hides the soft keyboard, and then
        // replaces the container according to mPageTag. Home and a non-debug GameCenter go to
        // BlankFragment and hide the container through setFlVisibility(false), Qos goes to
        // QosFragment, and any other tag does nothing.
        imgBtn_server_bandwidth_back.setOnClickListener(v1 -> {
            if(CommonUtils.isFastClick()) {
                InputMethodManager imm = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                switch (mPageTag){
                    case "Home":
                        getParentFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                .replace(R.id.fragment_container, new BlankFragment())
                                .commit();
                        ((MainActivity) mContext).setFlVisibility(false);
                        break;
                    case "Qos":
                        getParentFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                .replace(R.id.fragment_container, new QosFragment())
                                .commit();
                        break;
                    case "GameCenter":
                        if(DataCenter.isDebug) {
                            getParentFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                    .replace(R.id.fragment_container, new GameBoostFragment())
                                    .commit();
                        } else {
                            getParentFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                    .replace(R.id.fragment_container, new BlankFragment())
                                    .commit();
                            ((MainActivity) mContext).setFlVisibility(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        btn_server_bandwidth_save.setOnClickListener(v12 -> {
            if(CommonUtils.isFastClick()) {
                InputMethodManager imm = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Totals are checked before percentages, and each failure opens a different
                // one-button dialog; nothing is written to DataCenter unless both checks pass.
                if(checkLoad()) {
                    if (checkPercent()) {
                        ((MainActivity) mContext).stopTimerTask();
                        DataCenter.isNeedMask = true;
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = true;
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp = true;
                        // Parsing here relies on checkLoad and checkPercent having already parsed
                        // the same non-empty texts.
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload = Integer.parseInt(et_upload_content.getText().toString());
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download = Integer.parseInt(et_download_content.getText().toString());
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.high = Integer.parseInt(et_high_content.getText().toString());
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.medium = Integer.parseInt(et_medium_content.getText().toString());
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.low = Integer.parseInt(et_low_content.getText().toString());
                        // The chosen mode becomes traditional QoS, and modeTemp keeps the previous
                        // mode so processFinish can restore it if "set_mode" is refused.
                        DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex = DataCenter.MODE.TRADITIONAL_QOS.ordinal();
                        DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
                        // When the router is in another mode, the mask is shown for 32 and
                        // "set_mode" is sent first. processFinish then waits DataCenter.mDelayTime
                        // seconds before continuing. When the mode already matches, the mask uses
                        // 7 and the QoS values are sent directly.
                        if (DataCenter.mWifiSettingInfo.status.mode != DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex) {
                            DataCenter.mDelayTime = 32;
                            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                            DataCenter.mWifiSettingInfo.status.mode = DataCenter.mWifiSettingInfo.qoeInfo.aiQoE.modeIndex;
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = this;
                            httpUtils.execute(httpUtils.sendCmd("set_mode"));
                        } else {
                            DataCenter.mDelayTime = 7;
                            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = this;
                            httpUtils.execute(httpUtils.sendCmd("set_traditionalqos"));
                        }
                    } else {
                        mCommonDialog = new CommonDialogFragment(
                                "ServerBandWidth",
                                "BandWidth",
                                getString(R.string.invalid_qos_percentage),
                                getString(R.string.btn_ok),
                                "",
                                0,
                                this);
                        mCommonDialog.show(getParentFragmentManager(), "ServerBandWidth");
                    }
                } else {
                    mCommonDialog = new CommonDialogFragment(
                            "ServerBandWidth",
                            "BandWidth",
                            getString(R.string.traditional_qos_dialog_content),
                            getString(R.string.btn_ok),
                            "",
                            0,
                            this);
                    mCommonDialog.show(getParentFragmentManager(), "ServerBandWidth");
                }
            }
        });
    }

    /**
     * Returns true only when all three fields are non-empty, none is zero, high > medium > low
     * strictly, and the sum is exactly 100. For example, 50/30/20 passes, but 40/40/20 fails
     * because high is not greater than medium, and 50/30/10 fails because the sum is 90.
     */
    private boolean checkPercent(){
        if(!et_high_content.getText().toString().equals("") && !et_medium_content.getText().toString().equals("") && !et_low_content.getText().toString().equals("")){
            int high = Integer.parseInt(et_high_content.getText().toString());
            int medium = Integer.parseInt(et_medium_content.getText().toString());
            int low = Integer.parseInt(et_low_content.getText().toString());
            if(high != 0 && medium != 0 && low != 0)
                if(high > medium)
                    if(medium > low)
                        return high + medium + low == 100;
        }
        return false;
    }

    /**
     * Both totals must be non-empty and between 1 and 10000 inclusive; for example, upload 10000
     * and download 500 pass, but an empty download fails.
     */
    private boolean checkLoad(){
        if(!et_upload_content.getText().toString().equals("") && !et_download_content.getText().toString().equals("")) {
            int upload = Integer.parseInt(et_upload_content.getText().toString());
            int download = Integer.parseInt(et_download_content.getText().toString());
            return upload > 0 && download > 0 && upload <= 10000 && download <= 10000;
        }
        return false;
    }

    /**
     * Builds a filter that rejects any edit whose first inserted character is not a digit. The
     * flag picks the range check (0 for totals up to 10000, 1 for percentages up to 99), and
     * content names the field that gets reset when the result is out of range.
     */
    public InputFilter setEditFilters(int flag, String content){

        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
            Pattern pattern = Pattern.compile("\\d");

            // An empty source is a deletion; "" does not match \d, so the filter returns "", which
            // as a replacement still lets the deletion happen.
            if(source.length()>0){
                // Only the first inserted character is tested, so pasted text such as "1a" gets
                // past this point and is caught by the parse below.
                Matcher matcher = pattern.matcher(source.subSequence(0,1));

                if(!matcher.matches()){
                    return "";
                }
            }else{
                Matcher matcher = pattern.matcher(source.toString());
                if(!matcher.matches()){
                    return "";
                }
            }

            if (end > start){
                // Rebuilds the text the field would hold after the edit; for example, dest "12"
                // with "3" inserted at 2 gives "123".
                String condition = dest.toString();
                String textStr = condition.substring(0, dstart)
                        + source.subSequence(start,end)
                        + condition.substring(dend);

                // Blocks any result that starts with a space or '0', so a leading zero or a lone
                // "0" cannot be typed.
                if ((textStr.length()>0)&&(textStr.charAt(0)==' '||textStr.charAt(0)=='0')){
                    return "";
                }
                if (source.equals("")) {
                    return null;
                }
                if(flag == 0){
                    try {
                        // If the result exceeds 10000, the field is set to the cap and the
                        // keystroke is dropped; for example, typing "1" after "1000" gives 10001,
                        // so the field becomes "10000".
                        if (Integer.parseInt(textStr) > 10000) {
                            switch (content){
                                case "upload":
                                    et_upload_content.setText("10000");
                                    break;
                                case "download":
                                    et_download_content.setText("10000");
                                    break;
                            }
                            return "";
                        }

                        if (Integer.parseInt(textStr) == 0) {
                            switch (content){
                                case "upload":
                                    et_upload_content.setText("1");
                                    break;
                                case "download":
                                    et_download_content.setText("1");
                                    break;
                            }
                            return "";
                        }
                    } catch (Exception e) {
                        switch (content){
                            case "upload":
                                et_upload_content.setText("");
                                break;
                            case "download":
                                et_download_content.setText("");
                                break;
                        }
                        return "";
                    }
                }else if (flag == 1){
                    try {
                        // The length limit runs after this filter, so typing a third digit after
                        // "12" produces 123 here and sets the field to "99".
                        if (Integer.parseInt(textStr) > 99) {
                            switch (content){
                                case "high":
                                    et_high_content.setText("99");
                                    break;
                                case "medium":
                                    et_medium_content.setText("99");
                                    break;
                                case "low":
                                    et_low_content.setText("99");
                                    break;
                            }
                            return "";
                        }
                    } catch (Exception e) {
                        // As with the totals, text that cannot be parsed empties the matching
                        // percentage field.
                        switch (content){
                            case "high":
                                et_high_content.setText("");
                                break;
                            case "medium":
                                et_medium_content.setText("");
                                break;
                            case "low":
                                et_low_content.setText("");
                                break;
                        }
                        return "";
                    }
                }
            }
            // Null accepts the edit unchanged.
            return null;
        };
        return inputFilter;
    }

    /**
     * Runs after a successful "get_traditionalqos". setText also passes through the field filters,
     * so a stored 0 leaves the field empty, and a stored percentage above 99 shows as "99".
     */
    private void initUI(){
        et_upload_content.setText(String.valueOf(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload));
        et_download_content.setText(String.valueOf(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download));
        et_high_content.setText(String.valueOf(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.high));
        et_medium_content.setText(String.valueOf(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.medium));
        et_low_content.setText(String.valueOf(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.low));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void processFinish(String cmd, String output) {
        // Fills the form only when the router reports "0" for the read.
        if(cmd.equals("get_traditionalqos") && output.equals("0")){
            initUI();
        }
        if(cmd.equals("set_mode") && output.equals("0")){
            // Waits DataCenter.mDelayTime seconds (32 on the mode-change path) before querying
            // status. The isAdded check stops requireActivity from throwing if the user has left
            // the page during the wait.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                // Clears any other callbacks or messages still queued on this handler.
                handler.removeCallbacksAndMessages(null);
                if (!isAdded()) return;
                DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = true;
                DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp = true;

                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("get_status"));
            }, DataCenter.mDelayTime * 1000L);
        }

        // A refused mode change leaves the router in its previous mode
        if(cmd.equals("set_mode") && !output.equals("0")){
            DataCenter.mWifiSettingInfo.status.mode = DataCenter.mWifiSettingInfo.status.modeTemp;
        }

        // On success the stored values are sent next with "set_traditionalqos".
        if(cmd.equals("enable_traditionalqos") && output.equals("0")){
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("set_traditionalqos"));
        }

        // Runs whatever the output is. It refreshes the first fragment in MainActivity's list,
        // which must be a HomeFragment, and then sends the QoS values.
        if(cmd.equals("get_status")) {
            ((HomeFragment)((MainActivity) mContext).fragments.get(0).mFragment).initProgressInfoMemberList();
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("set_traditionalqos"));
        }

        // On success it leaves the page the same way the back button does, but with the animations
        // reversed. Unlike the back button, GameCenter always goes to BlankFragment here, whatever
        // DataCenter.isDebug is. Any other output keeps the page open.
        if(cmd.equals("set_traditionalqos") && output.equals("0")) {
            switch (mPageTag) {
                case "Home":
                    getParentFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new BlankFragment())
                            .commit();
                    ((MainActivity) mContext).setFlVisibility(false);
                    break;
                case "Qos":
                    getParentFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new QosFragment())
                            .commit();
                    break;
                case "GameCenter":
                    getParentFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new BlankFragment())
                            .commit();
                    ((MainActivity) mContext).setFlVisibility(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void processCancel() {

    }

    /**
     * Both validation dialogs use this fragment as their listener, so their buttons trigger no
     * further action here.
     */
    @Override
    public void CancelClick() {

    }

    @Override
    public void OKClick() {

    }
}
