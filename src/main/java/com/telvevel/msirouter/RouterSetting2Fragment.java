/*
 * Runs the router login screen. It checks a username and password, either typed in or pre-filled
 * from DataCenter, enforces a lockout after repeated wrong passwords, and then starts a chain of
 * asynchronous steps. Login checks the fields and the lockout, then starts SSDP_Discover. Its
 * Finish callback sends "login" directly or sends "get_key" first through HttpUtils, and
 * processFinish handles each reply. isAutoLogin and isLock block the back and login buttons while
 * that chain runs. Failure counts and times are kept in shared preferences, and dialogs raised
 * while the fragment is paused are held until onResume.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.ISSDPResponse;
import com.telvevel.utils.LogUtils;
import com.telvevel.utils.SSDP_Discover;
import com.telvevel.utils.SupportRule;

import java.util.ArrayList;

/**
 * Receives HTTP replies through processFinish, discovery results through Finish and dialog button
 * presses through OKClick and CancelClick.
 */
public class RouterSetting2Fragment extends Fragment implements IAsyncResponse<String>, ISSDPResponse, CommonDialogFragment.DialogClick {
    Context mContext;
    HttpUtils httpUtils=null;
    /**
     * isAutoLogin is true from the start of the timed auto-login until Login runs. isLock is true
     * while discovery or an HTTP request is in flight. mIsStateAlreadySaved is true between
     * onPause and onResume, and mPendingShowDialog marks a dialog deferred during that time.
     */
    boolean isManuel,isAutoLogin=false,isLock=false, mIsStateAlreadySaved=false,mPendingShowDialog=false;
    /**
     * startTime is when the first wrong password of the current two-minute window was counted,
     * errorTime is when the fifth failure started a lockout, and recentTime is the clock reading
     * taken in Login.
     */
    long startTime,errorTime,recentTime;
    /**
     * Lockout length in milliseconds: 300 seconds, which is five minutes.
     */
    final long WAIT_TIME=300 *1000;
    /**
     * mDialogTag "SSDP Fail" makes the dialog's OK button open Wi-Fi settings. reTitle and
     * reContent hold the text of a deferred dialog.
     */
    String mDialogTag="",mWifiSSID,reTitle="",reContent="";
    CommonDialogFragment mCommonDialog;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    CheckBox chb_router_setting2_pwd;
    Button btn_router_setting2_login;
    EditText edit_router_setting2_username,edit_router_setting2_password;
    ConstraintLayout cl_router_setting2_main2;
    TextView tv_loading_desc;
    InputFilter[] filters,filters2;
    ImageButton imgBtn_router_setting2_back;
    ProgressBar loadingProgressBar;
    boolean isNeedReconnect;
    Handler handler;
    /**
     * With isManuel false, onViewCreated pre-fills the fields and logs in automatically after a
     * delay. isNeedReconnect asks the activity to reconnect Wi-Fi first. The last two characters
     * of mWifiSSID are compared with the router MAC.
     */
    public RouterSetting2Fragment(boolean isManuel, boolean isNeedReconnect,String mWifiSSID) {
        this.isManuel=isManuel;
        this.isNeedReconnect=isNeedReconnect;
        this.mWifiSSID=mWifiSSID;
    }

    public RouterSetting2Fragment() { }//必須要空的

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext=context;
        // These preferences hold loginTimes, startTime and errorTime across launches, so a lockout
        // outlasts the fragment.
        pref = context.getSharedPreferences("MSIRouterFile", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the flags set in the constructor
        // and the objects registered as callbacks stay the same.
        setRetainInstance(true);
    }

    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_router_setting2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        btn_router_setting2_login = view.findViewById(R.id.btn_router_setting2_login);
        loadingProgressBar = view.findViewById(R.id.loading);
        cl_router_setting2_main2 = view.findViewById(R.id.cl_router_setting2_main2);
        chb_router_setting2_pwd = view.findViewById(R.id.chb_router_setting2_pwd);
        edit_router_setting2_password = view.findViewById(R.id.edit_router_setting2_password);
        edit_router_setting2_username = view.findViewById(R.id.edit_router_setting2_username);
        tv_loading_desc = view.findViewById(R.id.tv_loading_desc);
        imgBtn_router_setting2_back = view.findViewById(R.id.imgBtn_router_setting2_back);

