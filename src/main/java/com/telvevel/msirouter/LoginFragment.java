/*
 * Runs the router login screen: it checks the typed credentials, enforces a five-failure lockout
 * kept in SharedPreferences, and then talks to the router. A login starts from the button or the
 * keyboard's Done action, passes checkCaptcha, and enters login(). From there it goes either
 * straight to HttpUtils commands (multiple-router mode) or first through SSDP_Discover, whose
 * Finish callback sends the commands. processFinish reads the command name and response and
 * decides which fragment comes next. State is shared through static DataCenter fields and the
 * global CommonUtils lock. The lock is taken before an attempt and must be released on every
 * ending path. Saved accounts live as indexed "userN"/"pwdN" keys plus a "count" key; initSpinner
 * loads them, and processFinish and onDropDownClick rewrite them.
 */
package com.telvevel.msirouter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvevel.utils.Captcha;
import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.ISSDPResponse;
import com.telvevel.utils.LogUtils;
import com.telvevel.utils.SSDP_Discover;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.SpinnerAdapter;

import java.util.ArrayList;

/**
 * Acts as its own callback target for HTTP results, SSDP discovery, dialog buttons and the account
 * drop-down, so every asynchronous step reports back into this one instance.
 */
public class LoginFragment extends Fragment implements IAsyncResponse<String>, ISSDPResponse, CommonDialogFragment.DialogClick, SpinnerAdapter.OnItemClickListener {
    private AutoCompleteTextView edit_username;
    private EditText edit_password;
    Context mContext;

    TextView tv_login_title, tv_login_router_mac;
    ConstraintLayout container;
    ImageButton imgBtn_login_back;
    CheckBox chb_login_pwd;
    LinearLayout ll_captcha;
    ImageView iv_captcha;
    EditText edit_captcha;
    Captcha mCaptcha;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    HttpUtils httpUtils = null;
    /**
     * Number of indexed account slots; it is kept equal to the "count" preference whenever
     * accounts are added or removed.
     */
    int userCount;
    /**
     * Millisecond timestamps reloaded from preferences on each attempt: startTime opens the
     * failure-counting window, and errorTime marks when the five-minute lockout began.
     */
    long startTime,errorTime;
    /**
     * mUserList and mPasswordList are parallel lists, so index i in one matches index i in the
     * other.
     */
    ArrayList<String> mUserList = new ArrayList<>();
    ArrayList<String> mPasswordList = new ArrayList<>();
    /**
     * This is the list handed to the drop-down adapter; initSpinner fills it with the same
     * usernames as mUserList.
     */
    ArrayList<String> mTemp = new ArrayList<>();
    String tempUserName,tempPassword;
    CommonDialogFragment mCommonDialog;
    InputFilter[] filters, filters2;
    /**
     * Remembers which dialog is open so OKClick knows what to reset; only "SocketFail" triggers
     * any action.
     */
    String mDialogTag = "";
    ProgressBar loadingProgressBar;
    SpinnerAdapter mSpinnerAdapter = null;
    InputMethodManager inputMethodManager;
    long recentTime;
    /**
     * Equals 300000 ms. It serves both as the lockout length after five failures and as the window
     * in which failures are counted.
     */
    final long WAIT_TIME = 5 * 60 * 1000;
    boolean isCaptcha = false, isCanBack;

    /**
     * The framework re-creates fragments through this public no-argument constructor, and in that
     * case isCanBack stays false.
     */
    public LoginFragment() {}

