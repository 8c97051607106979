/*
 * Shows a single-choice list for one Wi-Fi setting of one entry in DataCenter.mWifiSettingInfo,
 * and writes the choice back when the back button is pressed. The setting can be wireless mode,
 * cipher, or security mode. onCreate reads the stored value for the setting into prePosition,
 * which doubles as the index of the checked row. onViewCreated builds the rows from mTag,
 * infoPosition and SupportRule flags, checks row prePosition and hands the list to MyAdapter.
 * onClick moves the check mark and updates prePosition. The back handler stores prePosition, or a
 * value derived from it, into the matching entry and replaces the container with the page chosen
 * by mPageTag.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
 * Implements all four MyAdapter listener interfaces because the adapter constructor takes one of
 * each; only onClick does any work.
 */
public class AuthenticationFragment extends Fragment implements MyAdapter.OnItemClickListener,MyAdapter.OnItemSelectedListener,MyAdapter.OnEditTextChanged,MyAdapter.OnCheckedChangeListener {

    Context mContext;
    /**
     * A row's index here equals the number stored for the setting, so the order of the add calls
     * fixes what each stored value means. The list is refilled in every onViewCreated.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM3 = "mWifiInfoIndex";

    private static final String ARG_PARAM1 = "Tag";

    private static final String ARG_PARAM2 = "PageTag";

    /**
     * mTag picks the setting: "Cipher", "guest", "wifi" or "wifiMode". mPageTag picks the source
     * list and the page to return to: "WifiSettingXG", "WifiSetting", or anything else for guest.
     */
    String mTag,mPageTag;
    /**
     * infoPosition indexes the DataCenter lists and also serves as the band switch (0, 1, 2) when
     * rows are built. prePosition is the currently checked row.
     */
    int infoPosition,prePosition;

    RecyclerView rv_Authentication;
    TextView tv_Authentication_xg;
    ImageButton imgBtn_Authentication_back;

