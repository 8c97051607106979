/*
 * Shows one step of a router setup flow where the user edits Wi-Fi names and passwords as
 * RecyclerView rows built from the shared DataCenter Wi-Fi settings. initMemberList picks one of
 * three layouts: a mesh network, a single Smart Connect network, or one Band/Name/Pwd group per
 * band. MyAdapter reports row edits and clicks back through the listener methods, which write into
 * MemberList and DataCenter. On Next, the row contents are copied into DataCenter and then
 * validated, either by a length-only check or by the stricter country rule check.
 * RouterSetting6Fragment is shown only when validation succeeds, and failures are reported through
 * CommonDialogFragment.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own dialog, async and adapter listener; the adapter receives this instance four
 * times, once per listener role.
 */
public class RouterSetting5Fragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {

    /**
     * Stored in onAttach; the view code itself uses requireContext instead.
     */
    Context mContext;
    InputMethodManager inputMethodManager;
    /**
     * Input filters for Name rows (filters2, 32 characters) and Pwd rows (filters3, 64
     * characters); they are built in onViewCreated before initMemberList, which passes them into
     * the rows.
     */
    InputFilter[] filters2, filters3;
    /**
     * Result of the last validation, shared by the Next handler and checkPasswordB; checkPasswordB
     * writes it directly, so callers of that method can ignore its return value.
     */
    boolean isPass;
    String mTag;
    int infoPosition;
    CommonDialogFragment mCommonDialog;

    /**
     * Rows backing MyAdapter; their order is what the Next handler and onClick index into, e.g.
     * mesh uses row 0 for Name and row 1 for Pwd, while Smart Connect uses row 1 for Name and row
     * 2 for Pwd.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();

    public RouterSetting5Fragment(){
    }

    /**
     * Tag and position are set only here; the back button branches on the tag, and both values are
     * forwarded to RouterSetting6Fragment and WanTypeSettingFragment.
     */
    public RouterSetting5Fragment(String tag ,int position){
        this.mTag = tag;
        this.infoPosition = position;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so mTag and infoPosition, which live
        // only in fields, are not lost.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_router_setting5, container, false);
    }

    ImageButton imgBtn_router_setting5_back;
    Button btn_router_setting5_next, btn_router_setting5_cancel;
    RecyclerView rv_router_setting5;
    MyAdapter myAdapter;
    ConstraintLayout cl_router_setting5_main;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_router_setting5_back = view.findViewById(R.id.imgBtn_router_setting5_back);
        btn_router_setting5_next = view.findViewById(R.id.btn_router_setting5_next);
        btn_router_setting5_cancel = view.findViewById(R.id.btn_router_setting5_cancel);
        rv_router_setting5 = view.findViewById(R.id.rv_router_setting5);


