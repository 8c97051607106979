/*
 * Shows a router's game-boost settings as a RecyclerView list built from the shared
 * DataCenter.mWifiSettingInfo state, and turns taps on its rows into commands sent through
 * HttpUtils. initMemberList sets the chooseAppList selection flags from status.mode and then
 * rebuilds the rows: a boost toggle, a mode selector when boost is on, and an MSI-first toggle and
 * client-device row when the third mode is selected. onClick changes the shared state and then
 * either sends a command or opens a CommonDialogFragment, and OKClick and CancelClick carry on
 * with that change or roll it back. processFinish chains the router's replies, for example
 * set_mode followed by get_status, and rebuilds the list once state is confirmed.
 */
package com.telvevel.msirouter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;

/**
 * The fragment is its own adapter listener, dialog listener and async response sink, so it is
 * passed four times to MyAdapter and set as connectionTestResult on every HttpUtils it creates.
 */
public class GameBoostFragment extends Fragment implements CommonDialogFragment.DialogClick, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, IAsyncResponse<String> {
    RecyclerView rv_game_boost;
    MyAdapter myAdapter;
    Context mContext;
    ImageButton imgBtn_game_boost_back;
    /**
     * The same list instance is handed to MyAdapter, so initMemberList clears and refills it in
     * place and does not replace it.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<RecyclerViewMember>();
    /**
     * A new HttpUtils is created for each request; this field only keeps the latest one.
     */
    HttpUtils httpUtils = null;
    /**
     * Index of the first true entry in chooseAppList, or -1, as of the last rebuild with boost on.
     * The mode row uses it to clear the old selection and to ignore taps on the mode that is
     * already selected.
     */
    private int preIndex = -1;
    /**
     * Holds the most recently shown dialog; OKClick and CancelClick read its mTag to decide which
     * prompt was answered.
     */
    CommonDialogFragment mCommonDialog;
    boolean isLock = false;
    int count = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept because the handlers cast it to MainActivity, so this fragment must be hosted by
        // MainActivity or those casts throw.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_game_boost, container, false);
        return v;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_game_boost_back = view.findViewById(R.id.imgBtn_game_boost_back);

        rv_game_boost = view.findViewById(R.id.rv_game_boost);
        // set layout
        rv_game_boost.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_game_boost.addItemDecoration(DataCenter.mDivider);
        // Runs before the adapter exists, so myAdapter is still null here and the notify step is
        // skipped; the adapter receives a list that is already filled.
        initMemberList();

        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_game_boost.setAdapter(myAdapter);
        imgBtn_game_boost_back.setOnClickListener(v -> {
            // Back navigation hides the frame and swaps in BlankFragment with a slide toward the
            // right.
            if (!isLock) {
                ((MainActivity) mContext).setFlVisibility(false);
                getParentFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new BlankFragment())
                        .commit();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void initMemberList() {
        // Clearing first keeps repeated rebuilds from stacking duplicate rows.
        MemberList.clear();

        // Indices 0, 1 and 2 of chooseAppList stand for AI, GAMING and TRADITIONAL_QOS. Exactly
        // one is true for those modes and all are false for any other mode, such as NONE. The list
        // must hold at least three entries or set throws.
        if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.AI.ordinal()) {
            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(0, true);
            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(1, false);
            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(2, false);
        } else if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.GAMING.ordinal()) {
            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(0, false);
            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(1, true);
            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(2, false);
        } else if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal()) {
            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(0, false);
            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(1, false);
            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(2, true);
        } else {
            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(0, false);
            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(1, false);
            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(2, false);
        }