        //過濾使用者名稱,不能以底線"_"或"-"開頭，限制英數與底線、連字號
        filters = new InputFilter[2];
        // Builds the text that would result from the edit. It cuts the insertion at the first
        // character that is not a letter, digit, underscore or hyphen, so pasting "ab$c" keeps
        // only "ab". Returning null accepts the source unchanged.
        filters[0] = (source, start, end, dest, dstart, dend) -> {
            if (end > start) {
                String destTxt = dest.toString();
                String resultingTxt = destTxt.substring(0, dstart) +
                        source.subSequence(start, end) +
                        destTxt.substring(dend);
                for (int i = start; i < end; i++) {
                    if (!source.subSequence(i, i + 1).toString().matches("[\\da-zA-Z_-]")) {
                        return source.subSequence(start, i);
                    }
                }
                // The leading-character check looks at the whole resulting text, so inserting "-"
                // before "abc" is rejected, while inserting it after the first character is
                // allowed.
                if(resultingTxt.length()>0 ){
                    if(resultingTxt.subSequence(0,1).equals("_") || resultingTxt.subSequence(0,1).equals("-")){
                        return "";
                    }
                }
            }
            return null;
        };
        // Caps the username at 24 characters after the character check.
        filters[1] = new InputFilter.LengthFilter(24);

        //過濾密碼,限制可列印的ASCII字元
        filters2 = new InputFilter[2];
        // Accepts only printable ASCII, from space to tilde. One character outside that range
        // rejects the whole insertion instead of trimming it, so pasting "abé" adds nothing.
        filters2[0] = (source, start, end, dest, dstart, dend) -> {
            if (end > start) {
                for (int i = start; i < end; i++) {
                    if (!source.subSequence(i, i + 1).toString().matches("[ -~]")) {
                        return "";
                    }
                }
            }
            return null;
        };
        filters2[1] = new InputFilter.LengthFilter(24);

        edit_router_setting2_username.setFilters(filters);//過濾器
        edit_router_setting2_password.setFilters(filters2);//過濾器

