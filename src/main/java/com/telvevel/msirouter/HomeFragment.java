/*
 * Shows the router home screen: device and router summary, the traffic-mode picker, a paging
 * carousel of usage cards and a row of page dots for the horizontal mode strip.
 * initProgressInfoMemberList reads the shared DataCenter.mWifiSettingInfo snapshot and fills the
 * views and the static usage list that the ViewPager2 adapter draws from. It checks the radio
 * button for the stored mode while isChangeUIFlag is true, so the change listener only restyles
 * the screen. Once that flag is false, a user pick writes the new mode, keeping the old one in
 * modeTemp. It may then show a confirmation dialog answered through OKClick and CancelClick, and
 * sends "set_mode" through HttpUtils. processFinish takes each reply and either polls "get_status"
 * after the mask delay or restores modeTemp; if the fragment is no longer added, it sends the user
 * to a sign-in or device list page. The host must be MainActivity, since mContext is cast to it
 * throughout.
 */
package com.telvevel.msirouter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.LogUtils;
import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.ProgressInfoMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the HttpUtils result receiver for each request it sends and as the click target of each
 * CommonDialogFragment it builds, so every reply and every dialog button comes back through
 * processFinish, OKClick or CancelClick.
 */
public class HomeFragment extends Fragment implements IAsyncResponse<String>, CommonDialogFragment.DialogClick {
    /**
     * Set in onAttach and cast to MainActivity by the listeners and callbacks; it is never
     * cleared, which the not-added branch of processFinish relies on.
     */
    Context mContext;
    LinearLayout dotLayout;

    ImageView img_device_check, img_device_router_check, img_device_internet, img_device_router;

    /**
     * One drawable shared by every mode: each pick resets its two colours and orientation, then
     * sets it as the background of cl_mode_background.
     */
    GradientDrawable drawable = new GradientDrawable();

    ConstraintLayout cl_mode, cl_mode_background;
    CommonDialogFragment mCommonDialog;
    ViewState2HomeAdapter viewStateAdapter;
    RadioGroup rg_mode;
    HorizontalScrollView hsv_mode;
    TextView tv_device_name, tv_device_router, tv_device_router_time, tv_device_router_wan, tv_device_internet, tv_device_device, tv_mode, tv_device_count;
    /**
     * Names the dialog last shown ("OpMode", "Mode" or "Traditional Qos") so OKClick and
     * CancelClick know which question was answered; it must be set before any dialog is shown,
     * since a switch on a null string throws.
     */
    String mDialogTag;

    /**
     * Static, so every instance of this fragment shares it; the adapter holds this same list, so
     * initProgressInfoMemberList refills it in place and then notifies the adapter rather than
     * replacing it.
     */
    public static ArrayList<ProgressInfoMember> progressInfoMemberArrayList = new ArrayList<>();
    ImageButton imgBtn_left, imgBtn_right, imgBtn_info, imgBtn_setting;
    ViewPager2 vp2_usage;
    /**
     * Index of the usage card now shown, kept in step with the pager by onPageSelected and moved
     * by the arrow buttons.
     */
    int usageIndex = 0;
    /**
     * True while code rather than the user is checking a mode button; the change listener then
     * only restyles the screen and writes, sends and shows nothing. Starts true and is set false
     * only at the end of a successful initProgressInfoMemberList.
     */
    boolean isChangeUIFlag = true;
    HttpUtils httpUtils = null;
    /**
     * Guards the operation-mode notice: set when the notice is shown for a mode pick and cleared
     * when the next pick is the no-mode button, such as the one OKClick makes, so that pick shows
     * no second notice.
     */
    boolean isChange = false;

    /**
     * Number of mode buttons counted into the width of the mode strip: 1 when the cost-down rule
     * holds, otherwise the group's child count minus one.
     */
    int modeSize;

    /**
     * Screen width in pixels, taken once in onViewCreated and used as the width of one dot page.
     */
    int mScreenWidth;
    private List<View> dotViewsList;
    /**
     * Dot page last worked out from the scroll position; addDot marks it again after rebuilding
     * the dots.
     */
    int pageIndex = 0;
    /**
     * Width of the mode strip in pixels from dip2px; the dot click handler scrolls no further than
     * this.
     */
    int mRange;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as mDialogTag and
        // usageIndex survive a rotation while the views are rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Every lookup must happen before the listeners below and initProgressInfoMemberList,
        // which read these fields.
        tv_device_name = view.findViewById(R.id.tv_device_name);
        tv_device_router = view.findViewById(R.id.tv_device_router);
        tv_device_router_time = view.findViewById(R.id.tv_device_router_time);
        tv_device_router_wan = view.findViewById(R.id.tv_device_router_wan);
        tv_device_internet = view.findViewById(R.id.tv_device_internet);
        tv_device_device = view.findViewById(R.id.tv_device_device);
        dotLayout = view.findViewById(R.id.ll_dot_container);

