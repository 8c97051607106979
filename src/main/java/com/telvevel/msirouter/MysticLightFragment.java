/*
 * Lets the user edit the device's lighting settings and send them through HttpUtils commands.
 * Every control writes straight into the shared DataCenter.mWifiSettingInfo.gameCenter object, so
 * nothing is sent until save. Saving runs a fixed chain. "set_ml" is sent first, and processFinish
 * then waits two seconds and sends "set_ml_action". That reply restarts the activity's timer,
 * offers one retry through a dialog, or, on a reply containing "9999", clears login state and
 * opens the login screen. The isLock flag blocks back and save while the chain runs, and back
 * itself waits for a "get_ml" reply before leaving the screen.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telvevel.utils.CommonUtils;
import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;
import com.telvevel.utils.SupportRule;

/**
 * Implements the HttpUtils result callback plus the listeners for the color picker and both
 * dialogs, so this instance is passed as the listener everywhere one is created.
 */
public class MysticLightFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String>, ColorPickerView.OnColorChangedListener, ColorPickerView.OnViewTouchListener, ColorPickerView.OnHintColorTouchListener, ColorDialogFragment.DialogClick{
    ImageButton imgBtn_mystic_light_back;
    Button btn_mystic_light_save;
    HttpUtils httpUtils = null;
    SeekBar skb_mystic_light;
    CheckBox chb_mystic_light;
    ConstraintLayout cl_mystic_light_rgb, cl_mystic_light_speed;
    ColorPickerView mColorPicker;
    /**
     * Set when save starts and cleared when the chain ends: either after set_ml with the light
     * off, or after any set_ml_action reply. While it is set, back and save do nothing.
     */
    boolean isLock = false;
    RadioGroup rg_qos_mode;
    RadioButton rb_ml_steady, rb_ml_single, rb_ml_rainbow_breath, rb_ml_rainbow, rb_ml_dance, rb_ml_laser;
    ScrollView sv_mystic_light;
    TextView tv_ml_dance, tv_ml_laser;
    /**
     * count tracks failed set_ml_action replies: at 0 a failure shows the timeout dialog, and at 1
     * it takes the relogin or timer-restart path and resets to 0. colorTemp holds the last picker
     * color as a packed integer and is copied into gameCenter.rgb on save.
     */
    int count = 0, colorTemp;
    CommonDialogFragment mCommonDialog;
    ColorDialogFragment mColorDialog;
    Context mContext;

    public MysticLightFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for casting to MainActivity, whose timer, mask and delay methods this fragment
        // calls; the host must be a MainActivity or those casts throw.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootUI = inflater.inflate(R.layout.fragment_mystic_light, container, false);
        return mRootUI;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_mystic_light_back = view.findViewById(R.id.imgBtn_mystic_light_back);
        btn_mystic_light_save = view.findViewById(R.id.btn_mystic_light_save);
        chb_mystic_light = view.findViewById(R.id.chb_mystic_light);
        skb_mystic_light = view.findViewById(R.id.skb_mystic_light);
        sv_mystic_light = view.findViewById(R.id.sv_mystic_light);
        cl_mystic_light_rgb = view.findViewById(R.id.cl_mystic_light_rgb);
        cl_mystic_light_speed = view.findViewById(R.id.cl_mystic_light_speed);
        rg_qos_mode = view.findViewById(R.id.rg_qos_mode);
        rb_ml_steady = view.findViewById(R.id.rb_ml_steady);
        rb_ml_single = view.findViewById(R.id.rb_ml_single);
        rb_ml_rainbow_breath = view.findViewById(R.id.rb_ml_rainbow_breath);
        rb_ml_rainbow = view.findViewById(R.id.rb_ml_rainbow);

        rb_ml_dance = view.findViewById(R.id.rb_ml_dance);
        rb_ml_laser = view.findViewById(R.id.rb_ml_laser);
        tv_ml_dance = view.findViewById(R.id.tv_ml_dance);
        tv_ml_laser = view.findViewById(R.id.tv_ml_laser);

