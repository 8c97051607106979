package com.telvevel.msirouter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Custom guest access time: days, hours and minutes, saved into the guest entry's accessTime as a
 * number of minutes. name is the current value as "d:hh:mm" (or "" when none was set yet).
 */
public class CustomizeDialogFragment extends DialogFragment {
    TextView tv_customize_title;
    EditText et_customize_day, et_customize_hour, et_customize_min;
    Button btn_customize_cancel, btn_customize_save;
    String mTag, mTitle, mName;
    int mEditInputType;
    DialogClick mClick;
    WifiSettingInfo.GuestInfo mGuestInfo;
    Dialog mDialog;

    public CustomizeDialogFragment(String tag, String title, String name, int inputType, DialogClick click, WifiSettingInfo.GuestInfo guestInfo) {
        mTag = tag;
        mTitle = title;
        mName = name;
        mEditInputType = inputType;
        mClick = click;
        mGuestInfo = guestInfo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = requireActivity().getLayoutInflater().inflate(R.layout.fragment_customize_dialog, null);
        tv_customize_title = v.findViewById(R.id.tv_customize_title);
        et_customize_day = v.findViewById(R.id.et_customize_day);
        et_customize_hour = v.findViewById(R.id.et_customize_hour);
        et_customize_min = v.findViewById(R.id.et_customize_min);
        btn_customize_cancel = v.findViewById(R.id.btn_customize_cancel);
        btn_customize_save = v.findViewById(R.id.btn_customize_save);

        tv_customize_title.setText(mTitle);
        String[] parts = mName.split(":");
        if (parts.length == 3) {
            et_customize_day.setText(parts[0]);
            et_customize_hour.setText(parts[1]);
            et_customize_min.setText(parts[2]);
        }
        // Type 2 is digits only, as in NormalDialogFragment.
        if (mEditInputType == 2) {
            et_customize_day.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_customize_hour.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_customize_min.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        btn_customize_cancel.setOnClickListener(view -> dismiss());
        btn_customize_save.setOnClickListener(view -> {
            int minutes = toInt(et_customize_day) * 1440 + toInt(et_customize_hour) * 60 + toInt(et_customize_min);
            // A zero length is not an access time; the dialog stays open.
            if (minutes > 0) {
                if ("GuestAccess".equals(mTag)) {
                    mGuestInfo.accessTime = minutes;
                }
                mClick.SetText(String.format("%01d:%02d:%02d", minutes / 1440, (minutes / 60) % 24, minutes % 60));
                mClick.SaveClick();
                dismiss();
            }
        });

        builder.setView(v);
        mDialog = builder.create();
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.style_bg_dialog);
        return mDialog;
    }

    private int toInt(EditText et) {
        String text = et.getText().toString();
        return text.equals("") ? 0 : Integer.parseInt(text);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        window.setLayout(params.width, params.height);
    }

    public interface DialogClick {
        void SetText(String text);
        void SaveClick();
    }
}
