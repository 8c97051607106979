/*
 * Shows and edits the router's wireless network names and passwords as one step of a setup flow,
 * working on the shared DataCenter state. initMemberList turns mWifiSettingInfo into a flat list
 * of RecyclerView rows: a Smart Connect toggle, then either one SSID/password pair or, for each
 * band, an enable checkbox, SSID and password. When mCountry is "SG" and the newPwdRule flag is
 * supported, a password-hint row is also added. Adapter callbacks write typed text into the rows
 * and band toggles straight into mWifiSettingInfo. Next copies the rows back into mWifiSettingInfo
 * and validates each password before moving on to SetupWirelessListFragment, while Back returns to
 * the wizard or the WAN type page depending on mTag.
 */
package com.telvevel.msirouter;

import static com.telvevel.msirouter.DataCenter.isFirstGetWan;
import static com.telvevel.msirouter.DataCenter.mCountry;
import static com.telvevel.msirouter.DataCenter.mDivider;
import static com.telvevel.msirouter.DataCenter.mWifiSettingInfo;
import static com.telvevel.utils.CommonUtils.isFastClick;
import static java.lang.Boolean.TRUE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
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

import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The fragment passes itself to MyAdapter for all four adapter listeners and to
 * CommonDialogFragment as the dialog callback, so every row event and dialog button comes back to
 * the methods below.
 */
