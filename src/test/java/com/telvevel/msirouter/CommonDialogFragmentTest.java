/*
 * Shows a CommonDialogFragment in mode 0 in a bare FragmentActivity, then checks that only OK is
 * shown, that OK reaches OKClick and that the dialog then leaves the fragment manager.
 */
package com.telvevel.msirouter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogFragmentTest {

    /** Mode 0, with "" as the cancel text, is the one-button notice most screens show. */
    @Test
    public void noticeHasOnlyOkAndReportsIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StringBuilder clicks = new StringBuilder();
        CommonDialogFragment dialog = new CommonDialogFragment("Notice", "Title", "Message", "OK", "", 0,
                new CommonDialogFragment.DialogClick() {
                    @Override
                    public void OKClick() {
                        clicks.append("ok");
                    }

                    @Override
                    public void CancelClick() {
                        clicks.append("cancel");
                    }
                });
        dialog.show(activity.getSupportFragmentManager(), "Notice");
        // show() is a fragment transaction, so the main looper is idled before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = dialog.getDialog();

        assertEquals(View.GONE, shown.findViewById(R.id.btn_common_dialog_cancel).getVisibility());
        shown.findViewById(R.id.btn_common_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok", clicks.toString());
        // After OK the fragment is no longer found by its tag, so the tap also dismissed the
        // dialog.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("Notice"));
    }
}