    public LoginFragment(boolean isCanBack) {
        this.isCanBack = isCanBack;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Opened on attach so that pref and editor exist before onViewCreated loads the saved
        // accounts.
        pref = mContext.getSharedPreferences("MSIRouterFile",Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its lists, counters and captcha, alive across configuration
        // changes instead of rebuilding it.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_login_back = view.findViewById(R.id.imgBtn_login_back);
        tv_login_router_mac = view.findViewById(R.id.tv_login_router_mac);
        edit_username = view.findViewById(R.id.edit_username);
        edit_password = view.findViewById(R.id.edit_password);
        final Button mLoginButton = view.findViewById(R.id.login);
        final Button mRouterSettingButton = view.findViewById(R.id.login2);
        loadingProgressBar = view.findViewById(R.id.loading);
        chb_login_pwd = view.findViewById(R.id.chb_login_pwd);
        container = view.findViewById(R.id.container);
        ll_captcha = view.findViewById(R.id.ll_captcha);
        iv_captcha = view.findViewById(R.id.iv_captcha);
        edit_captcha = view.findViewById(R.id.edit_captcha);
        tv_login_title = view.findViewById(R.id.tv_login_title);
        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // In multiple-router mode the chosen router's MAC is shown, and the back button returns to
        // the device list with reversed slide animations.
        if (DataCenter.isMultiple) {
            tv_login_router_mac.setText(String.format("(%s)", DataCenter.mWifiSettingInfo.status.mac));
            tv_login_router_mac.setVisibility(View.VISIBLE);

            imgBtn_login_back.setVisibility(View.VISIBLE);
            imgBtn_login_back.setOnClickListener(v -> {
                getParentFragmentManager().beginTransaction().
                        setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).
                        replace(R.id.fragment_container, new MultipleDeviceFragment()).commit();
            });
        } else {
            tv_login_router_mac.setVisibility(View.INVISIBLE);
            imgBtn_login_back.setVisibility(View.INVISIBLE);
        }

        // Username: letters, digits, '_' and '-' only, and must not start with '_' or '-'
        filters = new InputFilter[2];
        // Follows the InputFilter rule that returning null accepts the insertion and returning
        // text replaces it. At the first invalid character, only the part before it is kept:
        // pasting "ab!c" inserts "ab". Only insertions are checked, because a deletion has end
        // equal to start.
        filters[0] = (source, start, end, dest, dstart, dend) -> {
            if(end > start) {
                String destTxt = dest.toString();
                String resultingTxt = destTxt.substring(0,dstart) + source.subSequence(start,end) + destTxt.substring(dend);
                for (int i = start; i < end; i++) {
                    if (!source.subSequence(i, i + 1).toString().matches("[\\da-zA-Z_-]")) {
                        return source.subSequence(start, i);
                    }
                }
                // Checks the text as it would look after the insertion. If that text would begin
                // with '_' or '-', for example typing "-" into an empty field, the whole insertion
                // is dropped.
                if (resultingTxt.length() > 0) {
                    if (resultingTxt.subSequence(0,1).equals("_") || resultingTxt.subSequence(0,1).equals("-")) {
                        return "";
                    }
                }
            }
            return null;
        };
        // Filters run in array order, so the character check applies first and this cap limits the
        // result to 24 characters.
        filters[1] = new InputFilter.LengthFilter(24); //長度24

        // Password: printable ASCII characters only
        filters2 = new InputFilter[2];
        // Unlike the username filter, any character outside space through tilde rejects the entire
        // insertion, so pasting "abcé" inserts nothing.
        filters2[0] = (source, start, end, dest, dstart, dend) -> {
            if(end > start) {
                for (int i= start; i < end; i++){
                    if (!source.subSequence(i, i+1).toString().matches("[ -~]")){
                        return  "";
                    }
                }
            }
            return null;
        };
        filters2[1] = new InputFilter.LengthFilter(24); //長度24

        edit_username.setFilters(filters);
        edit_password.setFilters(filters2);

        try {
            // With isCaptcha false here, the captcha row below is hidden and checkCaptcha always
            // passes.
            isCaptcha = false;
        } catch (Exception e) {
            LogUtils.d("Login", "pref init fail");
        }

        if (isCaptcha) {
            // Builds a four-character image code whose text checkCaptcha later compares with the
            // user's entry.
            mCaptcha = Captcha.getInstance().setType(Captcha.TYPE.CHARS)
                    .setSize(200, 55)
                    .setBackgroundColor(Color.WHITE)
                    .setLength(4)
                    .setLineNumber(4)
                    .setFontSize(25)
                    .setFontPadding(20, 20, 30, 15);
            iv_captcha.setImageBitmap(mCaptcha.create());
            ll_captcha.setVisibility(View.VISIBLE);
        } else {
            ll_captcha.setVisibility(View.GONE);
        }

        // Tapping the image draws a new code, which replaces the one checkCaptcha compares
        // against.
        iv_captcha.setOnClickListener(v -> {
            mCaptcha = Captcha.getInstance().setType(Captcha.TYPE.CHARS)
                    .setSize(200, 55)
                    .setBackgroundColor(Color.WHITE)
                    .setLength(4)
                    .setLineNumber(4)
                    .setFontSize(25)
                    .setFontPadding(20, 20, 30, 15);
            iv_captcha.setImageBitmap(mCaptcha.create());
        });

        // While DataCenter.isNeedUpdate is set, both login and router settings stay disabled for
        // as long as this view exists.
        if (DataCenter.isNeedUpdate) {
            mLoginButton.setEnabled(false);
            mRouterSettingButton.setEnabled(false);
        } else {
            mLoginButton.setEnabled(true);
            mRouterSettingButton.setEnabled(true);
        }

        // Tapping the background hides the soft keyboard, but only when MainActivity reports that
        // it is showing.
        container.setOnClickListener(v -> {
            if (((MainActivity)mContext).isSHowKeyboard(mContext, view)) {
                inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // Must run before the adapter is built so that mTemp already holds the saved usernames;
        // threshold 1 shows suggestions after one typed character.
        initSpinner();
        mSpinnerAdapter = new SpinnerAdapter(getActivity(), mTemp, this);
        edit_username.setAdapter(mSpinnerAdapter);
        edit_username.setThreshold(1);
        if (pref != null) {
            tempUserName = pref.getString("user","");
            tempPassword = pref.getString("pwd","");
        } else {
            tempUserName = "";
            tempPassword = "";
        }
        // Shows saved accounts as soon as the field gains focus. BadTokenException is caught
        // because the popup can fail if the window is not ready yet.
        edit_username.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                try {
                    edit_username.showDropDown();
                } catch (WindowManager.BadTokenException e) {
                    LogUtils.d("BadToken", e.getMessage());
                }
            }
        });

        // Ignored while a login holds the global lock, so the settings screen cannot open in the
        // middle of an attempt.
        mRouterSettingButton.setOnClickListener(v -> {
            if (!CommonUtils.isLocked()) {
                inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                startActivity(new Intent(mContext, RouterSettingActivity.class));
            }
        });

        chb_login_pwd.setOnClickListener(v -> {
            if (chb_login_pwd.isChecked()) {
                edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        // The lock is taken before validation. Empty fields release it at once; otherwise it stays
        // held until checkCaptcha fails or an asynchronous callback finishes.
        mLoginButton.setOnClickListener(v -> {
            if (CommonUtils.isFastClick() && !CommonUtils.isLocked()) {
                CommonUtils.setLocked(true);

                if (!edit_username.getText().toString().equals("") && !edit_password.getText().toString().equals("")) {
                    if (checkCaptcha()) {
                        login();
                    }
                } else {
                    showLoginFailed(getString(R.string.login_invalid_format));
                    CommonUtils.setLocked(false);
                }
            }
        });

        // Same flow as the button but without the fast-click check. Returning false lets the
        // default editor action handling continue.
        edit_password.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && !CommonUtils.isLocked()) {
                CommonUtils.setLocked(true);

                if (!edit_username.getText().toString().equals("") && !edit_password.getText().toString().equals("")) {
                    if (checkCaptcha()) {
                        login();
                    }
                } else {
                    showLoginFailed(getString(R.string.login_invalid_format));
                    CommonUtils.setLocked(false);
                }
            }
            return false;
        });

        // Reconnects once with the saved temporary Wi-Fi settings; the flag is cleared so that
        // returning to this screen does not repeat it.
        if (DataCenter.isNeedReconnectWifi) {
            ((MainActivity) mContext).ConnectWifi(DataCenter.mWifiSettingInfo.mWifiSSIDTemp, DataCenter.mWifiSettingInfo.mWifiPwdTemp, DataCenter.mWifiSettingInfo.mWifiSecurityTemp);
            DataCenter.isNeedReconnectWifi = false;
        }
    }

