/*
 * Collects a new router login username and password, filters what may be typed into each field,
 * and checks the password against a rule set whenever that rule set applies. onViewCreated wires
 * the filters, restores draft credentials from DataCenter, and takes the global click lock before
 * starting a status request. processFinish then walks a chain of router commands, get_status,
 * get_wan, get_wifi, getWiFiMeshList and getWiFiMeshGeneral, and releases the lock where the chain
 * ends. The create and next buttons write the draft credentials back to DataCenter and replace
 * this fragment with the next screen, chosen by mPageTag.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.LogUtils;
import com.telvevel.utils.SupportRule;

/**
 * Receives router command results through processFinish and dialog button callbacks through
 * DialogClick.
 */
public class RouterSetting3Fragment extends Fragment implements IAsyncResponse<String>, CommonDialogFragment.DialogClick {
    Context mContext;
    ConstraintLayout cl_router_setting3_main2;
    Button btn_router_setting3_create, btn_router_setting3_next, btn_router_setting3_cancel, btn_router_setting3_pwd_hint;
    CheckBox chb_router_setting3_pwd, chb_router_setting3_verify_pwd;
    EditText edit_router_setting3_username, edit_router_setting3_pwd, edit_router_setting3_verify_pwd;
    TextView tv_router_setting3_pwd_hint;
    HttpUtils httpUtils = null;
    CommonDialogFragment mCommonDialog;
    InputMethodManager inputMethodManager;
    InputFilter[] filters;
    InputFilter[] filters2;
    /**
     * Selects both the host activity and the next screen: "main" means MainActivity with
     * SetupWizardFragment, and any other value means RouterSettingActivity with WanTypeFragment.
     */
    String mPageTag;
    /**
     * Written only by checkPassword as a side effect; callers read it right after the call to
     * enable or disable the create button.
     */
    boolean isPass = true;
    TextWatcher mTextWatcher;

    public RouterSetting3Fragment() {
    }

    public RouterSetting3Fragment(String pageTag) {
        mPageTag = pageTag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so mPageTag, which only the
        // constructor sets, is not lost.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_router_setting3, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        btn_router_setting3_create = view.findViewById(R.id.btn_router_setting3_create);
        btn_router_setting3_next = view.findViewById(R.id.btn_router_setting3_next);
        btn_router_setting3_cancel = view.findViewById(R.id.btn_router_setting3_cancel);
        btn_router_setting3_pwd_hint = view.findViewById(R.id.btn_router_setting3_pwd_hint);

        cl_router_setting3_main2 = view.findViewById(R.id.cl_router_setting3_main2);

        chb_router_setting3_pwd = view.findViewById(R.id.chb_router_setting3_pwd);
        chb_router_setting3_verify_pwd = view.findViewById(R.id.chb_router_setting3_verify_pwd);

        edit_router_setting3_pwd = view.findViewById(R.id.edit_router_setting3_pwd);
        edit_router_setting3_verify_pwd = view.findViewById(R.id.edit_router_setting3_verify_pwd);
        edit_router_setting3_username = view.findViewById(R.id.edit_router_setting3_username);
        tv_router_setting3_pwd_hint = view.findViewById(R.id.tv_router_setting3_pwd_hint);

        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        filters = new InputFilter[2];
        // Username filter: each character typed must be a digit, an ASCII letter, '_' or '-'. At
        // the first bad character only the valid prefix is kept, so pasting "ab c" inserts "ab".
        filters[0] = (source, start, end, dest, dstart, dend) -> {
            //輸入時才有效，刪除時忽略
            if (end > start) {
                //原始字串
                String destTxt = dest.toString();
                //輸入後的字串
                String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);

                for (int i = start; i < end; i++) {
                    if (!(source.subSequence(i, i + 1).toString()).matches("[\\da-zA-Z_-]")) {//數字英文或(-_),不能輸入空白
                        return source.subSequence(start, i);
                    }
                }
                // Rejects the whole insertion if the text would start with '_' or '-'. For
                // example, typing "_" into an empty field, or before "abc", yields "". Deletions
                // skip this check, so checkFormat tests the first character again.
                if (resultingTxt.length() > 0 && (resultingTxt.subSequence(0, 1).equals("_") || resultingTxt.subSequence(0, 1).equals("-"))) {
                    return "";
                }
            }
            return null;
        };
        // Both fields are capped at 24 characters; the LengthFilter runs after the character
        // filter.
        filters[1] = new InputFilter.LengthFilter(24);

