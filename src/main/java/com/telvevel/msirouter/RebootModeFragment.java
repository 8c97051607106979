/*
 * Lets the user pick whether the router's automatic reboot runs every day, week or month. The
 * starting row comes from DataCenter's adminInfo.mode, and clicks move a single check mark.
 * Pressing back writes the chosen mode and its display text into adminInfo, then opens a new
 * AutoRebootFragment.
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
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class RebootModeFragment extends Fragment implements MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    Context mContext;
    ImageButton imgBtn_reboot_mode_back;
    RecyclerView rv_reboot_mode;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<RecyclerViewMember>();
    /**
     * 0-based index of the checked row; adminInfo.mode is that index plus one.
     */
    int prePosition;//紀錄上一個點到的,歸零再點選用

    MyAdapter myAdapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps prePosition when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reboot_mode, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_reboot_mode_back = view.findViewById(R.id.imgBtn_reboot_mode_back);

        //RecyclerView設定(0)
        rv_reboot_mode = view.findViewById(R.id.rv_reboot_mode);
        rv_reboot_mode.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_reboot_mode.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_reboot_mode.getItemAnimator())).setSupportsChangeAnimations(false);
        // onViewCreated can run again on this retained instance, so old rows are cleared before
        // being added again.
        MemberList.clear();

        MemberList.add(new RecyclerViewMember("everyday", getString(R.string.reboot_mode_every_day), R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("every week", getString(R.string.reboot_mode_every_week), R.color.white, false, "", 10));
        MemberList.add(new RecyclerViewMember("every month", getString(R.string.reboot_mode_every_month), R.color.white, false, "", 10));

        // mode is 1-based (1 every day, 2 every week, 3 every month), so it is shifted to a row
        // index; a mode outside 1..3 makes the next get throw.
        prePosition = DataCenter.mWifiSettingInfo.adminInfo.mode - 1;
        MemberList.get(prePosition).setCheck(true);

        //RecyclerView設定(1)
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_reboot_mode.setAdapter(myAdapter);

        //返回事件
        imgBtn_reboot_mode_back.setOnClickListener(v -> {
            // Back always saves the checked row; for example, row 1 stores mode 2.
            DataCenter.mWifiSettingInfo.adminInfo.mode = prePosition + 1;
            // With three rows, mode can only be 1..3, so one of the cases always sets the text,
            // using the same strings as the row titles.
            switch (DataCenter.mWifiSettingInfo.adminInfo.mode) {
                case 1:
                    DataCenter.mWifiSettingInfo.adminInfo.autoRebootModeText = getString(R.string.reboot_mode_every_day);
                    break;
                case 2:
                    DataCenter.mWifiSettingInfo.adminInfo.autoRebootModeText = getString(R.string.reboot_mode_every_week);
                    break;
                case 3:
                    DataCenter.mWifiSettingInfo.adminInfo.autoRebootModeText = getString(R.string.reboot_mode_every_month);
                    break;
            }
            // A new AutoRebootFragment is created, so it reads the updated adminInfo values.
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fragment_container, new AutoRebootFragment())
                    .commit();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view, int position) {
        // The previous row is unchecked before prePosition changes, and only the two affected rows
        // are redrawn.
        MemberList.get(prePosition).setCheck(false);
        MemberList.get(position).setCheck(true);
        myAdapter.notifyItemChanged(prePosition);
        myAdapter.notifyItemChanged(position);
        prePosition = position;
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