    /**
     * Compares the typed text with the code exactly, case included. On a mismatch it releases the
     * lock itself, because login() will not run to release it.
     */
    private boolean checkCaptcha() {
        if (isCaptcha) {
            if (edit_captcha.getText().toString().equals(mCaptcha.getCode())) {
                return true;
            } else {
                showLoginFailed("Captcha fail");
                CommonUtils.setLocked(false);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Reloads the counters from preferences on every attempt, so a lockout survives an app
     * restart.
     */
    private void login() {
        inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        if (pref != null) {
            DataCenter.mLoginTimes = pref.getInt("loginTimes", 0);
            startTime = pref.getLong("startTime", 0);
            errorTime = pref.getLong("errorTime", 0);
        } else {
            DataCenter.mLoginTimes = 0;
            startTime = 0;
            errorTime = 0;
        }
        recentTime = System.currentTimeMillis();
        // For example, if errorTime was stored 200000 ms ago, the elapsed time is under 300000, so
        // the attempt is blocked and time = 100000 is shown as "1 m 40 s".
        if(recentTime - errorTime > WAIT_TIME) {
            // In multiple-router mode the router is already chosen, so discovery is skipped.
            // Routers matching SupportRule "MGAX54" get the login command directly; others first
            // get "get_key", and processFinish sends login once a key arrives.
            if (DataCenter.isMultiple) {
                if (SupportRule.isSupport("MGAX54","")) {
                    DataCenter.mWifiSettingInfo.loginInfo.mUsername = edit_username.getText().toString();
                    DataCenter.mWifiSettingInfo.loginInfo.mPwd = edit_password.getText().toString();
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("login"));
                } else {
                    DataCenter.mWifiSettingInfo.loginInfo.mUsername = edit_username.getText().toString();
                    DataCenter.mWifiSettingInfo.loginInfo.mPwd = edit_password.getText().toString();
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("get_key"));
                }
            } else {
                // In single-router mode the router is found by SSDP first, and Finish continues
                // the flow with the same command choice.
                SSDP_Discover discover = new SSDP_Discover();
                discover.setContext(getActivity());
                discover.issdpResponse = this;
                discover.execute();
            }
            // Shown here and hidden again by processFinish, processCancel or an empty discovery
            // result.
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            long time = WAIT_TIME - (recentTime - errorTime);
            showLoginFailed(getString(R.string.login_time) + "\n" + time / 1000 / 60 + " m " + time / 1000 % 60 + " s ");
            CommonUtils.setLocked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Skips the dialog when the fragment is detached, the activity is finishing, or its state is
     * saved, since showing a DialogFragment after state save throws IllegalStateException.
     */
    private void showLoginFailed(String errorString) {
        if (isAdded() && !requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
            if(requireActivity().getSupportFragmentManager().isStateSaved()) {
                return;
            }
            mCommonDialog = new CommonDialogFragment("LoginFragment", getString(R.string.login_failed), errorString, getString(R.string.btn_ok), "", 0, LoginFragment.this);
            mCommonDialog.show(getParentFragmentManager(), "LoginFragment");
        }
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void processFinish(String t1, String t2) {
        // t1 is the command name and t2 the response text. The status strings are checked first,
        // then the public-key header, so a get_key reply carrying a key leads into the login
        // command.
        if (t2.contains("status:9999") || t2.contains("status:8888")) {
            loadingProgressBar.setVisibility(View.INVISIBLE);
            getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new RouterSettingFragment("MainActivity")).commit();
            CommonUtils.setLocked(false);
        } else if (t2.contains("BEGIN PUBLIC KEY")) {
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("login"));
        } else if (t1.equals("login")) {
            loadingProgressBar.setVisibility(View.INVISIBLE);
            switch (t2) {
                // Success: the failure counter is cleared and saved, the user is marked logged in,
                // and the account is remembered.
                case "0":
                    DataCenter.mLoginTimes = 0;
                    if (editor != null) {
                        editor.putInt("loginTimes", DataCenter.mLoginTimes);
                        editor.putBoolean("UseCaptcha", false);
                        editor.commit();
                    }
                    DataCenter.isLogin = true;

                    // A new username goes into the next free slot, userCount, and the count is
                    // then raised and committed.
                    if (!mUserList.contains(edit_username.getText().toString())) {
                        if (editor != null) {
                            editor.putString("user" + userCount, edit_username.getText().toString());
                            editor.putString("pwd" + userCount, edit_password.getText().toString());
                            userCount++;
                            editor.putInt("count", userCount);
                            editor.commit();
                        }
                    } else {
                        // For a known username, only the slot whose stored password differs from
                        // the typed one is rewritten.
                        for (int i = 0; i < userCount; i++) {
                            if (mUserList.get(i).equals(edit_username.getText().toString())) {
                                if (!mPasswordList.get(i).equals(edit_password.getText().toString())) {
                                    if (editor != null) {
                                        editor.putString("user" + i, edit_username.getText().toString());
                                        editor.putString("pwd" + i, edit_password.getText().toString());
                                        editor.commit();
                                    }
                                }
                            }
                        }
                    }

                    // Starts MainActivity's session timer and shows a blank page only while
                    // attached; if the fragment is detached, the login flag is rolled back.
                    if (isAdded()) {
                        ((MainActivity) mContext).setViewPage(0);
                        ((MainActivity) mContext).setTokenAliveCountdown(0);
                        ((MainActivity) mContext).starTimerTask();
                        ((MainActivity) mContext).setFlVisibility(false);

                        FragmentManager mFragmentManager = getParentFragmentManager();
                        mFragmentManager.beginTransaction()
                                .replace(R.id.fragment_container, new BlankFragment())
                                .commit();
                    } else {
                        DataCenter.isLogin = false;
                    }
                    break;
                // Wrong password. The first failure stores startTime. A failure more than five
                // minutes after startTime resets the counter and clears startTime, so the next
                // failure opens a new window.
                case "2":
                    if (startTime == 0) {
                        if (editor != null) {
                            editor.putLong("startTime", System.currentTimeMillis());
                        }
                    } else {
                        if ((System.currentTimeMillis() - startTime) > WAIT_TIME) { // 5 min
                            DataCenter.mLoginTimes = 0;
                            if (editor != null) {
                                editor.putLong("startTime", 0);
                            }
                        }
                    }

                    // For example, a third failure gives mLoginTimes 3, and the message reads "(2
                    // attempts remaining.)"; the fifth reads 0 and triggers the lockout below.
                    DataCenter.mLoginTimes++;
                    if (DataCenter.mLoginTimes < 3) {
                        showLoginFailed(getString(R.string.password_incorrect));
                    } else {
                        showLoginFailed(getString(R.string.password_incorrect) + "\n" + "(" + (5 - DataCenter.mLoginTimes) + " attempts remaining.)");
                    }

                    // The fifth failure resets the counter and stores errorTime, which makes
                    // login() refuse attempts for WAIT_TIME.
                    if (DataCenter.mLoginTimes >= 5) {
                        DataCenter.mLoginTimes = 0;
                        errorTime = System.currentTimeMillis();
                        if (editor != null) {
                            editor.putLong("errorTime", errorTime);
                            editor.putBoolean("UseCaptcha", isCaptcha);
                        }
                    }

                    // A single commit writes every change queued in this branch, including
                    // startTime, which was only put earlier.
                    if (editor != null) {
                        editor.putInt("loginTimes", DataCenter.mLoginTimes);
                        editor.commit();
                    }
                    break;
                // Shows the lock dialog directly, with the same activity and saved-state checks
                // that showLoginFailed performs.
                case "8":
                    if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()
                            && !requireActivity().getSupportFragmentManager().isStateSaved()) {
                        mCommonDialog = new CommonDialogFragment("LoginFragment", getString(R.string.login_lock_ip_title), getString(R.string.login_lock_ip), getString(R.string.btn_ok), "", 0, LoginFragment.this);
                        mCommonDialog.show(getParentFragmentManager(), "LoginFragment");
                    }
                    break;
                case "1":
                    showLoginFailed(getString(R.string.malformed_request));
                    break;
                // Any other login code falls back to the router settings screen.
                default:
                    getParentFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, new RouterSettingFragment("MainActivity")).commit();
                    break;
            }
            // Releases the lock after every login result, so the next attempt can start.
            CommonUtils.setLocked(false);
        } else {
            // Any response that is neither a status, a key nor a login result also falls back to
            // router settings.
            getParentFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new RouterSettingFragment("MainActivity")).commit();
            CommonUtils.setLocked(false);
        }
    }

    @Override
    public void processCancel() {
        loadingProgressBar.setVisibility(View.INVISIBLE);
        getParentFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new RouterSettingFragment("MainActivity")).commit();
        CommonUtils.setLocked(false);
    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void Finish(ArrayList<WifiSettingInfo.SSDPDeviceInfo> mSSDPList) {
        DataCenter.mSSDPList = mSSDPList;
        if (DataCenter.mSSDPList.size() == 0) {
            CommonUtils.setLocked(false);
            loadingProgressBar.setVisibility(View.INVISIBLE);
            // With no devices and mSocketFail equal to 64, a socket-failure dialog tagged
            // "SocketFail" is shown; otherwise the flow goes to router settings.
            if (DataCenter.mSocketFail == 64) {
                mDialogTag = "SocketFail";
                mCommonDialog = new CommonDialogFragment("LoginFragment", getString(R.string.login_failed), getString(R.string.socket_fail), getString(R.string.btn_ok), "", 0, LoginFragment.this);
                mCommonDialog.show(getParentFragmentManager(), "LoginFragment");
            } else {
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new RouterSettingFragment("MainActivity")).commit();
            }
        } else if(DataCenter.mSSDPList.size() > 1){
            CommonUtils.setLocked(false);

            getParentFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).
                    replace(R.id.fragment_container, new MultipleDeviceFragment()).commit();
        } else {
            // With exactly one device the credentials are sent the same way login() does for
            // multiple mode, and the lock stays held until processFinish.
            if (SupportRule.isSupport("MGAX54","")) {
                DataCenter.mWifiSettingInfo.loginInfo.mUsername = edit_username.getText().toString();
                DataCenter.mWifiSettingInfo.loginInfo.mPwd = edit_password.getText().toString();
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("login"));
            } else {
                DataCenter.mWifiSettingInfo.loginInfo.mUsername = edit_username.getText().toString();
                DataCenter.mWifiSettingInfo.loginInfo.mPwd = edit_password.getText().toString();
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("get_key"));
            }
        }
    }

    @Override
    public void OKClick() {
        // After the socket-failure dialog, OK resets DataCenter.mSocketFail, so the next discovery
        // starts from zero.
        if (mDialogTag.equals("SocketFail")) {
            try {
                DataCenter.mSocketFail = 0;
            } catch (Exception e) {
                LogUtils.e("main restart",e.toString());
            }
        }

        // Clears the tag after any dialog, so a later dialog does not inherit the "SocketFail"
        // action.
        mDialogTag = "";
    }

    /**
     * Rebuilds all three lists from the indexed preference slots and refreshes the adapter if it
     * exists. Slots whose username or password is empty are skipped.
     */
    private void initSpinner(){
        mUserList.clear();
        mPasswordList.clear();
        mTemp.clear();
        if (pref != null) {
            userCount=0;
            userCount = pref.getInt("count",0);
        } else {
            userCount=0;
        }
        for (int i = 0; i < userCount; i++) {
            if (pref != null) {
                tempUserName = pref.getString("user" + i,"");
                tempPassword = pref.getString("pwd" + i,"");
            } else {
                tempUserName = "";
                tempPassword = "";
            }
            if (!tempUserName.equals("") && !tempPassword.equals("")) {
                mUserList.add(tempUserName);
                mPasswordList.add(tempPassword);
                mTemp.add(tempUserName);
            }
        }
        if (mSpinnerAdapter != null) {
            mSpinnerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes one saved account. All old slots are erased first, then the remaining accounts are
     * written back as slots 0 to n-1 with a new count, so no gap or stale last slot is left.
     */
    @Override
    public void onDropDownClick(View view, int position) {
        if (position < 0 || position >= mPasswordList.size()) {
            return;
        }

        for (int i = 0; i < mPasswordList.size(); i++) {
            if (editor != null) {
                editor.remove("user" + i);
                editor.remove("pwd" + i);
            }
        }
        if (editor != null) {
            editor.commit();
        }

        // For example, with three accounts, removing position 1 rewrites slots 0 and 1 with the
        // former entries 0 and 2 and sets count to 2.
        mUserList.remove(position);
        mPasswordList.remove(position);
        userCount = mPasswordList.size();
        if (editor != null) {
            editor.putInt("count",userCount);
            for (int i = 0; i < userCount; i++) {
                editor.putString("user" + i, mUserList.get(i));
                editor.putString("pwd" + i, mPasswordList.get(i));
            }
            editor.commit();
        }

        edit_username.setText("");
        edit_password.setText("");
    }

    @Override
    public void onDropDownItemClick(View view, int position) {
        try {
            edit_username.setText(mUserList.get(position));
            edit_password.setText(mPasswordList.get(position));
            edit_username.clearFocus();
        } catch (Exception e) {
            edit_username.setText("");
            edit_password.setText("");
            edit_username.clearFocus();
        }
    }
}