        filters2 = new InputFilter[2];
        // Password filter: the insertion is dropped entirely, not trimmed, if any character lies
        // outside printable ASCII (space through '~').
        filters2[0] = (source, start, end, dest, dstart, dend) -> {
            //輸入時才有效，刪除時忽略
            if (end > start) {
                for (int i = start; i < end; i++) {
                    if (!(source.subSequence(i, i + 1).toString()).matches("[ -~]")) {//可列印的ASCII字元
                        return String.valueOf("");
                    }
                }
            }
            return null;
        };
        filters2[1] = new InputFilter.LengthFilter(24);

        edit_router_setting3_username.setFilters(filters);
        edit_router_setting3_pwd.setFilters(filters2);
        edit_router_setting3_verify_pwd.setFilters(filters2);

        // Restores drafts kept from an earlier visit. The password watcher is only added later, so
        // setText here does not update the hint, and the hint is computed explicitly below.
        edit_router_setting3_username.setText(DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp);
        edit_router_setting3_pwd.setText(DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp);

        // The password rule hint appears only when a country is set and the router supports
        // "newPwdRule". checkFormat tests the same condition to decide whether to enforce the
        // rules.
        if (DataCenter.mCountry.equals("") || !SupportRule.isSupport("newPwdRule", "")) {
            btn_router_setting3_pwd_hint.setVisibility(View.GONE);
            tv_router_setting3_pwd_hint.setVisibility(View.GONE);
        } else {
            btn_router_setting3_pwd_hint.setVisibility(View.VISIBLE);
            tv_router_setting3_pwd_hint.setVisibility(View.VISIBLE);
            // Fills the hint and sets isPass for the restored password, so the create button
            // starts in the right state before any typing.
            tv_router_setting3_pwd_hint.setText(checkPassword(edit_router_setting3_pwd.getText().toString(), edit_router_setting3_username.getText().toString()));
            if (isPass) {
                btn_router_setting3_create.setEnabled(true);
                btn_router_setting3_create.setTextColor(mContext.getColor(R.color.white));
            } else {
                btn_router_setting3_create.setEnabled(false);
                btn_router_setting3_create.setTextColor(mContext.getColor(R.color.tv_disable));
            }

            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Re-evaluates on every password edit, using the current username. Editing the
                    // username alone does not refresh the hint.
                    tv_router_setting3_pwd_hint.setText(checkPassword(s.toString(), edit_router_setting3_username.getText().toString()));

                    if (isPass) {
                        btn_router_setting3_create.setEnabled(true);
                        btn_router_setting3_create.setTextColor(mContext.getColor(R.color.white));
                    } else {
                        btn_router_setting3_create.setEnabled(false);
                        btn_router_setting3_create.setTextColor(mContext.getColor(R.color.tv_disable));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            edit_router_setting3_pwd.addTextChangedListener(mTextWatcher);
        }

        // The lock blocks the cancel, create and next buttons until the command chain started here
        // releases it in processFinish.
        CommonUtils.setLocked(true);
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("get_status"));

