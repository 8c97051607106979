/*
 * Shows a progress screen that counts down a number of seconds on a one-second timer and then
 * hands over to the screen stored in DataCenter.mFragment. Arguments give the seconds, a page tag
 * that chooses between the "router" path and the main-activity path, and up to three text lines.
 * Each tick lowers the remaining seconds and shows the elapsed percentage. At zero the timer
 * stops, the mask flag is cleared, and the stored fragment replaces the matching container. A
 * delay of 888 instead waits without a number and ends after 45 ticks; the timer stops on pause
 * and restarts on the next resume.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;

import com.telvevel.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingFragment extends Fragment {

    private static final String ARG_PARAM1 = "delayTime";
    private static final String ARG_PARAM2 = "pageTag";
    private static final String ARG_PARAM3 = "title";
    private static final String ARG_PARAM4 = "desc";
    private static final String ARG_PARAM5 = "desc2";

    Context mContext;

    /**
     * mDelayTime holds the seconds left, mPercent the starting seconds used as 100%, and timeOut
     * the ticks counted in the 888 wait.
     */
    int mDelayTime,timeOut,mRepeatCount=1000,mPercent;
    String mPageTag,mTitle,mDesc,mDesc2;
    /**
     * Static, so only one countdown runs across all instances; a timer left by another instance
     * is cancelled, and while this instance's timer exists, starting again does nothing.
     */
    static Timer mTimer;
    TimerTask mTimerTask;
    /**
     * Set by onPause and cleared by onResume, so only a resume that follows a pause restarts the
     * countdown.
     */
    boolean isOutAPP=false;

    MotionLayout ml_layout;
    TextView tv_loading_title,tv_loading_desc,tv_loading_desc2,tv_loading_number;

    /**
     * Packs the countdown seconds, page tag and the three texts into the arguments of a new
     * fragment.
     */
    public LoadingFragment newInstance(int delayTime,String pageTag,String title, String desc, String desc2) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, delayTime);
        args.putString(ARG_PARAM2, pageTag);
        args.putString(ARG_PARAM3, title);
        args.putString(ARG_PARAM4, desc);
        args.putString(ARG_PARAM5, desc2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (getArguments() != null) {
            // Both fields start at the same delay: mDelayTime counts down while mPercent keeps the
            // start as the 100% reference.
            mDelayTime = getArguments().getInt(ARG_PARAM1);
            mPercent = getArguments().getInt(ARG_PARAM1);
            mPageTag = getArguments().getString(ARG_PARAM2);
            mTitle = getArguments().getString(ARG_PARAM3);
            mDesc = getArguments().getString(ARG_PARAM4);
            mDesc2 = getArguments().getString(ARG_PARAM5);
            mRepeatCount = mRepeatCount * mDelayTime;
            // Resets the 888-mode tick count for this countdown.
            timeOut=0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tv_loading_title=view.findViewById(R.id.tv_loading_title);
        tv_loading_desc=view.findViewById(R.id.tv_loading_desc);
        tv_loading_desc2=view.findViewById(R.id.tv_loading_desc2);
        tv_loading_number=view.findViewById(R.id.tv_loading_number);

        ml_layout=view.findViewById(R.id.ml_layout);
        ml_layout.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {

            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {

            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {
            }
        });

        // Texts are set before the timer starts because the first tick fires immediately.
        initUI();
        starTimerTask();
    }

    /**
     * Only the remaining seconds change; mPercent keeps the original start, so the shown
     * percentage is still measured against it.
     */
    public void resetDelayTime(int second){
        mDelayTime =second;
    }

    private void initUI() {
        // A null or empty text hides its view with INVISIBLE, which keeps its space in the layout.
        if(mTitle!=null && !mTitle.equals("")){
            tv_loading_title.setVisibility(View.VISIBLE);
            tv_loading_title.setText(mTitle);
        }else {
            tv_loading_title.setVisibility(View.INVISIBLE);
        }

        if(mDesc!=null && !mDesc.equals("")){
            tv_loading_desc.setVisibility(View.VISIBLE);
            tv_loading_desc.setText(mDesc);
        }else {
            tv_loading_desc.setVisibility(View.INVISIBLE);
        }

        if(mDesc2!=null && !mDesc2.equals("")){
            tv_loading_desc2.setVisibility(View.VISIBLE);
            tv_loading_desc2.setText(mDesc2);
        }else {
            tv_loading_desc2.setVisibility(View.INVISIBLE);
        }
    }

    public void starTimerTask() {
        // On the main page, the main activity's timer task is stopped while this countdown runs.
        if(mPageTag.equals("main")){
            ((MainActivity)mContext).stopTimerTask();
        }

        if (mTimer != null && mTimerTask == null) {
            stopTimerTask();
        }
        if (mTimer == null) {
            LogUtils.d("LoadingTimer","Start");
            mTimer = new Timer();
            // The task runs on the Timer's background thread, so every view change is posted to
            // the UI thread, and only while this fragment is attached.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // 888 marks an open-ended wait that gives up after 45 ticks
                    if (mDelayTime == 888) {
                        if (LoadingFragment.this.isAdded()) {
                            requireActivity().runOnUiThread(() -> {
                                tv_loading_number.setText("");
                            });
                        }

                        // When the 45th tick sets the delay to -1, the next tick takes the finish
                        // branch, so the wait ends about 45 seconds after starting.
                        timeOut++;
                        if(timeOut>=45){
                            mDelayTime =-1;
                        }

                    } else {
                        // Counting down: for example, with a start of 10 the first tick leaves 9
                        // and shows 10%, and the tenth leaves 0 and shows 100%.
                        if (mDelayTime > 0) {
                            mDelayTime--;
                            if (LoadingFragment.this.isAdded()) {
                                requireActivity().runOnUiThread(() -> {
                                    // Integer division rounds the subtracted part down; with a
                                    // start of 3 and 2 left, 200 / 3 gives 66, so 34% is shown.
                                    int percent = 100-(mDelayTime*100/mPercent);
                                    tv_loading_number.setText(percent + "%");
                                });
                            }
                        } else {
                            // Cancelling from inside the task lets this run finish but stops
                            // further ticks, so the handoff below runs once.
                            stopTimerTask();
                            if (LoadingFragment.this.isAdded()) {
                                requireActivity().runOnUiThread(() -> {
                                    // The router path fills the router settings mask container and
                                    // then starts MainActivity with isNeedResume false. The other
                                    // path stays in MainActivity and uses fragment_container.
                                    if(mPageTag.equals("router")){
                                        DataCenter.isNeedMask = false;
                                        if(DataCenter.mFragment!=null){
                                            getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fg_router_setting_mask,DataCenter.mFragment).commit();
                                            // Cleared after the commit so the same fragment is not
                                            // shown again by a later countdown.
                                            DataCenter.mFragment = null;
                                            ((RouterSettingActivity)mContext).setMaskVisibility(false);

                                            Intent intent=new Intent(getActivity(), MainActivity.class);
                                            Bundle bundle=new Bundle();
                                            bundle.putBoolean("isNeedResume",false);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }else {
                                            ((RouterSettingActivity)mContext).setMaskVisibility(false);
                                        }
                                    }else {
                                        // The main path clears the flag, sets the activity's token
                                        // countdown and removes its mask around the swap.
                                        DataCenter.isNeedMask = false;
                                        ((MainActivity) mContext).setTokenAliveCountdown(5);
                                        ((MainActivity) mContext).setMaskGone();
                                        if(DataCenter.mFragment!=null){
                                            getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container,DataCenter.mFragment).commit();
                                            DataCenter.mFragment = null;
                                        }
                                        ((MainActivity) mContext).removeMask();
                                    }
                                });
                            }
                        }
                    }
                }
            };
            // First run at delay 0, then every 1000 ms, so a delay of N finishes on run N + 1,
            // about N seconds after start.
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    /**
     * Nulling the static field lets the next starTimerTask, from any instance, create a new timer.
     */
    public void stopTimerTask() {
        if (mTimer != null) {
            LogUtils.d("Loading timer","cancel");
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown pauses with the screen; the remaining seconds are kept for the restart in
        // onResume.
        if (this.isAdded()) {
            stopTimerTask();
        }
        isOutAPP =true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isOutAPP){
            if(this.isAdded()){
                // Restarts the countdown from the seconds remaining at pause.
                starTimerTask();
            }
            isOutAPP =false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
