/*
 * Shows the router's game-center settings as a RecyclerView list and turns taps on its rows into
 * changes to the shared DataCenter.mWifiSettingInfo state and into router commands sent through
 * HttpUtils. initMemberList rebuilds the rows from that state. Each click path does one of three
 * things: opens a detail fragment, shows a CommonDialogFragment whose answer comes back in OKClick
 * or CancelClick, or sends a command whose reply returns through processFinish. processFinish
 * chains follow-up commands, such as set_mode followed by get_status, and ends by calling
 * initMemberList so the list matches the new state. Choosing a mode first copies the old mode into
 * status.modeTemp, so a declined dialog can put it back.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;

/**
 * The fragment registers itself as the adapter's click, selection, text and check listener, as the
 * dialog callback and as the HttpUtils result receiver, so every reply and answer is handled by
 * the methods below.
 */
public class GameCenterFragment extends Fragment implements CommonDialogFragment.DialogClick, MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, IAsyncResponse<String> {
    /**
     * The adapter is built around this same list instance. initMemberList clears and refills it in
     * place rather than replacing it, so the adapter keeps showing the current rows.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;
    RecyclerView rv_game_center;
    /**
     * Index of the selected entry in gameCenter.chooseAppList, or -1 when none is selected.
     * initMemberList recomputes it, and the "mode" click compares the tapped choice against it.
     */
    private int preIndex = -1;
    /**
     * A new HttpUtils is created for every command. Setting connectionTestResult to this routes
     * the reply to processFinish.
     */
    HttpUtils httpUtils = null;
    /**
     * Records which dialog is open so OKClick and CancelClick can tell the answers apart. For the
     * privacy dialog it holds "Mode" even though that dialog is shown under "ModePrivacy".
     */
    String mDialogTag;
    Context mContext;
    CommonDialogFragment mCommonDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for string lookups and cast to MainActivity in the click and reply handlers, so
        // those handlers need a MainActivity host.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 確保Fragment在旋轉時不被重新創建
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_game_center, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rv_game_center = view.findViewById(R.id.rv_game_center);
        rv_game_center.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_game_center.addItemDecoration(DataCenter.mDivider);
        // The adapter receives this fragment for all four listener roles. Until this runs,
        // myAdapter is null and initMemberList only fills the list.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_game_center.setAdapter(myAdapter);
    }

    /**
     * Rebuilds the visible rows from DataCenter state. It first rewrites chooseAppList so that
     * exactly the entry for the current mode is true, then adds rows according to debug mode,
     * feature support and the Game Boost flag, and finally refreshes the adapter if one exists.
     */
    public void initMemberList() {
        MemberList.clear();

        // The mode maps one-to-one onto the first three choices. For example, GAMING gives [false,
        // true, false], and any mode other than the three listed, such as NONE, clears all three.
        // Because of this, a caller can restore status.mode and call this method to undo a
        // tentative selection.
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

        // Without a context no rows are added, but the adapter is still notified, so the list
        // appears empty.
        if (mContext != null) {
            if (SupportRule.isSupport("get_ml", "")) {
                // In debug mode the entries are navigation rows with a next icon, handled by the
                // "MysticLight" and "GameBoost" click cases. Otherwise they are on/off toggles
                // tagged "Game Light" and "Game Boost".
                if (DataCenter.isDebug)
                    MemberList.add(new RecyclerViewMember("MysticLight", mContext.getString(R.string.mystic_light), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, "", true, 17));
                else {
                    // The Game Light toggle is shown only once a gameLight value is known.
                    if (DataCenter.mWifiSettingInfo.gameCenter.gameLight != null)
                        MemberList.add(new RecyclerViewMember("Game Light", mContext.getString(R.string.mystic_light), DataCenter.mWifiSettingInfo.gameCenter.gameLight.booleanValue(), 7));
                }
            }

            if (DataCenter.isDebug)
                MemberList.add(new RecyclerViewMember("GameBoost", mContext.getString(R.string.game_turbo), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, "", true, 17));
            else {
                MemberList.add(new RecyclerViewMember("Game Boost", mContext.getString(R.string.game_turbo), DataCenter.mWifiSettingInfo.gameCenter.gameBoost.booleanValue(), 7));
                // The mode selector and the rows that depend on it are shown only while Game Boost
                // is on.
                if (DataCenter.mWifiSettingInfo.gameCenter.gameBoost) {
                    MemberList.add(new RecyclerViewMember("mode", "title", DataCenter.mWifiSettingInfo.gameCenter.chooseAppList, 25));

                    // Finds the first selected choice. For example, [false, false, true] sets
                    // preIndex to 2, and an all-false list leaves it at -1.
                    for (int i = 0; i < DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.size(); i++) {
                        if (DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.get(i)) {
                            preIndex = i;
                            break;
                        } else
                            preIndex = -1;
                    }

                    // The MSI First toggle and the Client Device link belong only to the third
                    // choice, TRADITIONAL_QOS. A null msiFirst is shown as unchecked.
                    if (preIndex == 2) {
                        MemberList.add(new RecyclerViewMember("MSI First", mContext.getString(R.string.mode_traditional_qos), mContext.getString(R.string.msi_first), DataCenter.mWifiSettingInfo.gameCenter.msiFirst != null ? DataCenter.mWifiSettingInfo.gameCenter.msiFirst.booleanValue() : false, 26));
                        MemberList.add(new RecyclerViewMember("Client Device", mContext.getString(R.string.client_device), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, "", true, 17));
                    }
                }
            }
        }
        // This runs for every rebuild, including calls made from processFinish after a command
        // completes.
        if (myAdapter != null)
            myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v, int position) {
        // Dispatches on the tapped view's tag. The case labels are the same strings passed as the
        // first argument of each row in initMemberList.
        switch (v.getTag().toString()) {
            case "Game Boost":
                // Changing settings requires status.opMode. Without it, every protected case shows
                // the same "OpMode" hint dialog, whose OK only rebuilds the list.
                if (DataCenter.mWifiSettingInfo.status.opMode) {
                    ((MainActivity) mContext).setTokenAliveCountdown(10);
                    DataCenter.mWifiSettingInfo.gameCenter.gameBoost = ((CheckBox) v).isChecked();

                    // Turning Game Boost on sends nothing and only reveals the mode selector.
                    // Turning it off sets the mode to NONE at once and sends set_mode behind a
                    // 16-unit mask.
                    if (DataCenter.mWifiSettingInfo.gameCenter.gameBoost)
                        initMemberList();
                    else {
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
                    mDialogTag = "OpMode";
                    mCommonDialog = new CommonDialogFragment(mDialogTag, mContext.getString(R.string.tab_game_center), mContext.getString(R.string.opmode_hint),
                            mContext.getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), mDialogTag);
                }
                break;
            case "MysticLight":
                FragmentTransaction transactionML = getParentFragmentManager().beginTransaction();
                transactionML.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
                transactionML.replace(R.id.fragment_container, new MysticLightFragment()).commit();
                ((MainActivity) mContext).setFlVisibility(true);
                break;
            case "Game Light":
                ((MainActivity) mContext).stopTimerTask();
                // The toggle's new state is written into shared state before set_ml is sent, so
                // the command can carry it. The reply then rebuilds the list.
                DataCenter.mWifiSettingInfo.gameCenter.gameLight = ((CheckBox) v).isChecked();
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("set_ml"));
                DataCenter.mDelayTime = 2;
                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                break;
            case "mode":
                if (DataCenter.mWifiSettingInfo.status.opMode) {
                    ((MainActivity) mContext).setTokenAliveCountdown(10);

                    // Re-selecting the already active mode does nothing
                    if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.NONE.ordinal() || preIndex != position) {
                        // The "position" argument is used here as an index into chooseAppList (0
                        // AI, 1 GAMING, 2 TRADITIONAL_QOS). The old choice is cleared and the new
                        // one set before any confirmation.
                        if (preIndex != -1)
                            DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(preIndex, false);
                        DataCenter.mWifiSettingInfo.gameCenter.chooseAppList.set(position, true);

                        // The current mode is saved in modeTemp before it is overwritten. The
                        // "Traditional Qos" OK and the privacy Cancel read it back to undo the
                        // change.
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
                        }

                        if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal()) {
                            // TRADITIONAL_QOS is sent only when both upload and download are
                            // nonzero. Otherwise a dialog is shown, and its OK restores the old
                            // mode and opens the bandwidth screen.
                            if (DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload != 0 && DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download != 0) {
                                ((MainActivity) mContext).stopTimerTask();
                                DataCenter.isNeedMask = true;
                                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                                httpUtils = new HttpUtils(requireActivity());
                                httpUtils.connectionTestResult = this;
                                httpUtils.execute(httpUtils.sendCmd("set_mode"));
                            } else {
                                mDialogTag = "Traditional Qos";
                                mCommonDialog = new CommonDialogFragment(mDialogTag, mContext.getString(R.string.mode_traditional_qos),
                                        mContext.getString(R.string.traditional_qos_dialog_content), mContext.getString(R.string.btn_ok), "", 0, this);
                                mCommonDialog.show(getParentFragmentManager(), mDialogTag);
                            }
                        } else {
                            // AI and GAMING need the privacy flag. Without it the privacy dialog
                            // is shown, and set_mode is sent only from OKClick's "Mode" case after
                            // the user agrees.
                            if (DataCenter.mWifiSettingInfo.status.privacy) {
                                ((MainActivity) mContext).stopTimerTask();
                                DataCenter.isNeedMask = true;
                                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                                httpUtils = new HttpUtils(requireActivity());
                                httpUtils.connectionTestResult = this;
                                httpUtils.execute(httpUtils.sendCmd("set_mode"));
                            } else {
                                mDialogTag = "Mode";
                                mCommonDialog = new CommonDialogFragment("ModePrivacy", mContext.getString(R.string.privacy_title), mContext.getString(R.string.privacy),
                                        mContext.getString(R.string.btn_agree), mContext.getString(R.string.btn_disagree), 1, this);
                                mCommonDialog.show(getParentFragmentManager(), "ModePrivacy");
                            }
                        }
                    }
                } else {
                    mDialogTag = "OpMode";
                    mCommonDialog = new CommonDialogFragment(mDialogTag, mContext.getString(R.string.tab_game_center), mContext.getString(R.string.opmode_hint),
                            mContext.getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), mDialogTag);
                }
                break;
            case "MSI First":
                if (DataCenter.mWifiSettingInfo.status.opMode) {
                    // The checkbox value is stored before enable_msifirst is sent. processFinish
                    // rebuilds the list only when the reply is "0".
                    DataCenter.mWifiSettingInfo.gameCenter.msiFirst = ((CheckBox) v).isChecked();
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("enable_msifirst"));
                    DataCenter.mDelayTime = 2;
                    ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                } else {
                    mDialogTag = "OpMode";
                    mCommonDialog = new CommonDialogFragment(mDialogTag, mContext.getString(R.string.tab_game_center), mContext.getString(R.string.opmode_hint),
                            mContext.getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), mDialogTag);
                }
                break;
            case "Client Device":
                if (DataCenter.mWifiSettingInfo.status.opMode) {
                    FragmentTransaction transactionClientDevice = getParentFragmentManager().beginTransaction();
                    transactionClientDevice.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
                    // Opens the client-device screen with "GameCenter" as its second argument, the
                    // same pattern used when opening the bandwidth screen.
                    transactionClientDevice.replace(R.id.fragment_container, new ClientDeviceFragment().newInstance("Client Device", "GameCenter")).commit();
                    ((MainActivity) mContext).setFlVisibility(true);
                } else {
                    mDialogTag = "OpMode";
                    mCommonDialog = new CommonDialogFragment(mDialogTag, mContext.getString(R.string.tab_game_center), mContext.getString(R.string.opmode_hint),
                            mContext.getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), mDialogTag);
                }
                break;
            case "GameBoost":
                FragmentTransaction transactionGameBoost = getParentFragmentManager().beginTransaction();

                transactionGameBoost.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                        R.anim.slide_left_in, R.anim.slide_right_out);
                transactionGameBoost.replace(R.id.fragment_container, new GameBoostFragment()).commit();
                ((MainActivity) mContext).setFlVisibility(true);
                break;
        }
    }

    @Override
    public void onTextChanged(int position, String content) {
        // Stores edited text directly on the row at that adapter position, without notifying the
        // adapter.
        MemberList.get(position).setContent(content);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void processFinish(String cmd, String output) {
        // Each reply is matched against every command name in turn. Since the names differ, at
        // most one branch runs for a given cmd.
        if (cmd.equals("set_mode")) {
            // After the router accepts the mode, modeTemp is brought level with it, so a later
            // undo has nothing stale to restore.
            DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;

            if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal()) {
                DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = true;
                DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp = true;
            } else {
                DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enable = false;
                DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.enableTemp = false;
                // Confirming AI or GAMING also marks Game Boost on and privacy as accepted. This
                // matches the privacy dialog having been agreed to before set_mode was sent.
                if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.AI.ordinal() ||
                        DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.GAMING.ordinal()) {
                    DataCenter.mWifiSettingInfo.gameCenter.gameBoost = true;
                    DataCenter.mWifiSettingInfo.status.privacy = true;
                }
            }

            // The router status is fetched again after set_mode, and the get_status branch below
            // then refreshes both this list and the home page's progress list.
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_status"));
        }

        if (cmd.equals("enable_traditionalqos")) {
            Handler handler = new Handler();
            // The wait is mDelayTime seconds; for example, 16 gives 16 * 1000L = 16000 ms. The L
            // suffix keeps the multiplication in long arithmetic.
            handler.postDelayed(() -> {
                handler.removeCallbacksAndMessages(null);

                // A zero upload or download is replaced with 100 before set_traditionalqos is
                // sent, so the command never carries a zero rate.
                if (DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload == 0)
                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload = 100;

                if (DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download == 0)
                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download = 100;

                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("set_traditionalqos"));
            }, DataCenter.mDelayTime * 1000L);
        }

        if (cmd.equals("set_ml"))
            initMemberList();

        if (cmd.equals("get_ml")) {
            initMemberList();
        }

        if (cmd.equals("set_traditionalqos"))
            initMemberList();

        if (cmd.equals("enable_msifirst") && output.equals("0"))
            initMemberList();

        // Casts the first entry of MainActivity.fragments to HomeFragment, so that slot must hold
        // a HomeFragment.
        if (cmd.equals("get_status")) {
            initMemberList();
            ((HomeFragment) ((MainActivity) mContext).fragments.get(0).mFragment).initProgressInfoMemberList();
        }
    }

    @Override
    public void processCancel() {

    }

    @Override
    public void OnCheckedChange(View v, int position) {

    }

    @Override
    public void OKClick() {
        // The action depends on mDialogTag rather than on the dialog itself. "Mode" is the agreed
        // privacy dialog and sends the pending set_mode with a shorter countdown of 3.
        switch (mDialogTag) {
            case "OpMode":
                initMemberList();
                break;
            case "Mode":
                ((MainActivity) mContext).setTokenAliveCountdown(3);
                ((MainActivity) mContext).stopTimerTask();
                DataCenter.isNeedMask = true;
                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("set_mode"));
                break;
            case "Traditional Qos":
                FragmentTransaction transactionMode = getParentFragmentManager().beginTransaction();
                // Reverts the tentative TRADITIONAL_QOS choice. Game Boost is recomputed as on
                // only when the restored mode is AI, GAMING or TRADITIONAL_QOS.
                DataCenter.mWifiSettingInfo.status.mode = DataCenter.mWifiSettingInfo.status.modeTemp;
                DataCenter.mWifiSettingInfo.gameCenter.gameBoost = DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.AI.ordinal() ||
                        DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.GAMING.ordinal() ||
                        DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal();
                // The mask delay is reset to 0 because no command is sent on this path, and
                // initMemberList then re-derives chooseAppList from the restored mode.
                DataCenter.mDelayTime = 0;
                transactionMode.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
                transactionMode.replace(R.id.fragment_container, new ServerBandWidthFragment().newInstance("Bandwidth", "GameCenter")).commit();
                ((MainActivity) mContext).setFlVisibility(true);
                initMemberList();
                break;
        }
    }

    @Override
    public void CancelClick() {
        // Only the declined privacy dialog needs undoing. The OpMode and Traditional Qos dialogs
        // are built without a second button.
        if (mDialogTag.equals("Mode")) {
            DataCenter.mDelayTime = 0;
            DataCenter.mWifiSettingInfo.status.mode = DataCenter.mWifiSettingInfo.status.modeTemp;
            DataCenter.mWifiSettingInfo.gameCenter.gameBoost = DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.AI.ordinal() ||
                    DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.GAMING.ordinal() ||
                    DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal();
            initMemberList();
        }
    }
}
