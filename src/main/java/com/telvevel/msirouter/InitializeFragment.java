/*
 * Confirms and sends a reset-to-defaults command to the router. The initialize button opens a
 * confirmation dialog whose OK callback stops the main activity's timer task and sends
 * "set_default" through HttpUtils, with this fragment registered for the reply. A reply of "0"
 * resets the shared login and setup flags and leads to the login screen, either through the
 * activity's mask or by replacing this fragment directly. Any other reply sets the logged-in flag
 * again and restarts the timer task. The back button returns to the admin screen.
 */
package com.telvevel.msirouter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvevel.utils.HttpUtils;
import com.telvevel.utils.IAsyncResponse;

public class InitializeFragment extends Fragment implements CommonDialogFragment.DialogClick, IAsyncResponse<String> {

    Context mContext;
    CommonDialogFragment mCommonDialog;

    ImageButton imgBtn_initialize_back;
    Button btn_initialize;

    public InitializeFragment() {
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
        // Keeps this fragment instance across activity recreation instead of creating a new one.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_initialize, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        imgBtn_initialize_back=view.findViewById(R.id.imgBtn_initialize_back);
        btn_initialize=view.findViewById(R.id.btn_initialize);

        imgBtn_initialize_back.setOnClickListener(listener -> getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container,new AdminFragment()).commit());

        btn_initialize.setOnClickListener(listener -> {
            // This fragment is passed as the dialog's click handler, so the user's choice arrives
            // in OKClick or CancelClick.
            mCommonDialog = new CommonDialogFragment("Initialize",getString(R.string.admin_initialize),getString(R.string.reset_msg), getString(R.string.admin_initialize),getString(R.string.btn_cancel),1, InitializeFragment.this);
            mCommonDialog.show(getParentFragmentManager(), "Initialize");
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void OKClick() {
        ((MainActivity)mContext).stopTimerTask();
        // The timer is stopped before the command is sent and is restarted only on a failed reply
        // in processFinish.
        HttpUtils mHttpUtils=new HttpUtils(requireActivity());
        // The callback is set before execute so the reply reaches processFinish.
        mHttpUtils.connectionTestResult= InitializeFragment.this;
        mHttpUtils.execute(mHttpUtils.sendCmd("set_default"));
    }

    @Override
    public void CancelClick() {

    }

    @Override
    public void processFinish(String key, String result) {
        // Only an exact "0" counts as a completed reset.
        if(result.equals("0")){
            DataCenter.isLogin =false;
            DataCenter.isFirstInit =true;
            DataCenter.isFirstSetWizard =true;

            // With the mask active, the login screen is parked in DataCenter.mFragment, which
            // LoadingFragment's finished countdown swaps into fragment_container.
            if (DataCenter.isNeedMask) {
                DataCenter.mFragment=new LoginFragment(DataCenter.isMultiple);
                ((MainActivity)mContext).setMaskVisible(DataCenter.mDelayTime,true);
            }else {
                getParentFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_left_out).replace(R.id.fragment_container,new LoginFragment(DataCenter.isMultiple)).commit();
            }
        }else {
            // Any other reply text is treated as a failed reset, and the session is kept.
            DataCenter.isLogin =true;
            ((MainActivity)mContext).starTimerTask();
        }
    }

    @Override
    public void processCancel() {

    }
}
