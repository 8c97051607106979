/*
 * Lists support regions and countries in a RecyclerView through MyAdapter and opens a support web
 * page when a row is clicked. The fragment is registered as all four of MyAdapter's listeners, but
 * only onClick does anything: it picks an address from the clicked view's tag and opens it with an
 * ACTION_VIEW intent. The back button hides the activity's frame layout through MainActivity and
 * replaces the content with BlankFragment.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class FeedbackFragment extends Fragment implements MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener{
    RecyclerView rv_feedback;
    ImageButton imgBtn_feedback_back;

    Context mContext;
    /**
     * Because the instance is retained, this list outlives view recreation, which is why
     * onViewCreated clears it before refilling.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    MyAdapter myAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        imgBtn_feedback_back = view.findViewById(R.id.imgBtn_feedback_back);
        rv_feedback = view.findViewById(R.id.rv_feedback);

        rv_feedback.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The divider is a shared instance from DataCenter, not one created per list.
        rv_feedback.addItemDecoration(DataCenter.mDivider);

        // Set MemberList info
        MemberList.clear();
        // Two RecyclerViewMember constructors are used. The group rows "Global", "Canada", "Czech"
        // and "Australia" pass an extra label and View.GONE; the other rows pass one label with 0
        // and 2. The first strings "Canada", "States" and "Germany" are the same values that
        // onClick matches against the view tag.
        MemberList.add(new RecyclerViewMember("Global", "Global", "Global", DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, "", true, View.GONE));
        MemberList.add(new RecyclerViewMember("Canada", "North Canada", "Canada", DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, "", true, View.GONE));
        MemberList.add(new RecyclerViewMember("States", "United States", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Czech", "Europe", "Czech Republic", DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, "", true, View.GONE));
        MemberList.add(new RecyclerViewMember("France", "France", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Germany", "Germany", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Hungary", "Hungary", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Italy", "Italy", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Netherlands", "Netherlands", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Poland", "Poland", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Russia", "Russia", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Spain", "Spain", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Sweden", "Sweden", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Turkey", "Turkey", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Kingdom", "United Kingdom", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Australia", "Asia / Oceania", "Australia / \nNew Zealand", DataCenter.mWifiSettingInfo.color, R.drawable.ic_next_nor, "", true, View.GONE));
        MemberList.add(new RecyclerViewMember("China", "China", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Hong Kong", "Hong Kong", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Indonesia", "Indonesia", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Japan", "Japan", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Korea", "Korea", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Singapore", "Singapore", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Taiwan", "Taiwan", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));
        MemberList.add(new RecyclerViewMember("Thailand", "Thailand", DataCenter.mWifiSettingInfo.color, 0, R.drawable.ic_next_nor, true, 2));

        // This fragment is passed for all four listener roles; only the click callback has effect.
        myAdapter = new MyAdapter(requireContext(), MemberList, FeedbackFragment.this, FeedbackFragment.this, FeedbackFragment.this, FeedbackFragment.this);
        rv_feedback.setAdapter(myAdapter);

        imgBtn_feedback_back.setOnClickListener(v -> {
            ((MainActivity) mContext).setFlVisibility(false);
            getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new BlankFragment()).commit();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v, int i) {
        Intent mIntent;
        // The clicked view must carry a tag, because getTag().toString() is called on it without a
        // check.
        switch (v.getTag().toString()) {
            // "Canada" and "States" share one support page and "Germany" has its own. Every other
            // tag falls through to the default page, so a click on "France" opens the same address
            // as a click on "Japan".
            case "Canada":
            case "States":
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://service.example/user/support/ts_form.aspx"));
                break;
            case "Germany":
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://de.example/page/formular"));
                break;
            default:
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://account.example/services/tickets"));
                break;
        }
        // The chosen address is handed to whatever activity on the device handles ACTION_VIEW for
        // it.
        startActivity(mIntent);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {}
    @Override
    public void OnCheckedChange(View v, int i) {}
    @Override
    public void onTextChanged(int i, String s) {}
}
