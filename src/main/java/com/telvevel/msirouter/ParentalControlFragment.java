/*
 * Shows a menu of parental-control screens: a web and apps filter entry, left out when
 * SupportRule.isSupport("X66CostDown", "") is true, and a time schedule entry. onViewCreated sets
 * the CommonUtils lock, builds the rows through initMemberList (which releases the lock) and
 * attaches the adapter. onClick routes a tap by the tapped view's tag to WebFiltersFragment or
 * TimeScheduleFragment. The back button acts only while unlocked: it calls
 * MainActivity.setFlVisibility(false) and puts a BlankFragment in the container.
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

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class ParentalControlFragment extends Fragment implements MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    ImageButton imgBtn_parental_back;
    RecyclerView rv_parental;

    /**
     * Holds one or two rows depending on SupportRule, so a row's position is not fixed; onClick
     * matches tags instead of positions.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();

    MyAdapter myAdapter;

    Context mContext;

    public ParentalControlFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes; initMemberList clears the list, so
        // rebuilding the view does not duplicate rows.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parental_control, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgBtn_parental_back = view.findViewById(R.id.imgBtn_parental_back);

        rv_parental = view.findViewById(R.id.rv_parental);
        rv_parental.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_parental.addItemDecoration(DataCenter.mDivider);

        ((SimpleItemAnimator) Objects.requireNonNull(rv_parental.getItemAnimator())).setSupportsChangeAnimations(false);

        // Taken before the rows are built and released at the end of initMemberList; a back press
        // while it is held does nothing.
        CommonUtils.setLocked(true);

        // On the first view myAdapter is still null here, so initMemberList skips its notify, and
        // the adapter created next reads the filled list.
        initMemberList();

        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);

        rv_parental.setAdapter(myAdapter);

        imgBtn_parental_back.setOnClickListener(v -> {
            if (!CommonUtils.isLocked()) {
                ((MainActivity) mContext).setFlVisibility(false);

                getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new BlankFragment()).commit();
            }
        });
    }

    /**
     * Rebuilds the rows from scratch, refreshes the adapter when one exists and then clears the
     * CommonUtils lock, so the back button works once this returns.
     */
    private void initMemberList() {
        MemberList.clear();

        // The web filter entry is added only when the "X66CostDown" rule is not supported, which
        // leaves TimeSchedule as the sole row otherwise.
        if (!SupportRule.isSupport("X66CostDown", "")) {
            MemberList.add(new RecyclerViewMember("WebFilter",
                    getString(R.string.web_apps_filters),
                    DataCenter.mWifiSettingInfo.color,
                    0,
                    R.drawable.ic_next_nor,
                    "",
                    true,
                    17));
        }

        MemberList.add(new RecyclerViewMember("TimeSchedule",
                getString(R.string.schedule_offline),
                DataCenter.mWifiSettingInfo.color,
                0,
                R.drawable.ic_next_nor,
                "",
                true,
                17));

        // When called again after the adapter exists, this redraws the list to match the rebuilt
        // rows.
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }

        CommonUtils.setLocked(false);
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
        // getTag() must not be null here. Tags are tested with contains, and WebFilter is checked
        // first; a tag holding neither word opens nothing.
        String tag = view.getTag().toString();
        if (tag.contains("WebFilter")) {
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.fragment_container, new WebFiltersFragment()).commit();
        } else if (tag.contains("TimeSchedule")) {
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.fragment_container, new TimeScheduleFragment()).commit();
        }
    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }

    @Override
    public void onTextChanged(int type, String text) {

    }
}
