/*
 * Lets the user choose router mode or access-point mode and sends the choice to the device. The
 * starting tick comes from DataCenter's status.opMode, and the constructor copies opMode into
 * opModeTemp. onClick moves the tick between the two mode rows and rewrites the text of the third,
 * info row. The save button stores the choice in opModeTemp, stops the activity's timer task and
 * runs an HttpUtils "set_opmode" command with this fragment as the listener. processFinish then
 * resets the login flags and leads to LoginFragment, either through the activity's mask or by a
 * direct fragment replace.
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

import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class OperationModeFragment extends Fragment implements IAsyncResponse<String>, MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, NormalDialogFragment.DialogClick {
    RecyclerView rv_operation_mode;
    ImageButton imgBtn_operation_mode_back;
    Button btn_operation_mode_save;

    /**
     * Evaluated once, when the fragment is constructed: opMode true gives 0 (router row), false
     * gives 1 (AP row). A retained instance keeps the last tapped value instead of rereading
     * opMode.
     */
    int prePosition = DataCenter.mWifiSettingInfo.status.opMode ? 0 : 1;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();

    MyAdapter myAdapter;

    Context mContext;

    public OperationModeFragment() {
        // opModeTemp starts equal to opMode, so it only differs after save assigns the user's
        // choice.
        DataCenter.mWifiSettingInfo.status.opModeTemp = DataCenter.mWifiSettingInfo.status.opMode;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operation_mode, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_operation_mode_back = view.findViewById(R.id.imgBtn_operation_mode_back);
        btn_operation_mode_save = view.findViewById(R.id.btn_operation_mode_save);

        rv_operation_mode = view.findViewById(R.id.rv_operation_mode);
        rv_operation_mode.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_operation_mode.addItemDecoration(DataCenter.mDivider);

        ((SimpleItemAnimator) Objects.requireNonNull(rv_operation_mode.getItemAnimator())).setSupportsChangeAnimations(false);

        // Cleared because the retained instance can rebuild its view onto the same list, which
        // would otherwise keep the earlier rows.
        MemberList.clear();

        MemberList.add(new RecyclerViewMember("RouterMode",
                getString(R.string.admin_router_mode),
                R.color.white,
                false,
                "",
                10));

        MemberList.add(new RecyclerViewMember("APMode",
                getString(R.string.admin_ap_mode),
                R.color.white,
                false,
                "",
                10));

        // The info row takes a different argument order; its text follows prePosition, and it is
        // never ticked because onClick ignores position 2.
        MemberList.add(new RecyclerViewMember("ModeInfo",
                getString(prePosition == 0 ? R.string.admin_router_mode_info : R.string.admin_ap_mode_info),
                "",
                true,
                R.color.white,
                1));

        // prePosition is 0 or 1 here, so only a mode row gets the tick.
        MemberList.get(prePosition).setCheck(true);

        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);

        rv_operation_mode.setAdapter(myAdapter);

        btn_operation_mode_save.setOnClickListener(v -> {
            // Row 0 maps to true and row 1 to false, the reverse of the mapping in prePosition's
            // initializer.
            DataCenter.mWifiSettingInfo.status.opModeTemp = prePosition == 0;

            ((MainActivity) mContext).stopTimerTask();
            // Both shared values are read back in processFinish: isNeedMask selects the mask path
            // and mDelayTime is passed to setMaskVisible.
            DataCenter.isNeedMask = true;
            DataCenter.mDelayTime = 110;

            // The listener is set before execute so the reply reaches processFinish;
            // sendCmd("set_opmode") builds the argument that execute receives.
            HttpUtils task = new HttpUtils(requireActivity());
            task.connectionTestResult = this;
            task.execute(task.sendCmd("set_opmode"));
        });

        // Going back sends nothing to the device and leaves opModeTemp as it was.
        imgBtn_operation_mode_back.setOnClickListener(v -> {
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fragment_container, new AdminFragment()).commit();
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
        // Position 2 is the info row and is ignored. Example: prePosition 1, tap row 0 → row 1
        // unticked, row 0 ticked, info text switched to router-mode info, rows 1, 0 and 2 redrawn,
        // prePosition becomes 0.
        if (position != 2) {
            MemberList.get(prePosition).setCheck(false);
            MemberList.get(position).setCheck(true);
            MemberList.get(2).setTitle(getString(position == 0 ? R.string.admin_router_mode_info : R.string.admin_ap_mode_info));
            myAdapter.notifyItemChanged(prePosition);
            myAdapter.notifyItemChanged(position);
            myAdapter.notifyItemChanged(2);
            prePosition = position;
        }
    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onTextChanged(int type, String text) {

    }

    @Override
    public void SetText(String text) {

    }

    @Override
    public void SaveClick() {

    }

    @Override
    public void processFinish(String output, String index) {
        // Only the "set_opmode" result is handled and index is not read; the three flags mark the
        // shared session as logged out and first-time again.
        if (output.equals("set_opmode")) {
            DataCenter.isLogin = false;
            DataCenter.isFirstInit = true;
            DataCenter.isFirstSetWizard = true;

            if (DataCenter.isNeedMask) {
                // In this branch the LoginFragment is only stored in DataCenter.mFragment, and the
                // activity shows the mask for mDelayTime; this method does not display the login
                // screen itself.
                DataCenter.mFragment = new LoginFragment(false);
                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
            } else {
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new LoginFragment(false)).commit();
            }
        }
    }

    @Override
    public void processCancel() {

    }
}
