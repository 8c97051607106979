/*
 * Shows a two-choice picker that reads and writes
 * DataCenter.mWifiSettingInfo.networkToolInfo.sort, with 0 tied to rb_strength and 1 to
 * rb_channel. When the dialog is built, the current value is checked and highlighted. Picking
 * either option stores it, calls the caller's SaveClick and closes the dialog. onStart then sets
 * the window to three quarters of the screen width.
 */
package com.telvevel.msirouter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

public class SelectDialogFragment extends DialogFragment {
    Context mContext;
    DialogClick mClick;
    Dialog mDialog;
    RadioButton rb_strength, rb_channel;
    RadioGroup rg_sort;

    public SelectDialogFragment(Context context, DialogClick click) {
        this.mContext = context;
        this.mClick = click;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_select_dialog, null);
        rg_sort = view.findViewById(R.id.rg_sort);
        rb_strength = view.findViewById(R.id.rb_strength);
        rb_channel = view.findViewById(R.id.rb_channel);

        // A sort value other than 0 or 1 leaves both buttons unchecked and their colours as the
        // layout sets them.
        switch (DataCenter.mWifiSettingInfo.networkToolInfo.sort) {
            case 0:
                rb_strength.setChecked(true);
                rb_strength.setTextColor(mContext.getColor(R.color.rb_select));
                rb_channel.setTextColor(mContext.getColor(R.color.white));
                break;
            case 1:
                rb_channel.setChecked(true);
                rb_channel.setTextColor(mContext.getColor(R.color.rb_select));
                rb_strength.setTextColor(mContext.getColor(R.color.white));
                break;
        }

        // Attached after the initial setChecked, so the preselection does not trigger a save and
        // dismiss.
        rg_sort.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_strength:
                    DataCenter.mWifiSettingInfo.networkToolInfo.sort = 0;
                    break;
                case R.id.rb_channel:
                    DataCenter.mWifiSettingInfo.networkToolInfo.sort = 1;
                    break;
            }
            // Runs on every change, even when checkedId matches neither case and sort is left as
            // it was.
            mClick.SaveClick();
            dismiss();
        });

        builder.setView(view);
        // Kept so resizeDialogFragment can reach the window in onStart, once the dialog is
        // showing.
        mDialog = builder.create();
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.style_bg_dialog);
        return mDialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        resizeDialogFragment();
    }

    private void resizeDialogFragment() {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams windowParams = mDialog.getWindow().getAttributes();
        // For a 1080 px wide screen this gives 1080 * 3 / 4 = 810; multiplying first keeps integer
        // division from turning 3/4 into 0. The height is left as it was.
        windowParams.width = getResources().getDisplayMetrics().widthPixels * 3 / 4; //set dialog width to 3/4 of full screen width
        window.setLayout(windowParams.width, windowParams.height);
    }


    /**
     * SaveClick is called only after the new sort value has been stored.
     */
    public interface DialogClick {
        void SaveClick();
    }
}
