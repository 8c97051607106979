/*
 * Dialog with a title and a time field that the user can only fill through a time picker. Tapping
 * the field opens a TimePickerDialog preset to the current time, and the chosen time is written
 * into the field as hours and minutes. Save passes the field text to TimeSetText and then calls
 * TimeSaveClick before dismissing; with an empty field it does nothing. The isOpen flag keeps a
 * second picker from opening while one is already showing.
 */
package com.telvevel.msirouter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class TimeDialogFragment extends DialogFragment {
    String mName;
    String mTitle;
    Dialog mDialog;
    ConstraintLayout cl_time_dialog_main;
    EditText et_Time;
    TextView tv_time_title;
    Button btn_time_save, btn_time_cancel;
    TimeDialogClick mClick;
    private boolean isOpen = false;
    /**
     * The first argument becomes the title and the second the starting text of the field.
     */
    public TimeDialogFragment(String name, String text, TimeDialogClick click){
        mTitle = name;
        mName = text;
        mClick = click;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_time_dialog, null);
        cl_time_dialog_main = (ConstraintLayout) view.findViewById(R.id.cl_time_dialog_main);
        et_Time = (EditText) view.findViewById(R.id.et_Time);
        tv_time_title =  (TextView) view.findViewById(R.id.tv_time_title);
        btn_time_cancel = (Button) view.findViewById(R.id.btn_time_cancel);
        btn_time_save =  (Button) view.findViewById(R.id.btn_time_save);
        tv_time_title.setText(mTitle);
        et_Time.setText(mName);
        // TYPE_NULL keeps the keyboard away, so the picker is the only way to change the field.
        et_Time.setInputType(InputType.TYPE_NULL);
        btn_time_cancel.setOnClickListener(view1 -> dismiss());
        btn_time_save.setOnClickListener(view1 -> {
            if (!et_Time.getText().toString().equals("")) {
                // The text is handed over before TimeSaveClick, so the callback's save step can
                // read the new value.
                mClick.TimeSetText(et_Time.getText().toString());
                mClick.TimeSaveClick();
                dismiss();
            }

        });
        et_Time.setOnTouchListener((view2, motionEvent) -> {
            // Only the finger lift opens the picker; returning false lets the EditText still
            // handle the touch.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (!isOpen){
                    timePicker(view2);
                    isOpen = true;
                }
            }
            return false;
        });
        builder.setView(view);
        mDialog = builder.create();
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.style_bg_dialog);
        return mDialog;
    }

    public interface TimeDialogClick {
        void TimeSetText(String text);
        void TimeSaveClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        resizeDialogFragment();
    }

    private void resizeDialogFragment() {
        Window window = mDialog.getWindow();

        WindowManager.LayoutParams size = mDialog.getWindow().getAttributes();

        // Set new width
        size.width = getResources().getDisplayMetrics().widthPixels * 3/4;
        window.setLayout(size.width, size.height);
    }
    public void timePicker(View v) {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(v.getContext(), (view, hourOfDay, minute1) -> {
            // Zero-padded 24-hour values: hour 9 and minute 5 become "09:05", and 21:30 stays
            // "21:30", even though the picker is not in 24-hour view.
            String mTime = String.format("%02d:%02d", hourOfDay, minute1);
            et_Time.setText(mTime);
            isOpen = false;
        }, hour, minute, false);
        // Cancel and dismiss both clear isOpen, so closing the picker without choosing a time
        // still lets the field open it again.
        timePickerDialog.setOnCancelListener(dialogInterface -> isOpen = false);
        timePickerDialog.setOnDismissListener(dialogInterface -> isOpen = false);
        timePickerDialog.show();
    }
}
