/*
 * Lets the user pick an access duration for one guest entry of
 * DataCenter.mWifiSettingInfo.guestInfoList and writes the choice back to that entry. onCreate
 * reads the entry index and a tag from the arguments. initMemberList builds six selectable rows
 * and pre-checks the one matching the entry's stored accessTimeText. onClick moves the single
 * check mark between rows, and choosing the last row opens a CustomizeDialogFragment bound to the
 * same guest entry; SaveClick then reformats that entry's accessTime into the row's text. Only
 * when the tag is "guest" does the back button store the selection and return to GuestXGFragment.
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

public class AccessTimeFragment extends Fragment implements MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged,
        MyAdapter.OnCheckedChangeListener,
        CustomizeDialogFragment.DialogClick {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "Tag";
    private static final String ARG_PARAM2 = "mGuestInfoIndex";
    ImageButton imgBtn_access_back;

    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    RecyclerView rv_access;
    String mTag;
    int mInfoIndex;
    MyAdapter myAdapter;
    Context mContext;
    /**
     * Index of the currently checked row. It starts at 0 and is kept in step by initMemberList and
     * onClick, then read by the back button to find the chosen row.
     */
    int prePosition;
    /**
     * Row whose text SaveClick rewrites; it is set only when the customize row at index 5 is
     * clicked.
     */
    int mDialogPosition;
    CustomizeDialogFragment newFragment;

    public AccessTimeFragment() {
        // Required empty public constructor
    }

    /**
     * Packs Tag and GuestInfoIndex into the arguments Bundle, so they reach onCreate through
     * getArguments() even when the framework recreates the fragment.
     */
    public AccessTimeFragment newInstance(String Tag, int GuestInfoIndex) {
        AccessTimeFragment fragment = new AccessTimeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, Tag);
        args.putInt(ARG_PARAM2, GuestInfoIndex);
        fragment.setArguments(args);
        return fragment;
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
        // Without arguments mTag stays null, so the back button does nothing, and mInfoIndex stays
        // 0.
        if (getArguments() != null) {
            mTag = getArguments().getString(ARG_PARAM1);
            mInfoIndex = getArguments().getInt(ARG_PARAM2);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_access_time, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_access_back = view.findViewById(R.id.imgBtn_access_back);
        rv_access = view.findViewById(R.id.rv_access);

        rv_access.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_access.addItemDecoration(DataCenter.mDivider);
        //解決點擊快速重複會閃爍問題
        ((SimpleItemAnimator) Objects.requireNonNull(rv_access.getItemAnimator())).setSupportsChangeAnimations(false);

        // The list must be filled before the adapter is built, because MyAdapter receives this
        // same list and the row indexes 0 to 5 used by onClick refer to it.
        initMemberList();
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_access.setAdapter(myAdapter);

        //------------------------------------[OnClick]------------------------------------
        imgBtn_access_back.setOnClickListener(v -> {
            //記錄Access time資訊
            if ("guest".equals(mTag)) {
                // Stores the checked row's tag (such as "1h"), not its displayed text, then
                // converts it to minutes: "1h" becomes 60 and "Unlimited" becomes -1. For
                // "Customize", accessTime is left as it already is on the entry.
                DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTimeText = MemberList.get(prePosition).getTag();
                switch (DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTimeText) {
                    case "3h":
                        DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTime = 180;
                        break;
                    case "2h":
                        DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTime = 120;
                        break;
                    case "1h":
                        DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTime = 60;
                        break;
                    case "30m":
                        DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTime = 30;
                        break;
                    case "Unlimited":
                        DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTime = -1;
                        break;
                    case "Customize":
                        break;
                }

                // Returns to GuestXGFragment for the current band, with animations mirroring the
                // forward slide.
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new GuestXGFragment(DataCenter.mWifiSettingInfo.bandIndex)).commit();
            }
        });
    }

    private void initMemberList() {
        // Guarded by isAdded because getString needs the fragment to be attached.
        if (isAdded()) {
            // Compares the stored text against each row's displayed text in order. If none
            // matches, prePosition keeps its previous value, which is 0 on a new instance.
            if (DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTimeText.equals("3" + getString(R.string.access_hr))) {
                prePosition = 0;
            } else if (DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTimeText.equals("2" + getString(R.string.access_hr))) {
                prePosition = 1;
            } else if (DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTimeText.equals("1" + getString(R.string.access_hr))) {
                prePosition = 2;
            } else if (DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTimeText.equals("30" + getString(R.string.access_min))) {
                prePosition = 3;
            } else if (DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTimeText.equals(getString(R.string.access_unlimited))) {
                prePosition = 4;
            } else if (DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTimeText.equals(getString(R.string.dialog_customize_title))) {
                prePosition = 5;
            }
            // Clearing first keeps the list at six rows when the retained instance creates its
            // view again.
            MemberList.clear();
            MemberList.add(new RecyclerViewMember("3h", "3" + getString(R.string.access_hr), R.color.white, false, "", 10));
            MemberList.add(new RecyclerViewMember("2h", "2" + getString(R.string.access_hr), R.color.white, false, "", 10));
            MemberList.add(new RecyclerViewMember("1h", "1" + getString(R.string.access_hr), R.color.white, false, "", 10));
            MemberList.add(new RecyclerViewMember("30m", "30" + getString(R.string.access_min), R.color.white, false, "", 10));
            MemberList.add(new RecyclerViewMember("Unlimited", getString(R.string.access_unlimited), R.color.white, false, "", 10));
            if (prePosition == 5) {
                // Splits accessTime, in minutes, into days, hours and minutes. For example, 1570
                // gives 1570/1440 = 1 day, (1570/60)%24 = 26%24 = 2 hours and 1570%60 = 10
                // minutes, shown as "1:02:10".
                int accessDay = DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTime / 1440;
                int accessHour = (DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTime / 60) % 24;
                int accessMins = DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTime % 60;
                MemberList.add(new RecyclerViewMember("Customize", getString(R.string.dialog_customize_title), R.color.white, false,
                        String.format("%01d:%02d:%02d", accessDay, accessHour, accessMins), 10));
            } else {
                MemberList.add(new RecyclerViewMember("Customize", getString(R.string.dialog_customize_title), R.color.white, false, "", 10));
            }
            // Exactly one row starts checked; onClick relies on prePosition pointing at it.
            MemberList.get(prePosition).setCheck(true);
        }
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
        // Unchecks the old row, checks the new one and refreshes just those two rows. Clicking the
        // already checked row unchecks and rechecks that same row.
        MemberList.get(prePosition).setCheck(false);
        MemberList.get(position).setCheck(true);
        myAdapter.notifyItemChanged(prePosition);
        myAdapter.notifyItemChanged(position);
        prePosition = position;
        if (position == 5) {
            mDialogPosition = position;
            // Passes the row's current text as the dialog's starting value and the guest entry
            // itself, so SaveClick can read accessTime back from that entry.
            newFragment = new CustomizeDialogFragment("GuestAccess", getString(R.string.dialog_customize_title), MemberList.get(position).getText(), 2, this, DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex));
            newFragment.show(getParentFragmentManager(), "dialog");
        }
    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onTextChanged(int position, String text) {

    }


    @Override
    public void SetText(String text) {

    }

    @Override
    public void SaveClick() {
        // Runs on the dialog's save. It reformats the entry's accessTime with the same
        // day:hour:minute split as initMemberList and refreshes the whole list.
        int accessDay = DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTime / 1440;
        int accessHour = (DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTime / 60) % 24;
        int accessMins = DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoIndex).accessTime % 60;
        MemberList.get(mDialogPosition).setText(String.format("%01d:%02d:%02d", accessDay, accessHour, accessMins));
        // myAdapter is null if the view was never created.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }
}
