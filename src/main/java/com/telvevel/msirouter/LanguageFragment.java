/*
 * Lets the user choose the app language from a fixed single-choice list and saves the choice. The
 * checked row starts at DataCenter.mCurrentLanguage and follows each row click, tracked in
 * prePosition. Save stores that index in DataCenter and in the "Language" key of the private
 * "MSIRouterFile" preferences, applies it through LanguageUtils, and then closes to a blank
 * screen. Back closes without saving. The main activity's timer task is stopped whenever the view
 * is built.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.telvevel.utils.LanguageUtils;
import com.telvevel.viewModel.MyAdapter;
import com.telvevel.viewModel.RecyclerViewMember;

import java.util.ArrayList;
import java.util.Objects;

public class LanguageFragment extends Fragment implements MyAdapter.OnItemClickListener, MyAdapter.OnItemSelectedListener, MyAdapter.OnEditTextChanged, MyAdapter.OnCheckedChangeListener {
    Context mContext;
    MyAdapter myAdapter;

    TextView tv_language;
    Button btn_language_save;
    ImageButton imgBtn_language_back;
    RecyclerView rv_language;

    ArrayList<RecyclerViewMember> MemberList =new ArrayList<>();
    /**
     * Index of the checked row; after a save it equals DataCenter.mCurrentLanguage and the stored
     * preference.
     */
    int prePosition;

    public LanguageFragment() {
        // Required empty public constructor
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_language, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tv_language=view.findViewById(R.id.tv_language);
        btn_language_save=view.findViewById(R.id.btn_language_save);
        imgBtn_language_back=view.findViewById(R.id.imgBtn_language_back);
        rv_language=view.findViewById(R.id.rv_language);

        rv_language.setLayoutManager(new LinearLayoutManager(requireContext()));
        rv_language.addItemDecoration(DataCenter.mDivider);
        ((SimpleItemAnimator) Objects.requireNonNull(rv_language.getItemAnimator())).setSupportsChangeAnimations(false);

        ((MainActivity)mContext).stopTimerTask();

        // The saved language is a row index into the list built below, so it must be within 0 to
        // 19; for example, 10 selects the "English" row.
        prePosition= DataCenter.mCurrentLanguage;
        // Cleared first because the field lives as long as this retained instance, so a rebuilt
        // view would otherwise append a second copy of every row.
        MemberList.clear();
        // Row order defines the stored index, so inserting or reordering rows changes which
        // language an index already saved in preferences selects.
        MemberList.add(new RecyclerViewMember("LANGUAGE_Auto","Auto",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_DE","German",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_ES","Spanish",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_FR","French",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_JP","Japanese",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_KR","Korean",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_PL","Polish",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_PT","Portugal",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_RU","Russian",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_TR","Turkish",R.color.white, false,"",10));

        // English sits at index 10, after the first ten rows.
        MemberList.add(new RecyclerViewMember("LANGUAGE_EN","English",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_TW","Traditional Chinese",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_CN","Simplified Chinese",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_ID","Indonesian",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_IT","Italian",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_CZ","Czech",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_NL","Dutch (Netherlands)",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_FI","Finnish (Finland)",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_SV","Swedish",R.color.white, false,"",10));
        MemberList.add(new RecyclerViewMember("LANGUAGE_TH","Thai",R.color.white, false,"",10));

        // Checks the current language before the adapter is attached, so the first draw shows it.
        MemberList.get(prePosition).setCheck(true);
        myAdapter=new MyAdapter(requireContext(),MemberList, LanguageFragment.this::onClick, LanguageFragment.this::onItemSelected, LanguageFragment.this::onTextChanged, LanguageFragment.this::OnCheckedChange);
        rv_language.setAdapter(myAdapter);

        // Leaves without touching DataCenter or preferences, so a click-only change of prePosition
        // is dropped.
        imgBtn_language_back.setOnClickListener(listener -> {
            ((MainActivity)mContext).setFlVisibility(false);
            getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container,new BlankFragment()).commit();
        });

        btn_language_save.setOnClickListener(listener -> {
            // DataCenter is updated before LanguageUtils.applyChange runs, and the preference
            // write keeps the same index for later launches.
            DataCenter.mCurrentLanguage = prePosition;

            SharedPreferences.Editor mEditPref = mContext.getSharedPreferences("MSIRouterFile", Context.MODE_PRIVATE).edit();
            mEditPref.putInt("Language", prePosition);
            // apply() writes to disk asynchronously, while the in-memory preferences already hold
            // the new value.
            mEditPref.apply();

            LanguageUtils.applyChange(mContext);

            // Navigation runs only if this fragment is still attached after the language change
            // has been applied.
            if(this.isAdded()){
                ((MainActivity)requireActivity()).setFlVisibility(false);
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container,new BlankFragment()).commit();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * No action; these empty methods only satisfy the listener interfaces given to the adapter.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Moves the single check mark and redraws only the old and new rows. A click on the checked
     * row leaves it checked, and nothing is saved until the save button is pressed.
     */
    @Override
    public void onClick(View v, int position) {
        MemberList.get(prePosition).setCheck(false);
        MemberList.get(position).setCheck(true);
        myAdapter.notifyItemChanged(prePosition);
        myAdapter.notifyItemChanged(position);
        prePosition =position;
    }

    @Override
    public void OnCheckedChange(View v, int position) {

    }

    @Override
    public void onTextChanged(int position, String str) {

    }
}