        // getString needs a context, so before onAttach the list stays empty.
        if (mContext != null) {
            // The boost row's checked state comes straight from gameBoost, so rebuilding after a
            // refused change resets a checkbox the user toggled.
            MemberList.add(new RecyclerViewMember("Game Boost", mContext.getString(R.string.game_turbo), DataCenter.mWifiSettingInfo.gameCenter.gameBoost, 7));

            if (DataCenter.mWifiSettingInfo.gameCenter.gameBoost) {
                MemberList.add(new RecyclerViewMember("mode", "title", DataCenter.mWifiSettingInfo.gameCenter.chooseAppList, 25));
                // Finds the first selected mode. For GAMING the flags are [false, true, false]:
                // i=0 sets -1, then i=1 sets 1 and breaks. With no flag set it ends at -1. When
                // boost is off this loop is skipped and preIndex keeps its old value.
                for (int i = 0; i < DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.size(); i++) {
                    if (DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.get(i)) {
                        preIndex = i;
                        break;
                    } else {
                        preIndex = -1;
                    }
                }

                // The MSI-first and client-device rows appear only under the third mode.
                if (preIndex == 2) {
                    // msiFirst can be null, and a null value shows as unchecked.
                    MemberList.add(new RecyclerViewMember
                            (
                                    "MSI First",
                                    mContext.getString(R.string.mode_traditional_qos),
                                    mContext.getString(R.string.msi_first),
                                    (DataCenter.mWifiSettingInfo.gameCenter.msiFirst != null) ? DataCenter.mWifiSettingInfo.gameCenter.msiFirst : false,
                                    26
                            )
                    );
                    MemberList.add(new RecyclerViewMember("Client Device", mContext.getString(R.string.client_device), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, "", true, 17));
                }
            }
        }
        // This is null on the first call from onViewCreated and set on later calls.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void processCancel() {

    }

    @Override
    public void onClick(View view, int position) {
        // The cases use the same keys as the rows built in initMemberList; a view with no tag
        // would throw here.
        switch (view.getTag().toString()) {
            case "Game Boost":
                // Every action is gated on opMode. Otherwise the OpMode dialog is shown, and its
                // OK only rebuilds the list, which returns the toggle to its stored state.
                if (DataCenter.mWifiSettingInfo.status.opMode) {
                    ((MainActivity) mContext).setTokenAliveCountdown(10);
                    DataCenter.mWifiSettingInfo.gameCenter.gameBoost = ((CheckBox) view).isChecked();
                    // Turning boost on only rebuilds the list locally. Turning it off sets the
                    // mode to NONE and sends set_mode behind a 16-unit mask, and the reply then
                    // refreshes status.
                    if (DataCenter.mWifiSettingInfo.gameCenter.gameBoost) {
                        initMemberList();
                    } else {
                        ((MainActivity) mContext).stopTimerTask();
                        DataCenter.mWifiSettingInfo.status.mode = DataCenter.MODE.NONE.ordinal();
                        DataCenter.mDelayTime = 16;
                        DataCenter.isNeedMask = true;
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);

                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("set_mode"));
                    }
                } else {
                    mCommonDialog = new CommonDialogFragment("OpMode", mContext.getString(R.string.tab_game_center), mContext.getString(R.string.opmode_hint), mContext.getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "OpMode");
                }
                break;

            case "mode":
                if (DataCenter.mWifiSettingInfo.status.opMode) {
                    ((MainActivity) mContext).setTokenAliveCountdown(10);
                    // Goes ahead when no mode is active or a different row was tapped. Example:
                    // with GAMING active (preIndex 1), tapping position 0 clears flag 1, sets flag
                    // 0, saves GAMING in modeTemp and sets the mode to AI.
                    if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.NONE.ordinal() || preIndex != position) {
                        if (preIndex != -1)
                            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(preIndex, false);
                        DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(position, true);
                        // The previous mode is saved before it is overwritten, so a dialog's OK or
                        // Cancel can restore it.
                        DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
                        switch (position) {
                            case 0:
                                DataCenter.mWifiSettingInfo.status.mode = DataCenter.MODE.AI.ordinal();
                                DataCenter.mDelayTime = 16;
                                break;

                            case 1:
                                DataCenter.mWifiSettingInfo.status.mode = DataCenter.MODE.GAMING.ordinal();
                                DataCenter.mDelayTime = 16;
                                break;

                            case 2:
                                DataCenter.mWifiSettingInfo.status.mode = DataCenter.MODE.TRADITIONAL_QOS.ordinal();
                                DataCenter.mDelayTime = 16;
                                break;

                            default:
                                break;
                        }

                        // Traditional QoS is sent only when both the upload and download values
                        // are nonzero. Otherwise a dialog leads to the bandwidth page and restores
                        // the old mode.
                        if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal()) {
                            if (DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload != 0 && DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download != 0) {
                                ((MainActivity) mContext).stopTimerTask();
                                DataCenter.isNeedMask = true;
                                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);

                                httpUtils = new HttpUtils(requireActivity());
                                httpUtils.connectionTestResult = GameBoostFragment.this;
                                httpUtils.execute(httpUtils.sendCmd("set_mode"));
                            } else {
                                mCommonDialog = new CommonDialogFragment("Traditional Qos", mContext.getString(R.string.mode_traditional_qos), mContext.getString(R.string.traditional_qos_dialog_content), mContext.getString(R.string.btn_ok), "", 0, this);
                                mCommonDialog.show(getParentFragmentManager(), "Traditional Qos");
                            }
                        } else {
                            // AI and GAMING are sent only after privacy was accepted. Otherwise
                            // the privacy dialog decides whether set_mode goes out.
                            if (DataCenter.mWifiSettingInfo.status.privacy) {
                                ((MainActivity) mContext).stopTimerTask();
                                DataCenter.isNeedMask = true;
                                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);

                                httpUtils = new HttpUtils(requireActivity());
                                httpUtils.connectionTestResult = this;
                                httpUtils.execute(httpUtils.sendCmd("set_mode"));
                            } else {
                                mCommonDialog = new CommonDialogFragment("ModePrivacy", mContext.getString(R.string.privacy_title), mContext.getString(R.string.privacy), mContext.getString(R.string.btn_agree), mContext.getString(R.string.btn_disagree), 1, this);
                                mCommonDialog.show(getParentFragmentManager(), "ModePrivacy");
                            }
                        }
                    }
                } else {
                    mCommonDialog = new CommonDialogFragment("OpMode", mContext.getString(R.string.tab_game_center), mContext.getString(R.string.opmode_hint), mContext.getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "OpMode");
                }
                break;

            case "MSI First":
                if (DataCenter.mWifiSettingInfo.status.opMode) {
                    // The stored value changes at once and the command is sent with a 2-unit mask.
                    // Only a reply of "0" rebuilds the list.
                    DataCenter.mWifiSettingInfo.gameCenter.msiFirst = ((CheckBox) view).isChecked();
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("enable_msifirst"));

                    DataCenter.mDelayTime = 2;
                    ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                } else {
                    mCommonDialog = new CommonDialogFragment("OpMode", mContext.getString(R.string.tab_game_center), mContext.getString(R.string.opmode_hint), mContext.getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "OpMode");
                }
                break;

            case "Client Device":
                // Opens the client-device page, passing a title and the calling section.
                if (DataCenter.mWifiSettingInfo.status.opMode) {
                    getParentFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new ClientDeviceFragment().newInstance("Client Device", "GameCenter"))
                            .commit();
                } else {
                    mCommonDialog = new CommonDialogFragment("OpMode", mContext.getString(R.string.tab_game_center), mContext.getString(R.string.opmode_hint), mContext.getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "OpMode");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onTextChanged(int position, String text) {

    }

    @Override
    public void processFinish(String tag, String response) {
        // On a set_mode reply, modeTemp is synced so later rollbacks return to this confirmed
        // mode. The QoS enable flags follow whether the mode is TRADITIONAL_QOS.
        if (tag.equals("set_mode")) {
            DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
            if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal()) {
                DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = true;
                DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp = true;
            } else {
                DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = false;
                DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp = false;
                // Any non-QoS mode reaching this point was either switched on, or set to NONE by
                // turning boost off. Only in the first case are gameBoost and privacy marked true.
                if (DataCenter.mWifiSettingInfo.status.mode != DataCenter.MODE.NONE.ordinal()) {
                    DataCenter.mWifiSettingInfo.gameCenter.gameBoost = true;
                    DataCenter.mWifiSettingInfo.status.privacy = true;
                }
            }

            // Status is fetched again, and that reply rebuilds this list and the home list.
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_status"));
        }

        // After mDelayTime seconds (mDelayTime × 1000 ms), any zero upload or download limit is
        // set to 100 before set_traditionalqos is sent.
        if (tag.equals("enable_traditionalqos")) {
            final Handler handler = new Handler();
            handler.postDelayed(() -> {
                handler.removeCallbacksAndMessages(null);
                if (DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload == 0)
                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload = 100;

                if (DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download == 0)
                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download = 100;

                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("set_traditionalqos"));
            }, DataCenter.mDelayTime * 1000L);
        }

        // Both replies rebuild the rows from the stored state. An enable_msifirst reply other than
        // "0" leaves the list as it is.
        if (tag.equals("set_traditionalqos") || (tag.equals("enable_msifirst") && response.equals("0")))
            initMemberList();

        if (tag.equals("get_status")) {
            // Assumes the first entry in MainActivity.fragments holds a HomeFragment; otherwise
            // this cast throws.
            initMemberList();
            ((HomeFragment) ((MainActivity) mContext).fragments.get(0).mFragment).initProgressInfoMemberList();
        }
    }

    @Override
    public void OKClick() {
        // Dispatches on the tag of the dialog last shown; dialogs with any other tag are ignored.
        switch (mCommonDialog.mTag) {
            case "OpMode":
                initMemberList();
                break;

            // Agreeing to privacy sends the mode already chosen in onClick, using the mDelayTime
            // set there. A successful set_mode reply then marks privacy as true.
            case "ModePrivacy":
                ((MainActivity) mContext).setTokenAliveCountdown(3);
                ((MainActivity) mContext).stopTimerTask();
                DataCenter.isNeedMask = true;
                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);

                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("set_mode"));
                break;

            case "Traditional Qos":
                // Rolls the mode back to modeTemp and sets gameBoost true only if that mode is one
                // of the three boost modes. Clears the delay and opens the bandwidth page. The
                // rebuild then recomputes chooseAppList from the restored mode, which undoes the
                // tapped selection.
                DataCenter.mWifiSettingInfo.status.mode = DataCenter.mWifiSettingInfo.status.modeTemp;
                DataCenter.mWifiSettingInfo.gameCenter.gameBoost = ((DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.AI.ordinal()) ||
                        (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.GAMING.ordinal()) ||
                        (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal()));
                DataCenter.mDelayTime = 0;

                getParentFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fragment_container, new ServerBandWidthFragment().newInstance("Bandwidth", "GameCenter"))
                        .commit();
                initMemberList();
                break;

            default:
                break;
        }
    }

    @Override
    public void CancelClick() {
        // Only the privacy dialog's Cancel acts: it applies the same rollback as the QoS OK path,
        // without navigating, and rebuilds the list. Cancel on other dialogs changes nothing.
        if (mCommonDialog.mTag.equals("ModePrivacy")) {
            DataCenter.mDelayTime = 0;
            DataCenter.mWifiSettingInfo.status.mode = DataCenter.mWifiSettingInfo.status.modeTemp;
            DataCenter.mWifiSettingInfo.gameCenter.gameBoost = ((DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.AI.ordinal()) ||
                    (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.GAMING.ordinal()) ||
                    (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal()));
            initMemberList();
        }
    }
}
