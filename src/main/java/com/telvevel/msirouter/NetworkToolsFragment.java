/*
 * Presents a two-row menu in a RecyclerView and opens a different analysis screen for each row.
 * onViewCreated fills MemberList and hands it to MyAdapter, with this fragment passed as every
 * listener. The adapter's clicks come back to onClick, which matches the clicked view's tag
 * against "Network" or "WiFi" and swaps fragment_container with a slide animation. The back button
 * instead tells the host MainActivity to hide its container and puts a BlankFragment there. The
 * selection, text and checkbox callbacks are required by the adapter's interfaces and do nothing
 * here.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;

public class NetworkToolsFragment extends Fragment implements MyAdapter.OnItemClickListener ,MyAdapter. OnItemSelectedListener ,MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener{
    ImageButton imgBtn_network_tools_back;
    RecyclerView rv_network_tools;
    MyAdapter myAdapter;
    Context mContext;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the back handler can reach the host; the host must be a MainActivity or the cast
        // there throws ClassCastException.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, including MemberList, survives configuration changes, so onViewCreated can
        // run again on the same object.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_network_tools, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // init UI
        imgBtn_network_tools_back = view.findViewById(R.id.imgBtn_network_tools_back);
        rv_network_tools = view.findViewById(R.id.rv_network_tools);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        rv_network_tools.setLayoutManager(linearLayoutManager);
        rv_network_tools.addItemDecoration(DataCenter.mDivider);
        // Needed because the list can outlive the view (see onCreate); without clearing, each
        // recreated view would append two more rows.
        MemberList.clear();
        MemberList.add(new RecyclerViewMember("Network",getString(R.string.network_tools_analysis), DataCenter.mWifiSettingInfo.color, 0,R.drawable.ic_next_nor, "",true,17));
        MemberList.add(new RecyclerViewMember("WiFi",getString(R.string.wifi_analytics_title_bar), DataCenter.mWifiSettingInfo.color, 0,R.drawable.ic_next_nor, "",true,17));
        // This fragment is passed as all four listeners, so every adapter event lands in the
        // methods below.
        myAdapter = new MyAdapter(requireContext(),MemberList,this, this,this,this);
        rv_network_tools.setAdapter(myAdapter);

        imgBtn_network_tools_back.setOnClickListener(v->{
            ((MainActivity)mContext).setFlVisibility(false);
            // The replacement is committed without addToBackStack, so it is not recorded on the
            // back stack.
            getParentFragmentManager().beginTransaction().replace(R.id.fragment_container,new BlankFragment()).commit();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view, int position) {
        // Only these two tag strings open a screen; any other tag falls through to default and
        // nothing happens.
        switch(view.getTag().toString())
        {
            case "Network":
                // The four animations are enter, exit, pop-enter and pop-exit, in that order.
                getParentFragmentManager().beginTransaction().
                        setCustomAnimations( R.anim.slide_right_in,R.anim.slide_left_out, R.anim.slide_left_in,R.anim.slide_right_out)
                        .replace(R.id.fragment_container,new NetworkAnalysisFragment()).commit();
                break;
            case "WiFi":
                getParentFragmentManager().beginTransaction().
                        setCustomAnimations( R.anim.slide_right_in,R.anim.slide_left_out, R.anim.slide_left_in,R.anim.slide_right_out)
                        .replace(R.id.fragment_container,new WifiAnalysisFragment()).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {

    }

    @Override
    public void onTextChanged(int position,String s) {

    }

    @Override
    public void OnCheckedChange(View view, int position) {

    }
}