    /**
     * Not static, so it is called on an existing instance. It returns a new fragment whose
     * arguments carry the tag, page tag and entry index that onCreate reads.
     */
    @NonNull
    public AuthenticationFragment newInstance(String param1, String param2, int param3) {
        AuthenticationFragment fragment = new AuthenticationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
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
        // A retained fragment keeps its fields, MemberList and prePosition included, across
        // configuration changes; onCreate is not run again then.
        setRetainInstance(true);
        // mTag is used unguarded in onViewCreated, so the fragment must be created with these
        // arguments.
        if (getArguments() != null) {
            mTag = getArguments().getString(ARG_PARAM1);
            mPageTag = getArguments().getString(ARG_PARAM2);
            infoPosition = getArguments().getInt(ARG_PARAM3);

            switch (mTag) {
                // The stored cipher index comes from wifiInfoList for WifiSettingXG,
                // wifiSmartInfoList for WifiSetting, and guestInfoList otherwise.
                case "Cipher":
                    if(mPageTag.equals("WifiSettingXG"))
                        prePosition = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).encryption;
                    else if(mPageTag.equals("WifiSetting"))
                        prePosition = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(infoPosition).encryption;
                    else
                        prePosition = DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).encryption;
                    break;
                case "guest":
                    // For entries other than index 2, the stored security value is used directly
                    // as the row index.
                    if (infoPosition != 2)
                        prePosition = DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).security;//GuestSecurity
                    else {
                        // The 6GHz security list has only two rows, so any nonzero stored value
                        // maps to row 1; for example, a stored 3 gives row 1.
                        if (SupportRule.isSupport("support6G",""))
                            prePosition = DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).security==0 ? 0:1;
                        else
                            prePosition = DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).security;//GuestSecurity
                    }
                    break;
                case "wifi":
                    // On the WifiSetting page the value is always read from entry 0 of
                    // wifiSmartInfoList, whatever infoPosition holds.
                    if(mPageTag.equals("WifiSetting"))
                        prePosition = DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(0).security;
                    else {
                        if (infoPosition != 2)
                            prePosition = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security;//Security
                        else {
                            // Same two-row mapping as for guest entries under support6G.
                            if (SupportRule.isSupport("support6G", ""))
                                prePosition = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security == 0 ? 0 : 1;
                            else
                                prePosition = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security;//Security
                        }
                    }
                    break;
                case "wifiMode":
                    // modeIndex is stored exactly as the row index chosen in the mode list.
                    prePosition = DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).modeIndex;
                    break;
                // Any other tag leaves prePosition at its default of 0.
                default:
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_authentication, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        tv_Authentication_xg = view.findViewById(R.id.tv_Authentication_xg);
        imgBtn_Authentication_back = view.findViewById(R.id.imgBtn_Authentication_back);
        rv_Authentication = view.findViewById(R.id.rv_Authentication);
        //設置它的佈局管理器，未設置會崩潰
        rv_Authentication.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The divider object is shared from DataCenter rather than created per list.
        rv_Authentication.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_Authentication.getItemAnimator())).setSupportsChangeAnimations(false);
        // Clearing matters because a retained instance keeps MemberList when its view is
        // recreated; without it the rows would be appended twice.
        MemberList.clear();//重建List

        // For modes, infoPosition 0 is 2.4GHz and 1 is 5GHz; 2 is 6GHz under support6G and 5GHz
        // otherwise. The back handler saves a row's tag as mode and its title as modeText. Any
        // other infoPosition leaves the list empty, and checking row prePosition then throws
        // IndexOutOfBoundsException.
        if (mTag.equals("wifiMode")){//WifiMode
            tv_Authentication_xg.setText(R.string.wifi_setting_wireless_mode);
            switch (infoPosition) {
                case 2:
                    // With support6G, band 2 offers a single row, so only a stored modeIndex of 0
                    // can be checked.
                    if (SupportRule.isSupport("support6G", ""))
                        MemberList.add(new RecyclerViewMember("ax", "6GHz 802.11 ax only", R.color.white, false, "", 10));
                    else {
                        MemberList.add(new RecyclerViewMember("a", "5GHz 802.11 a only", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("n", "5GHz 802.11 n only", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("a,n", "5GHz 802.11 a/n", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("a,n,ac", "5GHz 802.11 a/n/ac", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("a,n,ac,ax", "5GHz 802.11 a/n/ac/ax", R.color.white, false, "", 10));
                    }
                    break;
                case 1:
                    // MGAX54 gets its own four-row 5GHz list, so the same modeIndex means a
                    // different mode on that model, e.g. index 2 is "n,ac" instead of "a,n".
                    if (SupportRule.isSupport("MGAX54", "")) {
                        MemberList.add(new RecyclerViewMember("a", "5GHz 802.11 a only", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("n", "5GHz 802.11 n only", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("n,ac", "5GHz 802.11 n/ac", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("n,ac,ax", "5GHz 802.11 n/ac/ax", R.color.white, false, "", 10));
                    } else {
                        MemberList.add(new RecyclerViewMember("a", "5GHz 802.11 a only", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("n", "5GHz 802.11 n only", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("a,n", "5GHz 802.11 a/n", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("a,n,ac", "5GHz 802.11 a/n/ac", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("a,n,ac,ax", "5GHz 802.11 a/n/ac/ax", R.color.white, false, "", 10));
                    }
                    break;
                case 0:
                    // MGAX54 gets three 2.4GHz rows instead of four, which shifts the meaning of
                    // each index in the same way.
                    if (SupportRule.isSupport("MGAX54", "")){
                        MemberList.add(new RecyclerViewMember("g", "2.4GHz 802.11 g only", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("g,n,ac", "2.4GHz 802.11 g/n/ac", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("g,n,ac,ax", "2.4GHz 802.11 g/n/ac/ax", R.color.white, false, "", 10));
                    }else {
                        MemberList.add(new RecyclerViewMember("b,g", "2.4GHz 802.11 b/g", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("n", "2.4GHz 802.11 n only", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("b,g,n", "2.4GHz 802.11 b/g/n", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("b,g,n,ax", "2.4GHz 802.11 b/g/n/ax", R.color.white, false, "", 10));
                    }
                    break;
            }
        }else if (mTag.equals("Cipher")) {//Cipher Type
            // AES is always row 0, so a stored encryption of 0 means AES.
            tv_Authentication_xg.setText(R.string.wifi_setting_cipher);
            MemberList.add(new RecyclerViewMember("AES", "AES", R.color.white, false, "", 10));
            // The TKIP/AES row is added only when the entry's security is 2, which is the
            // "WPA2-Personal Mixed" row of the five-row security list. The back handler resets
            // encryption to 0 for any other security.
            if(mPageTag.equals("WifiSettingXG")) {
                if (DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security == 2)
                    MemberList.add(new RecyclerViewMember("TKIP", "TKIP/AES", R.color.white, false, "", 10));
            }else if(mPageTag.equals("WifiSetting")) {
                if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(infoPosition).security == 2)
                    MemberList.add(new RecyclerViewMember("TKIP", "TKIP/AES", R.color.white, false, "", 10));
            }else {
                if (DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).security == 2)
                    MemberList.add(new RecyclerViewMember("TKIP", "TKIP/AES", R.color.white, false, "", 10));
            }
        } else {//Authentication
            // Security rows: infoPosition 2 under support6G gets two rows, and every other case
            // gets the same five rows.
            tv_Authentication_xg.setText(R.string.wifi_setting_security_mode);
            switch (infoPosition) {
                case 2:
                    // Row 1 here is saved as 3 by the back handler, the index of WPA3-PSK in the
                    // five-row list.
                    if (SupportRule.isSupport("support6G", "")) {
                        MemberList.add(new RecyclerViewMember("Disable", "Disable", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("WPA3-PSK", "WPA3-PSK", R.color.white, false, "", 10));
                    } else {
                        MemberList.add(new RecyclerViewMember("Disable", "Disable", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("WPA2-PSK", "WPA2-PSK", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("WPA2-Personal Mixed", "WPA2-Personal Mixed", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("WPA3-PSK", "WPA3-PSK", R.color.white, false, "", 10));
                        MemberList.add(new RecyclerViewMember("WPA3-Personal Mixed", "WPA3-Personal Mixed", R.color.white, false, "", 10));
                    }
                    break;
                case 1:
                // Bands 0 and 1 share the five-row list; an infoPosition outside 0 to 2 adds no
                // rows.
                case 0://2.4G
                    MemberList.add(new RecyclerViewMember("Disable", "Disable", R.color.white, false, "", 10));
                    MemberList.add(new RecyclerViewMember("WPA2-PSK", "WPA2-PSK", R.color.white, false, "", 10));
                    MemberList.add(new RecyclerViewMember("WPA2-Personal Mixed", "WPA2-Personal Mixed", R.color.white, false, "", 10));
                    MemberList.add(new RecyclerViewMember("WPA3-PSK", "WPA3-PSK", R.color.white, false, "", 10));
                    MemberList.add(new RecyclerViewMember("WPA3-Personal Mixed", "WPA3-Personal Mixed", R.color.white, false, "", 10));
                    break;
            }
        }
        //加入RecyclerView呈現
        MemberList.get(prePosition).setCheck(true);
        // The check just above needs prePosition to fall inside the built rows. For example,
        // Cipher with encryption 1 while security is not 2 builds only the AES row, and that get
        // throws. The fragment is passed as all four listeners.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this,this,this);
        rv_Authentication.setAdapter(myAdapter);

        // Nothing is written to DataCenter until this button is pressed; until then the choice
        // lives only in prePosition.
        imgBtn_Authentication_back.setOnClickListener(view1 -> {

            switch (mTag) {
                case "Cipher":
                    if(mPageTag.equals("WifiSettingXG")) {
                        // The cipher row index is saved as the entry's encryption, and control
                        // returns to the page that opened this list.
                        DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).encryption = prePosition;
                        // The four animation resources are the enter, exit, pop-enter and pop-exit
                        // animations. No addToBackStack call is made, so this replacement is not
                        // added to the back stack.
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).
                                replace(R.id.fragment_container, new WifiSettingXGFragment(infoPosition)).commit();
                    }else if(mPageTag.equals("WifiSetting")) {
                        DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(infoPosition).encryption = prePosition;
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).
                                replace(R.id.fragment_container, new WifiSettingFragment(false)).commit();
                    }else {
                        DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).encryption = prePosition;
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).
                                replace(R.id.fragment_container, new GuestXGFragment(infoPosition)).commit();
                    }
                    break;
                case "guest":
                    // Outside band 2, the security value is the row index itself.
                    if (infoPosition != 2) {
                        DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).security = prePosition;
                        // Only security 2 offers the TKIP/AES row, so resetting to 0 keeps
                        // encryption valid for the cipher list built next time.
                        if (DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).security != 2) //when changing security, if current encryption is not "AES", change to "AES"
                            DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).encryption = 0;
                    } else {
                        // The two-row 6GHz list is stored as 0 or 3, e.g. choosing WPA3-PSK (row
                        // 1) saves 3, which onCreate maps back to row 1. Encryption is left
                        // unchanged on this path.
                        if (SupportRule.isSupport("support6G", ""))
                            DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).security = prePosition == 0 ? 0 : 3;
                        else {
                            DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).security = prePosition;
                            if (DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).security != 2) //when changing security, if current encryption is not "AES", change to "AES"
                                DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).encryption = 0;
                        }
                    }
                    // securityText takes the chosen row's tag, e.g. "WPA2-PSK".
                    DataCenter.mWifiSettingInfo.guestInfoList.get(infoPosition).securityText = MemberList.get(prePosition).getTag();
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).
                            replace(R.id.fragment_container, new GuestXGFragment(infoPosition)).commit();
                    break;
                case "wifi":
                    // From WifiSetting the write goes to wifiSmartInfoList entry infoPosition,
                    // using the same value rules as for guest entries.
                    if (mPageTag.equals("WifiSetting")) {
                        if (infoPosition != 2) {
                            DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(infoPosition).security = prePosition;
                            if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(infoPosition).security != 2) //when changing security, if current encryption is not "AES", change to "AES"
                                DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(infoPosition).encryption = 0;
                        } else {
                            if (SupportRule.isSupport("support6G", ""))
                                DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(infoPosition).security = prePosition == 0 ? 0 : 3;
                            else {
                                DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(infoPosition).security = prePosition;
                                if (DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(infoPosition).security != 2) //when changing security, if current encryption is not "AES", change to "AES"
                                    DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(infoPosition).encryption = 0;
                            }
                        }
                        DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(infoPosition).securityText = MemberList.get(prePosition).getTag();
                        // The WifiSetting page is rebuilt with false as its constructor argument.
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).
                                replace(R.id.fragment_container, new WifiSettingFragment(false)).commit();
                    }else {
                        // Other pages write to wifiInfoList using the same value rules, then
                        // return to the per-band page for infoPosition.
                        if (infoPosition != 2) {
                            DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security = prePosition;
                            if (DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security != 2) //when changing security, if current encryption is not "AES", change to "AES"
                                DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).encryption = 0;
                        } else {
                            if (SupportRule.isSupport("support6G", ""))
                                DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security = prePosition == 0 ? 0 : 3;
                            else {
                                DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security = prePosition;
                                if (DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).security != 2) //when changing security, if current encryption is not "AES", change to "AES"
                                    DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).encryption = 0;
                            }
                        }
                        DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).securityText = MemberList.get(prePosition).getTag();
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).
                                replace(R.id.fragment_container, new WifiSettingXGFragment(infoPosition)).commit();
                    }
                    break;
                case "wifiMode":
                    // The saved mode is the row's tag, e.g. "b,g,n", and modeText is its title,
                    // e.g. "2.4GHz 802.11 b/g/n".
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).modeIndex = prePosition;
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).mode = MemberList.get(prePosition).getTag();
                    DataCenter.mWifiSettingInfo.wifiInfoList.get(infoPosition).modeText = MemberList.get(prePosition).getTitle();
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).
                            replace(R.id.fragment_container, new WifiSettingXGFragment(infoPosition)).commit();
                    break;
            }
        });
    }

    @Override
    public void onPause() {
        // Adds nothing beyond the default lifecycle call.
        super.onPause();
    }

    @Override
    public void onClick(View view, int position) {
        // Unchecking the old row before checking the new one keeps exactly one row checked.
        // Tapping the checked row unchecks and rechecks it, so it stays checked.
        MemberList.get(prePosition).setCheck(false);
        MemberList.get(position).setCheck(true);
        // Only the two affected rows are rebound; change animations were switched off when the
        // view was built, so they redraw in place.
        myAdapter.notifyItemChanged(prePosition);
        myAdapter.notifyItemChanged(position);
        // Updated last, because the old index is still needed above to uncheck and refresh that
        // row.
        prePosition = position;
    }

    /**
     * Required by MyAdapter.OnItemSelectedListener; selection events are ignored here.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Required by MyAdapter.OnEditTextChanged; these rows carry no text input that is used.
     */
    @Override
    public void onTextChanged(int position,String text) {

    }

    /**
     * Required by MyAdapter.OnCheckedChangeListener; the checked state is handled in onClick
     * instead.
     */
    @Override
    public void OnCheckedChange(View view, int position) {

    }
}
