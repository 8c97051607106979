/*
 * Shows the admin menu and checks that the router session is still valid before allowing
 * navigation. onViewCreated locks navigation through CommonUtils, stops MainActivity's timer,
 * masks the screen and sends "get_rebootschedule". processFinish receives each reply; on "0" it
 * follows with "get_opmode", whose reply restarts the timer and unlocks. A failed first check
 * shows a timeout dialog whose OK button repeats the check, and count decides whether the next
 * failure ends with a return to login. While locked, the back button and all five menu rows ignore
 * taps.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;

public class AdminFragment extends Fragment implements IAsyncResponse<String>,
        MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged,
        MyAdapter.OnCheckedChangeListener,
        CommonDialogFragment.DialogClick {
    ImageButton imgBtn_admin_back;
    Context mContext;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    RecyclerView rv_admin;
    MyAdapter myAdapter;
    HttpUtils httpUtils = null;
    int count = 0; //判斷系統Token會話是否重複
    CommonDialogFragment mCommonDialog;

    public AdminFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //設置這個fragment為重用 不會reCreate
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_admin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_admin_back = view.findViewById(R.id.imgBtn_admin_back);
        rv_admin = view.findViewById(R.id.rv_admin);

        rv_admin.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_admin.addItemDecoration(DataCenter.mDivider);

        //設置Token會話傳送指令
        CommonUtils.setLocked(true); //避免進行切換動作
        ((MainActivity) mContext).stopTimerTask();
        // A fresh HttpUtils is built for each command, here and in processFinish and OKClick.
        // Setting connectionTestResult to this routes the reply to processFinish together with the
        // command name.
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("get_rebootschedule"));

        //畫面為遮罩狀態
        DataCenter.mDelayTime = 888;
        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, false);

        // Clearing first avoids duplicate rows when the retained instance creates its view again.
        // Each row's tag ("System", "Auto", and so on) is the value onClick switches on.
        MemberList.clear();
        MemberList.add(new RecyclerViewMember("System", getString(R.string.system_management), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, "", true, 17));
        MemberList.add(new RecyclerViewMember("Auto", getString(R.string.admin_auto_reboot_schedules), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, "", true, 17));
        MemberList.add(new RecyclerViewMember("Firmware", getString(R.string.fw_upgrade_title), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, "", true, 17));
        MemberList.add(new RecyclerViewMember("OpMode", getString(R.string.system_info_opmode), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, "", true, 17));
        MemberList.add(new RecyclerViewMember("Initialize", getString(R.string.admin_initialize), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, "", true, 17));

        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_admin.setAdapter(myAdapter);

        //------------------------------------[OnClick]------------------------------------
        imgBtn_admin_back.setOnClickListener(v -> {
            // The back button is ignored while locked, which means until the session check has finished.
            if (!CommonUtils.isLocked()) {
                ((MainActivity) mContext).setFlVisibility(false);
                // Leaves the admin screen by swapping in BlankFragment after calling
                // setFlVisibility(false).
                getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new BlankFragment()).commit();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View view, int position) {
        // Taps are dropped while the session check holds the lock. The switch reads the tapped
        // view's tag, which must equal one of the row tags set in onViewCreated; any other tag
        // does nothing.
        if (!CommonUtils.isLocked()) {
            switch (view.getTag().toString()) {
                case "System":
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new SystemFragment()).commit();
                    break;
                case "Auto":
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new AutoRebootFragment()).commit();
                    break;
                case "Firmware":
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new FWUpdateFragment()).commit();
                    break;
                case "OpMode":
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new OperationModeFragment()).commit();
                    break;
                case "Initialize":
                    getParentFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                            .replace(R.id.fragment_container, new InitializeFragment()).commit();
                    break;
            }
        }
    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onTextChanged(int position, String text) {

    }

    @Override
    public void processFinish(String cmd, String result) {
        // Replies arrive in sequence: step [1] get_rebootschedule, then, only on success, step [2]
        // get_opmode.
        switch (cmd) {
            case "get_rebootschedule": //[1]
                switch (result) {
                    // A "0" reply counts as success and starts the second request. The mask stays
                    // up and navigation stays locked until that request's reply arrives.
                    case "0": {
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("get_opmode"));
                        break;
                    }
                    // "2" gets the same handling as any other reply that is not "0".
                    case "2":
                    default: {
                        // On the first failure, count becomes 1 and a timeout dialog is shown; its
                        // OK button retries. A second failure resets count. If that reply contains
                        // "9999", the login flags are cleared and the app goes to LoginFragment;
                        // otherwise the timer is restarted and navigation is unlocked.
                        if (count >= 1) {
                            count = 0;
                            if (result.contains("9999")) {
                                DataCenter.isLogin = false;
                                DataCenter.isFirstInit = true;
                                DataCenter.isFirstSetWizard = true;
                                ((MainActivity) mContext).resetDelayTime(-1);
                                ((MainActivity) mContext).stopTimerTask();
                                ((MainActivity) mContext).setTokenAliveCountdown(5);
                                getParentFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                        .replace(R.id.fragment_container, new LoginFragment(DataCenter.isMultiple)).commit();
                            } else {
                                ((MainActivity) mContext).resetDelayTime(-1);
                                ((MainActivity) mContext).starTimerTask();
                                CommonUtils.setLocked(false); //重新開啟所有功能(fragment tag切換)
                            }
                        } else {
                            // count is not reset on this path, so if the retry sent by OKClick
                            // also fails, it lands in the branch above.
                            count++;
                            // The dialog needs an attached fragment for getString and
                            // getParentFragmentManager. If the fragment is detached, nothing is
                            // shown and navigation stays locked.
                            if (isAdded()) {
                                ((MainActivity) mContext).resetDelayTime(-1);
                                mCommonDialog = new CommonDialogFragment("Admin", "Admin", getString(R.string.time_out), getString(R.string.btn_ok), "", 0, this);
                                mCommonDialog.show(getParentFragmentManager(), "Admin");
                            }
                        }
                        break;
                    }
                }
                break;
            // The get_opmode reply is not inspected: any result resets the delay, restarts the
            // timer and unlocks navigation.
            case "get_opmode": //[2]
                ((MainActivity) mContext).resetDelayTime(-1);
                ((MainActivity) mContext).starTimerTask();
                CommonUtils.setLocked(false); //重新開啟所有功能(fragment tag切換)
                break;
        }
    }

    @Override
    public void OKClick() { //Token會話存活OK鈕
        // Repeats step [1] and masks the screen the same way onViewCreated does. count is still 1
        // here, so another failure takes the reset branch of processFinish.
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("get_rebootschedule"));

        //畫面為遮罩狀態
        DataCenter.mDelayTime = 888;
        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, false);
    }

    /**
     * Empty: when this runs, no retry is sent and the lock set in onViewCreated stays in place.
     */
    @Override
    public void CancelClick() {

    }

    /**
     * Empty, so a cancelled request neither retries nor unlocks navigation.
     */
    @Override
    public void processCancel() {

    }
}