        mColorPicker = view.findViewById(R.id.color_picker_mystic_light);
        mColorPicker.setOnColorChangedListener(this);
        mColorPicker.setOnViewTouchListener(this);
        mColorPicker.setOnHintColorTouchListener(this);
        // Starting color is yellow (255, 255, 0); initUI later resets the other controls but not
        // the picker.
        mColorPicker.setColor(Color.rgb(255,255,0),true);

        // The dance and laser options appear only when SupportRule accepts this string; otherwise
        // they are made INVISIBLE rather than GONE, so they still take their space in the layout.
        if(SupportRule.isSupport("MGAX54", "")){
            rb_ml_dance.setVisibility(View.VISIBLE);
            rb_ml_laser.setVisibility(View.VISIBLE);
            tv_ml_dance.setVisibility(View.VISIBLE);
            tv_ml_laser.setVisibility(View.VISIBLE);
        }else{
            rb_ml_dance.setVisibility(View.INVISIBLE);
            rb_ml_laser.setVisibility(View.INVISIBLE);
            tv_ml_dance.setVisibility(View.INVISIBLE);
            tv_ml_laser.setVisibility(View.INVISIBLE);
        }

        // Writes the enable flag into shared state and hides the whole settings scroll view when
        // off; save sends the flag either way.
        chb_mystic_light.setOnCheckedChangeListener((buttonView, isChecked) -> {
            DataCenter.mWifiSettingInfo.gameCenter.gameLight = isChecked;
            if(DataCenter.mWifiSettingInfo.gameCenter.gameLight){
                sv_mystic_light.setVisibility(View.VISIBLE);
            }else{
                sv_mystic_light.setVisibility(View.GONE);
            }
        });

