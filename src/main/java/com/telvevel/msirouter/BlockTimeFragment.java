/*
 * Lets the user pick one of three blocking modes (disable, block by time, block all) for one entry
 * of the shared temporary time-schedule list in DataCenter, shown as a single-choice RecyclerView.
 * onCreate reads which entry to edit and its current enable value; onViewCreated builds the three
 * rows and wires the buttons; onClick moves the check and keeps prePosition as the chosen mode. In
 * create mode the button stores the mode and moves on to ScheduleListFragment. In edit mode it
 * stores the mode, pauses MainActivity's timer task and sends "edit_timeschedule", whose result
 * code processFinish turns into navigation back to TimeScheduleFragment, a mask, or an error
 * dialog.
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

public class BlockTimeFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>,
        MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener,
        MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener, NormalDialogFragment.DialogClick {

    /**
     * The three rows, in an order that matches the enable values written back: index 0 is Disable,
     * 1 is Block Time and 2 is Block All.
     */
    ArrayList<RecyclerViewMember> MemberList = new ArrayList<>();
    /**
     * Set in onAttach and cast to MainActivity wherever the timer task or the mask is controlled.
     */
    Context mContext;
    /**
     * infoPosition is the index of the edited entry in mTimeScheduleListTemp. prePosition is the
     * row currently checked, and it is the value stored as that entry's enable.
     */
    int infoPosition, prePosition;
    CommonDialogFragment mCommonDialog;


    RecyclerView rv_block_time;
    ImageButton imgBtn_block_time_back;
    Button btn_block_time_next;
    MyAdapter myAdapter;

    /**
     * Bundle keys shared by newInstance and onCreate. ARG_PARAM2 carries the schedule index, and
     * ARG_PARAM3 picks the edit (Save) flow or the create (Next) flow.
     */
    private static final String ARG_PARAM1 = "Tag";
    private static final String ARG_PARAM2 = "mTimeScheduleIndex";
    private static final String ARG_PARAM3 = "editStatus";

    String mTag;
    boolean isEdit;

    HttpUtils httpUtils = null;
    public BlockTimeFragment newInstance(String param1, int param2, boolean param3) {
        BlockTimeFragment fragment = new BlockTimeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    public BlockTimeFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so prePosition survives when the view
        // is rebuilt, and onViewCreated re-checks that row.
        setRetainInstance(true);

        // Without arguments, infoPosition and prePosition stay 0 and isEdit stays false.
        if (getArguments() != null) {
            mTag = getArguments().getString(ARG_PARAM1);
            infoPosition = getArguments().getInt(ARG_PARAM2);
            // The starting selection is the entry's stored mode. It must be 0, 1 or 2, or
            // MemberList.get(prePosition) in onViewCreated throws.
            prePosition = DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(infoPosition).enable;
            isEdit = getArguments().getBoolean(ARG_PARAM3);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_block_time, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_block_time_back = view.findViewById(R.id.imgBtn_block_time_back);
        btn_block_time_next = view.findViewById(R.id.btn_block_time_next);
        rv_block_time = view.findViewById(R.id.rv_block_time);
        rv_block_time.setLayoutManager(new LinearLayoutManager(this.requireContext()));
        // Turning off change animations means the notifyItemChanged calls in onClick redraw the
        // toggled rows without a cross-fade.
        rv_block_time.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_block_time.getItemAnimator())).setSupportsChangeAnimations(false);

        // The retained instance keeps MemberList between view creations, so without this clear a
        // rebuilt view would show six rows instead of three.
        MemberList.clear();

        String disable_block = getString(R.string.time_schedule_disable);
        MemberList.add(new RecyclerViewMember("Disable", disable_block, R.color.white, false, "", 10));

        String scheduleTime_block = getString(R.string.time_schedule_block_time);
        MemberList.add(new RecyclerViewMember("Block Time", scheduleTime_block, R.color.white, false, "", 10));

        String allTime_block = getString(R.string.time_schedule_block_all);
        MemberList.add(new RecyclerViewMember("Block All", allTime_block, R.color.white, false, "", 10));

        // This runs before the adapter is created, so the first bind already shows the stored mode
        // checked.
        MemberList.get(prePosition).setCheck(true);

        // Edit mode saves straight to the router. Create mode only records the choice and
        // continues the setup wizard.
        if(isEdit){
            btn_block_time_next.setText(R.string.btn_save);
            btn_block_time_next.setOnClickListener(clickedView ->{
                // The choice is written into the shared temporary list before anything else, so
                // later screens read the new mode.
                DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(infoPosition).enable = prePosition;
                // The label text follows the same mapping as the rows; any value outside 0 to 2
                // leaves it unchanged.
                switch (prePosition){
                    case 0:
                        DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).enableText = getString(R.string.time_schedule_disable);
                        break;
                    case 1:
                        DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).enableText = getString(R.string.time_schedule_block_time);
                        break;
                    case 2:
                        DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).enableText = getString(R.string.time_schedule_block_all);
                        break;
                }

                ((MainActivity)mContext).stopTimerTask();
                // The timer task is paused just before sending. Each error branch in processFinish
                // restarts it, and so does the success path without a mask. The fragment is
                // registered before execute because processFinish only acts on the
                // "edit_timeschedule" action sent here.
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("edit_timeschedule"));

            });

            // Going back from edit mode returns to TimeScheduleFragment without sending anything,
            // but the enable value stays unchanged because only the save button writes it.
            imgBtn_block_time_back.setOnClickListener(clickedView -> {
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new TimeScheduleFragment())
                        .commit();
            });
        }else {
            btn_block_time_next.setText(R.string.btn_next);
            btn_block_time_next.setOnClickListener(clickedView ->{
                DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(infoPosition).enable = prePosition;
                switch (prePosition){
                    case 0:
                        DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).enableText = getString(R.string.time_schedule_disable);
                        break;
                    case 1:
                        DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).enableText = getString(R.string.time_schedule_block_time);
                        break;
                    case 2:
                        DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(0).enableText = getString(R.string.time_schedule_block_all);
                        break;
                }
                // The create flow moves forward to ScheduleListFragment with slide animations that
                // run the opposite way to the back button's.
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                        .replace(R.id.fragment_container, new ScheduleListFragment("Parental","Parental",0, false))
                        .commit();
            });

            // Going back in the create flow reopens device selection for the same temporary entry,
            // so earlier choices remain in place.
            imgBtn_block_time_back.setOnClickListener(clickedView -> {
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new DeviceSelectFragment(DataCenter.mWifiSettingInfo.parentalControl.mTimeScheduleListTemp.get(infoPosition),"TimeSchedule"))
                        .commit();
            });
        }

        // The fragment fills all four listener roles, but only onClick changes anything here.
        myAdapter = new MyAdapter(requireContext(), MemberList, this, this, this, this);
        rv_block_time.setAdapter(myAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v, int position) {

        // Example: row 0 is checked and the user taps row 2. Row 0 is cleared, row 2 is checked,
        // both rows are redrawn and prePosition becomes 2. Tapping the checked row clears it and
        // then sets it again, so it stays checked.
        MemberList.get(prePosition).setCheck(false);
        MemberList.get(position).setCheck(true);
        myAdapter.notifyItemChanged(prePosition);
        myAdapter.notifyItemChanged(position);
        prePosition = position;
    }
    @Override
    public void processFinish(String action, String output) {
        // Result codes: "0" means success; "1", "2", "3" and "5" each map to a specific message;
        // any other output, including "4", falls to the Wi-Fi check message.
        if (action.equals("edit_timeschedule")) {
            switch (output){
                case "0":
                    // With a pending mask, the next screen is left in DataCenter.mFragment, and
                    // MainActivity shows the mask for mDelayTime. The timer task is not restarted
                    // on this path.
                    if(DataCenter.isNeedMask){

                        DataCenter.mFragment = new TimeScheduleFragment();
                        // If the fragment is no longer attached, the mask state is cleared
                        // instead, so a stale mask request does not stay in DataCenter.
                        if(isAdded()){
                            ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime, true);
                        }else {
                            DataCenter.mFragment = null;
                            DataCenter.isNeedMask = false;
                            DataCenter.mDelayTime = 0;
                        }
                    }else{
                        ((MainActivity)mContext).starTimerTask();
                        getParentFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                .replace(R.id.fragment_container, new TimeScheduleFragment())
                                .commit();
                    }
                    break;
                // Each error restarts the timer task and shows a dialog with this fragment as
                // listener. The user stays on this screen with the choice still selected, so they
                // can press Save again.
                case "1":
                    ((MainActivity)mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("edit_timeschedule", getString(R.string.time_schedule_edit), getString(R.string.malformed_request), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "edit_timeschedule");
                    break;
                case "2":
                    ((MainActivity)mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("edit_timeschedule",getString(R.string.time_schedule_edit),getString(R.string.token_invalid), getString(R.string.btn_ok),"",0,this);
                    mCommonDialog.show(getParentFragmentManager(), "edit_timeschedule");
                    break;
                case "3":
                    ((MainActivity)mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("edit_timeschedule",getString(R.string.time_schedule_edit),getString(R.string.token_expired), getString(R.string.btn_ok),"",0,this);
                    mCommonDialog.show(getParentFragmentManager(), "edit_timeschedule");
                    break;
                case "5":
                    ((MainActivity)mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("edit_timeschedule",getString(R.string.time_schedule_edit),getString(R.string.no_record), getString(R.string.btn_ok),"",0,this);
                    mCommonDialog.show(getParentFragmentManager(), "edit_timeschedule");
                    break;
                default:
                    ((MainActivity)mContext).starTimerTask();
                    mCommonDialog = new CommonDialogFragment("edit_timeschedule",getString(R.string.time_schedule_edit),getString(R.string.login_check_wifi), getString(R.string.btn_ok),"",0,this);
                    mCommonDialog.show(getParentFragmentManager(), "edit_timeschedule");
                    break;
            }
        }
    }

    /**
     * The text, selection and checkbox callbacks do nothing, since these rows only use clicks.
     */
    @Override
    public void onTextChanged(int list_position, String out) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int list_position, long id) {
    }

    @Override
    public void OnCheckedChange(View v, int position) {
    }

    /**
     * The error dialogs from processFinish report their buttons here, and no action follows.
     */
    @Override
    public void OKClick() {

    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void SetText(String Value) {

    }

    @Override
    public void SaveClick() {

    }

    /**
     * A cancelled request is ignored, and the timer task paused before sending is not restarted
     * here.
     */
    @Override
    public void processCancel() {

    }
}