public class SetupWirelessFragment extends Fragment implements CommonDialogFragment.DialogClick, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    //======Declare class variable======
    Context mContext;
    InputFilter[] filters;
    InputFilter[] filters2;
    InputFilter[] filters3;
    /**
     * Holds the result of the last password check; checkPasswordB and the Next handler both write
     * it, and the Next handler reads it to decide whether to navigate.
     */
    boolean isPass;
    InputMethodManager inputMethodManager;

    //======RecyclerView list======
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    /**
     * Null until onViewCreated has built the first row list, which is why initMemberList checks it
     * before notifying.
     */
    MyAdapter myAdapter;

    //======Data transfer======
    String mTag;
    /**
     * These navigation values are not used here beyond being handed on unchanged to the fragment
     * opened by Back or Next.
     */
    int infoPosition;
    String mPageTag;
    String mMainPage;

    /**
     * Replaced each time a validation or hint dialog is shown; only the most recent one is
     * referenced.
     */
    CommonDialogFragment mCommonDialog;
    //======Declare layout variable======
    TextView tv_setup_wireless;
    ImageButton imgBtn_setup_wireless_back;
    Button btn_setup_wireless_save;
    Button btn_setup_wireless_next;

    RecyclerView rv_setup_wireless;

    /**
     * Leaves mTag and the other navigation fields unset; the four-argument constructor is the one
     * that supplies them.
     */
    public SetupWirelessFragment() {
        // Required empty public constructor
    }

    public SetupWirelessFragment(String mTag, int infoPosition, String mPageTag, String mMainPage) {
        this.mTag = mTag;
        this.infoPosition = infoPosition;
        this.mPageTag = mPageTag;
        this.mMainPage = mMainPage;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the constructor-supplied navigation
        // fields and the row list survive a rotation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setup_wireless, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //======Get layout id======
        tv_setup_wireless = view.findViewById(R.id.tv_setup_wireless);
        imgBtn_setup_wireless_back = view.findViewById(R.id.imgBtn_setup_wireless_back);
        btn_setup_wireless_save = view.findViewById(R.id.btn_setup_wireless_save);
        btn_setup_wireless_next = view.findViewById(R.id.btn_setup_wireless_next);
        rv_setup_wireless = view.findViewById(R.id.rv_setup_wireless);

        //======Set RecyclerView======
        rv_setup_wireless.setLayoutManager(new LinearLayoutManager(requireContext()));
        // mDivider is a shared DataCenter object, so the same decoration instance is added to this
        // list.
        rv_setup_wireless.addItemDecoration(mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_setup_wireless.getItemAnimator())).setSupportsChangeAnimations(false);

        //======Handle soft keyboard======
        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        //======Editor filter======
        filters = new InputFilter[1];
        filters[0] = (source, start, end, dest, dstart, dend) -> {
            if (end > start) {
                String destTxt = dest.toString();
                String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                // check format
                if (!resultingTxt.matches("^\\d{1,3}"
                        + "(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                    return "";
                } else {
                    // check number
                    String[] splits = resultingTxt.split("\\.");
                    for (String split : splits) {
                        if (Integer.parseInt(split) > 255) {
                            return "";
                        }
                    }
                }
            }
            // accept the input unchanged
            return null;
        };

        // The first entry accepts every edit unchanged, so SSID rows are limited only by the
        // 32-character cap that follows.
        filters2 = new InputFilter[2];
        filters2[0] = (source, start, end, dest, dstart, dend) -> {
            // return source as is.
            return null;
        };
        filters2[1] = new InputFilter.LengthFilter(32);

        //======Editor filter======
        filters3 = new InputFilter[2];
        // Rejects the whole inserted range if any character is outside printable ASCII (space
        // through tilde); returning "" drops the insertion and returning null keeps it. For
        // example, pasting "ab\tc" is refused entirely because of the tab.
        filters3[0] = (source, start, end, dest, dstart, dend) -> {
            if (end > start) {
                // check if there are only printable ASCII characters
                while (start < end) {
                    if (!source.subSequence(start, start + 1).toString().matches("[ -~]")) {
                        return "";
                    }
                    start++;
                }
            }
            return null;
        };

        // Password rows are capped at 64 characters after the ASCII check has passed.
        filters3[1] = new InputFilter.LengthFilter(64);

        //======Set RecyclerView list======
        initMemberList();
        // The rows must be built after filters2 and filters3 exist, because initMemberList stores
        // those arrays in the rows, and after the buttons are looked up, because it sets the Save
        // button's visibility.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_setup_wireless.setAdapter(myAdapter);

        //======Button back======
        imgBtn_setup_wireless_back.setOnClickListener(view12 -> {
            //Close Soft Keyboard
            inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            // Only the "DHCP" tag returns to the setup wizard; every other tag returns to the WAN
            // type page with the same navigation values.
            if (mTag.equals("DHCP")) {
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new SetupWizardFragment(mMainPage))
                        .commit();
            } else {
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new WanTypeSettingFragment().newInstance(mTag, infoPosition, mPageTag, mMainPage))
                        .commit();
            }
        });

        //======Button save======
        btn_setup_wireless_save.setOnClickListener(view1 -> {
            //Close Soft Keyboard
            inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            // Save does not copy the edited rows into mWifiSettingInfo; it only sets the flag,
            // calls setFlVisibility(false) on the activity and swaps in a blank fragment.
            isFirstGetWan = true;
            ((MainActivity) mContext).setFlVisibility(false);
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.fragment_container, new BlankFragment())
                    .commit();
        });

        //======Button next======
        btn_setup_wireless_next.setOnClickListener(view13 -> {
            // The rest of the handler runs only when isFastClick() returns true.
            if (isFastClick()) {
                //Close Soft Keyboard
                inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // In Smart Connect mode the rows are 0 toggle, 1 SSID, 2 password (plus 3 hint
                // under the SG rule), and only the first wifiSmartInfoList entry is edited.
                if (mWifiSettingInfo.bSmartConnect) {
                    mWifiSettingInfo.wifiSmartInfoList.get(0).ssid = MemberList.get(1).getContent();
                    mWifiSettingInfo.wifiSmartInfoList.get(0).key = MemberList.get(2).getContent();
                    //Check 5s format (SG)
                    if (mCountry.equals("SG") && SupportRule.isSupport("newPwdRule", "")) {
                        // checkPasswordB sets isPass itself, so its return value is not needed
                        // here.
                        checkPasswordB(mWifiSettingInfo.wifiSmartInfoList.get(0).key, 0);
                    } else {
                        isPass = checkFormat(0);
                    }
                } else {
                    // Rows are copied back before any validation, because checkFormat and
                    // checkPasswordB read the key and ssid from mWifiSettingInfo, not from the
                    // rows.
                    for (int i = 0; i < mWifiSettingInfo.wifiInfoList.size(); i++) {
                        // Band i occupies rows 1+3i, 2+3i and 3+3i; with two bands, band 0 uses
                        // rows 1 to 3 and band 1 uses rows 4 to 6. A trailing hint row only
                        // follows the last band, so it does not shift these indexes.
                        mWifiSettingInfo.wifiInfoList.get(i).radio = MemberList.get(1 + 3 * i).getCheck();
                        mWifiSettingInfo.wifiInfoList.get(i).ssid = MemberList.get(2 + 3 * i).getContent();
                        mWifiSettingInfo.wifiInfoList.get(i).key = MemberList.get(3 + 3 * i).getContent();
                    }

                    // Validation stops at the first failing band, so at most one error dialog is
                    // shown per click. If wifiInfoList is empty the loop never runs and isPass
                    // keeps its previous value, which is false on a new fragment.
                    for (int i = 0; i < mWifiSettingInfo.wifiInfoList.size(); i++) {
                        //Check 5s format (SG)
                        if (mCountry.equals("SG") && SupportRule.isSupport("newPwdRule", "")) {
                            if(!checkPasswordB(mWifiSettingInfo.wifiInfoList.get(i).key, i))
                                break;
                        } else {
                            // isPass is reset before each checkFormat call, because checkFormat
                            // returns its result without setting the field.
                            isPass = true;
                            if (!checkFormat(i)) {
                                isPass = false;
                                break;
                            }
                        }
                    }
                }

                // The Next handler moves forward only when every checked password passed;
                // otherwise the dialog already shown explains the failure.
                if (isPass) {
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new SetupWirelessListFragment(mContext, mTag, infoPosition, mPageTag, mMainPage))
                            .commit();
                }
            }
        });
    }

    //======Check 5s password format======
    private boolean checkPasswordB(String password, int position) {
        // All four rules are checked, not only the first failing one, so one dialog lists every
        // problem. For example, "password" fails the two-type rule (lowercase only) and the
        // repeated-character rule ("ss"), and would produce two lines.
        isPass = true;
        String TAG = "WifiPwd";
        String errMsg = "";
        //======PWD R1 (Password length >= 10) ======
        if (password.length() < 10) {
            // A password of 9 characters fails this rule, and one of 10 characters passes it.
            errMsg = errMsg + "* " + getString(R.string.pwd_error_hint_1) + "\n";
            isPass = false;
        }

        //======PWD R3 (needs a minimum two character types) ======       Lowercase letters, uppercase letters, numbers and special characters.
        int flag = 0;
        // flag counts how many of the four character classes occur at least once. "Abcdefgh12" has
        // an uppercase letter, lowercase letters and digits, so it reaches 3 and passes.
        if (password.matches(".*\\d.*")) flag++;//check number
        if (password.matches(".*[a-z].*")) flag++;//check lowercase letters
        if (password.matches(".*[A-Z].*")) flag++;//check uppercase letters
        // The class covers printable ASCII that is neither a letter nor a digit: space to '/', ':'
        // to '@', '[' to '`' and '{' to '~'.
        if (password.matches(".*[ -/:-@\\[-`{-~].*")) flag++;//check special character
        if (flag < 2) {
            errMsg = errMsg + "* " + getString(R.string.pwd_error_hint_2) + "\n";
            isPass = false;
        }

        //======PWD R4 (cannot contain two identical characters in a row) ======
        for (int i = 1; i < password.length(); i++) {
            // Only neighbouring characters are compared, so "abab" passes while "abba" fails; the
            // loop stops at the first repeated pair so the hint is added once.
            if (password.charAt(i) == password.charAt(i - 1)) {
                errMsg = errMsg + "* " + getString(R.string.pwd_error_hint_3) + "\n";
                isPass = false;
                break;
            }
        }

        //======PWD R8 (cannot equal network name) ====== The Password and SSID name cannot be identical.
        if (mWifiSettingInfo.bSmartConnect) {
            // The SSID compared here is the one just copied from the rows by the Next handler, so
            // the comparison uses the name currently typed on screen.
            if (password.equals(mWifiSettingInfo.wifiSmartInfoList.get(position).ssid)) {
                errMsg = errMsg + "* " + getString(R.string.pwd_error_hint_4_2) + "\n";
                isPass = false;
            }

            // A dialog appears only when at least one rule failed; its title uses the SSID in
            // Smart Connect mode and the band label otherwise.
            if (!errMsg.equals("")) {
                mCommonDialog = new CommonDialogFragment(TAG, mWifiSettingInfo.wifiSmartInfoList.get(position).ssid + " - " + getString(R.string.password), errMsg,
                        getString(R.string.btn_ok),
                        "",
                        0,
                        this);
                mCommonDialog.show(getParentFragmentManager(), TAG);
            }
        } else {
            if (password.equals(mWifiSettingInfo.wifiInfoList.get(position).ssid)) {
                errMsg = errMsg + "* " + getString(R.string.pwd_error_hint_4_2) + "\n";
                isPass = false;
            }

            if (!errMsg.equals("")) {
                mCommonDialog = new CommonDialogFragment(TAG, mWifiSettingInfo.mWifiGHZ.get(position) + " - " + getString(R.string.password), errMsg,
                        getString(R.string.btn_ok),
                        "",
                        0,
                        this);
                mCommonDialog.show(getParentFragmentManager(), TAG);
            }
        }
        return isPass;
    }

    //======Check password format======
    private boolean checkFormat(int position) {
        //======SetupWireless: password must be at least 8 characters======
        String TAG = "SetupWireless";
        // Outside the SG rule, the only requirement is a key of at least 8 characters. An empty
        // key is caught by both conditions, and "1234567" fails on length.
        if (mWifiSettingInfo.bSmartConnect) {
            if (mWifiSettingInfo.wifiSmartInfoList.get(position).key.equals("") ||
                    mWifiSettingInfo.wifiSmartInfoList.get(position).key.length() < 8) {
                mCommonDialog = new CommonDialogFragment(TAG, getString(R.string.password),
                        getString(R.string.set_wifi_dialog_content),
                        getString(R.string.btn_ok),
                        "",
                        0,
                        this);
                mCommonDialog.show(getParentFragmentManager(), TAG);
                return false;
            }
        } else {
            if (mWifiSettingInfo.wifiInfoList.get(position).key.equals("") ||
                    mWifiSettingInfo.wifiInfoList.get(position).key.length() < 8) {
                mCommonDialog = new CommonDialogFragment(TAG, getString(R.string.password),
                        getString(R.string.set_wifi_dialog_content),
                        getString(R.string.btn_ok),
                        "",
                        0,
                        this);
                mCommonDialog.show(getParentFragmentManager(), TAG);
                return false;
            }
        }
        return true;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void initMemberList() {
        //======Set visibility of Button save======
        if (mWifiSettingInfo.status.wizard) {
            // The Save button is shown only when the wizard status flag is set; INVISIBLE keeps
            // its layout space so the other buttons do not move.
            btn_setup_wireless_save.setVisibility(View.VISIBLE);
        } else {
            btn_setup_wireless_save.setVisibility(View.INVISIBLE);
        }

        // The list is rebuilt from mWifiSettingInfo each time, so text typed into rows but not yet
        // copied back by Next is replaced by the stored values.
        MemberList.clear();
        MemberList.add(new RecyclerViewMember("Smart Connect", getString(R.string.wifi_smart_connect), mWifiSettingInfo.bSmartConnect, 7));
        if (mWifiSettingInfo.bSmartConnect) {
            // The trailing numbers passed to RecyclerViewMember differ by row type and by rule set
            // (30 for SG passwords, 24 otherwise), and MyAdapter interprets them.
            MemberList.add(new RecyclerViewMember("Name","Wireless Network Name (SSID)", mWifiSettingInfo.wifiSmartInfoList.get(0).ssid, "SSID", 131073, filters2, TRUE,false, 24));
            //Check 5s format (SG)
            if (mCountry.equals("SG") && SupportRule.isSupport("newPwdRule", "")) {
                MemberList.add(new RecyclerViewMember("Pwd","Password", mWifiSettingInfo.wifiSmartInfoList.get(0).key, "Password", 131073, filters3, TRUE,false, 30));
                // The hint row carries no content; clicking it through the adapter reaches the
                // "Pwd_pwd_hint" case in onClick.
                MemberList.add(new RecyclerViewMember("PwdHint", "", "", false, R.color.red,1));
            } else {
                MemberList.add(new RecyclerViewMember("Pwd","Password", mWifiSettingInfo.wifiSmartInfoList.get(0).key, "Password", 131073, filters3, TRUE,false, 24));
            }
        } else {
            for (int i = 0; i < mWifiSettingInfo.wifiInfoList.size(); i++) {
                // Only the last band gets the hint row, so it appears once at the end of the list,
                // after every band's three rows, and the 1+3i indexing used elsewhere still holds.
                if (i == mWifiSettingInfo.wifiInfoList.size() - 1) {
                    MemberList.add(new RecyclerViewMember("Band", mWifiSettingInfo.mWifiGHZ.get(i), "Enable", mWifiSettingInfo.wifiInfoList.get(i).radio, 26));
                    MemberList.add(new RecyclerViewMember("Name","Wireless Network Name (SSID)", mWifiSettingInfo.wifiInfoList.get(i).ssid, "SSID", 131073, filters2, TRUE,false, 24));
                    //Check 5s format (SG)
                    if (mCountry.equals("SG") && SupportRule.isSupport("newPwdRule", "")) {
                        MemberList.add(new RecyclerViewMember("Pwd","Password", mWifiSettingInfo.wifiInfoList.get(i).key, "Password", 131073, filters3, TRUE,false, 30));
                        MemberList.add(new RecyclerViewMember("PwdHint", "", "", false, R.color.red,1));
                    } else {
                        MemberList.add(new RecyclerViewMember("Pwd","Password", mWifiSettingInfo.wifiInfoList.get(i).key, "Password", 131073, filters3, TRUE,false, 24));
                    }
                } else {
                    MemberList.add(new RecyclerViewMember("Band", mWifiSettingInfo.mWifiGHZ.get(i), "Enable", mWifiSettingInfo.wifiInfoList.get(i).radio, 26));
                    MemberList.add(new RecyclerViewMember("Name","Wireless Network Name (SSID)", mWifiSettingInfo.wifiInfoList.get(i).ssid, "SSID", 131073, filters2, TRUE,false, 24));
                    MemberList.add(new RecyclerViewMember("Pwd","Password", mWifiSettingInfo.wifiInfoList.get(i).key, "Password", 131073, filters3, TRUE,false, 24));
                }
            }
        }
        // On the first call from onViewCreated the adapter does not exist yet, and the adapter is
        // then built from the already filled list.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The dialogs only report errors, so neither button needs further action and the user stays on
     * this page to edit.
     */
    @Override
    public void CancelClick() {
    }

    @Override
    public void OKClick() {
    }

    @Override
    public void onClick(View view, int position) {
        // Click handling depends on the tag string MyAdapter attaches to the clicked view; any tag
        // not listed here is ignored.
        String id = view.getTag().toString();
        String errMsg;
        switch (id) {
            case "Smart Connect":
                // Switching mode rebuilds the whole list, because the two modes have different row
                // counts and layouts.
                mWifiSettingInfo.bSmartConnect = !mWifiSettingInfo.bSmartConnect;
                initMemberList();
                break;
            case "Band":
                //CheckBox onClick()
                boolean enable = ((CheckBox) view).isChecked();
                // each band occupies three rows starting at 1 + 3 * band
                mWifiSettingInfo.wifiInfoList.get((position - 1) / 3).radio = enable;
                // The checkbox already shows the new state, so only the SSID and password rows of
                // that band are enabled or disabled and refreshed. For example, clicking row 4
                // updates band 1 and refreshes rows 5 and 6.
                MemberList.get(position).setCheck(enable);
                MemberList.get(position + 1).setEnable(enable);
                MemberList.get(position + 2).setEnable(enable);
                myAdapter.notifyItemRangeChanged(position + 1, 2);
                break;
            case "Pwd_pwd_hint":
                //Set error message for password 5s Rule
                errMsg = "* " + getString(R.string.pwd_error_hint_1) + "\n\n" +
                        "* " + getString(R.string.pwd_error_hint_2) + "\n\n" +
                        "* " + getString(R.string.pwd_error_hint_3) + "\n\n" +
                        "* " + getString(R.string.pwd_error_hint_4_2);

                // The hint dialog lists all four SG password rules, while the validation dialog in
                // checkPasswordB lists only the rules that failed.
                mCommonDialog = new CommonDialogFragment("WifiPwd", getString(R.string.wifi_setting_key), errMsg,
                        getString(R.string.btn_ok),
                        "",
                        0,
                        SetupWirelessFragment.this);
                mCommonDialog.show(getParentFragmentManager(), "WifiPwd");
                break;
            default:
                break;
        }
    }

    @Override
    public void OnCheckedChange(View v, int position) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onTextChanged(int position, String text) {
        // Typed text is kept only in the row model; mWifiSettingInfo receives it when Next is
        // clicked.
        MemberList.get(position).setContent(text);
    }

}