        //返回前頁
        imgBtn_router_setting2_back.setOnClickListener(view1 -> {
            // Ignored while auto-login is pending or a request is in flight, so the fragment is
            // not replaced while callbacks still target it.
            if (isAutoLogin||isLock ) return;
            ((RouterSettingActivity) mContext).setFlVisibility(false);
            getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fl_router_setting, new RouterSettingFragment("RouterActivity")).commit();
        });

        //登入按鈕
        btn_router_setting2_login.setOnClickListener(view12 -> {
            if (isAutoLogin||isLock ) return;
            // Login runs only when CommonUtils.isFastClick() returns true.
            if(!CommonUtils.isFastClick()) return;
            Login();
        });
        //軟體鍵盤處理
        edit_router_setting2_password.setOnEditorActionListener((textView, i, keyEvent) -> {
            // 假如使用者輸完密碼就直接登入
            if (i == EditorInfo.IME_ACTION_DONE
                    && !edit_router_setting2_username.getText().toString().equals("")
                    && !edit_router_setting2_password.getText().toString().equals("")) {
                // performClick goes through the same isAutoLogin, isLock and click-rate checks as
                // a real tap.
                btn_router_setting2_login.performClick();
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs.
            return false;
        });
        //點其他地方隱藏軟體鍵盤
        cl_router_setting2_main2.setOnClickListener(view13 -> {
            if (((RouterSettingActivity) mContext).isSHowKeyboard(mContext, requireView())) {
                InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        //顯示或隱藏密碼
        chb_router_setting2_pwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // HideReturnsTransformationMethod shows the password as plain text, and
            // PasswordTransformationMethod masks it again.
            if (chb_router_setting2_pwd.isChecked()) {
                edit_router_setting2_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edit_router_setting2_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        // Automatic path: the saved credentials are filled in and a delayed Login is scheduled
        // behind a loading mask.
        if(!isManuel){
            isAutoLogin=true;
            edit_router_setting2_username.setText(DataCenter.mWifiSettingInfo.loginInfo.mUsername);
            edit_router_setting2_password.setText(DataCenter.mWifiSettingInfo.loginInfo.mPwd);

            if(isNeedReconnect){
                ((RouterSettingActivity) mContext).reConnectWifi();
            }

            DataCenter.isNeedMask=true;
            // This value is passed to LoadingFragment and also sets the login delay below.
            DataCenter.mDelayTime=15;
            loadingProgressBar.setVisibility(View.VISIBLE);
            tv_loading_desc.setVisibility(View.VISIBLE);

            getParentFragmentManager().beginTransaction().
                    replace(R.id.fg_router_setting_mask,new LoadingFragment().newInstance(DataCenter.mDelayTime,"router","","",getString(R.string.apply_setting_desc4))).commit();
            ((RouterSettingActivity) mContext).setMaskVisibility(true);
            handler = new Handler();
            // Fires after (15 + 1) * 1000 = 16000 ms, one second longer than the delay given to
            // LoadingFragment. onDestroyView clears this handler, so Login does not run after the
            // view is gone.
            handler.postDelayed(() -> {
                handler.removeCallbacksAndMessages(null);
                Login();
            },(DataCenter.mDelayTime+1)*1000L);
        }
    }

    //登入
    private void Login(){
        // isLock is set only while a request runs, and a response handler clears it. A failed
        // checkFormat or the lockout branch leaves the screen free for the next try.
        isAutoLogin=false;
        // On an empty field, checkFormat shows its own dialog and nothing else happens.
        if(checkFormat()){
            if (pref != null) {
                // The values are read again on every attempt, so counts written by processFinish
                // or an earlier session apply. Without preferences, everything becomes zero, which
                // means no lockout.
                DataCenter.mLoginTimes = pref.getInt("loginTimes", 0);
                startTime = pref.getLong("startTime", 0);
                errorTime = pref.getLong("errorTime", 0);
            } else {
                DataCenter.mLoginTimes = 0;
                startTime = 0;
                errorTime = 0;
            }
            recentTime = System.currentTimeMillis();//取現在時間
            long timeDiff = recentTime - errorTime;
            // With errorTime at 0 the difference is the whole clock value, so login proceeds.
            // Otherwise a failure within the last 300000 ms blocks the attempt.
            if (timeDiff > WAIT_TIME) {
                isLock=true;
                loadingProgressBar.setVisibility(View.VISIBLE);
                DataCenter.isLogin = false;
                // The discovery result arrives in Finish, which continues the login chain.
                SSDP_Discover discover = new SSDP_Discover();
                discover.setContext(getActivity());
                discover.issdpResponse = RouterSetting2Fragment.this;
                discover.execute();
            } else {
                long remainTime = WAIT_TIME - timeDiff;
                // Example: 125000 ms remaining gives 125000 / 60000 = 2 and 125 % 60 = 5, shown as
                // "2 m 5 s ".
                String time = remainTime / (60 * 1000) + " m " + (remainTime / 1000) % 60 + " s ";
                String time_desc = getString(R.string.login_time) + "\n" + time;
                String explain = getString(R.string.login_failed);
                showLoginFailed(explain, time_desc);
            }
        }
    }
    //檢查帳號密碼
    private boolean checkFormat() {
        if (edit_router_setting2_username.getText().toString().equals("") || edit_router_setting2_password.getText().toString().equals("")) {
            showLoginFailed(getString(R.string.login_failed) ,getString(R.string.login_invalid_format));
            return false;
        }
        return true;
    }
    //秀登入錯誤
    private void showLoginFailed(String title,String content){
        // Showing a DialogFragment after state is saved throws, so the text is kept for onResume.
        // Only the latest title and content are kept.
        if (mIsStateAlreadySaved){
            mPendingShowDialog = true;
            reTitle=title;
            reContent=content;
            return;
        }
        mCommonDialog = new CommonDialogFragment("RouterSetting2",title,content, getString(R.string.btn_ok), "",0, this);
        mCommonDialog.show(getParentFragmentManager(), "RouterSetting2");
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsStateAlreadySaved = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending auto-login Login posted in onViewCreated.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsStateAlreadySaved = false;
        if (mPendingShowDialog){
            mPendingShowDialog=false;
            // The dialog is shown again only when both the title and the content are non-empty.
            if(!reTitle.equals("") && !reContent.equals("")){
                showLoginFailed(reTitle,reContent);
            }
        }
    }

    //login與get_key response
    @Override
    public void processFinish(String command, String result) {
        if(command.equals("get_key")){
            // The reply must contain the PEM public-key marker. Only then is "login" sent, and its
            // reply returns to this method.
            if (result.contains("BEGIN PUBLIC KEY")) {
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = RouterSetting2Fragment.this;
                httpUtils.execute(httpUtils.sendCmd("login"));
            }else{
                isAutoLogin=false;
                isLock=false;
                loadingProgressBar.setVisibility(View.INVISIBLE);
                tv_loading_desc.setVisibility(View.INVISIBLE);
                showLoginFailed(getString(R.string.login_failed) ,getString(R.string.login_check_wifi));
            }
        }
        if (command.equals("login")) {
            isAutoLogin=false;
            loadingProgressBar.setVisibility(View.INVISIBLE);
            tv_loading_desc.setVisibility(View.INVISIBLE);
            // Whatever the code, the spinner is hidden and isLock is released after the switch.
            switch (result) {
                case "0"://登入成功
                    try {
                        DataCenter.isLogin = true;
                        // The commit can throw if state is already saved. The catch resets isLogin
                        // and logs the failure.
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in,R.anim.slide_left_out,R.anim.slide_left_in,R.anim.slide_right_out).replace(R.id.fl_router_setting,new RouterSetting3Fragment("RouterSetting")).commit();
                    }catch (Exception e){
                        DataCenter.isLogin = false;
                        LogUtils.d("Login","commit fail");
                    }
                    break;
                case "1"://請求格式錯誤
                    showLoginFailed(getString(R.string.login_failed) ,getString(R.string.malformed_request));
                    break;
                case "2"://密碼錯誤
                    // The first wrong password starts a two-minute window. A failure more than two
                    // minutes after startTime resets the count and clears startTime, so the next
                    // failure opens a new window.
                    if (startTime == 0)
                    {
                        if (editor != null)
                            editor.putLong("startTime", System.currentTimeMillis());
                    }
                    else
                    {
                        if ((System.currentTimeMillis() - startTime) > (2 * 60 * 1000))
                        {
                            DataCenter.mLoginTimes = 0;
                            if (editor != null)
                                editor.putLong("startTime", 0);
                        }
                    }
                    DataCenter.mLoginTimes++;
                    // For the first two failures only a plain message is shown. From the third on,
                    // the remaining count is shown: 3 failures give "2 attempts remaining", and 5
                    // give 0.
                    if (DataCenter.mLoginTimes < 3)
                    {
                        // Compares the last two characters of the router status MAC with those of
                        // the SSID. A mismatch is treated as being on a different network, and the
                        // user is asked to switch Wi-Fi.
                        String mac2 = DataCenter.mWifiSettingInfo.status.mac.substring(DataCenter.mWifiSettingInfo.status.mac.length() - 2);
                        String ssid2 = mWifiSSID.substring(mWifiSSID.length() - 2);
                        if(!mac2.equals(ssid2)){
                            mDialogTag = "SSDP Fail";
                            // %S upper-cases the SSID in the message.
                            String message = String.format("Please connect your mobile phone Wi-Fi to %S and then return to MSI Router APP.", mWifiSSID);
                            showLoginFailed(getString(R.string.login_failed),message);
                        }else{
                            showLoginFailed(getString(R.string.login_failed) ,getString(R.string.password_incorrect));
                        }
                    }
                    else
                    {
                        showLoginFailed(getString(R.string.login_failed) ,getString(R.string.password_incorrect) + "\n(" + (5 - DataCenter.mLoginTimes) + " attempts remaining.)");
                    }
                    // On the fifth failure the counter goes back to 0 and errorTime is stored, so
                    // a Login within the next 300000 ms shows the countdown instead.
                    if (DataCenter.mLoginTimes >= 5)
                    {
                        DataCenter.mLoginTimes = 0;
                        errorTime = System.currentTimeMillis();
                        if (editor != null)
                            editor.putLong("errorTime", errorTime);
                    }
                    // commit writes every put from this branch, including startTime and errorTime,
                    // at once.
                    if (editor != null)
                    {
                        editor.putInt("loginTimes", DataCenter.mLoginTimes);
                        editor.commit();
                    }
                    break;
                default://登入失敗
                    //先確認是否有連到此MSI Router
                    String mac = DataCenter.mWifiSettingInfo.status.mac.substring(DataCenter.mWifiSettingInfo.status.mac.length() - 2);
                    String ssid = mWifiSSID.substring(mWifiSSID.length() - 2);
                    if(!mac.equals(ssid)){
                        mDialogTag = "SSDP Fail";
                        String message = String.format("Please connect your mobile phone Wi-Fi to %S and then return to MSI Router APP.", mWifiSSID);
                        showLoginFailed(getString(R.string.login_failed),message);
                    }else{
                        showLoginFailed(getString(R.string.login_failed) ,getString(R.string.login_check_wifi));
                    }
                    break;
            }
            isLock=false;
        }
    }
    //ssdp response
    @Override
    public void Finish(ArrayList<WifiSettingInfo.SSDPDeviceInfo> mSSDPList) {
        DataCenter.mSSDPList = mSSDPList;//搜到的Device
        // An empty discovery list ends the attempt with the connect-to-Wi-Fi dialog and releases
        // the lock.
        if (DataCenter.mSSDPList.size() == 0)
        {
            isAutoLogin=false;
            loadingProgressBar.setVisibility(View.INVISIBLE);
            tv_loading_desc.setVisibility(View.INVISIBLE);
            mDialogTag = "SSDP Fail";
            String message = String.format("Please connect your mobile phone Wi-Fi to %S and then return to MSI Router APP.", mWifiSSID);
            showLoginFailed(getString(R.string.login_failed),message);
            isLock=false;
        }
        else
        {
            // Copies the typed credentials, plus the temp copies, into the shared DataCenter login
            // info before any request is sent.
            DataCenter.mWifiSettingInfo.loginInfo.mPwd = edit_router_setting2_password.getText().toString();
            DataCenter.mWifiSettingInfo.loginInfo.mUsername = edit_router_setting2_username.getText().toString();
            DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp = DataCenter.mWifiSettingInfo.loginInfo.mPwd;
            DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp = DataCenter.mWifiSettingInfo.loginInfo.mUsername;
            // When SupportRule.isSupport("MGAX54", "") returns true, the get_key step is skipped
            // and status.wizard is cleared. Otherwise the key is fetched first, and processFinish
            // sends the login.
            if (SupportRule.isSupport("MGAX54", ""))
            {
                DataCenter.mWifiSettingInfo.status.wizard = false;
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = RouterSetting2Fragment.this;
                httpUtils.execute(httpUtils.sendCmd("login"));
            }
            else
            {
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = RouterSetting2Fragment.this;
                httpUtils.execute(httpUtils.sendCmd("get_key"));
            }
        }
    }

    //對話框OK按鈕
    @Override
    public void OKClick() {
        // Only dialogs tagged by an SSDP or MAC mismatch lead to Wi-Fi settings. The tag is
        // cleared so later dialogs do not.
        if(mDialogTag.equals("SSDP Fail")){
            mDialogTag="";
            // 開啟WiFi設定
            ((RouterSettingActivity) requireActivity()).IntentWifiSetting();
        }
    }
    @Override
    public void CancelClick() {}

    @Override
    public void processCancel() {

    }

}