        // Change animations are turned off so that notifyItemRangeChanged after a band toggle
        // rebinds rows without a cross-fade.
        rv_router_setting5.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_router_setting5.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_router_setting5.getItemAnimator())).setSupportsChangeAnimations(false);
        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        filters2 = new InputFilter[2];
        // Returning an empty string drops the inserted text and returning null keeps it as typed;
        // deletions, where end equals start, skip every check.
        filters2[0] = (source, start, end, dest, dstart, dend) -> {
            if(end>start)
            {
                String destTxt = dest.toString();
                String resultingTxt= destTxt.substring(0,dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                for(int i=start; i<end;i++)
                {
                    // Each inserted character must lie between space and tilde, the printable
                    // ASCII range; one bad character refuses the whole insertion.
                    if(!source.subSequence(i,i+1).toString().matches("[ -~]"))
                    {
                        return "";
                    }
                }
                // Tests the text as it would read after the edit, so typing a space into an empty
                // field, or before the first character, is refused.
                if(resultingTxt.length()>0 && resultingTxt.subSequence(0,1).equals(" "))
                {
                    return "";
                }
            }
            return null;
        };
        filters2[1] = new InputFilter.LengthFilter(32);

        filters3 = new InputFilter[2];
        // Only the first character of the inserted text is tested, so a pasted string is accepted
        // or refused on its first character alone. For a deletion the source is empty and the
        // match fails, but the empty string returned equals the deleted replacement, so the
        // deletion still goes through.
        filters3[0] = (source, start, end, dest, dstart, dend) -> {
            Pattern pattern = Pattern.compile("[ -~]");
            Matcher matcher;
            if(source.length()>0)
            {
                matcher = pattern.matcher(source.subSequence(0,1));
            }
            else
            {
                matcher = pattern.matcher(source.toString());
            }
            if(!matcher.matches()){
                return "";
            }
            return null;
        };
        filters3[1] = new InputFilter.LengthFilter(64);


        // The cancel button is shown only during the setup wizard; INVISIBLE keeps its space in
        // the layout.
        if (DataCenter.mWifiSettingInfo.status.wizard) {
            btn_router_setting5_cancel.setVisibility(View.VISIBLE);
        } else {
            btn_router_setting5_cancel.setVisibility(View.INVISIBLE);
        }

        // Rows must exist before the adapter is built from MemberList; myAdapter is still null
        // here, so initMemberList skips its notify.
        initMemberList();


        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_router_setting5.setAdapter(myAdapter);

        cl_router_setting5_main = view.findViewById(R.id.cl_router_setting5_main);
        // Tapping the background hides the soft keyboard.
        cl_router_setting5_main.setOnClickListener(v -> inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS));

        imgBtn_router_setting5_back.setOnClickListener(view1 -> {
            // A DHCP tag returns to the WAN type chooser; any other tag returns to that type's
            // settings page with the same tag and position.
            if(mTag.equals("DHCP")) {
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fl_router_setting, new WanTypeFragment("RouterSetting")).commit();
            }else{
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fl_router_setting, new WanTypeSettingFragment().newInstance(mTag,infoPosition,"WanType","RouterSetting")).commit();
            }

        });

        btn_router_setting5_cancel.setOnClickListener(view12 -> {
            // Cancel restarts MainActivity with isNeedResume set to true.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNeedResume", true);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        btn_router_setting5_next.setOnClickListener(view13 -> {
            // Edited row text is copied into DataCenter before validation, so the entered values
            // stay stored even when a check fails and the page is not left.
            if (SupportRule.isSupport("Mesh", "")) {
                DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID = MemberList.get(0).getContent();
                DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey = MemberList.get(1).getContent();
                // The stricter check applies only when the country is SG and newPwdRule is
                // supported; checkPasswordB sets isPass itself.
                if(DataCenter.mCountry.equals("SG")&& SupportRule.isSupport("newPwdRule", "")) {
                    checkPasswordB(DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey,0);
                } else {
                    isPass = checkFormat(0);
                }
            } else if (DataCenter.mWifiSettingInfo.bSmartConnect) {
                DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid = MemberList.get(1).getContent();
                DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key = MemberList.get(2).getContent();
                if(DataCenter.mCountry.equals("SG")&& SupportRule.isSupport("newPwdRule", "")) {
                    checkPasswordB(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key,0);
                } else {
                    isPass = checkFormat(0);
                }
            } else {
                // Band i's rows follow the Smart Connect row: radio at i*3+1, SSID at i*3+2 and
                // key at i*3+3, so with two bands, band 1 reads rows 4, 5 and 6.
                for (int i = 0; i < DataCenter.mWifiSettingInfo.wifiInfoList.size(); i++) {
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(i).radio = MemberList.get((i * 3) + 1).getCheck();
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(i).ssid = MemberList.get((i * 3) + 2).getContent();
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(i).key = MemberList.get((i * 3) + 3).getContent();
                }
                // Stops at the first failing band, so only one dialog is shown. If wifiInfoList is
                // empty, neither loop runs and isPass keeps whatever value it held before.
                for(int i = 0; i < DataCenter.mWifiSettingInfo.wifiInfoList.size(); i++){
                    if(DataCenter.mCountry.equals("SG")&& SupportRule.isSupport("newPwdRule", "")) {
                        if(!checkPasswordB(DataCenter.mWifiSettingInfo.wifiInfoList.get(i).key, i)) {
                            break;
                        }
                    } else {
                        // Set per band so that a failure from an earlier press does not carry
                        // over.
                        isPass = true;
                        if(!checkFormat(i)) {
                            isPass = false;
                            break;
                        }
                    }
                }
            }

            // Forward navigation uses the mirror image of the back animations.
            if(isPass) {
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fl_router_setting, new RouterSetting6Fragment(mTag, infoPosition)).commit();
            }

        });

    }

    /**
     * Collects every broken rule into one message instead of stopping at the first, shows them all
     * in a single dialog, and both returns and stores in isPass whether every rule held. bandNum
     * selects the entry in wifiSmartInfoList or wifiInfoList and is ignored for mesh.
     */
    private boolean checkPasswordB(String mPsd, int bandNum) {
        isPass = true;
        String message="";
        // Requires at least 10 characters.
        if(mPsd.length() < 10) {
            message = message + "* " + getString(R.string.pwd_error_hint_1) + "\n";
            isPass = false;
        }
        // Counts how many of four classes appear: digit, lowercase, uppercase and ASCII symbol
        // (space to slash, colon to at sign, bracket to backtick, brace to tilde). Example:
        // "abcdefgh12" has lowercase and digits, so count is 2 and this rule passes.
        int count = 0;
        if(mPsd.matches(".*\\d.*"))
            count += 1;
        if(mPsd.matches(".*[a-z].*"))
            count += 1;
        if(mPsd.matches(".*[A-Z].*"))
            count += 1;
        if(mPsd.matches(".*[ -/:-@\\[-`\\{-~].*"))
            count += 1;

        if(count < 2) {
            message = message +"* " + getString(R.string.pwd_error_hint_2) + "\n";
            isPass = false;
        }

        // Any two equal neighbouring characters fail, e.g. "Passw0rd!!" fails on "ss", and the
        // break keeps the hint from repeating; a password of length 0 or 1 skips the loop.
        for(int j = 1; j < mPsd.length(); j++) {
            if(mPsd.charAt(j) == mPsd.charAt(j - 1)) {
                message = message +"* " + getString(R.string.pwd_error_hint_3)+ "\n";
                isPass = false;
                break;
            }
        }
        // A password equal to the network name fails. The dialog title names the SSID for mesh and
        // Smart Connect, but uses the band label from mWifiGHZ for per-band networks.
        if (SupportRule.isSupport("Mesh", "")) {
            if (mPsd.equals(DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID)) {
                message = message +"* " + getString(R.string.pwd_error_hint_4_2)+ "\n";
                isPass = false;
            }
            // An empty message means every rule passed, so no dialog is shown.
            if(!message.equals("")){
                mCommonDialog = new CommonDialogFragment(
                        "WifiPwd"
                        , DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID + " - " + getString(R.string.password)
                        , message
                        , getString(R.string.btn_ok)
                        , ""
                        , 0
                        , this);
                mCommonDialog.show(getParentFragmentManager(), "WifiPwd");
            }
        } else if (DataCenter.mWifiSettingInfo.bSmartConnect) {
            if (mPsd.equals(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(bandNum).ssid)) {
                message = message +"* " + getString(R.string.pwd_error_hint_4_2)+ "\n";
                isPass = false;
            }
            if(!message.equals("")){
                mCommonDialog = new CommonDialogFragment(
                        "WifiPwd"
                        , DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(bandNum).ssid + " - " + getString(R.string.password)
                        , message
                        , getString(R.string.btn_ok)
                        , ""
                        , 0
                        , this);
                mCommonDialog.show(getParentFragmentManager(), "WifiPwd");
            }
        } else {
            if (mPsd.equals(DataCenter.mWifiSettingInfo.wifiInfoList.get(bandNum).ssid)) {
                message = message +"* " + getString(R.string.pwd_error_hint_4_2)+ "\n";
                isPass = false;
            }
            if(!message.equals("")){
                mCommonDialog = new CommonDialogFragment(
                        "WifiPwd"
                        , DataCenter.mWifiSettingInfo.mWifiGHZ.get(bandNum) + " - " + getString(R.string.password)
                        , message
                        , getString(R.string.btn_ok)
                        , ""
                        , 0
                        , this);
                mCommonDialog.show(getParentFragmentManager(), "WifiPwd");
            }
        }
        return isPass;
    }

    /**
     * Length-only check used outside the stricter country rule: a key shorter than 8 characters,
     * the empty key included, shows one generic dialog. The local isPass hides the field of the
     * same name, so only the caller's assignment updates the field.
     */
    private boolean checkFormat(int bandNum) {
        boolean isPass = true;
        //Wifi key
        if (SupportRule.isSupport("Mesh", "")) {
            if (DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey.equals("") || DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey.length() < 8) {
                mCommonDialog = new CommonDialogFragment(
                        "WifiSetting"
                        , getString(R.string.password)
                        , getString(R.string.set_wifi_dialog_content)
                        , getString(R.string.btn_ok)
                        , ""
                        , 0
                        , this);
                mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                isPass = false;
            }
        } else if (DataCenter.mWifiSettingInfo.bSmartConnect) {
            if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(bandNum).key.equals("") || DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(bandNum).key.length() < 8) {
                mCommonDialog = new CommonDialogFragment(
                        "WifiSetting"
                        , getString(R.string.password)
                        , getString(R.string.set_wifi_dialog_content)
                        , getString(R.string.btn_ok)
                        , ""
                        , 0
                        , this);
                mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                isPass = false;
            }
        } else {
            if (DataCenter.mWifiSettingInfo.wifiInfoList.get(bandNum).key.equals("") || DataCenter.mWifiSettingInfo.wifiInfoList.get(bandNum).key.length() < 8) {
                mCommonDialog = new CommonDialogFragment(
                        "WifiSetting"
                        , getString(R.string.password)
                        , getString(R.string.set_wifi_dialog_content)
                        , getString(R.string.btn_ok)
                        , ""
                        , 0
                        , this);
                mCommonDialog.show(getParentFragmentManager(), "WifiSetting");
                isPass = false;
            }
        }
        return isPass;
    }

    /**
     * Rebuilds MemberList from DataCenter for the mesh, Smart Connect or per-band layout; under
     * the SG newPwdRule case a PwdHint row follows the Pwd row. Called from onViewCreated and
     * again whenever Smart Connect is toggled.
     */
    public void initMemberList() {
        MemberList.clear();
        if (SupportRule.isSupport("Mesh", "")) {
            MemberList.add(new RecyclerViewMember("Name", getString(R.string.router_setting5_wifi_ssid), DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.SSID, getString(R.string.router_setting5_wifi_ssid_hint), 131073, filters2, true, false, 24));
            if(DataCenter.mCountry.equals("SG")&& SupportRule.isSupport("newPwdRule", "")) {
                MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password), DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey, getString(R.string.password), 131073, filters3, true, false, 30 ));
                MemberList.add(new RecyclerViewMember("PwdHint", "", "", false, R.color.red, 1 ));
            } else {
                MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password), DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.PreshareKey, getString(R.string.password), 131073, filters3, true, false, 24));
            }
        } else {
            // Row 0 is the Smart Connect switch in both non-mesh layouts, which is why their
            // readers start at index 1.
            MemberList.add(new RecyclerViewMember("Smart Connect", getString(R.string.wifi_smart_connect), DataCenter.mWifiSettingInfo.bSmartConnect, 7));
            if (DataCenter.mWifiSettingInfo.bSmartConnect) {
                MemberList.add(new RecyclerViewMember("Name", getString(R.string.router_setting5_wifi_ssid), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).ssid, getString(R.string.router_setting5_wifi_ssid_hint), 131073, filters2, true, false, 24));
                if(DataCenter.mCountry.equals("SG")&& SupportRule.isSupport("newPwdRule", "")) {
                    MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key, getString(R.string.password), 131073, filters3, true, false, 30 ));
                    MemberList.add(new RecyclerViewMember("PwdHint", "", "", false, R.color.red, 1 ));
                } else {
                    MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password), DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).key, getString(R.string.password), 131073, filters3, true, false, 24));
                }
            } else {
                for (int i = 0; i < DataCenter.mWifiSettingInfo.wifiInfoList.size(); i++) {
                    // The PwdHint row is added only after the last band's Pwd row, so the
                    // three-rows-per-band positions used by the Next handler and onClick hold for
                    // every band; with two bands, the hint lands at row 7.
                    if (i == DataCenter.mWifiSettingInfo.wifiInfoList.size() - 1) {
                        MemberList.add(new RecyclerViewMember("Band", DataCenter.mWifiSettingInfo.mWifiGHZ.get(i), getString(R.string.router_setting5_wifi_content), DataCenter.mWifiSettingInfo.wifiInfoList.get(i).radio, 26));
                        MemberList.add(new RecyclerViewMember("Name", getString(R.string.router_setting5_wifi_ssid), DataCenter.mWifiSettingInfo.wifiInfoList.get(i).ssid, getString(R.string.router_setting5_wifi_ssid_hint), 131073, filters2, true, false, 24));
                        if(DataCenter.mCountry.equals("SG")&& SupportRule.isSupport("newPwdRule", "")) {
                            MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password), DataCenter.mWifiSettingInfo.wifiInfoList.get(i).key, getString(R.string.password), 131073, filters3, true, false, 30 ));
                            MemberList.add(new RecyclerViewMember("PwdHint", "", "", false, R.color.red, 1 ));
                        } else {
                            MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password), DataCenter.mWifiSettingInfo.wifiInfoList.get(i).key, getString(R.string.password), 131073, filters3, true, false, 24));
                        }
                    } else {
                        MemberList.add(new RecyclerViewMember("Band", DataCenter.mWifiSettingInfo.mWifiGHZ.get(i), getString(R.string.router_setting5_wifi_content), DataCenter.mWifiSettingInfo.wifiInfoList.get(i).radio, 26));
                        MemberList.add(new RecyclerViewMember("Name", getString(R.string.router_setting5_wifi_ssid), DataCenter.mWifiSettingInfo.wifiInfoList.get(i).ssid, getString(R.string.router_setting5_wifi_ssid_hint), 131073, filters2, true, false, 24));
                        MemberList.add(new RecyclerViewMember("Pwd", getString(R.string.password), DataCenter.mWifiSettingInfo.wifiInfoList.get(i).key, getString(R.string.password), 131073, filters3, true, false, 24));
                    }
                }
            }
        }
        // Null during the first build from onViewCreated; later calls refresh every row because
        // the row count may change.
        if (myAdapter != null)
            myAdapter.notifyDataSetChanged();
    }

    /**
     * The async and dialog callbacks are empty, so OK and Cancel in the dialogs shown here trigger
     * nothing further.
     */
    @Override
    public void processFinish(String output, String function) {
    }

    @Override
    public void processCancel() {

    }

    @Override
    public void OKClick() {

    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Dispatches on the clicked view's tag string.
     */
    @Override
    public void onClick(View view, int position) {
        boolean isChecked;
        switch (view.getTag().toString()) {
            case "Smart Connect":
                // Flips the stored flag and rebuilds all rows, switching between the
                // single-network and per-band layouts.
                DataCenter.mWifiSettingInfo.bSmartConnect = !DataCenter.mWifiSettingInfo.bSmartConnect;
                initMemberList();
                break;
            case "Band":
                isChecked = ((CheckBox) view).isChecked();
                // Band rows sit at 1, 4, 7, ... after the Smart Connect row
                DataCenter.mWifiSettingInfo.wifiInfoList.get((position - 1) / 3).radio = isChecked;
                // Mirrors the checkbox into the row, enables or disables the Name and Pwd rows
                // that follow, and then rebinds just those two rows.
                MemberList.get(position).setCheck(isChecked);
                MemberList.get(position + 1).setEnable(isChecked);
                MemberList.get(position + 2).setEnable(isChecked);
                myAdapter.notifyItemRangeChanged(position + 1, 2);
                break;
            case "Pwd_pwd_hint":
                // Lists all four password rules at once without checking any value.
                mCommonDialog = new CommonDialogFragment(
                        "WifiPwd"
                        , getString(R.string.wifi_setting_key)
                        , "* " + getString(R.string.pwd_error_hint_1) + "\n\n* "+ getString(R.string.pwd_error_hint_2) + "\n\n* " + getString(R.string.pwd_error_hint_3)+ "\n\n* " + getString(R.string.pwd_error_hint_4_2)
                        , getString(R.string.btn_ok)
                        , ""
                        , 0
                        , this);
                mCommonDialog.show(getParentFragmentManager(), "WifiPwd");
                break;
        }
    }

    /**
     * No action on checked changes; band checkboxes are handled through onClick.
     */
    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onTextChanged(int position, String text) {
        // Keeps each row's content in step with its edit field, which is what the Next handler
        // later reads.
        MemberList.get(position).setContent(text);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }
}