        // Returns to MainActivity with "isNeedResume" set in the extras.
        btn_router_setting3_cancel.setOnClickListener(v -> {
            if (CommonUtils.isFastClick() && !CommonUtils.isLocked()) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNeedResume", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        btn_router_setting3_create.setOnClickListener(v -> {
            if (CommonUtils.isFastClick() && !CommonUtils.isLocked()) {
                inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), 2);
                // Saves the drafts to DataCenter only after validation passes, so an invalid entry
                // never overwrites them.
                if (checkFormat()) {
                    DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp = edit_router_setting3_username.getText().toString();
                    DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp = edit_router_setting3_pwd.getText().toString();
                    if (mPageTag.equals("main")) {
                        goToSetupWizard();
                    } else {
                        goToWanType();
                    }
                }
            }
        });

        btn_router_setting3_next.setOnClickListener(v -> {
            if (CommonUtils.isFastClick() && !CommonUtils.isLocked()) {
                // Skipping copies the router's current credentials into the draft fields, so later
                // steps carry the existing login unchanged.
                DataCenter.mWifiSettingInfo.loginInfo.mUsernameTemp = DataCenter.mWifiSettingInfo.loginInfo.mUsername;
                DataCenter.mWifiSettingInfo.loginInfo.mPwdChangeTemp = DataCenter.mWifiSettingInfo.loginInfo.mPwd;
                if (mPageTag.equals("main")) {
                    goToSetupWizard();
                } else {
                    goToWanType();
                }
            }
        });

        btn_router_setting3_pwd_hint.setOnClickListener(v -> {
            // Shows all four password rules in one dialog. This button does not check the click
            // lock.
            mCommonDialog = new CommonDialogFragment("WifiPwd", getString(R.string.wifi_setting_key),
                    "* " + getString(R.string.pwd_error_hint_1) + "\n\n* " + getString(R.string.pwd_error_hint_2) + "\n\n* " + getString(R.string.pwd_error_hint_3) + "\n\n* " + getString(R.string.pwd_error_hint_4_2),
                    getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), "WifiPwd");
        });

        cl_router_setting3_main2.setOnClickListener(v -> {
            if (mPageTag.equals("main")) {
                // Casting mContext assumes the host activity matches mPageTag.
                if (((MainActivity) mContext).isSHowKeyboard(mContext, requireView())) {
                    inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), 2);
                }
            } else {
                if (((RouterSettingActivity) mContext).isSHowKeyboard(mContext, requireView())) {
                    inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), 2);
                }
            }
        });

        chb_router_setting3_pwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (chb_router_setting3_pwd.isChecked()) {
                edit_router_setting3_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edit_router_setting3_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        chb_router_setting3_verify_pwd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (chb_router_setting3_verify_pwd.isChecked()) {
                edit_router_setting3_verify_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                edit_router_setting3_verify_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        // Done on the confirm field acts like a tap on create, but only when all three fields are
        // non-empty. Returning false leaves the action unconsumed, so default IME handling still
        // runs.
        edit_router_setting3_verify_pwd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!edit_router_setting3_username.getText().toString().equals("") &&
                        !edit_router_setting3_pwd.getText().toString().equals("") &&
                        !edit_router_setting3_verify_pwd.getText().toString().equals("")) {
                    btn_router_setting3_create.performClick();
                }
            }
            return false;
        });
    }

    private void goToSetupWizard() {
        // Used when mPageTag is "main". It replaces the content in fragment_container and passes
        // "main" on.
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                .replace(R.id.fragment_container, new SetupWizardFragment("main"))
                .commit();
    }

    private void goToWanType() {
        // Used for any other tag. It replaces the content in fl_router_setting and passes
        // "RouterSetting" on.
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                .replace(R.id.fl_router_setting, new WanTypeFragment("RouterSetting"))
                .commit();
    }

    /**
     * Runs the checks in order and stops at the first failure, which shows one dialog and returns
     * false.
     */
    private boolean checkFormat() {
        if (edit_router_setting3_username.getText().toString().equals("") ||
                edit_router_setting3_pwd.getText().toString().equals("")) {
            mCommonDialog = new CommonDialogFragment("RouterSetting3", getString(R.string.router_setting3_create),
                    getString(R.string.login_invalid_format), getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), "RouterSetting3");
            return false;
        }

        // charAt(0) cannot fail here because the check above already rejected an empty username.
        if (edit_router_setting3_username.getText().toString().charAt(0) == '_' || edit_router_setting3_username.getText().toString().charAt(0) == '-') {
            mCommonDialog = new CommonDialogFragment("RouterSetting3", getString(R.string.router_setting3_create),
                    getString(R.string.error_username), getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), "RouterSetting3");
            return false;
        }

        // With the new rule set, the password rules are checked before the confirm field, so a
        // weak password is reported first. Otherwise only the match between the two fields is
        // checked.
        if (!DataCenter.mCountry.equals("") && SupportRule.isSupport("newPwdRule", "")) {
            if (!checkPasswordB(edit_router_setting3_pwd.getText().toString(), edit_router_setting3_username.getText().toString())) {
                return false;
            }
            if (!edit_router_setting3_pwd.getText().toString().equals(edit_router_setting3_verify_pwd.getText().toString())) {
                mCommonDialog = new CommonDialogFragment("RouterSetting3", getString(R.string.router_setting3_create),
                        getString(R.string.invalid_verify_password), getString(R.string.btn_ok), "", 0, this);
                mCommonDialog.show(getParentFragmentManager(), "RouterSetting3");
                return false;
            }
        } else if (!edit_router_setting3_pwd.getText().toString().equals(edit_router_setting3_verify_pwd.getText().toString())) {
            mCommonDialog = new CommonDialogFragment("RouterSetting3", getString(R.string.router_setting3_create),
                    getString(R.string.invalid_verify_password), getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), "RouterSetting3");
            return false;
        }

        return true;
    }

    /**
     * Same rules as checkPassword, but it stops at the first broken rule and reports only that
     * rule in a dialog.
     */
    private boolean checkPasswordB(String pwd, String name) {
        String TAG = "Password Rule";

        if (pwd.length() < 10) {//密碼長度大於等於10
            mCommonDialog = new CommonDialogFragment(TAG, getString(R.string.router_setting3_create),
                    getString(R.string.pwd_error_hint_1), getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), TAG);
            return false;
        }

        int Pass_Rule_count = 0;
        if (pwd.matches(".*\\d.*")) {//數字
            Pass_Rule_count++;
        }

        if (pwd.matches(".*[a-z].*")) {//小寫
            Pass_Rule_count++;
        }

        if (pwd.matches(".*[A-Z].*")) {//大寫
            Pass_Rule_count++;
        }

        // Counts printable ASCII that is neither a digit nor a letter, which includes space.
        if (pwd.matches(".*[ -~&&[^0-9a-zA-Z]].*")) {//特殊字元
            Pass_Rule_count++;
        }
        LogUtils.d("Pass Rule count", String.valueOf(Pass_Rule_count));
        // At least two of the four character classes are required. For example, "abcdefghij"
        // scores 1 and fails, while "abcdefghi1" scores 2 and passes this step.
        if (!(Pass_Rule_count >= 2)) {//4種條件符合且至少兩種
            mCommonDialog = new CommonDialogFragment(TAG, getString(R.string.router_setting3_create),
                    getString(R.string.pwd_error_hint_2), getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), TAG);
            return false;
        }

        // Only adjacent repeats count: "abab" passes, "abba" fails at index 2.
        for (int i = 1; i < pwd.length(); i++) {//不能有連續兩個相同字元
            if (pwd.charAt(i) == pwd.charAt(i - 1)) {
                mCommonDialog = new CommonDialogFragment(TAG, getString(R.string.router_setting3_create),
                        getString(R.string.pwd_error_hint_3), getString(R.string.btn_ok), "", 0, this);
                mCommonDialog.show(getParentFragmentManager(), TAG);
                return false;
            }
        }

        if (pwd.equals(name)) {//密碼不能等於帳號
            mCommonDialog = new CommonDialogFragment(TAG, getString(R.string.router_setting3_create),
                    getString(R.string.pwd_error_hint_4), getString(R.string.btn_ok), "", 0, this);
            mCommonDialog.show(getParentFragmentManager(), TAG);
            return false;
        }

        return true;
    }

    /**
     * Builds a hint listing every broken rule, one "* " line each, and sets isPass. An empty
     * string means all rules passed. For example, "Aa1" gives only the length line: its count is 3
     * and it has no repeats.
     */
    private String checkPassword(String pwd, String name) {
        isPass = true;
        String text = "";
        if (pwd.length() < 10) {//密碼長度大於等於10
            text = "* " + getString(R.string.pwd_error_hint_1) + "\n";
            isPass = false;

        }

        int Pass_Rule_count = 0;
        if (pwd.matches(".*\\d.*")) {//數字
            Pass_Rule_count++;
        }

        if (pwd.matches(".*[a-z].*")) {//小寫
            Pass_Rule_count++;
        }

        if (pwd.matches(".*[A-Z].*")) {//大寫
            Pass_Rule_count++;
        }

        if (pwd.matches(".*[ -~&&[^0-9a-zA-Z]].*")) {//特殊字元
            Pass_Rule_count++;
        }
        LogUtils.d("Pass Rule count", String.valueOf(Pass_Rule_count));
        // An empty password has a count of 0, so it gets both the length line and this line.
        if (!(Pass_Rule_count >= 2)) {//4種條件符合且至少兩種
            text = text + "* " + getString(R.string.pwd_error_hint_2) + "\n";
            isPass = false;
        }

        // The loop stops at the first repeat, so the repeat line is added at most once.
        for (int i = 1; i < pwd.length(); i++) {//不能有連續兩個相同字元
            if (pwd.charAt(i) == pwd.charAt(i - 1)) {
                text = text + "* " + getString(R.string.pwd_error_hint_3) + "\n";
                isPass = false;
                break;
            }
        }

        if (pwd.equals(name)) {//密碼不能等於帳號
            text = text + "* " + getString(R.string.pwd_error_hint_4) + "\n";
            isPass = false;
        }

        return text;

    }

    @Override
    public void processFinish(String command, String strResult) {
        // Reached only when get_status found isFirstSetWizard set. get_wifi is requested after a
        // one-second delay.
        if (command.equals("get_wan")) {
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Clears any other pending posts on this handler before sending the next
                    // command.
                    handler.removeCallbacksAndMessages(null);
                    // Left in the meantime: the chain ends here, and so does its lock
                    if (!isAdded()) {
                        CommonUtils.setLocked(false);
                        return;
                    }
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = RouterSetting3Fragment.this;
                    httpUtils.execute(httpUtils.sendCmd("get_wifi"));
                }
            };
            handler.postDelayed(runnable, 1000);

            // Runs at once, not after the delay, so later get_status results stop here instead of
            // requesting get_wan again.
            DataCenter.isFirstSetWizard = false;
        }

        if (command.equals("get_wifi")) {

            // Without Mesh support the chain ends here and the lock is released.
            if (SupportRule.isSupport("Mesh", "")) {
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("getWiFiMeshList"));
            } else {
                CommonUtils.setLocked(false);
            }
        }

        if (command.equals("getWiFiMeshList")) {
            // Uses the MAC address from the status response as the target of the mesh commands.
            DataCenter.mWifiSettingInfo.mWifiMesh.MACAddrForCmd = DataCenter.mWifiSettingInfo.status.mac;

            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("getWiFiMeshGeneral"));

            // The lock is released right after getWiFiMeshGeneral is sent. This method has no
            // branch for that reply.
            CommonUtils.setLocked(false);
        }

        if (command.equals("get_status")) {
            // The cancel and next buttons are shown only while the router reports that the wizard
            // is active. INVISIBLE keeps their layout space.
            if (DataCenter.mWifiSettingInfo.status.wizard) {
                btn_router_setting3_cancel.setVisibility(View.VISIBLE);
                btn_router_setting3_next.setVisibility(View.VISIBLE);
            } else {
                btn_router_setting3_cancel.setVisibility(View.INVISIBLE);
                btn_router_setting3_next.setVisibility(View.INVISIBLE);
            }

            // The tag decides whether the host is MainActivity, whose timer is stopped here.
            if (mPageTag.equals("main")) {
                ((MainActivity) mContext).stopTimerTask();
            }

            // The first visit in wizard mode continues the chain with get_wan. Otherwise the chain
            // ends and the lock is released.
            if (DataCenter.isFirstSetWizard) {
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("get_wan"));
                LogUtils.d("Wan", "First get wan");
            } else {
                CommonUtils.setLocked(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The dialogs here only inform the user, so their buttons need no action.
     */
    @Override
    public void OKClick() {

    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void processCancel() {

    }
}
