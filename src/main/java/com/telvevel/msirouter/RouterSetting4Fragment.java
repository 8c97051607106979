/*
 * Shows a static screen whose back button replaces it with a RouterSettingFragment and passes
 * along the tag it was created with. The tag is kept both by retaining the instance and by saving
 * it to the instance state bundle, so either way of recreating the fragment keeps the container
 * choice.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class RouterSetting4Fragment extends Fragment {
    Context mContext;
    String mTag;
    ImageButton imgBtn_router_setting4_back;

    public RouterSetting4Fragment() {
    }

    public RouterSetting4Fragment(String tag) {
        mTag = tag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // The saved value is used only when the constructor did not set the tag, which happens
        // when the system recreates the fragment through the no-argument constructor.
        if (mTag == null && savedInstanceState != null) {
            mTag = savedInstanceState.getString("mTag");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the tag lets onCreate restore it if the fragment is rebuilt without its
        // constructor argument.
        outState.putString("mTag", mTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_router_setting4, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        imgBtn_router_setting4_back = view.findViewById(R.id.imgBtn_router_setting4_back);

        imgBtn_router_setting4_back.setOnClickListener(v -> {
            // "RouterActivity" selects the fl_router_setting container; any other tag uses
            // fragment_container. A null mTag also selects fragment_container.
            // The tag is passed on unchanged to the new fragment.
            if ("RouterActivity".equals(mTag)) {
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.fl_router_setting, new RouterSettingFragment(mTag))
                        .commit();
            } else {
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new RouterSettingFragment(mTag))
                        .commit();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