        hsv_mode = view.findViewById(R.id.hsv_mode);

        imgBtn_left = view.findViewById(R.id.imgBtn_left);
        imgBtn_right = view.findViewById(R.id.imgBtn_right);
        imgBtn_info = view.findViewById(R.id.imgBtn_info);
        imgBtn_setting = view.findViewById(R.id.imgBtn_setting);
        tv_mode = view.findViewById(R.id.tv_mode);

        vp2_usage = view.findViewById(R.id.vp2_usage);
        cl_mode = view.findViewById(R.id.cl_mode);
        cl_mode_background = view.findViewById(R.id.cl_mode_background);
        img_device_check = view.findViewById(R.id.img_device_check);
        img_device_router_check = view.findViewById(R.id.img_device_router_check);
        tv_device_count = view.findViewById(R.id.tv_device_count);
        img_device_internet = view.findViewById(R.id.img_device_internet);
        img_device_router = view.findViewById(R.id.img_device_router);

        rg_mode = view.findViewById(R.id.rg_mode);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics on the default display fills dm, from which only the pixel width is kept.
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        // Runs for programmatic checks from initProgressInfoMemberList and OKClick as well as for
        // user taps; isChangeUIFlag tells them apart.
        rg_mode.setOnCheckedChangeListener((radioGroup, i) -> {
            // A user pick resets the activity's token countdown to 10 before anything else.
            if (!isChangeUIFlag) ((MainActivity)mContext).setTokenAliveCountdown(10);
            // With operation mode on, each button first restyles the card: title, picture,
            // two-colour gradient and, only for traditional QoS, the settings button.
            if (DataCenter.mWifiSettingInfo.status.opMode) {
                switch (i) {
                    case R.id.rb_mode_ai:
                        imgBtn_setting.setVisibility(View.INVISIBLE);
                        tv_mode.setText(R.string.mode_ai);
                        cl_mode.setBackgroundResource(R.drawable.img_home_ai);
                        if (getActivity() != null) {
                            drawable.setColors(new int[]{CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_AI), CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_AI_end)});
                            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                            cl_mode_background.setBackground(drawable);
                        }
                        // For a user pick, the old mode goes into modeTemp before the new one is
                        // written, so a declined dialog or a failed reply can put it back;
                        // mDelayTime 18 sets the mask time and the wait before the status poll.
                        if (!isChangeUIFlag) {
                            DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
                            DataCenter.mWifiSettingInfo.status.mode = DataCenter.MODE.AI.ordinal();
                            DataCenter.mDelayTime = 18;
                        }
                        break;
                    case R.id.rb_mode_gaming:
                        imgBtn_setting.setVisibility(View.INVISIBLE);
                        tv_mode.setText(R.string.mode_gaming);
                        cl_mode.setBackgroundResource(R.drawable.img_home_gaming);
                        if (getActivity() != null) {
                            drawable.setColors(new int[]{CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_Gaming), CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_Gaming_end)});
                            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                            cl_mode_background.setBackground(drawable);
                        }
                        if (!isChangeUIFlag) {
                            DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
                            DataCenter.mWifiSettingInfo.status.mode = DataCenter.MODE.GAMING.ordinal();
                            DataCenter.mDelayTime = 18;
                        }
                        break;
                    case R.id.rb_mode_streaming:
                        imgBtn_setting.setVisibility(View.INVISIBLE);
                        tv_mode.setText(R.string.mode_streaming);
                        cl_mode.setBackgroundResource(R.drawable.img_home_streaming);
                        if (getActivity() != null) {
                            drawable.setColors(new int[]{CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_streaming), CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_streaming_end)});
                            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                            cl_mode_background.setBackground(drawable);
                        }
                        if (!isChangeUIFlag) {
                            DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
                            DataCenter.mWifiSettingInfo.status.mode = DataCenter.MODE.STREAMING.ordinal();
                            DataCenter.mDelayTime = 18;
                        }
                        break;
                    case R.id.rb_mode_wfh:
                        imgBtn_setting.setVisibility(View.INVISIBLE);
                        tv_mode.setText(R.string.mode_wfh);
                        cl_mode.setBackgroundResource(R.drawable.img_home_wfh);
                        if (getActivity() != null) {
                            drawable.setColors(new int[]{CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_WFH), CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_WFH_end)});
                            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                            cl_mode_background.setBackground(drawable);
                        }
                        if (!isChangeUIFlag) {
                            DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
                            DataCenter.mWifiSettingInfo.status.mode = DataCenter.MODE.WFH.ordinal();
                            DataCenter.mDelayTime = 18;
                        }
                        break;
                    case R.id.rb_mode_qos:
                        imgBtn_setting.setVisibility(View.VISIBLE);
                        tv_mode.setText(R.string.mode_traditional_qos);
                        cl_mode.setBackgroundResource(R.drawable.img_home_qos);
                        if (getActivity() != null) {
                            drawable.setColors(new int[]{CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_Qos), CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_Qos_end)});
                            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                            cl_mode_background.setBackground(drawable);
                        }
                        if (!isChangeUIFlag) {
                            DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
                            DataCenter.mWifiSettingInfo.status.mode = DataCenter.MODE.TRADITIONAL_QOS.ordinal();
                            DataCenter.mDelayTime = 18;
                        }
                        break;
                    // The no-mode button writes no mode, so for it the branch chosen below depends
                    // on the mode already stored.
                    case R.id.rb_mode_nomode:
                        imgBtn_setting.setVisibility(View.INVISIBLE);
                        tv_mode.setText("");
                        cl_mode.setBackgroundResource(R.drawable.img_home_nomode);
                        if (getActivity() != null) {
                            drawable.setColors(new int[]{CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_AI), CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_AI_end)});
                            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                            cl_mode_background.setBackground(drawable);
                        }
                        break;
                }

                // Only user picks while logged in reach the router; each sending branch stops the
                // activity's timer task first, and the status reply after a successful set
                // restarts it.
                if (!isChangeUIFlag && DataCenter.isLogin) {
                    if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal()) {
                        // Traditional QoS is sent only when both the upload and download limits
                        // are non-zero; otherwise a one-button dialog appears, and its OK opens
                        // the bandwidth page. Example: upload 0 and download 500 show the dialog.
                        if (DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.upload != 0 && DataCenter.mWifiSettingInfo.qoeInfo.traditionalQos.download != 0) {
                            ((MainActivity) mContext).stopTimerTask();
                            DataCenter.isNeedMask = true;
                            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = this;
                            httpUtils.execute(httpUtils.sendCmd("set_mode"));
                        } else {
                            mDialogTag = "Traditional Qos";
                            mCommonDialog = new CommonDialogFragment("Traditional Qos", getString(R.string.mode_traditional_qos), getString(R.string.traditional_qos_dialog_content), getString(R.string.btn_ok), "", 0, this);
                            mCommonDialog.show(getParentFragmentManager(), "Traditional Qos");
                        }
                    } else if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.NONE.ordinal()) {
                        ((MainActivity) mContext).stopTimerTask();
                        // Choosing no mode needs no confirmation: the mask is shown for mDelayTime
                        // seconds and "set_mode" is sent at once.
                        DataCenter.isNeedMask = true;
                        ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("set_mode"));
                    } else {
                        // Other modes need privacy consent. If consent was already given, the
                        // command is sent and the mask time becomes 888 seconds. If not, the
                        // consent dialog is shown and the command waits for OKClick.
                        if (DataCenter.mWifiSettingInfo.status.privacy) {
                            ((MainActivity) mContext).stopTimerTask();
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = this;
                            httpUtils.execute(httpUtils.sendCmd("set_mode"));
                            DataCenter.mDelayTime = 888;
                            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                        } else {
                            ((MainActivity) mContext).stopTimerTask();
                            mDialogTag = "Mode";
                            mCommonDialog = new CommonDialogFragment("ModePrivacy", getString(R.string.privacy_title), getString(R.string.privacy), getString(R.string.btn_agree), getString(R.string.btn_disagree), 1, this);
                            mCommonDialog.show(getParentFragmentManager(), "ModePrivacy");
                        }
                    }
                }
            } else {
                // With operation mode off, every pick shows the no-mode look, whichever button was
                // chosen.
                imgBtn_setting.setVisibility(View.INVISIBLE);
                tv_mode.setText("");
                cl_mode.setBackgroundResource(R.drawable.img_home_nomode);
                if (getActivity() != null) {
                    drawable.setColors(new int[]{CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_AI), CommonUtils.getColor(getActivity(), R.color.cl_bg_home_mode_AI_end)});
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                    cl_mode_background.setBackground(drawable);
                }
                // A real mode pick shows the operation-mode notice once; its OK checks the no-mode
                // button, which comes back here with the no-mode id and clears isChange.
                if (i != R.id.rb_mode_nomode && !isChange) {
                    isChange = true;
                    mDialogTag = "OpMode";
                    mCommonDialog = new CommonDialogFragment("OpMode", getString(R.string.tab_home), getString(R.string.opmode_hint), getString(R.string.btn_ok), "", 0, this);
                    mCommonDialog.show(getParentFragmentManager(), "OpMode");
                } else {
                    isChange = false;
                }

            }

        });
        // Fills the views only when logged in; otherwise the static list keeps whatever it last
        // held, which is empty on first use.
        if (DataCenter.isLogin) {
            initProgressInfoMemberList();
        }
        // The adapter gets the static list itself, so later refills appear after a notify without
        // building a new adapter.
        viewStateAdapter = new ViewState2HomeAdapter(progressInfoMemberArrayList);
        // 设置缓存的页面数量
        vp2_usage.setOffscreenPageLimit(progressInfoMemberArrayList.size() - 1);
        //是否支持手动滑动
        vp2_usage.setUserInputEnabled(true);
        // 设置适配器
        vp2_usage.setAdapter(viewStateAdapter);
        //设置动画效果
        vp2_usage.setPageTransformer(mAnimator);

        // Keeps usageIndex in step with swipes and hides the arrow at either end of the cards.
        vp2_usage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                usageIndex = position;
                if (usageIndex == 0) {
                    imgBtn_left.setVisibility(View.INVISIBLE);
                } else if (usageIndex == viewStateAdapter.getItemCount() - 1) {
                    imgBtn_right.setVisibility(View.INVISIBLE);
                } else {
                    imgBtn_right.setVisibility(View.VISIBLE);
                    imgBtn_left.setVisibility(View.VISIBLE);
                }
            }

        });

        // Steps back one card, stopping at 0.
        imgBtn_left.setOnClickListener(v -> {
            usageIndex--;
            if (usageIndex < 0) usageIndex = 0;
            vp2_usage.setCurrentItem(usageIndex);
        });
        // Steps forward one card; the index is reset to the last card only once it goes past the
        // item count.
        imgBtn_right.setOnClickListener(v -> {
            usageIndex++;

            if (usageIndex > viewStateAdapter.getItemCount()) usageIndex = viewStateAdapter.getItemCount() - 1;
            vp2_usage.setCurrentItem(usageIndex);
        });

        // Opens the mode information page in the activity's fragment container with slide
        // animations, after calling setFlVisibility(true) on the activity.
        imgBtn_info.setOnClickListener(v -> {
            ((MainActivity) mContext).setFlVisibility(true);
            getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new ModeInfoFragment()).commit();
        });

        // The settings button, visible only in traditional QoS mode, opens the QoS page the same
        // way.
        imgBtn_setting.setOnClickListener(v -> {
            ((MainActivity) mContext).setFlVisibility(true);
            getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new QosFragment()).commit();
        });

        // Maps the strip's scroll offset to a dot using (scrollX + width) / width in integer
        // division. Example: width 1080 and scrollX 500 give 1580 / 1080 = 1; scrollX 0 goes
        // straight to dot 0.
        hsv_mode.setOnScrollChangeListener((v, i, i1, i2, i3) -> {
            int scrollX = hsv_mode.getScrollX();
            if (scrollX == 0) {
                pageIndex = 0;
                setDotShow(0);
            } else {
                // A zero width would divide by zero, so this case falls back to the first dot.
                if (mScreenWidth == 0) {
                    pageIndex = 0;
                    setDotShow(0);
                } else {
                    int index = (scrollX + mScreenWidth) / mScreenWidth;
                    pageIndex = index;
                    setDotShow(index);
                }
            }
        });

        // The device count opens page 1 of the activity's pager.
        tv_device_count.setOnClickListener(v -> ((MainActivity) mContext).setViewPage(1));
        // Ignored unless CommonUtils.isFastClick allows it. When DataCenter.isDebug is set and the
        // phase2 rule holds, the WAN page opens only after the "get_netstatus" reply reaches
        // processFinish. Otherwise it opens directly, and only with operation mode on.
        img_device_internet.setOnClickListener(v -> {
            if(CommonUtils.isFastClick()){
                if (DataCenter.isDebug) {
                    if(SupportRule.isSupport("phase2","")){
                        ((MainActivity) mContext).stopTimerTask();
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("get_netstatus"));
                    }
                } else {
                    if (DataCenter.mWifiSettingInfo.status.opMode) {
                        getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new WanFragment()).commit();
                        ((MainActivity) mContext).setFlVisibility(true);
                    }
                }
            }
        });

        // Same two paths as the internet icon but without the fast-click gate: fetch
        // "get_devicestatus" first when debug and phase2 hold, otherwise open the system
        // information page at once.
        img_device_router.setOnClickListener(v -> {
            if (DataCenter.isDebug) {
                if(SupportRule.isSupport("phase2","")){
                    ((MainActivity) mContext).stopTimerTask();
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("get_devicestatus"));
                }
            } else {
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new SystemInformationFragment()).commit();
                ((MainActivity) mContext).setFlVisibility(true);
            }
        });
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before the cast. Example:
     * 113 dp at density 2.0 gives 226.5, so 226.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Rebuilds the dot row from scratch; clearing both the list and the layout first keeps them
     * the same length and order, which setDotShow relies on because it indexes the list.
     */
    private void addDot(int size) {
        if (dotViewsList == null) {
            dotViewsList = new ArrayList<>();
        }
        dotViewsList.clear();
        dotLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView dotView = new ImageView(requireContext());
            dotView.setBackgroundResource(R.drawable.style_scrollbar_rb_unchecked);
            dotView.setTag(i);
            // A dot scrolls the strip to its page start, which is the width times its tag, capped
            // at mRange. Example: width 1080 and mRange 1479 give 1080 for tag 1, while tag 2
            // would give 2160 and is capped to 1479.
            dotView.setOnClickListener(v -> {
                int index = mScreenWidth * (int) dotView.getTag();
                if (index >= mRange) index = mRange;
                hsv_mode.setScrollX(index);
                setDotShow((Integer) dotView.getTag());
            });
            dotLayout.addView(dotView);
            dotViewsList.add(dotView);
        }
        // Marks again the page remembered from the last scroll.
        setDotShow(pageIndex);
    }

    /**
     * Marks one dot checked and the rest unchecked; it does nothing before addDot has run, and a
     * position past the last dot marks dot 0. Example: with 2 dots, position 2 marks dot 0.
     */
    private void setDotShow(int position) {
        if (dotViewsList == null) return;
        if (position >= dotViewsList.size()) position = 0;
        for (int i = 0; i < dotViewsList.size(); i++) {
            if (i == position) {
                dotViewsList.get(position).setBackgroundResource(R.drawable.style_scrollbar_rb_checked);
            } else {
                dotViewsList.get(i).setBackgroundResource(R.drawable.style_scrollbar_rb_unchecked);
            }
        }
    }

    //region------------初始化页面数据------------
    public void initProgressInfoMemberList() {
        // Every step sits in one try, so any exception is only logged, the steps after it are
        // skipped, and isChangeUIFlag stays true.
        try {
            // The cost-down rule hides the AI, gaming, streaming and WFH buttons and counts a
            // single mode; otherwise the four are shown again, so a later call can undo an earlier
            // hide.
            if (SupportRule.isSupport("X66CostDown","")) {
                RadioButton rb_mode_ai = (RadioButton)requireView().findViewById(R.id.rb_mode_ai);
                RadioButton rb_mode_gaming = (RadioButton)requireView().findViewById(R.id.rb_mode_gaming);
                RadioButton rb_mode_streaming = (RadioButton)requireView().findViewById(R.id.rb_mode_streaming);
                RadioButton rb_mode_wfh = (RadioButton)requireView().findViewById(R.id.rb_mode_wfh);
                rb_mode_ai.setVisibility(View.GONE);
                rb_mode_gaming.setVisibility(View.GONE);
                rb_mode_streaming.setVisibility(View.GONE);
                rb_mode_wfh.setVisibility(View.GONE);
                modeSize = 1;
            } else {
                RadioButton rb_mode_ai = (RadioButton)requireView().findViewById(R.id.rb_mode_ai);
                RadioButton rb_mode_gaming = (RadioButton)requireView().findViewById(R.id.rb_mode_gaming);
                RadioButton rb_mode_streaming = (RadioButton)requireView().findViewById(R.id.rb_mode_streaming);
                RadioButton rb_mode_wfh = (RadioButton)requireView().findViewById(R.id.rb_mode_wfh);
                rb_mode_ai.setVisibility(View.VISIBLE);
                rb_mode_gaming.setVisibility(View.VISIBLE);
                rb_mode_streaming.setVisibility(View.VISIBLE);
                rb_mode_wfh.setVisibility(View.VISIBLE);
                modeSize = rg_mode.getChildCount() - 1;
            }

            // Strip width is 18 dp plus 95 dp per mode, and the dot count is that width over the
            // screen width, rounded up. Example: modeSize 5 at density 3.0 gives 493 dp, or 1479
            // px; on a 1080 px screen, ceil(1.37) gives 2 dots.
            mRange = dip2px(requireContext(), 18 + modeSize * 95);
            int i = (int) Math.ceil((double) mRange / mScreenWidth);

            addDot(i);
            LogUtils.d("HomeFragment", "Init dot");

            tv_device_internet.setText(R.string.menu_internet);
            tv_device_device.setText(R.string.tab_device);
            tv_device_name.setText(DataCenter.mWifiSettingInfo.status.devicename);
            // The GRAX66S model is shown as MSI GRAX66; every other model is shown as MSI followed
            // by its model string.
            if (DataCenter.Model.equals("GRAX66S")) {
                tv_device_router.setText("MSI GRAX66");
            } else {
                String deviceName = "MSI " + DataCenter.Model;
                tv_device_router.setText(deviceName);
            }
            tv_device_router_wan.setText(DataCenter.mWifiSettingInfo.status.wanIP);

            String uptime = IntToTimeString(DataCenter.mWifiSettingInfo.status.uptime);
            tv_device_router_time.setText(uptime);
            // Set before checking the stored mode, so the listener restyles the card without
            // sending anything; cleared again at the end.
            isChangeUIFlag = true;
            // Maps the stored mode ordinal to its button; an unmatched value, or operation mode
            // off, checks no-mode.
            if (DataCenter.mWifiSettingInfo.status.opMode) {
                if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.AI.ordinal()) {
                    rg_mode.check(R.id.rb_mode_ai);
                    tv_mode.setText(R.string.mode_ai);
                } else if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.GAMING.ordinal()) {
                    rg_mode.check(R.id.rb_mode_gaming);
                    tv_mode.setText(R.string.mode_gaming);
                } else if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.STREAMING.ordinal()) {
                    rg_mode.check(R.id.rb_mode_streaming);
                    tv_mode.setText(R.string.mode_streaming);
                } else if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.WFH.ordinal()) {
                    rg_mode.check(R.id.rb_mode_wfh);
                    tv_mode.setText(R.string.mode_wfh);
                }else if (DataCenter.mWifiSettingInfo.status.mode == DataCenter.MODE.TRADITIONAL_QOS.ordinal()) {
                    rg_mode.check(R.id.rb_mode_qos);
                    tv_mode.setText(R.string.mode_traditional_qos);
                }else {
                    rg_mode.check(R.id.rb_mode_nomode);
                    tv_mode.setText("");
                }
            } else {
                rg_mode.check(R.id.rb_mode_nomode);
            }
            // internet is a Boolean that may be null, and null counts as down. Up marks both icons
            // normal; down with operation mode on marks both as errors; down with it off marks
            // only the device icon as an error.
            if(DataCenter.mWifiSettingInfo.status.internet != null&&DataCenter.mWifiSettingInfo.status.internet) {
                img_device_check.setBackgroundResource(R.drawable.ic_status_normal);
                img_device_router_check.setBackgroundResource(R.drawable.ic_status_normal);
            }else if(DataCenter.mWifiSettingInfo.status.opMode) {
                img_device_check.setBackgroundResource(R.drawable.ic_status_error);
                img_device_router_check.setBackgroundResource(R.drawable.ic_status_error);
            }else{
                img_device_check.setBackgroundResource(R.drawable.ic_status_error);
                img_device_router_check.setBackgroundResource(R.drawable.ic_status_normal);
            }

            // A null device list shows 0.
            tv_device_count.setText((DataCenter.mWifiSettingInfo.deviceInfoList != null) ? String.valueOf(DataCenter.mWifiSettingInfo.deviceInfoList.size()) : "0");
            // Refills the shared list in this order: a traffic card, a CPU card when cores are
            // reported, then NPU and memory cards.
            progressInfoMemberArrayList.clear();

            // The traffic card carries download then upload, and its enable flag is false, which
            // makes the adapter show the traffic layout.
            progressInfoMemberArrayList.add(new ProgressInfoMember("load", DataCenter.mWifiSettingInfo.status.traffic.download, DataCenter.mWifiSettingInfo.status.traffic.upload, false));
            // CPU is the integer average of the per-core values. Example: cores at 30 and 41 sum
            // to 71 and give 35. An empty list adds no CPU card, which also avoids dividing by
            // zero.
            int cpuSum = 0;
            for (int j = 0; j < DataCenter.mWifiSettingInfo.status.cpu.size(); j++) {
                cpuSum = cpuSum + DataCenter.mWifiSettingInfo.status.cpu.get(j);
            }
            if (DataCenter.mWifiSettingInfo.status.cpu.size() != 0) {
                progressInfoMemberArrayList.add(new ProgressInfoMember("CPU", cpuSum / DataCenter.mWifiSettingInfo.status.cpu.size(), true));
            }
            progressInfoMemberArrayList.add(new ProgressInfoMember("NPU", DataCenter.mWifiSettingInfo.status.npu, true));
            // Memory use is (total - free) * 100 / total in integer division, or 0 when total is
            // 0. Example: total 512000 and free 128000 give 75.
            progressInfoMemberArrayList.add(new ProgressInfoMember("Memory", (DataCenter.mWifiSettingInfo.status.mem.total != 0) ? (((DataCenter.mWifiSettingInfo.status.mem.total) - (DataCenter.mWifiSettingInfo.status.mem.free)) * 100) / DataCenter.mWifiSettingInfo.status.mem.total : 0, true));
            // The adapter is still null on the first call from onViewCreated, because it is built
            // after this call.
            if (viewStateAdapter != null)
                viewStateAdapter.notifyItemRangeChanged(0, progressInfoMemberArrayList.size());
            isChangeUIFlag = false;
        } catch (Exception e) {
            LogUtils.e("Home", e.toString());
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds and writes only the non-zero parts,
     * each followed by a space. Example: 90061 gives "1Day 1Hrs 1Mins 1Sec "; 0 gives an empty
     * string.
     */
    private String IntToTimeString(int time) {
        StringBuilder sb = new StringBuilder();
        int day = time / (24 * 3600);
        int hour = (time / 3600) % 24;
        int minute = (time / 60) % 60;
        int second = time % 60;

        if (day > 0) sb.append(day).append("Day ");
        if (hour > 0) sb.append(hour).append("Hrs ");
        if (minute > 0) sb.append(minute).append("Mins ");
        if (second > 0) sb.append(second).append("Sec ");
        String s = sb.toString();
        return s;
    }
    //endregion

    //region------------dialog响应所需方法------------
    @Override
    public void OKClick() {
        // OpMode's OK checks the no-mode button. Mode's OK is privacy consent and sends the
        // pending set behind the mask. Traditional Qos's OK clears the delay and countdown and
        // opens the bandwidth page, sending no command here.
        switch (mDialogTag) {
            case "OpMode":
                rg_mode.check(R.id.rb_mode_nomode);
                break;
            case "Mode":
                DataCenter.isNeedMask = true;
                ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("set_mode"));
                break;
            case "Traditional Qos":
                DataCenter.mDelayTime = 0;
                ((MainActivity) mContext).setTokenAliveCountdown(0);
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new ServerBandWidthFragment().newInstance("Bandwidth", "Home")).commit();
                ((MainActivity) mContext).setFlVisibility(true);
                break;
        }

    }

    @Override
    public void CancelClick() {
        // Cancel is handled only for the privacy dialog.
        switch (mDialogTag) {
            case "Mode":
                // Declining privacy sends nothing: it restores the previous mode, clears the delay
                // and countdown and restarts the timer stopped before the dialog.
                DataCenter.mWifiSettingInfo.status.mode = DataCenter.mWifiSettingInfo.status.modeTemp;
                initProgressInfoMemberList();
                DataCenter.mDelayTime = 0;
                ((MainActivity) mContext).setTokenAliveCountdown(0);
                ((MainActivity) mContext).starTimerTask();
                break;
        }

    }
    //endregion

    //region------------ViewPager2设置所需类------------
    public static class ViewState2HomeAdapter extends RecyclerView.Adapter<ViewState2HomeAdapter.ViewHolder> {
        List<ProgressInfoMember> mList;

        /**
         * Keeps the given list itself, so the fragment's in-place refills reach the pager.
         */
        public ViewState2HomeAdapter(ArrayList<ProgressInfoMember> mList) {
            this.mList = mList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_item, parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The position is taken modulo the shared list's size, which in this file is the same
            // list as mList, so it stays within range.
            position = position % progressInfoMemberArrayList.size();
            String device = mList.get(position).getDevice();
            int value = mList.get(position).getValue();
            // The traffic values are multiplied by 8 and scaled in steps of 1024 to bits, Kb, Mb
            // or Gb per second, shown with two decimals. Example: 200000 becomes 1600000, which is
            // at least 1048576, so it shows 1.53 Mb/s.
            if (device.contains("load")) {
                int value2 = mList.get(position).getValue2();
                holder.tv_usage_device.setText(device);
                value = value * 8;
                value2 = value2 * 8;
                if (value >= 1024 * 1024 * 1024) {
                    double g = value;
                    double data = g / 1024.0 / 1024.0 / 1024.0;
                    holder.tv_download_value.setText(String.format("%.2f", data));
                    holder.tv_download_byte.setText("Gb/s\nDownload");
                } else if (value >= 1024 * 1024) {
                    holder.tv_download_value.setText(String.format("%.2f", value / 1024.0 / 1024.0));
                    holder.tv_download_byte.setText("Mb/s\nDownload");
                } else if (value >= 1024) {
                    holder.tv_download_value.setText(String.format("%.2f", value / 1024.0));
                    holder.tv_download_byte.setText("Kb/s\nDownload");
                } else {
                    holder.tv_download_value.setText(String.valueOf(value));
                    holder.tv_download_byte.setText("bits/s\nDownload");
                }

                if (value2 >= 1024 * 1024 * 1024) {
                    double g = value2;
                    double data = g / 1024.0 / 1024.0 / 1024.0;
                    holder.tv_upload_value.setText(String.format("%.2f", data));
                    holder.tv_upload_byte.setText("Gb/s\nUpload");
                } else if (value2 >= 1024 * 1024) {
                    holder.tv_upload_value.setText(String.format("%.2f", value2 / 1024.0 / 1024.0));
                    holder.tv_upload_byte.setText("Mb/s\nUpload");
                } else if (value2 >= 1024) {
                    holder.tv_upload_value.setText(String.format("%.2f", value2 / 1024.0));
                    holder.tv_upload_byte.setText("Kb/s\nUpload");
                } else {
                    holder.tv_upload_value.setText(String.valueOf(value2));
                    holder.tv_upload_byte.setText("bits/s\nUpload");
                }
            } else {
                // Percent cards show the value with a percent sign and set the progress bar to it.
                holder.tv_usage_device.setText(device);
                holder.tv_usage_value.setText(value + "%");
                holder.progress_usage.setProgress(value);
            }

            // The enable flag picks the layout: true shows the percent panel and false the
            // download and upload panel; the hidden panel keeps its space.
            if (mList.get(position).getEnable()) {
                holder.cl_usage.setVisibility(View.VISIBLE);
                holder.cl_download.setVisibility(View.INVISIBLE);
            } else {
                holder.cl_usage.setVisibility(View.INVISIBLE);
                holder.cl_download.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // Follows the shared list, so after a fill the pager has three or four cards depending
            // on whether a CPU card was added.
            return mList.size();
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Holds the views of one viewpager_item card, looked up once per holder so binding does no
         * lookups.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_usage_value, tv_usage_device, tv_download_value, tv_upload_value, tv_download_byte, tv_upload_byte;
            ProgressBar progress_usage;
            ConstraintLayout cl_usage, cl_download;

            ViewHolder(View itemView) {
                super(itemView);
                tv_usage_value = itemView.findViewById(R.id.tv_usage_value);
                tv_usage_device = itemView.findViewById(R.id.tv_usage_device);
                progress_usage = itemView.findViewById(R.id.progress_usage);
                tv_download_value = itemView.findViewById(R.id.tv_download_value);
                tv_upload_value = itemView.findViewById(R.id.tv_upload_value);
                tv_download_byte = itemView.findViewById(R.id.tv_download_byte);
                tv_upload_byte = itemView.findViewById(R.id.tv_upload_byte);
                cl_usage = itemView.findViewById(R.id.cl_usage);
                cl_download = itemView.findViewById(R.id.cl_download);
            }
        }
    }

    /**
     * 设置Viewpager滑动动画
     */
    ViewPager2.PageTransformer mAnimator = (page, position) -> {
        // Scales each page by 1 - |position| while it is within one page of the centre, and to 0
        // beyond that. Example: position -0.25 gives scale 0.75; the centred page is full size.
        Float absPos = Math.abs(position);
        Float scallX = 0f;
        Float scallY = 0f;
        if (absPos > 1) {
            scallX = 0f;
            scallY = 0f;
        } else {
            scallX = 1 - absPos;
            scallY = 1 - absPos;

        }
        page.setScaleX(scallX);
        page.setScaleY(scallY);
    };
//endregion

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void processFinish(String actionName, String result) {
        // isAdded tells whether the reply can still update this page; if it cannot, the session
        // flags are reset and the user is sent away from this page.
        if (isAdded()) {
            // Result "0" makes the written mode the new baseline and polls status after mDelayTime
            // + 1 seconds. Example: 18 waits 19000 ms, and 888 waits 889000 ms. Results 1 to 3
            // restore modeTemp and rerun the fill so the radio group shows it again; any other
            // result does nothing.
            if (actionName.equals("set_mode")) {
                switch (result) {
                    case "0":
                        DataCenter.mWifiSettingInfo.status.modeTemp = DataCenter.mWifiSettingInfo.status.mode;
                        new Handler().postDelayed(() -> {
                            // The delay can outlive the page; if so, only the timer is restarted
                            // and no poll is sent.
                            if (!isAdded()) {
                                ((MainActivity) mContext).starTimerTask();
                                return;
                            }
                            httpUtils = new HttpUtils(requireActivity());
                            httpUtils.connectionTestResult = HomeFragment.this;
                            httpUtils.execute(httpUtils.sendCmd("get_status"));
                        }, ((DataCenter.mDelayTime + 1) * 1000L));
                        break;
                    case "1":
                    case "2":
                    case "3":
                        DataCenter.mWifiSettingInfo.status.mode = DataCenter.mWifiSettingInfo.status.modeTemp;
                        initProgressInfoMemberList();
                        break;
                    default:
                        break;
                }
            }
            // The status reply ends the set-mode sequence by restarting the timer that was stopped
            // before the set.
            if (actionName.equals("get_status")) {
                ((MainActivity) mContext).starTimerTask();
            }
            // Debug fetches from the router and internet icons open their detail pages only after
            // the data has arrived.
            if (actionName.equals("get_devicestatus")) {
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new SystemInformationFragment()).commit();
                ((MainActivity) mContext).setFlVisibility(true);
            }
            if (actionName.equals("get_netstatus")) {
                if (DataCenter.mWifiSettingInfo.status.opMode) {
                    getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new WanFragment()).commit();
                    ((MainActivity) mContext).setFlVisibility(true);
                }
            }
        } else {
            // Clears the login flag and sets the first-init and first-wizard flags back to true
            // before the activity's timer is stopped.
            DataCenter.isLogin = false;
            DataCenter.isFirstInit = true;
            DataCenter.isFirstSetWizard = true;
            ((MainActivity) mContext).stopTimerTask();
            ((MainActivity) mContext).setTokenAliveCountdown(5);
            // A detached page has no fragment manager of its own; the activity's is the one it had
            if (DataCenter.isMultiple) {
                ((MainActivity) mContext).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new MultipleDeviceFragment()).commit();
            } else {
                ((MainActivity) mContext).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fragment_container, new LoginFragment(false)).commit();
            }
            ((MainActivity) mContext).setFlVisibility(true);
        }
    }

    @Override
    public void processCancel() {

    }
}
