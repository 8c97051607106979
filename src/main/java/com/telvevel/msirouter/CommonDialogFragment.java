package com.telvevel.msirouter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Message dialog with a title, a message and one or two buttons. Mode 0 shows only the OK button
 * (callers pass "" as the cancel text), mode 1 shows OK and Cancel. Each button closes the dialog
 * and then reports to the caller, which tells its dialogs apart by mTag.
 */
public class CommonDialogFragment extends DialogFragment {
    public String mTag;
    String mTitle, mMessage, mOkText, mCancelText;
    int mMode;
    DialogClick mClick;
    Dialog mDialog;
    TextView tv_common_dialog_title, tv_common_dialog_message;
    Button btn_common_dialog_ok, btn_common_dialog_cancel;

    public CommonDialogFragment(String tag, String title, String message, String okText, String cancelText, int mode, DialogClick click) {
        mTag = tag;
        mTitle = title;
        mMessage = message;
        mOkText = okText;
        mCancelText = cancelText;
        mMode = mode;
        mClick = click;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept through a turn of the phone: the texts and the caller live only in its fields
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_common_dialog, null);
        tv_common_dialog_title = view.findViewById(R.id.tv_common_dialog_title);
        tv_common_dialog_message = view.findViewById(R.id.tv_common_dialog_message);
        btn_common_dialog_ok = view.findViewById(R.id.btn_common_dialog_ok);
        btn_common_dialog_cancel = view.findViewById(R.id.btn_common_dialog_cancel);

        tv_common_dialog_title.setText(mTitle);
        tv_common_dialog_message.setText(mMessage);
        btn_common_dialog_ok.setText(mOkText);
        btn_common_dialog_cancel.setText(mCancelText);
        btn_common_dialog_cancel.setVisibility(mMode == 1 ? View.VISIBLE : View.GONE);

        btn_common_dialog_ok.setOnClickListener(v -> {
            dismiss();
            mClick.OKClick();
        });
        btn_common_dialog_cancel.setOnClickListener(v -> {
            dismiss();
            mClick.CancelClick();
        });

        // Callers undo or finish their work in OKClick/CancelClick, so the dialog only closes
        // through its buttons.
        setCancelable(false);
        builder.setView(view);
        mDialog = builder.create();
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.style_bg_dialog);
        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Three quarters of the screen width, as the other dialogs.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        window.setLayout(params.width, params.height);
    }

    public interface DialogClick {
        void OKClick();
        void CancelClick();
    }
}
