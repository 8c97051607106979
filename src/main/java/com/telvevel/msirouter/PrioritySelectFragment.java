/*
 * Lets the user pick High, Medium or Low priority for one traditional QoS client entry, in "Add"
 * or "Edit" mode, and sends the choice to the router. The constructor turns the entry's stored
 * priority into the index of the row to check, and onViewCreated builds the rows and wires the
 * back and save buttons. Save writes the priority into DataCenter's priorityListTemp entry, stops
 * MainActivity's background timer, takes the CommonUtils lock and sends "add_traditionalqos" or
 * "edit_traditionalqos" through HttpUtils. processFinish releases the lock and either shows an
 * error dialog or moves on to ClientDeviceFragment, directly or through MainActivity's mask delay.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class PrioritySelectFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>, MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    ImageButton imgBtn_priority_back;
    Button Btn_priority_save;
    Context mContext;
    RecyclerView rv_priority;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<RecyclerViewMember>();

    /**
     * Index into MemberList of the row that is currently checked, not the raw priority value;
     * onClick moves it and save converts it back.
     */
    int prePosition;//紀錄上一個點到的,歸零再點選用
    MyAdapter myAdapter;
    CommonDialogFragment mCommonDialog;
    /**
     * A new HttpUtils is built on every save, with this fragment as its result callback so the
     * reply reaches processFinish.
     */
    HttpUtils httpUtils = null;

    /**
     * mMode is "Add" or "Edit" and picks the row offset, the command sent and the back target;
     * mTag and mPageTag are only handed on to the next screens; infoPosition indexes the entry in
     * priorityListTemp, and in Edit mode also in priorityList.
     */
    String mMode, mTag, mPageTag;
    int infoPosition;

    /**
     * Leaves every field at its default, while onViewCreated calls mMode.equals, so this screen is
     * opened through the four-argument constructor.
     */
    public PrioritySelectFragment() {
    }

    public PrioritySelectFragment(@NonNull int infoPosition, @NonNull String mMode, @NonNull String mTag, @NonNull String mPageTag) {
        this.mMode = mMode;
        this.mTag = mTag;
        this.mPageTag = mPageTag;
        this.infoPosition = infoPosition;

        // Edit mode puts a Client Device row at index 0, so priority p sits at row p; Add mode has
        // only the three priority rows, so it sits at row p - 1. Example: priority 2 gives row 2
        // in Edit and row 1 in Add, both the Medium row.
        if (this.mMode.equals("Edit")) {
            prePosition = DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(this.infoPosition).priority;
        } else {
            prePosition = DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(this.infoPosition).priority - 1;//要從0開始
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields come only from constructor arguments, not from a Bundle, so the instance is
        // retained to keep them when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_priority_select, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_priority_back = view.findViewById(R.id.imgBtn_priority_back);
        Btn_priority_save = view.findViewById(R.id.Btn_priority_save);

        //RecyclerView設定(0)
        rv_priority = view.findViewById(R.id.rv_priority);
        rv_priority.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_priority.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_priority.getItemAnimator())).setSupportsChangeAnimations(false);
        // onViewCreated can run again on the same retained instance, and without the clear the
        // rows would be added a second time.
        MemberList.clear();

        //add/edit mode
        if (mMode.equals("Edit")) {
            // Edit mode shows the entry's name, MAC and image from priorityList (not the temp
            // list) with a delete-style button; this row shifts the priority rows down by one.
            MemberList.add(new RecyclerViewMember("Client Device", DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(infoPosition).name, DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(infoPosition).mac,
                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityList.get(infoPosition).image,
                    0, 0, R.drawable.style_btn_del, "", "", DataCenter.mWifiSettingInfo.gameCenter.isDeletedMode, 21));
        }

        // The rows are built in the order High, Medium, Low, so index order matches priority value
        // order.
        MemberList.add(new RecyclerViewMember("Priority", getString(R.string.high), R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Priority", getString(R.string.medium), R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("Priority", getString(R.string.low), R.color.white, false, "", 10));

        // prePosition must be a valid row index; a stored priority outside 1..3 makes this get
        // throw IndexOutOfBoundsException.
        MemberList.get(prePosition).setCheck(true);//初始化,勾選目前設定

        //RecyclerView設定(1)
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_priority.setAdapter(myAdapter);

        //返回事件
        imgBtn_priority_back.setOnClickListener(v -> {
            // Back acts only when CommonUtils.isFastClick() returns true and no save request holds
            // the lock.
            if (CommonUtils.isFastClick()) {
                if (!CommonUtils.isLocked()) {
                    // Cancelling an add removes the entry at infoPosition from priorityListTemp
                    // before returning to device selection, so the unsaved entry does not stay in
                    // the list.
                    if (mMode.equals("Add")) {
                        //刪除新增中的項目
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.remove(infoPosition);
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                .replace(R.id.fragment_container, new DeviceSelectFragment("Client Device", mPageTag))
                                .commit();
                    } else if (mMode.equals("Edit")) {
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                .replace(R.id.fragment_container, new ClientDeviceFragment().newInstance(mTag, mPageTag))
                                .commit();
                    }
                }
            }
        });

        //儲存事件
        Btn_priority_save.setOnClickListener(v -> {
            if (CommonUtils.isFastClick()) {
                if (!CommonUtils.isLocked()) {
                    // The lock is taken before the request and cleared in processFinish; until
                    // then, further back and save presses are ignored.
                    CommonUtils.setLocked(true);
                    // The summary text is "Priority: " followed by the checked row's title.
                    DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(infoPosition).priorityText = "Priority: " + MemberList.get(prePosition).getTitle();
                    if (mMode.equals("Add")) {
                        //取消背景定時器
                        ((MainActivity) mContext).stopTimerTask();

                        // In Add mode the rows start at index 0, so the stored priority is index +
                        // 1; for example, the Medium row at index 1 is stored as 2.
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(infoPosition).priority = prePosition + 1;
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        // sendCmd builds the request for the named command, and the reply returns
                        // to processFinish with that same command string.
                        httpUtils.execute(httpUtils.sendCmd("add_traditionalqos"));
                    } else if (mMode.equals("Edit")) {
                        //取消背景定時器
                        ((MainActivity) mContext).stopTimerTask();

                        // traditionalEditIndex tells the edit command which entry to change.
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.traditionalEditIndex = infoPosition;
                        // In Edit mode the Client Device row already shifts the index by one, so
                        // Medium at index 2 is stored as 2 as it stands.
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(infoPosition).priority = prePosition;// 不用 +1
                        DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.priorityListTemp.get(infoPosition).priorityText = "Priority: " + MemberList.get(prePosition).getTitle();
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("edit_traditionalqos"));
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view, int position) {
        // Only views whose tag is "Priority" are handled, so clicks on the Client Device row
        // change nothing.
        if (view.getTag().toString().equals("Priority")) {
            // The old row is unchecked before prePosition is overwritten; only the two changed
            // rows are redrawn. Clicking the checked row unchecks it and checks it again, so it
            // stays checked.
            MemberList.get(prePosition).setCheck(false);
            MemberList.get(position).setCheck(true);
            myAdapter.notifyItemChanged(prePosition);
            myAdapter.notifyItemChanged(position);
            prePosition = position;
        }
    }

    //httpUtils 結束後的 async
    @Override
    public void processFinish(String cmd, String rspData) {
        // ret starts at -1, so a reply not listed in the switch stays -1 and is treated as a
        // failure, like every code other than "0".
        int ret = -1;
        // The lock is released first, so the user can use the buttons again whether the request
        // succeeded or failed.
        CommonUtils.setLocked(false);

        if (cmd.equals("add_traditionalqos")) {
            switch (rspData) {
                case "0":
                    ret = 0;
                    break;
                case "1":
                    ret = 1;
                    break;
                case "2":
                    ret = 2;
                    break;
                case "3":
                    ret = 3;
                    break;
                case "4":
                    ret = 4;
                    break;
            }

            // On failure the timer stopped at save is restarted, and every nonzero code shows the
            // same "Mac already exists." message; its OK button leads to OKClick.
            if (ret != 0) {
                //啟動背景定時器
                ((MainActivity) mContext).starTimerTask();

                mCommonDialog = new CommonDialogFragment("add_traditionalqos", "Client Device", "Mac already exists.", getString(R.string.btn_ok), "", 0, this);
                mCommonDialog.show(getParentFragmentManager(), "add_traditionalqos");
            } else {
                // When DataCenter.isNeedMask is set, the next fragment is stored in
                // DataCenter.mFragment and MainActivity shows the mask for DataCenter.mDelayTime
                // before switching, instead of replacing it here.
                if (DataCenter.isNeedMask) {
                    //跳到下一個畫面
                    DataCenter.mFragment = new ClientDeviceFragment().newInstance(mTag, mPageTag);

                    //顯示mask,開始counter 畫面跳轉
                    ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                } else {
                    //啟動背景定時器
                    ((MainActivity) mContext).starTimerTask();

                    //跳到下一個畫面
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new ClientDeviceFragment().newInstance(mTag, mPageTag))
                            .commit();
                }
            }
        } else if (cmd.equals("edit_traditionalqos")) {
            // The edit reply is mapped differently: "5" becomes 4 and "4" stays -1, but since only
            // "0" succeeds the outcome is the same.
            switch (rspData) {
                case "0":
                    ret = 0;
                    break;
                case "1":
                    ret = 1;
                    break;
                case "2":
                    ret = 2;
                    break;
                case "3":
                    ret = 3;
                    break;
                case "5":
                    ret = 4;
                    break;
            }

            if (ret != 0) {
                //啟動背景定時器
                ((MainActivity) mContext).starTimerTask();

                // Every failed edit shows "Mac doesn't exists." whatever the code was.
                mCommonDialog = new CommonDialogFragment("edit_traditionalqos", "Client Device", "Mac doesn't exists.", getString(R.string.btn_ok), "", 0, this);
                mCommonDialog.show(getParentFragmentManager(), "edit_traditionalqos");
            } else {
                if (DataCenter.isNeedMask) {
                    //跳到下一個畫面
                    DataCenter.mFragment = new ClientDeviceFragment().newInstance(mTag, mPageTag);

                    //顯示mask,開始counter 畫面跳轉
                    ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                } else {
                    //啟動背景定時器
                    ((MainActivity) mContext).starTimerTask();

                    //跳到下一個畫面
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new ClientDeviceFragment().newInstance(mTag, mPageTag))
                            .commit();
                }
            }
        }
    }

    @Override
    public void processCancel() {

    }

    /**
     * The error dialog's OK returns to ClientDeviceFragment for both add and edit failures.
     */
    @Override
    public void OKClick() {
        //跳到下一個畫面
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                .replace(R.id.fragment_container, new ClientDeviceFragment().newInstance(mTag, mPageTag))
                .commit();
    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onTextChanged(int position, String value) {

    }
}
