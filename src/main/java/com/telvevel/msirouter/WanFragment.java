/*
 * Shows the WAN settings menu. Opening the view locks Back, stops the MainActivity timer, shows a
 * mask and sends "get_wan" after 500 ms through HttpUtils. A successful reply in processFinish
 * builds a WAN-type row and, unless SupportRule reports "MPFWHidden", a port-forwarding row;
 * tapping them opens WanTypeFragment or PortFragment. A failed reply shows a timeout dialog whose
 * OK sends the request again, and count tracks how many failures have come in a row.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;

public class WanFragment extends Fragment implements
        CommonDialogFragment.DialogClick,
        MyAdapter.OnItemClickListener,
        MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged,
        MyAdapter.OnCheckedChangeListener,
        IAsyncResponse<String> {
    Context mContext;
    RecyclerView rv_wan;
    ImageButton imgBtn_wan_back;

    MyAdapter myAdapter;
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    HttpUtils httpUtils = null;
    /**
     * Set from the moment the view is created until a get_wan reply is handled; while set, Back
     * does nothing.
     */
    boolean isLock = false;
    /**
     * Counts get_wan failures in a row; it goes back to 0 on success and on the second failure.
     */
    int count = 0;
    CommonDialogFragment mCommonDialog;

    public WanFragment() {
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
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        //ImageButton imgBtn_wan_back
        imgBtn_wan_back = (ImageButton) view.findViewById(R.id.imgBtn_wan_back);

        //RecyclerView rv_wan
        rv_wan = (RecyclerView) view.findViewById(R.id.rv_wan);
        rv_wan.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_wan.addItemDecoration(DataCenter.mDivider);

        //(1) init, stop timer then get_wan
        isLock = true;

        //(1) stop timertask then get_wan
        ((MainActivity)mContext).stopTimerTask();

        //(2) get_wan
        Handler timeHandle = new Handler();
        // The request is sent 500 ms after the view is created, and it is skipped if the fragment
        // is no longer added by then.
        timeHandle.postDelayed(() -> {
            timeHandle.removeCallbacks(null);
            if (!isAdded()) return;
            //get wan
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("get_wan"));
        }, 500);
        // The mask goes up at once, before the delayed request is sent.
        DataCenter.mDelayTime = 888;
        ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, false);

        //RecyclerView rv_wan
        myAdapter = new MyAdapter(requireContext(), MemberList, this,  this, this, this);
        // The adapter starts empty; the rows appear when a successful reply runs initMemberList.
        rv_wan.setAdapter(myAdapter);

        //ImageButton imgBtn_wan_back
        imgBtn_wan_back.setOnClickListener(view12 -> {
            // Back hides the fragment container through setFlVisibility(false) and puts a
            // BlankFragment in this slot.
            if (!isLock) {
                ((MainActivity)mContext).setFlVisibility(false);
                getParentFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, new BlankFragment())
                        .commit();
            }
        });
    }

    /**
     * Rebuilds from the shared WAN info: the WAN row always shows, with wanTypeName as its value
     * text, and the Port row is added only when "MPFWHidden" is not supported, giving one or two
     * rows.
     */
    public void initMemberList() {
        isLock = true;

        //(1) initMemberList
        MemberList.clear();

        MemberList.add(new RecyclerViewMember(
                "WAN",
                getString(R.string.wan_type_title_bar),
                DataCenter.mWifiSettingInfo.color,
                0,
                R.drawable.ic_next_nor,
                DataCenter.mWifiSettingInfo.wanInfo.wanTypeName,
                true,
                17));

        if (!SupportRule.isSupport("MPFWHidden", "")) {
            MemberList.add(new RecyclerViewMember(
                    "Port",
                    getString(R.string.qos_port_forwarding),
                    DataCenter.mWifiSettingInfo.color,
                    0,
                    R.drawable.ic_next_nor,
                    "",
                    true,
                    17));
        }
        if (myAdapter!=null) {
            myAdapter.notifyDataSetChanged();
        }

        isLock = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void processCancel() {
    }

    @Override
    public void onClick(View v, int position) {
        String tag = v.getTag().toString();
        // Tags are matched exactly, so any row other than "WAN" or "Port" is ignored.
        if (tag.equals("WAN")) {
            getParentFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.fragment_container, new WanTypeFragment("Wan"))
                    .commit();
        } else if (tag.equals("Port")) {
            getParentFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.fragment_container, new PortFragment())
                    .commit();
        }
    }

    @Override
    public void processFinish(String ActionCMD, String ResultJSON) {
        //init as processing
        int ResultCode = -1;
        // Only get_wan replies are handled. A "2" result sets ResultCode to 2, which the second
        // switch sends through default like any other failure.
        if (ActionCMD.equals("get_wan")) {
            //Judge the result of return
            switch (ResultJSON) {
                case "0":
                    ResultCode = 0;
                    break;
                case "2":
                    ResultCode = 2;
                    break;
            }

            switch (ResultCode) {
                case 0:
                    //get message
                    count=0;
                    ((MainActivity)mContext).resetDelayTime(-1);
                    ((MainActivity)mContext).starTimerTask();

                    //update view
                    initMemberList();
                    break;
                default:
                    // The first failure shows a timeout dialog whose OK retries; on the second
                    // straight failure the counter resets, and if the result contains "9999" the
                    // session ends and the login screen opens; otherwise the mask clears, the timer
                    // restarts and Back works again.
                    if (count>=1) {
                        count=0;
                        if (ResultJSON.contains("9999")) {
                            DataCenter.isLogin = false;
                            DataCenter.isFirstInit = true;
                            DataCenter.isFirstSetWizard = true;

                            //clear timer task
                            ((MainActivity)mContext).resetDelayTime(-1);
                            ((MainActivity)mContext).stopTimerTask();

                            //set countdown time for token dead check
                            ((MainActivity)mContext).setTokenAliveCountdown(5);

                            //logout
                            getParentFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                    .replace(R.id.fragment_container, new LoginFragment(DataCenter.isMultiple))
                                    .commit();
                        } else {
                            ((MainActivity)mContext).resetDelayTime(-1);
                            ((MainActivity)mContext).starTimerTask();
                            isLock = false;
                        }
                    } else {
                        count++;

                        // The dialog is shown only while the fragment is attached, and the failure
                        // is counted either way.
                        if (isAdded()) {
                            ((MainActivity)mContext).resetDelayTime(-1);
                            mCommonDialog = new CommonDialogFragment(
                                    "Wan",
                                    "Wan",
                                    getString(R.string.time_out),
                                    getString(R.string.btn_ok),
                                    "",
                                    0,
                                    this);
                            mCommonDialog.show(getParentFragmentManager(), "Wan");
                        }
                    }
                    break;
            }
            // The lock is cleared after every get_wan reply, including while the timeout dialog is
            // showing.
            isLock = false;
        }
    }

    /**
     * Resends get_wan with a fresh mask; a reply that fails again reaches the count >= 1 branch in
     * processFinish.
     */
    @Override
    public void OKClick() {
        //get wan
        isLock = true;
        httpUtils = new HttpUtils(requireActivity());
        httpUtils.connectionTestResult = this;
        httpUtils.execute(httpUtils.sendCmd("get_wan"));
        DataCenter.mDelayTime = 888;
        ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, false);
    }

    @Override
    public void CancelClick() {
    }

    @Override
    public void OnCheckedChange(View v, int position) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onTextChanged(int position, String changedText) {
    }
}
