/*
 * Shows one router setup step and routes each of its three buttons by the tag it was built with. A
 * tag equal to "RouterActivity" makes every action swap fragments inside fl_router_setting of
 * RouterSettingActivity; any other tag uses fragment_container of MainActivity. The tag reaches
 * the fragment through the constructor and survives through a retained instance or the saved-state
 * bundle. Each click handler hides the soft keyboard before it navigates, and the continue action
 * also asks the hosting activity to open Wi-Fi settings.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class RouterSettingFragment extends Fragment {
    Button btn_router_setting_continue, btn_router_setting_wifi;
    ImageButton imgBtn_router_wifi_back;
    ImageView iv_devicewifi;
    Context mContext;
    InputMethodManager inputMethodManager;
    /**
     * Chooses the host in every click handler. It must be non-null before any button is pressed,
     * since each handler calls mTag.equals on it.
     */
    String mTag;

    public RouterSettingFragment() {
        // Required empty public constructor
    }

    public RouterSettingFragment(String tag) {
        this.mTag = tag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so the back and continue handlers can cast it to the host activity; the cast only
        // holds when the host is the activity type that matches mTag.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mTag across configuration changes; after process death
        // it is read back from the saved state.
        setRetainInstance(true);
        if (mTag == null && savedInstanceState != null) {
            mTag = savedInstanceState.getString("mTag");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_router_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        btn_router_setting_continue = view.findViewById(R.id.btn_router_setting_continue);
        btn_router_setting_wifi = view.findViewById(R.id.btn_router_setting_wifi);
        imgBtn_router_wifi_back = view.findViewById(R.id.imgBtn_router_wifi_back);
        iv_devicewifi = view.findViewById(R.id.iv_devicewifi);
        // Fetched once per view and shared by the three click handlers.
        inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // clicks
        imgBtn_router_wifi_back.setOnClickListener(v -> {
            inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Back in the RouterActivity host hides the frame through setFlVisibility(false) and
            // parks a BlankFragment in it; any other host returns to LoginFragment with
            // DataCenter.isMultiple.
            if (mTag.equals("RouterActivity")) {
                ((RouterSettingActivity) mContext).setFlVisibility(false);
                getParentFragmentManager().beginTransaction().replace(R.id.fl_router_setting, new BlankFragment()).commit();
            } else getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new LoginFragment(DataCenter.isMultiple)).commit();

        });

        // setFlags replaces the whole flag set with underline only, which also clears
        // anti-aliasing, so the next line turns anti-aliasing back on.
        btn_router_setting_wifi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_router_setting_wifi.getPaint().setAntiAlias(true);
        btn_router_setting_wifi.setOnClickListener(v -> {
            inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Both branches open RouterSetting4Fragment with the same tag; only the container
            // differs.
            if (mTag.equals("RouterActivity")) {
                getParentFragmentManager().beginTransaction().replace(R.id.fl_router_setting, new RouterSetting4Fragment(mTag)).commit();
            } else getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new RouterSetting4Fragment(mTag)).commit();
        });

        btn_router_setting_continue.setOnClickListener(v -> {
            inputMethodManager.hideSoftInputFromWindow(requireView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The fragment is replaced before the host opens Wi-Fi settings. This branch reaches
            // the host through requireActivity(), while the other branch casts mContext.
            if (mTag.equals("RouterActivity")) {
                getParentFragmentManager().beginTransaction().replace(R.id.fl_router_setting, new RouterSetting2Fragment(true,false,"MSI_XXX")).commit();
                ((RouterSettingActivity) requireActivity()).IntentWifiSetting();
            } else {
                getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new LoginFragment(DataCenter.isMultiple)).commit();
                ((MainActivity) mContext).IntentWifiSetting();
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("mTag", mTag);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
