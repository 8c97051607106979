/*
 * Builds a fixed list of mode cards, each with a title, description, image and background style
 * from resources, and shows them in a vertical RecyclerView through ModeInfoAdapter. The list is
 * rebuilt every time the view is created, and one SupportRule check decides what goes into it. The
 * back button hides a frame in the host activity and swaps this fragment for a BlankFragment with
 * a slide animation.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.utils.SupportRule;
import com.telvevel.viewModel.ModeInfoAdapter;
import com.telvevel.viewModel.ModeInfoMember;

import java.util.ArrayList;

public class ModeInfoFragment extends Fragment {

    /**
     * Host context saved in onAttach; the back button casts it to MainActivity, so this fragment
     * must only be hosted by that activity.
     */
    Context mContext;
    ImageButton imgBtn_mode_info_back;

    RecyclerView rv_mode_info;
    ArrayList<ModeInfoMember> MemberList = new ArrayList<>();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, and with it MemberList, survives configuration changes, which is why
        // onViewCreated empties the list before filling it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return  inflater.inflate(R.layout.fragment_mode_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        imgBtn_mode_info_back = view.findViewById(R.id.imgBtn_mode_info_back);
        rv_mode_info = view.findViewById(R.id.rv_mode_info);
        rv_mode_info.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Without this clear, a recreated view would append a second copy of every card to the
        // retained list.
        MemberList.clear();
        // When the rule holds, only the traditional QoS card is shown, giving 1 row; otherwise the
        // four mode cards come first, giving 5 rows.
        if(!SupportRule.isSupport("X66CostDown", "")) {
            MemberList.add(new ModeInfoMember(getString(R.string.mode_ai), getString(R.string.mode_ai_desc),
                    R.drawable.img_info_ai, R.drawable.style_mode_info_ai));
            MemberList.add(new ModeInfoMember(getString(R.string.mode_gaming), getString(R.string.mode_gaming_desc),
                    R.drawable.img_info_gaming, R.drawable.style_mode_info_gaming));
            MemberList.add(new ModeInfoMember(getString(R.string.mode_streaming), getString(R.string.mode_streaming_desc),
                    R.drawable.img_info_streaming, R.drawable.style_mode_info_streaming));
            MemberList.add(new ModeInfoMember(getString(R.string.mode_wfh), getString(R.string.mode_wfh_desc),
                    R.drawable.img_info_wfh, R.drawable.style_mode_info_wfh));
        }
        MemberList.add(new ModeInfoMember(getString(R.string.mode_traditional_qos), getString(R.string.mode_traditional_qos_desc),
                R.drawable.img_info_qos, R.drawable.style_mode_info_qos));

        ModeInfoAdapter adapter = new ModeInfoAdapter(getActivity(), MemberList);
        rv_mode_info.setAdapter(adapter);

        imgBtn_mode_info_back.setOnClickListener((v)-> {
            ((MainActivity) mContext).setFlVisibility(false);
            getParentFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
                    .replace(R.id.fragment_container, new BlankFragment())
                    .commit();
        });

    }

}
