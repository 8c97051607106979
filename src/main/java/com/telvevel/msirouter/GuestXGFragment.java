/*
 * Shows and edits the guest Wi-Fi settings of one band, kept in DataCenter.mWifiSettingInfo at
 * bandIndex, as a RecyclerView of rows built by initMemberList. Row taps reach onClick, which does
 * one of three things: writes a checkbox value straight into the shared guest info, opens a dialog
 * for SSID or password text, or replaces this fragment with a sub-screen. Save validates the key
 * with checkFormat, stops the activity timer and sends a set_guest_wifi command through HttpUtils.
 * The reply arrives in processFinish, which moves on toward GuestNetworkFragment or shows an error
 * dialog. The isLock flag blocks back and save while rows are being built or a request is pending.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telvevel.utils.LogUtils;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class GuestXGFragment extends Fragment implements
        CommonDialogFragment.DialogClick,
        IAsyncResponse<String>,
        MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged,
        MyAdapter.OnCheckedChangeListener,
        NormalDialogFragment.DialogClick {

    /**
     * Saved in onAttach and cast to MainActivity for the timer and mask calls, so the host
     * activity must be a MainActivity.
     */
    Context mContext;
    ImageButton imgBtn_guest_xg_back;
    Button btn_guest_xg_save;
    TextView tv_guest_xg;
    TextView tv_guest_xg_off;
    RecyclerView rv_guest_xg;
    MyAdapter myAdapter;
    /**
     * The same list instance is handed to MyAdapter, so initMemberList clears and refills it in
     * place rather than replacing it.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    CommonDialogFragment mCommonDialog;
    /**
     * Created anew on every save; its connectionTestResult points back here so the reply lands in
     * processFinish.
     */
    HttpUtils httpUtils = null;
    /**
     * Index into the band lists of DataCenter.mWifiSettingInfo (wifiInfoList, guestInfoList,
     * mWifiBand); stays 0 when the no-argument constructor is used.
     */
    int bandIndex;
    /**
     * Starts true and is cleared at the end of initMemberList and again in processFinish; save
     * sets it while its request is in flight, and back and save clicks do nothing while it is
     * true.
     */
    boolean isLock = true;
    NormalDialogFragment newFragment;
    /**
     * Text last reported by a NormalDialogFragment through SetText, applied to a row in SaveClick.
     */
    String mName;
    /**
     * Row of the SSID or Password entry whose dialog is open, so SaveClick knows which row to
     * update.
     */
    int mDialogPosition;
    /**
     * Index of the last schedule whose uuid matches this band's guest schedule_uuid, written
     * during the schedule scan in initMemberList.
     */
    int preIndex = -1;

    public GuestXGFragment() {
    }

    /**
     * Also writes the band into the shared settings so other screens reading
     * mWifiSettingInfo.bandIndex work on the same band.
     */
    public GuestXGFragment(int bandIndex) {
        this.bandIndex = bandIndex;
        DataCenter.mWifiSettingInfo.bandIndex = bandIndex;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guest_xg, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        imgBtn_guest_xg_back = view.findViewById(R.id.imgBtn_guest_xg_back);
        btn_guest_xg_save = view.findViewById(R.id.btn_guest_xg_save);
        tv_guest_xg = view.findViewById(R.id.tv_guest_xg);
        tv_guest_xg_off = view.findViewById(R.id.tv_guest_xg_off);
        rv_guest_xg = view.findViewById(R.id.rv_guest_xg);

        rv_guest_xg.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Change animations are turned off below so notifyItemChanged from SaveClick redraws a row
        // in place; requireNonNull fails fast if the list has no item animator.
        rv_guest_xg.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_guest_xg.getItemAnimator())).
                setSupportsChangeAnimations(false);

        isLock = true;
        // initMemberList runs before the adapter exists, so its notifyDataSetChanged is skipped
        // here and the adapter below is built from the already filled list.
        initMemberList();

        // This fragment is registered for all four adapter callbacks; only onClick does any work.
        myAdapter = new MyAdapter(requireContext(), MemberList,
                this, this, this, this);
        rv_guest_xg.setAdapter(myAdapter);

        // Going back sends nothing, but checkbox changes made in onClick are already written to
        // DataCenter and stay there.
        imgBtn_guest_xg_back.setOnClickListener(view1 -> {
            if (!isLock) {
                if (CommonUtils.isFastClick()) {
                    getParentFragmentManager().
                            beginTransaction().
                            setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out,
                                    R.anim.slide_right_in, R.anim.slide_left_out).
                            replace(R.id.fragment_container, new GuestNetworkFragment()).
                            commit();
                }
            }
        });

        btn_guest_xg_save.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                if (!isLock) {
                    // An invalid key shows a dialog inside checkFormat and leaves the lock and
                    // timer untouched.
                    if (checkFormat()) {
                        // Marks this band's guest info as changed before the command is sent.
                        DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).isNoChange = false;
                        isLock = true;
                        ((MainActivity) mContext).stopTimerTask();
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        // The reply is matched in processFinish by the set_guest_wifi tag.
                        httpUtils.execute(httpUtils.sendCmd("set_guest_wifi"));
                    }
                }
            }
        });
    }

    /**
     * Rebuilds MemberList from this band's entries; with the band's radio off it shows only the
     * off text and hides the list and save. Otherwise the row order is Radio, Schedule (when
     * schedule_uuid is supported), SSID, Access (when it isn't), internetOnly (unless MPFWHidden),
     * isolation, Method, then hint, Cipher and Password when security is not 0, and QRCode last.
     */
    private void initMemberList() {
        if (DataCenter.mWifiSettingInfo.wifiInfoList.get(bandIndex).radio) {
            btn_guest_xg_save.setVisibility(View.VISIBLE);
            rv_guest_xg.setVisibility(View.VISIBLE);
            tv_guest_xg_off.setVisibility(View.GONE);
            tv_guest_xg.setText(DataCenter.mWifiSettingInfo.mWifiBand.get(bandIndex));

            // Access time is in minutes; anything other than the preset values is shown as customized
            int accessTime = DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).accessTime;

            // Only exact matches get a preset label: 180 gives "3" plus the hour string, 45 falls
            // to the customized title, and 0 or less gives the unlimited text. The label is stored
            // back into the guest info, where the Access row reads it.
            if (accessTime > 0) {
                if (accessTime - 180 == 0) {
                    DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).accessTimeText = "3" + getString(R.string.access_hr);
                } else if (accessTime - 120 == 0) {
                    DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).accessTimeText = "2" + getString(R.string.access_hr);
                } else if (accessTime - 60 == 0) {
                    DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).accessTimeText = "1" + getString(R.string.access_hr);
                } else if (accessTime - 30 == 0) {
                    DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).accessTimeText = "30" + getString(R.string.access_min);
                } else {
                    DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).accessTimeText = getString(R.string.dialog_customize_title);
                }
            } else {
                DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).accessTimeText = getString(R.string.access_unlimited);
            }

            // Cleared first so that a repeated call does not duplicate rows.
            MemberList.clear();
            MemberList.add(new RecyclerViewMember(
                    "Radio",
                    getString(R.string.router_setting5_wifi_content),
                    DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).isRadioOn,
                    0x7));

            // uiEnable is recomputed for every schedule, so only those matching this band's
            // schedule_uuid stay marked; with uuids A, B, C and guest uuid B, only index 1 is
            // marked and preIndex becomes 1.
            if (SupportRule.isSupport("get_guest_wifi", "schedule_uuid")) {
                for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                    DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uiEnable =
                            DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uuid.
                                    equals(DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).schedule_uuid);

                    if (DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uiEnable) {
                        preIndex = i;
                    }
                }

                // An empty schedule_uuid skips the search and shows the add row. Otherwise the
                // first matching schedule sets scheduleIndex and adds a row with its name, using
                // the red delete icon instead of the next arrow in delete mode.
                if (!DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).schedule_uuid.equals("")) {
                    for (int i = 0; i < DataCenter.mWifiSettingInfo.mAllScheduleList.size(); i++) {
                        if (DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).uuid.
                                equals(DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).schedule_uuid)) {
                            DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).scheduleIndex = i;
                            MemberList.add(new RecyclerViewMember(
                                    "Schedule",
                                    getString(R.string.schedule),
                                    DataCenter.mWifiSettingInfo.color,
                                    R.color.cl_bg_home_back,
                                    DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).isDeletedMode ? R.drawable.ic_red_delete_nor : R.drawable.ic_next_nor,
                                    DataCenter.mWifiSettingInfo.mAllScheduleList.get(i).scheduleName,
                                    true,
                                    0x11));
                            break;
                        }
                    }

                    // This add row appears only if scheduleIndex is already -1 when nothing
                    // matched, since this method writes it only on a match.
                    if (DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).scheduleIndex == -1) {
                        MemberList.add(new RecyclerViewMember(
                                "Schedule",
                                getString(R.string.schedule),
                                DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).isDeletedMode,
                                R.color.white,
                                R.color.cl_bg_home_back,
                                R.drawable.ic_setting_add_nor,
                                "",
                                false,
                                0xe));
                    }
                } else {
                    MemberList.add(new RecyclerViewMember(
                            "Schedule",
                            getString(R.string.schedule),
                            DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).isDeletedMode,
                            R.color.white,
                            R.color.cl_bg_home_back,
                            R.drawable.ic_setting_add_nor,
                            "",
                            false,
                            0xe));
                }
            }
            // Shows the current guest SSID; tapping opens the GuestSSID dialog in onClick.
            MemberList.add(new RecyclerViewMember(
                    "SSID",
                    getString(R.string.router_setting5_wifi_ssid),
                    DataCenter.mWifiSettingInfo.color,
                    0,
                    0,
                    DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).ssid,
                    true,
                    0x1d));

            // Shown only where schedules aren't supported, so a band shows either a Schedule row
            // or an Access row, never both.
            if (!SupportRule.isSupport("get_guest_wifi", "schedule_uuid")) {
                MemberList.add(new RecyclerViewMember(
                        "Access",
                        getString(R.string.access_time),
                        DataCenter.mWifiSettingInfo.color,
                        0,
                        R.drawable.ic_next_nor,
                        DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).accessTimeText,
                        true,
                        0x11));
            }

            if (!SupportRule.isSupport("MPFWHidden", "")) {
                MemberList.add(new RecyclerViewMember(
                        "internetOnly",
                        getString(R.string.guest_internet_only),
                        DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).internetonly,
                        0x7));
            }

            MemberList.add(new RecyclerViewMember(
                    "isolation",
                    getString(R.string.guest_client_isolation),
                    DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).isolation,
                    0x7));

            // Tapping opens AuthenticationFragment in "guest" mode; securityText is shown as the
            // current value.
            MemberList.add(new RecyclerViewMember(
                    "Method",
                    getString(R.string.wifi_setting_security),
                    getString(R.string.wifi_setting_security_mode),
                    DataCenter.mWifiSettingInfo.color,
                    R.drawable.ic_next_nor,
                    DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).securityText,
                    true,
                    0x8));

            // With security 0 no key rows are added, and checkFormat skips validation too.
            // Encryption 1 adds the red hint and shows "TKIP/AES"; 0 shows "AES"; any other value
            // shows "TKIP/AES" without the hint.
            if (DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).security != 0) {
                if (DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).encryption == 1) {
                    MemberList.add(new RecyclerViewMember(
                            "hint",
                            getString(R.string.wifi_setting_cipher_hint),
                            "",
                            true,
                            R.color.red,
                            1));
                }

                MemberList.add(new RecyclerViewMember(
                        "Cipher",
                        getString(R.string.wifi_setting_cipher),
                        DataCenter.mWifiSettingInfo.color,
                        0,
                        R.drawable.ic_next_nor,
                        DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).encryption == 0 ? "AES" : "TKIP/AES",
                        true,
                        0x11));

                // The same country and newPwdRule test picks checkPassword in checkFormat, so this
                // row and the validation stay matched.
                if (DataCenter.mCountry.equals("SG") && SupportRule.isSupport("newPwdRule", "")) {
                    MemberList.add(new RecyclerViewMember(
                            "Password",
                            "WPA",
                            getString(R.string.wifi_setting_key),
                            DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).key,
                            0x22));
                } else {
                    MemberList.add(new RecyclerViewMember(
                            "Password",
                            "WPA",
                            getString(R.string.wifi_setting_key),
                            DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).key,
                            0x9));
                }
            }

            MemberList.add(new RecyclerViewMember(
                    "QRCode",
                    getString(R.string.wifi_setting_share_qr),
                    DataCenter.mWifiSettingInfo.color,
                    0,
                    R.drawable.ic_qr_nor,
                    "",
                    true,
                    0x11));

            // Null on the first call from onViewCreated, which builds the adapter afterwards.
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
        } else {
            // Radio off: no rows, the off message is shown and save is made invisible, but the
            // band title is still set.
            MemberList.clear();
            rv_guest_xg.setVisibility(View.GONE);
            tv_guest_xg_off.setVisibility(View.VISIBLE);
            btn_guest_xg_save.setVisibility(View.INVISIBLE);
            tv_guest_xg.setText(DataCenter.mWifiSettingInfo.mWifiBand.get(bandIndex));
        }

        // Rows are ready, so back and save are accepted again.
        isLock = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view, int position) {
        // Dispatches on the tapped view's tag string; a tag not listed here does nothing.
        switch (view.getTag().toString()) {
            case "Offline":
            // Offline and Schedule both open the schedule screen for this band in "Guest" mode.
            case "Schedule":
                getParentFragmentManager().
                        beginTransaction().
                        setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                R.anim.slide_left_in, R.anim.slide_right_out).
                        replace(R.id.fragment_container, new WifiScheduleFragment(bandIndex, "Guest")).
                        commit();
                break;
            case "SSID":
                // The position is kept so SaveClick can update this row when the dialog returns.
                mDialogPosition = position;
                newFragment = new NormalDialogFragment(
                        "GuestSSID",
                        getString(R.string.router_setting5_wifi_ssid),
                        MemberList.get(position).getText(),
                        0,
                        0x20,
                        this,
                        bandIndex);
                newFragment.show(getParentFragmentManager(), "dialog");
                break;
            case "Password":
                mDialogPosition = position;
                // The password dialog also receives the current SSID alongside the key.
                newFragment = new NormalDialogFragment("GuestPwd",
                        getString(R.string.wifi_setting_key),
                        MemberList.get(position).getText(),
                        DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).ssid,
                        1,
                        0x40,
                        this,
                        bandIndex);
                newFragment.show(getParentFragmentManager(), "dialog");
                break;
            // Only shows the password rules as text; nothing is edited.
            case "Password_hint":
                mCommonDialog = new CommonDialogFragment(
                        "GuestPwd",
                        getString(R.string.wifi_setting_key),
                        "* " + getString(R.string.pwd_error_hint_1) + "\n\n" +
                                "* " + getString(R.string.pwd_error_hint_2) + "\n\n" +
                                "* " + getString(R.string.pwd_error_hint_3) + "\n\n" +
                                "* " + getString(R.string.pwd_error_hint_4_2),
                        getString(R.string.btn_ok),
                        "",
                        0,
                        this);
                mCommonDialog.show(getParentFragmentManager(), "GuestPwd");
                break;
            case "Method":
                getParentFragmentManager().
                        beginTransaction().
                        setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                R.anim.slide_left_in, R.anim.slide_right_out).
                        replace(R.id.fragment_container,
                                new AuthenticationFragment().newInstance("guest",
                                        "GuestNetwork", bandIndex)).
                        commit();
                break;
            // These checkbox cases copy the new state into both the row and the shared guest info;
            // nothing is sent until save.
            case "internetOnly":
                MemberList.get(position).setCheck(((CheckBox) view).isChecked());
                DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).internetonly = ((CheckBox) view).isChecked();
                break;
            case "isolation":
                MemberList.get(position).setCheck(((CheckBox) view).isChecked());
                DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).isolation = ((CheckBox) view).isChecked();
                break;
            case "Radio":
                MemberList.get(position).setCheck(((CheckBox) view).isChecked());
                DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).isRadioOn = ((CheckBox) view).isChecked();
                break;
            // Access time, cipher and QR code each replace this fragment with their own screen for
            // the same band.
            case "Access":
                getParentFragmentManager().
                        beginTransaction().
                        setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                R.anim.slide_left_in, R.anim.slide_right_out).
                        replace(R.id.fragment_container,
                                new AccessTimeFragment().newInstance("guest", bandIndex)).
                        commit();
                break;
            case "Cipher":
                getParentFragmentManager().
                        beginTransaction().
                        setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                R.anim.slide_left_in, R.anim.slide_right_out).
                        replace(R.id.fragment_container,
                            new AuthenticationFragment().newInstance("Cipher",
                                "GuestNetwork", bandIndex)).
                        commit();
                break;
            case "QRCode":
                getParentFragmentManager().
                        beginTransaction().
                        setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                                R.anim.slide_left_in, R.anim.slide_right_out).
                        replace(R.id.fragment_container,
                                new WifiQrcodeFragment("guest",
                                        DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex), bandIndex)).
                        commit();
                break;
        }
    }

    /**
     * Left empty; checkbox changes are handled through onClick instead.
     */
    @Override
    public void OnCheckedChange(View view, int position) {

    }

    /**
     * Returns true when security is 0. Otherwise the key must pass checkPassword under the SG
     * rule, or else be at least 8 characters; "1234567" is rejected with a dialog, "12345678"
     * passes.
     */
    private boolean checkFormat() {
        if (DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).security != 0) {
            if (DataCenter.mCountry.equals("SG") && SupportRule.isSupport("newPwdRule", "")) {
                return checkPassword(DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).key);
            } else {
                if (DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).key.equals("")
                        || DataCenter.mWifiSettingInfo.guestInfoList.get(bandIndex).key.length() < 8) {
                    mCommonDialog = new CommonDialogFragment(
                            "Guest",
                            "Set Guest",
                            getString(R.string.set_wifi_dialog_content),
                            getString(R.string.btn_ok),
                            "",
                            0,
                            this);
                    mCommonDialog.show(getParentFragmentManager(), "Guest");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks are applied in order and stop at the first failure, each showing its own hint dialog:
     * length under 10, then any two equal adjacent characters, then fewer than two character
     * classes.
     */
    private boolean checkPassword(String password) {
        int rule = 0;

        if (password.length() < 10) {
            mCommonDialog = new CommonDialogFragment(
                    "Guest",
                    getString(R.string.wifi_setting_key),
                    getString(R.string.pwd_error_hint_1),
                    getString(R.string.btn_ok),
                    "",
                    0,
                    this);
            mCommonDialog.show(getParentFragmentManager(), "Guest");
            return false;
        } else {
            // Compares each character with the one before; "aabcdefghij" fails at i = 1.
            for (int i = 1; i < password.length(); i++)
                if (password.charAt(i) == password.charAt(i - 1)) {
                    mCommonDialog = new CommonDialogFragment(
                            "Guest",
                            getString(R.string.wifi_setting_key),
                            getString(R.string.pwd_error_hint_3),
                            getString(R.string.btn_ok),
                            "",
                            0,
                            this);
                    mCommonDialog.show(getParentFragmentManager(), "Guest");
                    return false;
                }
        }

        // Counts how many of four classes appear: digits, lowercase, uppercase and symbols.
        if (password.matches(".*\\d.*"))
            rule++;

        if (password.matches(".*[a-z].*"))
            rule++;

        if (password.matches(".*[A-Z].*"))
            rule++;

        // The symbol class covers the printable ASCII punctuation ranges space to slash, colon to
        // at sign, left bracket to backtick, and left brace to tilde.
        if (password.matches(".*[ -/:-@\\u005b-`{-~].*"))
            rule++;

        LogUtils.d("Pass Rule count", String.valueOf(rule));

        // For example, "abcdefghij" has only lowercase, rule is 1 and it is rejected; "abcdefghi1"
        // adds a digit, rule is 2 and it passes.
        if (rule < 2) {
            mCommonDialog = new CommonDialogFragment(
                    "Guest",
                    getString(R.string.wifi_setting_key),
                    getString(R.string.pwd_error_hint_2),
                    getString(R.string.btn_ok),
                    "",
                    0,
                    this);
            mCommonDialog.show(getParentFragmentManager(), "Guest");
            return false;
        }

        return true;
    }

    /**
     * Copies the dialog text into the remembered row only; an empty string leaves the row
     * unchanged. It needs SetText to have stored mName first.
     */
    @Override
    public void SaveClick() {
        if (!mName.equals("")) {
            MemberList.get(mDialogPosition).setText(mName);
            myAdapter.notifyItemChanged(mDialogPosition);
        }
    }

    @Override
    public void CancelClick() {

    }

    /**
     * Stores the text that SaveClick will apply.
     */
    @Override
    public void SetText(String name) {
        this.mName = name;
    }

    /**
     * Only the set_guest_wifi reply is handled. "0" is success; "1", "2" and any other value
     * restart the timer and show a malformed-request, token, or check-Wi-Fi dialog.
     */
    @Override
    public void processFinish(String tag, String output) {
        if (tag.equals("set_guest_wifi")) {
            switch (output) {
                case "0":
                    // With a mask needed, the next fragment is parked in DataCenter and the
                    // activity shows the mask for mDelayTime; the timer is not restarted here.
                    if (DataCenter.isNeedMask) {
                        DataCenter.mFragment = new GuestNetworkFragment();
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime,
                                true);
                    } else {
                        ((MainActivity) mContext).starTimerTask();
                        getParentFragmentManager().
                                beginTransaction().
                                replace(R.id.fragment_container, new GuestNetworkFragment()).
                                commit();
                    }
                    break;
                case "1":
                    ((MainActivity) mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("Guest",
                            "Set Guest",
                            getString(R.string.malformed_request),
                            getString(R.string.btn_ok),
                            "",
                            0,
                            this);
                    mCommonDialog.show(getParentFragmentManager(), "Guest");
                    break;
                case "2":
                    ((MainActivity) mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("Guest",
                            "Set Guest",
                            getString(R.string.token_invalid),
                            getString(R.string.btn_ok),
                            "",
                            0,
                            this);
                    mCommonDialog.show(getParentFragmentManager(), "Guest");
                    break;
                default:
                    ((MainActivity) mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("Guest",
                            "Set Guest",
                            getString(R.string.login_check_wifi),
                            getString(R.string.btn_ok),
                            "",
                            0,
                            this);
                    mCommonDialog.show(getParentFragmentManager(), "Guest");
                    break;
            }
            // Unlocks after every outcome so the user can retry or leave.
            isLock = false;
        }
    }

    @Override
    public void processCancel() {

    }

    /**
     * OK on this fragment's dialogs triggers nothing here.
     */
    @Override
    public void OKClick() {

    }

    @Override
    public void onTextChanged(int position, String Message) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }
}
