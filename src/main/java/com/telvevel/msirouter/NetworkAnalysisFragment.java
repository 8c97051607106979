/*
 * Shows a two-entry menu, Ping Test and Traceroute, in a RecyclerView built with MyAdapter. The
 * fragment registers itself for all four adapter callbacks, but only item clicks act: they open
 * PingFragment with the clicked view's tag. The back button replaces this screen with
 * NetworkToolsFragment, sliding the other way from forward navigation.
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

import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;

public class NetworkAnalysisFragment extends Fragment implements MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    ImageButton imgBtn_network_analysis_back;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    RecyclerView rv_network_analysis;
    MyAdapter myAdapter;
    Context mContext;

    public NetworkAnalysisFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so fields such as MemberList survive
        // while the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootUI = inflater.inflate(R.layout.fragment_network_analysis, container, false);
        return mRootUI;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_network_analysis_back = view.findViewById(R.id.imgBtn_network_analysis_back);
        rv_network_analysis = view.findViewById(R.id.rv_network_analysis);
        rv_network_analysis.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Uses the divider shared through DataCenter, so this list looks like the app's other
        // menus.
        rv_network_analysis.addItemDecoration(DataCenter.mDivider);
        //Add Items to List
        MemberList.clear();
        MemberList.add(new RecyclerViewMember("Ping Test", getString(R.string.network_tools_ping_test), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, "", true, 17));
        MemberList.add(new RecyclerViewMember("Traceroute Parameter", getString(R.string.network_tools_traceroute), DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, "", true, 17));
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_network_analysis.setAdapter(myAdapter);

        imgBtn_network_analysis_back.setOnClickListener(v -> {
            getParentFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                    .replace(R.id.fragment_container, new NetworkToolsFragment()).commit();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Selection, text and checked callbacks are required by the adapter interfaces but do nothing
     * here, since the rows only navigate.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int firstPosition, long id){

    }

    @Override
    public void onTextChanged(int position, String text) {

    }

    @Override
    public void onClick(View view, int position) {
        // Every item opens PingFragment; which tool it runs depends on the tag string of the
        // clicked view, so each row view must carry a tag.
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                .replace(R.id.fragment_container, new PingFragment(view.getTag().toString())).commit();
    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }
}