        skb_mystic_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the three positions to t: 0 gives 4000, 1 gives 2000, 2 gives 1000; any
                // other progress leaves t unchanged.
                if(progress == 0){
                    DataCenter.mWifiSettingInfo.gameCenter.t = 4000;
                }else if(progress == 1){
                    DataCenter.mWifiSettingInfo.gameCenter.t = 2000;
                }else if(progress == 2){
                    DataCenter.mWifiSettingInfo.gameCenter.t = 1000;
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //Type: Steady
        rb_ml_steady.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each type button unchecks the other five by hand and acts only on becoming checked,
            // so the unchecked callbacks this triggers do nothing. It sets mode, whether color and
            // speed are needed, which panels show, and mLEDType. For Steady, mode is 2 when
            // SupportRule accepts the string and 0 otherwise.
            if(isChecked){
                rb_ml_single.setChecked(false);
                rb_ml_rainbow_breath.setChecked(false);
                rb_ml_rainbow.setChecked(false);
                rb_ml_dance.setChecked(false);
                rb_ml_laser.setChecked(false);
                if(SupportRule.isSupport("MGAX54", "")){
                    DataCenter.mWifiSettingInfo.gameCenter.mode = 2;
                }else{
                    DataCenter.mWifiSettingInfo.gameCenter.mode = 0;
                }
                DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = true;
                DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = false;
                cl_mystic_light_rgb.setVisibility(View.VISIBLE);
                cl_mystic_light_speed.setVisibility(View.GONE);
                DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.STEADY.ordinal();
            }
        });

        //Type: Breathing
        rb_ml_single.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Breathing shows both the color and speed panels; mode is 1 or 0 on the same
            // SupportRule check.
            if(isChecked){
                rb_ml_steady.setChecked(false);
                rb_ml_rainbow_breath.setChecked(false);
                rb_ml_rainbow.setChecked(false);
                rb_ml_dance.setChecked(false);
                rb_ml_laser.setChecked(false);
                if(SupportRule.isSupport("MGAX54", "")){
                    DataCenter.mWifiSettingInfo.gameCenter.mode = 1;
                }else{
                    DataCenter.mWifiSettingInfo.gameCenter.mode = 0;
                }
                DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = true;
                DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = true;
                cl_mystic_light_rgb.setVisibility(View.VISIBLE);
                cl_mystic_light_speed.setVisibility(View.VISIBLE);
                DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.BREATHING.ordinal();
            }
        });

        //Type: Color Shift
        rb_ml_rainbow_breath.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // This type and the three after it need only a speed, so the color panel is hidden;
            // their modes are fixed at 1, 2, 3 and 4 whatever SupportRule returns.
            if(isChecked){
                rb_ml_steady.setChecked(false);
                rb_ml_single.setChecked(false);
                rb_ml_rainbow.setChecked(false);
                rb_ml_dance.setChecked(false);
                rb_ml_laser.setChecked(false);
                DataCenter.mWifiSettingInfo.gameCenter.mode = 1;
                DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = false;
                DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = true;
                cl_mystic_light_rgb.setVisibility(View.GONE);
                cl_mystic_light_speed.setVisibility(View.VISIBLE);
                DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.COLOR_SHIFT.ordinal();
            }
        });

        //Type: Rainbow
        rb_ml_rainbow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                rb_ml_steady.setChecked(false);
                rb_ml_single.setChecked(false);
                rb_ml_rainbow_breath.setChecked(false);
                rb_ml_dance.setChecked(false);
                rb_ml_laser.setChecked(false);
                DataCenter.mWifiSettingInfo.gameCenter.mode = 2;
                DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = false;
                DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = true;
                cl_mystic_light_rgb.setVisibility(View.GONE);
                cl_mystic_light_speed.setVisibility(View.VISIBLE);
                DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.RAINBOW.ordinal();
            }
        });

        //Type: Dance
        rb_ml_dance.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                rb_ml_steady.setChecked(false);
                rb_ml_single.setChecked(false);
                rb_ml_rainbow_breath.setChecked(false);
                rb_ml_rainbow.setChecked(false);
                rb_ml_laser.setChecked(false);
                DataCenter.mWifiSettingInfo.gameCenter.mode = 3;
                DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = false;
                DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = true;
                cl_mystic_light_rgb.setVisibility(View.GONE);
                cl_mystic_light_speed.setVisibility(View.VISIBLE);
                DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.DANCE.ordinal();
            }
        });

        //Type: Laser
        rb_ml_laser.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                rb_ml_steady.setChecked(false);
                rb_ml_single.setChecked(false);
                rb_ml_rainbow_breath.setChecked(false);
                rb_ml_rainbow.setChecked(false);
                rb_ml_dance.setChecked(false);
                DataCenter.mWifiSettingInfo.gameCenter.mode = 4;
                DataCenter.mWifiSettingInfo.gameCenter.isNeedColor = false;
                DataCenter.mWifiSettingInfo.gameCenter.isNeedTime = true;
                cl_mystic_light_rgb.setVisibility(View.GONE);
                cl_mystic_light_speed.setVisibility(View.VISIBLE);
                DataCenter.mWifiSettingInfo.gameCenter.mLEDType = WifiSettingInfo.ML_TYPE.LASER.ordinal();
            }
        });

        imgBtn_mystic_light_back.setOnClickListener(v -> {
            // Back is ignored during a save. It stops the activity timer and asks for "get_ml";
            // processFinish leaves the screen only once that reply arrives.
            if(!isLock){
                //stop Timer
                ((MainActivity)mContext).stopTimerTask();
                // A new HttpUtils is made for each request, with this fragment set as the result
                // receiver before execute.
                httpUtils = new HttpUtils(requireActivity());
                httpUtils.connectionTestResult = this;
                httpUtils.execute(httpUtils.sendCmd("get_ml"));
            }
        });

        btn_mystic_light_save.setOnClickListener(v -> {
            // isFastClick filters rapid repeat taps; isLock then keeps a second save from starting
            // before the first chain completes.
            if(CommonUtils.isFastClick()) {
                if(!isLock) {
                    isLock = true;
                    //stop Timer
                    ((MainActivity) mContext).stopTimerTask();
                    InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), 2);
                    // When SupportRule accepts the string, the color list is replaced by the
                    // single current color, so it holds exactly one entry when sent; otherwise rgb
                    // is left as is and r, g and b carry the color.
                    if(SupportRule.isSupport("MGAX54", "")) {
                        DataCenter.mWifiSettingInfo.gameCenter.rgb.clear();
                        DataCenter.mWifiSettingInfo.gameCenter.rgb.add(colorTemp);
                    }
                    DataCenter.mWifiSettingInfo.gameCenter.udp = false;
                    httpUtils = new HttpUtils(requireActivity());
                    httpUtils.connectionTestResult = this;
                    httpUtils.execute(httpUtils.sendCmd("set_ml"));
                    // Shows the activity's mask for mDelayTime (888) while the request runs; the
                    // later paths clear it with resetDelayTime(-1).
                    DataCenter.mDelayTime = 888;
                    ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
                }
            }
        });

        // initUI runs after every listener is attached, so its setProgress and setChecked calls go
        // through them and fill the shared settings.
        initUI();
    }

    public void initUI(){
        // Setting 1 and then 0 makes the seek bar report a change even if it already sat at 0, so
        // the listener runs and t is reset to 4000.
        skb_mystic_light.setProgress(1);
        skb_mystic_light.setProgress(0);
        // Visibility is also set directly because setChecked does not call the listener when the
        // value is unchanged.
        chb_mystic_light.setChecked(DataCenter.mWifiSettingInfo.gameCenter.gameLight);
        if(DataCenter.mWifiSettingInfo.gameCenter.gameLight){
            sv_mystic_light.setVisibility(View.VISIBLE);
        }else{
            sv_mystic_light.setVisibility(View.GONE);
        }
        // Checking Steady runs its listener, which sets the mode fields and panel visibility; a
        // type chosen earlier is not restored from shared state.
        rb_ml_steady.setChecked(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void processFinish(String command, String cmd_result) {
        // Handles the reply to each command this fragment sends; command is the name that was
        // passed to sendCmd.
        switch (command) {
            case "get_ml":
                ((MainActivity)mContext).setFlVisibility(false);
                getParentFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                        .replace(R.id.fragment_container, new BlankFragment()).commit();
                break;
            case "set_ml":
                // With the light enabled, set_ml_action follows after 2000 ms; with it disabled
                // the chain ends here and the lock is released.
                if(DataCenter.mWifiSettingInfo.gameCenter.gameLight) {
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        handler.removeCallbacksAndMessages(null);
                        DataCenter.isNeedMask = false;
                        DataCenter.mDelayTime = 888;
                        httpUtils = new HttpUtils(requireActivity());
                        httpUtils.connectionTestResult = this;
                        httpUtils.execute(httpUtils.sendCmd("set_ml_action"));
                    }, 2000);
                }else{
                    ((MainActivity) mContext).resetDelayTime(-1);
                    isLock = false;
                }
                break;
            case "set_ml_action":
                switch (cmd_result) {
                    // Success resets the retry count, drops the mask, sets the token countdown to
                    // 5 and restarts the activity timer.
                    case "0":
                        count = 0;
                        DataCenter.isNeedMask = false;
                        ((MainActivity)mContext).resetDelayTime(-1);
                        ((MainActivity) mContext).setTokenAliveCountdown(5);
                        //start Timer
                        ((MainActivity)mContext).starTimerTask();
                        break;
                    case "2":
                    default:
                        // The first failure shows a timeout dialog, if the fragment is still
                        // attached, whose OK resends set_ml_action; a second failure in a row
                        // gives up. Example: reply "2" at count 0 shows the dialog and sets count
                        // to 1; after OK, another "2" resets count to 0 and restarts the timer.
                        if(count < 1){
                            count++;
                            if(isAdded()) {
                                ((MainActivity) mContext).resetDelayTime(-1);
                                //Error
                                mCommonDialog = new CommonDialogFragment("Mystic Light", "Mystic Light", getString(R.string.time_out), getString(R.string.btn_ok), "", 0, MysticLightFragment.this);
                                mCommonDialog.show(getParentFragmentManager(), "Mystic Light");
                            }
                        }else{
                            count = 0;
                            // A reply containing 9999 clears the login flags, stops the timer and
                            // replaces this screen with the login screen.
                            if(cmd_result.contains("9999")){
                                DataCenter.isLogin = false;
                                DataCenter.isFirstInit = true;
                                DataCenter.isFirstSetWizard = true;
                                ((MainActivity) mContext).resetDelayTime(-1);
                                ((MainActivity) mContext).stopTimerTask();
                                ((MainActivity) mContext).setTokenAliveCountdown(5);
                                getParentFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out)
                                        .replace(R.id.fragment_container, new LoginFragment(false))
                                        .commit();
                            }else{
                                ((MainActivity) mContext).resetDelayTime(-1);
                                //start Timer
                                ((MainActivity) mContext).starTimerTask();
                            }
                        }
                        break;
                }
                // The lock is released after every set_ml_action reply, including the first
                // failure, so OK in the dialog resends without going through save.
                isLock = false;
                break;
        }
    }

    @Override
    public void processCancel() {

    }

    @Override
    public void OKClick() {
        // Acts only for the dialog created in processFinish, matched by its tag; it skips set_ml,
        // goes straight to set_ml_action and shows the mask again.
        if(mCommonDialog.mTag.equals("Mystic Light")){
            httpUtils = new HttpUtils(requireActivity());
            httpUtils.connectionTestResult = this;
            httpUtils.execute(httpUtils.sendCmd("set_ml_action"));
            DataCenter.mDelayTime = 888;
            ((MainActivity) mContext).setMaskVisible(DataCenter.mDelayTime, true);
        }
    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void onColorChanged(int color) {
        // colorTemp is the hex string from CommonUtils.convertToRGB parsed as base 16, so a string
        // such as FFFF00 gives 16776960. The channels are also stored separately as values from 0
        // to 255.
        colorTemp = Integer.parseInt(CommonUtils.convertToRGB(color), 16);
        DataCenter.mWifiSettingInfo.gameCenter.r = Color.red(color);
        DataCenter.mWifiSettingInfo.gameCenter.g = Color.green(color);
        DataCenter.mWifiSettingInfo.gameCenter.b = Color.blue(color);
    }

    @Override
    public void onViewTouchChanged(int eventActionId) {
        // While a finger is down or moving on the picker, the scroll view is told not to
        // intercept, so dragging picks a color instead of scrolling; releasing hands touch back to
        // it.
        switch (eventActionId) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //Disables Parent View(Scrollview)'s touch event
                sv_mystic_light.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                //Enables Parent View's(Scrollview) touch event
                sv_mystic_light.requestDisallowInterceptTouchEvent(false);
                break;
        }
    }

    @Override
    public void onHintColorTouchChanged(int color) {
        // Tapping the hint color opens a dialog showing the color as text; the text the user
        // confirms comes back through SetColorText.
        mColorDialog = new ColorDialogFragment("Color", CommonUtils.convertToRGB(color), this);
        mColorDialog.show(getParentFragmentManager(), "Color");
    }

    @Override
    public void SetColorText(String color) {
        // Converts the dialog's text back to a color int and applies it to the picker the same way
        // the starting color is set.
        mColorPicker.setColor(CommonUtils.convertToColorInt(color), true);
    }
}
