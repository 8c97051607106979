/*
 * Shows a dialog with a text field prefilled with the given colour string. Save passes non-empty
 * text to the DialogClick callback and closes the dialog, and Cancel just closes it. The back key
 * closes it unless the tag is "Exit". Its width is set to three quarters of the screen each time
 * it starts.
 */
package com.telvevel.msirouter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.telvevel.utils.LogUtils;

public class ColorDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {
    String mTag, mColor;
    Dialog mDialog;
    DialogClick mClick;

    EditText et_color;
    Button btn_color_cancel, btn_color_save;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // For the "Exit" tag this returns false, so the back key is not consumed here.
        if (mTag.equals("Exit")) {
            return false;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
        }
        return false;
    }

    public interface DialogClick {
        void SetColorText(String color);
    }

    public ColorDialogFragment(String Tag, String color, DialogClick click) {
        mTag = Tag;
        mColor = color;
        mClick = click;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_color_dialog, null);

        et_color = view.findViewById(R.id.et_color);
        btn_color_cancel = view.findViewById(R.id.btn_color_cancel);
        btn_color_save = view.findViewById(R.id.btn_color_save);

        // Sets only the no-suggestions flag, so the input type has no class bits.
        et_color.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et_color.setText(mColor);

        btn_color_cancel.setOnClickListener(v -> dismiss());
        btn_color_save.setOnClickListener(v -> {
            // Empty text does nothing and the dialog stays open.
            if (!et_color.getText().toString().equals("")) {
                // An exception from the callback is logged, and the dialog is still dismissed
                // afterwards.
                try {
                    mClick.SetColorText(et_color.getText().toString());
                } catch (Exception e) {
                    LogUtils.e("ColorDialog Error", e.toString());
                }
                dismiss();
            }
        });

        builder.setView(view);
        mDialog = builder.create();
        // The dialog window uses the shared dialog background drawable.
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.style_bg_dialog);


        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        resizeDialogFragment();
    }

    /**
     * Relies on mDialog, which onCreateDialog sets before onStart runs. A 1080-pixel-wide screen
     * gives 1080 * 3 / 4 = 810 pixels, and the height from the window attributes is kept.
     */
    private void resizeDialogFragment() {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = (getResources().getDisplayMetrics().widthPixels) * 3 / 4;

        window.setLayout(params.width, params.height);
    }
}
