/*
 * Lists either QoS priority devices or per-device bandwidth limits, chosen by the tag argument,
 * and lets the user add, edit or delete entries. On view creation it locks input through
 * CommonUtils and asks the router for the matching list through HttpUtils. processFinish receives
 * each reply and, when the output is "0", either rebuilds the rows from the shared DataCenter
 * settings or, after a change, fetches the list again. initMemberList turns DataCenter lists into
 * RecyclerViewMember rows, switches between the list and an empty-state placeholder, and releases
 * the lock. Row taps and add buttons open edit or selection screens, and delete taps go through a
 * confirmation dialog whose OK button sends the delete command.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;

public class ClientDeviceFragment extends Fragment implements CommonDialogFragment.DialogClick,
        IAsyncResponse<String>, MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener{

    /**
     * Bundle keys for the two arguments: mTag picks which list the screen shows and mPageTag picks
     * where the back button returns.
     */
    private static final String ARG_PARAM1 = "Tag";
    private static final String ARG_PARAM2 = "PageTag";

    ConstraintLayout cl_client_device;
    RecyclerView rv_client_device;
    TextView tv_client_device_content;
    ImageView iv_client_device_content;
    ImageButton imgBtn_client_device_back;
    ImageButton imgBtn_client_device_add;
    ConstraintLayout.LayoutParams marginParams;
    Button btn_client_device_add;
    Button btn_client_device_edit;

    String mTag;
    String mPageTag;
    String mCommonDialogTag;

    CommonDialogFragment mCommonDialog;
    MyAdapter myAdapter;
    Context mContext;

    /**
     * Handed to MyAdapter when it is created; it is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();

    /**
     * A fresh instance is made for every request, each with this fragment set as
     * connectionTestResult so its reply arrives in processFinish.
     */
    HttpUtils httpUtils = null;
    public ClientDeviceFragment() {
        // Required empty public constructor
    }

    /**
     * Packs tag and pageTag into the arguments Bundle that onCreate reads back; it builds and
     * returns a new fragment rather than configuring the one it is called on.
     */
    public ClientDeviceFragment newInstance(String tag, String pageTag) {

        ClientDeviceFragment fragment = new ClientDeviceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, tag);
        args.putString(ARG_PARAM2, pageTag);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so later callbacks can cast it to MainActivity to toggle the mask and the fragment
        // frame.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance across configuration changes, so mTag, mPageTag and MemberList
        // survive the activity being recreated.
        setRetainInstance(true);

        // Without arguments mTag and mPageTag stay null, and the equals calls in onViewCreated
        // depend on them, so the fragment is expected to come from newInstance.
        if (getArguments() != null) {

            mTag = getArguments().getString(ARG_PARAM1);
            mPageTag = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_client_device, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        cl_client_device = view.findViewById(R.id.cl_client_device);
        tv_client_device_content = view.findViewById(R.id.tv_client_device_content);
        iv_client_device_content = view.findViewById(R.id.iv_client_device_content);
        imgBtn_client_device_back = view.findViewById(R.id.imgBtn_client_device_back);
        imgBtn_client_device_add = view.findViewById(R.id.imgBtn_client_device_add);
        btn_client_device_edit = view.findViewById(R.id.btn_client_device_edit);
        btn_client_device_add = view.findViewById(R.id.btn_client_device_add);

        rv_client_device = view.findViewById(R.id.rv_client_device);
        rv_client_device.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_client_device.addItemDecoration(DataCenter.mDivider);

        marginParams = new ConstraintLayout.LayoutParams(rv_client_device.getLayoutParams());

        // Both known tags lock input and fetch fresh data first; rows are built later when
        // processFinish calls initMemberList. Any other tag goes straight to initMemberList, which
        // for such a tag leaves MemberList empty.
        if (mTag.equals("Client Device")){
            CommonUtils.setLocked(true);
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_traditionalqos"));
        }
        else if (mTag.equals("QosBandwidth")){
            CommonUtils.setLocked(true);
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_bandwidthlimiter"));
        }
        else
            initMemberList();

        // Created after the branch above, so an initMemberList call from the else case runs while
        // myAdapter is still null; that method checks for this.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_client_device.setAdapter(myAdapter);

        // Ignored while a request holds the lock. Both delete-mode flags are cleared so the next
        // visit starts in normal mode; only the GameCenter and Qos page tags lead anywhere.
        imgBtn_client_device_back.setOnClickListener(view1 -> {
            if (!CommonUtils.isLocked()){
                DataCenter.mWifiSettingInfo.gameCenter.isDeletedMode = false;
                DataCenter.mWifiSettingInfo.qoeInfo.isDeletedMode = false;
                btn_client_device_edit.setText(R.string.btn_delete);

                if (mPageTag.equals("GameCenter")) {
                    if (DataCenter.isDebug)
                        getParentFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in,
                                R.anim.slide_left_out).replace(R.id.fragment_container, new GameBoostFragment()).commit();
                    else{
                        ((MainActivity)mContext).setFlVisibility(false);
                        // When DataCenter.isDebug is false the GameCenter route hides the fragment
                        // frame through MainActivity and swaps in a blank fragment instead of the
                        // game boost screen.
                        getParentFragmentManager().beginTransaction().setCustomAnimations(
                                R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in,
                                R.anim.slide_left_out).replace(R.id.fragment_container, new BlankFragment()).commit();
                    }
                }else if (mPageTag.equals("Qos")) {
                    getParentFragmentManager().beginTransaction().setCustomAnimations(
                            R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in,
                            R.anim.slide_left_out).replace(R.id.fragment_container, new QosFragment()).commit();
                }
            }
        });

        // Add button shown in the empty state; btn_client_device_add does the same job when the
        // list has rows.
        imgBtn_client_device_add.setOnClickListener(view1 -> {
            if (!CommonUtils.isLocked())
                addClientDevice();
        });

        btn_client_device_add.setOnClickListener(view1 -> {
            if (!CommonUtils.isLocked())
                addClientDevice();

        });

        // Toggles delete mode for the list this screen shows (qoeInfo for QosBandwidth, gameCenter
        // otherwise) and flips the label between delete and cancel, then rebuilds the rows,
        // because each RecyclerViewMember takes the flag when it is created.
        btn_client_device_edit.setOnClickListener(view1 -> {
            if (!CommonUtils.isLocked()){
                if (mTag.equals("QosBandwidth")) {
                    if (DataCenter.mWifiSettingInfo.qoeInfo.isDeletedMode) {
                        DataCenter.mWifiSettingInfo.qoeInfo.isDeletedMode = false;
                        btn_client_device_edit.setText(R.string.btn_delete);
                    }else {
                        DataCenter.mWifiSettingInfo.qoeInfo.isDeletedMode = true;
                        btn_client_device_edit.setText(R.string.btn_cancel);
                    }
                }else {
                    if (DataCenter.mWifiSettingInfo.gameCenter.isDeletedMode) {
                        DataCenter.mWifiSettingInfo.gameCenter.isDeletedMode = false;
                        btn_client_device_edit.setText(R.string.btn_delete);
                    }else {
                        DataCenter.mWifiSettingInfo.gameCenter.isDeletedMode = true;
                        btn_client_device_edit.setText(R.string.btn_cancel);
                    }
                }

                initMemberList();
            }
        });

    }

    /**
     * Rebuilds MemberList from DataCenter for the current tag and switches between the list and
     * empty-state views. It sets the lock itself and releases it at the end, which is also how the
     * lock taken before a fetch is released once processFinish calls here.
     */
    private void initMemberList(){
        CommonUtils.setLocked(true);
        MemberList.clear();

        if (mTag.equals("Client Device")){
            int qosObjects = DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.size();

            if (qosObjects > 0){
                for (int i = 0; i < qosObjects; i++){
                    // Fills priorityText from the numeric priority: 1 maps to the high label, 2 to
                    // medium and 3 to low, each prefixed by the priority label and ": ". Any other
                    // value leaves the existing priorityText unchanged.
                    switch (DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(i).priority) {
                        case 3:
                            DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(i).priorityText = getString(R.string.priority) + ": " + getString(R.string.low);
                            break;
                        case 2:
                            DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(i).priorityText = getString(R.string.priority) + ": " + getString(R.string.medium);
                            break;
                        case 1:
                            DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(i).priorityText = getString(R.string.priority) + ": " + getString(R.string.high);
                            break;
                    }

                    // The row id "ClientDevice"+i is what onClick later matches on; the
                    // delete-mode flag comes from gameCenter, the same flag the edit button
                    // toggles for this tag.
                    MemberList.add(new RecyclerViewMember("ClientDevice"+i,
                            DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(i).name,
                            DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(i).mac,
                            DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(i).image,
                            0, 0, R.drawable.style_btn_del,
                            DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(i).priorityText,
                            "", DataCenter.mWifiSettingInfo.gameCenter.isDeletedMode, 21));
                }

                cl_client_device.setVisibility(View.VISIBLE);
                btn_client_device_edit.setVisibility(View.VISIBLE);
                tv_client_device_content.setVisibility(View.GONE);
                iv_client_device_content.setVisibility(View.GONE);
                imgBtn_client_device_add.setVisibility(View.GONE);
                btn_client_device_add.setVisibility(View.VISIBLE);

            }
            else{
                // Empty state: the list and edit button are hidden, the placeholder and the other
                // add button appear, and delete mode is reset so it is not still on when the first
                // entry is added.
                cl_client_device.setVisibility(View.GONE);
                btn_client_device_edit.setText(R.string.btn_delete);
                btn_client_device_edit.setVisibility(View.GONE);
                tv_client_device_content.setVisibility(View.VISIBLE);
                iv_client_device_content.setVisibility(View.VISIBLE);
                imgBtn_client_device_add.setVisibility(View.VISIBLE);
                DataCenter.mWifiSettingInfo.gameCenter.isDeletedMode = false;
                btn_client_device_add.setVisibility(View.GONE);
            }
        }else if (mTag.equals("QosBandwidth")){
            int bandwidthLimiterCount = DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.size();
            if (bandwidthLimiterCount > 0){
                for (int i = 0; i < bandwidthLimiterCount; i++){
                    // Row ids are "Edit"+i so onClick can parse the index back out of the view
                    // tag; upload and download get "Mb/s" appended, so a value of 10 is shown as
                    // "10Mb/s".
                    MemberList.add(new RecyclerViewMember("Edit"+i,
                            DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(i).name,
                            DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(i).mac,
                            DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(i).deviceType,
                            DataCenter.loadIcon.get(0), DataCenter.loadIcon.get(1), R.drawable.style_btn_del,
                            DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(i).upload +"Mb/s",
                            DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList.get(i).download +"Mb/s",
                            DataCenter.mWifiSettingInfo.qoeInfo.isDeletedMode, 21));
                }

                cl_client_device.setVisibility(View.VISIBLE);
                btn_client_device_edit.setVisibility(View.VISIBLE);
                tv_client_device_content.setVisibility(View.GONE);
                iv_client_device_content.setVisibility(View.GONE);
                imgBtn_client_device_add.setVisibility(View.GONE);
                btn_client_device_add.setVisibility(View.VISIBLE);
            }
            else{
                cl_client_device.setVisibility(View.GONE);
                btn_client_device_edit.setText(R.string.btn_delete);
                btn_client_device_edit.setVisibility(View.GONE);
                tv_client_device_content.setVisibility(View.VISIBLE);
                iv_client_device_content.setVisibility(View.VISIBLE);
                imgBtn_client_device_add.setVisibility(View.VISIBLE);
                DataCenter.mWifiSettingInfo.qoeInfo.isDeletedMode = false;
                btn_client_device_add.setVisibility(View.GONE);
            }
        }

        // Null on the first call from onViewCreated, before the adapter exists; later calls
        // refresh the rows already bound.
        if (myAdapter != null)
            myAdapter.notifyDataSetChanged();

        CommonUtils.setLocked(false);
    }

    /**
     * Leaves delete mode and snapshots the current list into its Temp field before opening the
     * device picker. new ArrayList copies only the list structure; the elements are the same
     * objects.
     */
    private void addClientDevice(){
        DataCenter.mWifiSettingInfo.gameCenter.isDeletedMode = false;
        DataCenter.mWifiSettingInfo.qoeInfo.isDeletedMode = false;
        btn_client_device_edit.setText(R.string.btn_delete);
        if (mTag.equals("Client Device"))
            DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp = new ArrayList<>(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList);
        else if (mTag.equals("QosBandwidth"))
            DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp = new ArrayList<>(DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList);

        // Forward navigation uses the mirror image of the back button's slide animations.
        getParentFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in,
                R.anim.slide_right_out).replace(R.id.fragment_container, new DeviceSelectFragment(mTag, mPageTag)).commit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * These adapter listener methods, like processCancel below, have no behaviour on this screen.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onTextChanged(int position, String newText) {

    }

    @Override
    public void onClick(View view, int position) {
        // The tag is expected to be the row id, with "_endBtn" added for the row's delete button,
        // for example "ClientDevice0" or "Edit3_endBtn".
        String tag = view.getTag().toString();

        if (!CommonUtils.isLocked()){
            // Tags are told apart by substring, and "ClientDevice" is tested before "Edit".
            if (tag.contains("ClientDevice")){
                if (tag.contains("_endBtn")){
                    // Client device delete buttons only act in delete mode and use the adapter
                    // position as the index; the bandwidth branch below parses the index from the
                    // tag instead and shows its dialog whatever the mode.
                    if (DataCenter.mWifiSettingInfo.gameCenter.isDeletedMode){
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.traditionalDelIndex = position;
                        // Set before the dialog appears so OKClick knows which delete command to
                        // send.
                        mCommonDialogTag = "Del_Traditional";
                        mCommonDialog = new CommonDialogFragment("Del_Traditional", getString(R.string.btn_delete), getString(R.string.delete_hint), getString(R.string.btn_delete), getString(R.string.btn_cancel), 1, this);
                        mCommonDialog.show(getParentFragmentManager(), "Del_Traditional");
                    }
                }else {
                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp = new ArrayList<>(DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList);
                    getParentFragmentManager().beginTransaction().setCustomAnimations(
                            R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in,
                            R.anim.slide_right_out).replace(R.id.fragment_container, new PrioritySelectFragment(position, "Edit", mTag, mPageTag)).commit();
                }
            }else if (tag.contains("Edit")){
                if (tag.contains("_endBtn")){
                    // "Edit3_endBtn" strips down to "3". The index is kept in shared DataCenter
                    // state, the only place this screen records which limiter is to be deleted.
                    DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterDeleteIndex = Integer.parseInt(tag.replace("Edit", "").replace("_endBtn", ""));
                    mCommonDialogTag = "Del_Bandwidth";
                    mCommonDialog = new CommonDialogFragment("Del_Bandwidth", getString(R.string.btn_delete), getString(R.string.delete_hint), getString(R.string.btn_delete), getString(R.string.btn_cancel), 1, this);
                    mCommonDialog.show(getParentFragmentManager(), "Del_Bandwidth");
                }else {
                    // Snapshot taken before opening the editor, as in addClientDevice.
                    DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterListTemp = new ArrayList<>(DataCenter.mWifiSettingInfo.qoeInfo.bandwidthLimiterList);
                    // "Edit3" strips down to index 3 for the editor.
                    int bandwidthLimiterIndex = Integer.parseInt(tag.replace("Edit", ""));
                    getParentFragmentManager().beginTransaction().setCustomAnimations(
                            R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in,
                            R.anim.slide_right_out).replace(R.id.fragment_container, new BandWidthFragment().newInstance("Edit", bandwidthLimiterIndex)).commit();
                }
            }
        }
    }

    /**
     * Handles every HttpUtils reply. Only the output "0" counts as success: the delete and set
     * actions trigger a fresh fetch, and any other successful action, such as the two get
     * commands, rebuilds the rows and releases the lock. Any other output releases the lock
     * without touching the rows.
     */
    @Override
    public void processFinish(String action, String output) {
        if (output.equals("0")){
            if (action.equals("del_bandwidthlimiter")){
                // With the mask enabled, the refetch waits DataCenter.mDelayTime seconds while
                // MainActivity shows the mask; a value of 5 gives a 5000 ms delay.
                if (DataCenter.isNeedMask){
                    ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        // Clears anything else still queued on this handler; the isAdded check
                        // stops requireActivity from throwing if the fragment was detached during
                        // the delay.
                        handler.removeCallbacksAndMessages(null);
                        if (!isAdded()) return;
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("get_bandwidthlimiter"));
                    }, DataCenter.mDelayTime * 1000L);
                }else {
                    // Without the mask the list is fetched again at once, and that reply comes
                    // back through this same method.
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("get_bandwidthlimiter"));
                }
            }
            else if (action.equals("del_traditionalqos")){
                if (DataCenter.isNeedMask){
                    ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        handler.removeCallbacksAndMessages(null);
                        if (!isAdded()) return;
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("get_traditionalqos"));
                    }, DataCenter.mDelayTime * 1000L);
                }else {
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("get_traditionalqos"));
                }
            }
            else if (action.equals("set_bandwidthlimiter")){
                if (DataCenter.isNeedMask){
                    ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        handler.removeCallbacksAndMessages(null);
                        if (!isAdded()) return;
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("get_traditionalqos"));
                    }, DataCenter.mDelayTime * 1000L);
                }else {
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("get_traditionalqos"));
                }
            }
            else
                initMemberList();
        }else{
            CommonUtils.setLocked(false);
        }
    }

    @Override
    public void processCancel() {

    }

    /**
     * Runs the delete chosen in onClick, keyed by mCommonDialogTag; the tag is then cleared, so a
     * later OK with no pending delete matches no case and sends nothing.
     */
    @Override
    public void OKClick() {
        switch (mCommonDialogTag){
            case "Del_Traditional":
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("del_traditionalqos"));
                break;
            case "Del_Bandwidth":
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("del_bandwidthlimiter"));
                break;
        }

        mCommonDialogTag = "";
    }

    @Override
    public void CancelClick() {
        mCommonDialogTag = "";
    }
}
