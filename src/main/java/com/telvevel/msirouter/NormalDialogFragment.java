/*
 * Shows a modal edit box for one setting value. A string tag chooses the live validation and where
 * the saved value goes, and an input-type code chooses which characters the field accepts.
 * onCreateDialog wires everything: it fills the title and text, adds a TextWatcher that enables or
 * greys the Save button (running checkPassword for password tags when the newPwdRule feature and a
 * country are set), installs an InputFilter plus a length limit, and binds both buttons. Save
 * writes tags such as WifiSSID or IdleTimeout into DataCenter.mWifiSettingInfo, then calls
 * DialogClick.SetText followed by SaveClick and closes. onStart widens the window once the dialog
 * is showing.
 */
package com.telvevel.msirouter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.telvevel.utils.LogUtils;
import com.telvevel.utils.SupportRule;

import java.math.BigInteger;
import java.util.regex.Pattern;

public class NormalDialogFragment extends DialogFragment {
    /**
     * Result of the last checkPassword call: checkPassword resets it to true and clears it for
     * each failed rule, and the password watcher reads it right after the call.
     */
    boolean isPass = true;
    TextView tv_dialog_title,tv_dialog_hint;
    EditText et_name;
    Button btn_cancel,btn_save;
    /**
     * mTag selects the validation and the save target. mID, set only by the eight-argument
     * constructor, is the text a password must not equal; it stays null otherwise.
     */
    String mTag,mTitle,mName,mID;
    DialogClick mClick;
    TextWatcher mTextWatcher;
    Dialog mDialog;
    /**
     * mEditInputType picks an InputFilter mode (0 to 6, see the filter below). mInfoPosition
     * indexes the wifi, guest or smart info list on save and defaults to 0. A mMaxLength of 0
     * means no filters are installed at all.
     */
    int mEditInputType,mInfoPosition,mMaxLength;

    /**
     * Leaves mID null and mInfoPosition 0, so list-based tags edit the first entry.
     */
    public NormalDialogFragment(String tag,String title,String name,int inputType,int length,DialogClick click){
        mTag = tag;
        mTitle = title;
        mName = name;
        mClick = click;
        mEditInputType = inputType;
        mMaxLength = length;
    }

    /**
     * Same as the first constructor but also sets the list index used by the SSID and password
     * tags.
     */
    public NormalDialogFragment(String tag,String title,String name,int inputType,int length,DialogClick click,int position){
        mTag = tag;
        mTitle = title;
        mName = name;
        mClick = click;
        mEditInputType = inputType;
        mInfoPosition = position;
        mMaxLength = length;
    }

    /**
     * The only constructor that sets mID, which checkPassword compares against the typed password.
     */
    public NormalDialogFragment(String tag,String title,String name,String id,int inputType,int length,DialogClick click,int position){
        mTag = tag;
        mTitle = title;
        mName = name;
        mID = id;
        mClick = click;
        mEditInputType = inputType;
        mInfoPosition = position;
        mMaxLength = length;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null root because the AlertDialog built below supplies the parent.
        View v = requireActivity().getLayoutInflater().inflate(R.layout.fragment_normal_dialog,null);
        et_name = v.findViewById(R.id.et_name);
        tv_dialog_title = v.findViewById(R.id.tv_dialog_title);
        tv_dialog_hint = v.findViewById(R.id.tv_dialog_hint);
        btn_cancel = v.findViewById(R.id.btn_cancel);
        btn_save = v.findViewById(R.id.btn_save);

        tv_dialog_title.setText(mTitle);
        et_name.setText(mName);

        //動態移除TextListener
        if (mTextWatcher!=null)
        {
            et_name.removeTextChangedListener(mTextWatcher);
            LogUtils.d("NormalDialog", "removeTextListener");
        }

        // Password tags make the hint line visible and, when the strength rule applies, fill it
        // with checkPassword output.
        if (mTag.equals("WifiPwd") || mTag.equals("GuestPwd") || mTag.equals("SystemPwd") || mTag.equals("WifiSmartPwd")) {

            //TextChangedListener && 密碼為空時，動態修改按鈕狀態
            if (et_name.getText().toString().equals("")) {
                // The strength rule runs only when the newPwdRule feature is supported and the
                // country is non-empty. Wi-Fi, guest and smart passwords further require the
                // country SG, while SystemPwd is checked for any country.
                if (SupportRule.isSupport("newPwdRule","") && !DataCenter.mCountry.equals("")) {
                    if (mTag.equals("WifiPwd") || mTag.equals("GuestPwd") || mTag.equals("WifiSmartPwd")) {
                        if (DataCenter.mCountry.equals("SG")) {
                            tv_dialog_hint.setText(checkPassword(et_name.getText().toString(), mID));
                        }
                    } else {
                        tv_dialog_hint.setText(checkPassword(et_name.getText().toString(), mID));
                    }
                }
                // An empty starting password leaves Save disabled, whether or not hints were
                // shown.
                btn_save.setEnabled(false);
                btn_save.setTextColor(requireContext().getColor(R.color.btn_tv_disable));
            } else {
                btn_save.setEnabled(true);
                btn_save.setTextColor(requireContext().getColor(R.color.white));
            }
            tv_dialog_hint.setVisibility(View.VISIBLE);

            //動態新增TextListener
            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The same gating as the initial check above, evaluated again on each edit
                    // against the new text.
                    if (SupportRule.isSupport("newPwdRule","") && !DataCenter.mCountry.equals("")) {
                        if (mTag.equals("WifiPwd") || mTag.equals("GuestPwd") || mTag.equals("WifiSmartPwd")) {
                            if (DataCenter.mCountry.equals("SG")) {
                                // charSequence holds the whole field text after the change, not
                                // only the inserted part.
                                tv_dialog_hint.setText(checkPassword(charSequence.toString(), mID));

                                // isPass now describes the text just checked.
                                if (isPass)
                                {
                                    btn_save.setEnabled(true);
                                    btn_save.setTextColor(requireContext().getColor(R.color.white));
                                }else{
                                    btn_save.setEnabled(false);
                                    btn_save.setTextColor(requireContext().getColor(R.color.btn_tv_disable));
                                }
                            }
                        } else {
                            tv_dialog_hint.setText(checkPassword(charSequence.toString(), mID));
                            if (isPass)
                            {
                                btn_save.setEnabled(true);
                                btn_save.setTextColor(requireContext().getColor(R.color.white));
                            }else{
                                btn_save.setEnabled(false);
                                btn_save.setTextColor(requireContext().getColor(R.color.btn_tv_disable));
                            }
                        }
                    }
                    if (et_name.getText().toString().equals("")) {
                        btn_save.setEnabled(false);
                        btn_save.setTextColor(requireContext().getColor(R.color.btn_tv_disable));
                    } else {
                        btn_save.setEnabled(true);
                        btn_save.setTextColor(requireContext().getColor(R.color.white));
                    }
                    }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            et_name.addTextChangedListener(mTextWatcher);
            LogUtils.d("NormalDialog", "AddTextListener");

        }else
        {
            //動態新增TextListener
            if (et_name.getText().toString().equals("")) {
                btn_save.setEnabled(false);
                btn_save.setTextColor(requireContext().getColor(R.color.btn_tv_disable));
            }
            else {
                btn_save.setEnabled(true);
                btn_save.setTextColor(requireContext().getColor(R.color.white));
            }


            mTextWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Location needs at least three characters: "ab" keeps Save disabled and "abc"
                    // enables it.
                    if (mTag.equals("Location"))
                    {
                        if(et_name.getText().toString().equals("") || et_name.getText().toString().length() < 3)
                        {
                            btn_save.setEnabled(false);
                            btn_save.setTextColor(requireContext().getColor(R.color.btn_tv_disable));
                        }else {
                            btn_save.setEnabled(true);
                            btn_save.setTextColor(requireContext().getColor(R.color.white));
                        }
                    }else
                    {
                        if (et_name.getText().toString().equals("")) {
                            btn_save.setEnabled(false);
                            btn_save.setTextColor(requireContext().getColor(R.color.btn_tv_disable));
                        } else {
                            btn_save.setEnabled(true);
                            btn_save.setTextColor(requireContext().getColor(R.color.white));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            et_name.addTextChangedListener(mTextWatcher);

        }

        // Android calls this before each edit, with source[start,end) replacing dest[dstart,dend).
        // Returning null accepts the edit, "" drops the inserted text, and any other value is
        // inserted instead. resultingTxt, built in several modes, is what the field would read if
        // the edit were accepted.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            switch (mEditInputType) {
                case 0:
                    // Mode 0 allows only printable ASCII (codes 32 to 126) and no leading space;
                    // deletions (end == start) skip all checks.
                    if (end > start) {
                        // Adding characters
                        String destTxt = dest.toString();
                        String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                        int i;

                        for (i = start; i < end; i++) {
                            char part = source.subSequence(i, i + 1).toString().toCharArray()[0];
                            // One character outside the range rejects the whole inserted chunk, so
                            // pasting text that holds a single accented letter inserts none of it.
                            if (!(part >= 32 && part <= 126)) {
                                return "";
                            }
                        }
                        // No leading space
                        if (!resultingTxt.equals("") && (resultingTxt.subSequence(0, 1).equals(" ")))
                        {
                            // Example: typing a space into an empty field gives resultingTxt " "
                            // and is dropped; typing it in front of the current first letter is
                            // dropped too.
                            return "";
                        }
                    }
                    break;
                case 1:
                    // Mode 1 uses the same printable-ASCII check as mode 0 but allows a leading
                    // space.
                    if (end > start) {
                        // Adding characters
                        for (int i = start; i < end; i++) {
                            char part = source.subSequence(i, i + 1).toString().toCharArray()[0];
                            if (!(part >= 32 && part <= 126)) {
                                return "";
                            }
                        }
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 6:
                    // Modes 2, 3, 4 and 6 share a digits-only check on the whole inserted source.
                    // The "" returned for an empty source replaces only the removed range, so the
                    // deletion itself still takes effect.
                    final Pattern pattern = Pattern.compile("\\d+");
                    // Every character of the inserted text must be a digit. An empty source (a
                    // deletion) fails the digit match and is rejected too, which blocks deleting
                    // in these modes.
                    if (!pattern.matcher(source).matches())
                    {
                        //禁止非數字長度為0的字元到EditText
                        return "";
                    }
                    // Mode 2 stops after the digit check; modes 3, 4 and 6 also bound the
                    // resulting number.
                    if (mEditInputType == 2)
                    {
                        break;
                    }else if (mEditInputType == 3)
                    {
                        // Mode 3 keeps the value between 1 and 31. With "3" in the field, typing
                        // "5" makes 35, so the field is reset to "31" and the keystroke is
                        // dropped; typing "0" into an empty field makes 0, and the field becomes
                        // "1".
                        if (!source.equals("") && end > start) {
                            String destTxt = dest.toString();
                            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                            // Values too large for an int are treated as the largest int.
                            if(parseClamped(resultingTxt)>31){
                                // setText replaces the whole field and runs these same filters on
                                // the new text, which passes because it is in range.
                                et_name.setText("31");
                                return "";
                            }else if (parseClamped(resultingTxt)==0)
                            {
                                et_name.setText("1");
                                return "";
                            }
                        }
                    }else if (mEditInputType == 4)
                    {
                        if (!source.equals("") && end > start) {
                            String destTxt = dest.toString();
                            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                            // Mode 4 clamps to 1..10000 the same way: "9999" followed by another 9
                            // gives 99999, so the field becomes "10000".
                            if(parseClamped(resultingTxt)>10000){
                                et_name.setText("10000");
                                return "";
                            }
                            else if (parseClamped(resultingTxt)==0)
                            {
                                et_name.setText("1");
                                return "";
                            }
                        }
                    }else if (mEditInputType == 6)
                    {
                        if (!source.equals("")  && end > start) {
                            String destTxt = dest.toString();
                            String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);
                            // Mode 6 only caps at 3600, and zero is accepted: "360" plus "1" is
                            // 3601, so the field becomes "3600".
                            if(parseClamped(resultingTxt)>3600)
                            {
                                et_name.setText("3600");
                                return "";
                            }
                        }
                    }
                    break;
                case 5:
                    // Mode 5 allows only letters, digits, '_' and '-', and the text may not start
                    // with '_' or '-'.
                    if (end > start) {
                        String destTxt = dest.toString();
                        String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);

                        for (int i = start; i < end; i++) {
                            char part = source.subSequence(i, i + 1).toString().toCharArray()[0];
                            // At the first disallowed character the inserted text is cut, so
                            // pasting "ab c" inserts "ab". That early return skips the
                            // leading-character check below.
                            if (!(part >= '0' && part <= '9') && !(part >= 'a' && part <= 'z') && !(part >= 'A' && part <= 'Z') && !(part=='_') && !(part =='-') ) {
                                // Accept only letters, digits, '_' and '-'
                                return source.subSequence(start, i);
                            }
                        }
                        //禁止"-","_"在字串開頭
                        if ((!resultingTxt.equals("")) && ((resultingTxt.subSequence(0, 1).equals("_")) || (resultingTxt.subSequence(0, 1).equals("-")))) {
                            // Example: typing "-" into an empty field, or in front of the current
                            // first character, is dropped.
                            return "";
                        }
                    }
                    break;
            }
            // Reached for accepted edits and for any mode without a case, which accepts
            // everything.
            return null;
        };

        // The numeric keyboard is set only for modes 2 to 4; mode 6 keeps whatever input type the
        // layout sets and relies on the filter alone.
        if (mEditInputType == 2 || mEditInputType == 3 || mEditInputType == 4)
        {
            et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_name.setSelectAllOnFocus(false);
        }
        // With mMaxLength 0, neither the length limit nor the character filter is installed. The
        // filters are set after setText(mName), so the starting text does not pass through them.
        if (mMaxLength!=0) {
            et_name.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(mMaxLength)});
        }
        btn_cancel.setOnClickListener(view->{
            this.dismiss();
        });
        btn_save.setOnClickListener(view->{
            // An empty field makes Save do nothing and leaves the dialog open.
            if (!et_name.getText().toString().equals(""))
            {
                switch (mTag)
                {
                    case "Location":
                        DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location = et_name.getText().toString();
                        mClick.SetText(DataCenter.mWifiSettingInfo.mWifiMesh.mWifiMeshGeneral.Location);
                        break;
                    case "WifiSSID":
                        // SSIDs are trimmed before storing; the passwords below are stored exactly
                        // as typed.
                        DataCenter.mWifiSettingInfo.wifiInfoList.get(mInfoPosition).ssid = et_name.getText().toString().trim();
                        mClick.SetText(DataCenter.mWifiSettingInfo.wifiInfoList.get(mInfoPosition).ssid);
                        break;
                    case "WifiPwd":
                        // A 64-character key must be all digits and lowercase a to f. A single
                        // other character, such as an uppercase 'A', shows a toast and returns
                        // before anything is stored, before SetText or SaveClick runs, and before
                        // the dialog closes. Keys of any other length skip this check.
                        if (et_name.getText().toString().length()==64)
                        {
                            for (int i=0;i<64;i++)
                            {
                                char part = et_name.getText().toString().subSequence(i, i + 1).toString().toCharArray()[0];
                                if (!(part >='0' && part <='9')&&!(part >='a' && part <='f'))
                                {
                                    Toast.makeText(getActivity(),getString(R.string.wifi_pwd_error),Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        DataCenter.mWifiSettingInfo.wifiInfoList.get(mInfoPosition).key = et_name.getText().toString();
                        mClick.SetText(DataCenter.mWifiSettingInfo.wifiInfoList.get(mInfoPosition).key);
                        break;
                    case "GuestSSID":
                        DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoPosition).ssid = et_name.getText().toString().trim();
                        mClick.SetText(DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoPosition).ssid);
                        break;
                    case "WifiSmartSSID":
                        DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(mInfoPosition).ssid = et_name.getText().toString().trim();
                        mClick.SetText(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(mInfoPosition).ssid);
                        break;
                    case "WifiSmartPwd":
                        if (et_name.getText().toString().length()==64)
                        {
                            for (int i=0;i<64;i++)
                            {
                                char part = et_name.getText().toString().subSequence(i, i + 1).toString().toCharArray()[0];
                                if (!(part >='0' && part <='9')&&!(part >='a' && part <='f'))
                                {
                                    Toast.makeText(getActivity(),getString(R.string.wifi_pwd_error),Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(mInfoPosition).key = et_name.getText().toString();
                        mClick.SetText(DataCenter.mWifiSettingInfo.wifiSmartInfoList.get(mInfoPosition).key);
                        break;
                    case "GuestPwd":
                        if (et_name.getText().toString().length()==64)
                        {
                            for (int i=0;i<64;i++)
                            {
                                char part = et_name.getText().toString().subSequence(i, i + 1).toString().toCharArray()[0];
                                if (!(part >='0' && part <='9')&&!(part >='a' && part <='f'))
                                {
                                    Toast.makeText(getActivity(),getString(R.string.wifi_pwd_error),Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                        DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoPosition).key = et_name.getText().toString();
                        mClick.SetText(DataCenter.mWifiSettingInfo.guestInfoList.get(mInfoPosition).key);
                        break;
                    case "IdleTimeout":
                        // Stored as an int in idleTimeTemp, while the callback receives the text.
                        DataCenter.mWifiSettingInfo.status.idleTimeTemp = Integer.parseInt(et_name.getText().toString());
                        mClick.SetText(et_name.getText().toString());
                        break;
                    case "Download":
                    case "Upload":
                        // Leading zeros are dropped by a round trip through int, so "007" gives
                        // "7". A lone "0" is passed unchanged.
                        if (et_name.getText().toString().length()>1 && et_name.getText().toString().charAt(0)=='0')
                        {
                            int n = Integer.parseInt(et_name.getText().toString());
                            mClick.SetText(String.valueOf(n));
                        } else {
                            mClick.SetText(et_name.getText().toString());
                        }
                        break;
                    case "Month day":
                        // Drops one leading zero by taking the second character, so "05" gives
                        // "5".
                        if (et_name.getText().toString().length()>1 && et_name.getText().toString().charAt(0)=='0')
                        {
                            String s =et_name.getText().toString().substring(1,2)  ;
                            mClick.SetText(s);
                        } else {
                            mClick.SetText(et_name.getText().toString());
                        }
                        break;
                    case "scheduleName":
                    default:
                        mClick.SetText(et_name.getText().toString());
                        break;
                }
                // Runs after SetText for every tag, so the listener has the new value before the
                // save notification.
                mClick.SaveClick();
                this.dismiss();
            }
        });
        builder.setView(v);
        mDialog = builder.create();
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.style_bg_dialog);

        return mDialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // super.onStart shows the dialog, so the window is resized after it.
        resizeDialogFragment();
    }

    private void resizeDialogFragment() {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = mDialog.getWindow().getAttributes();
        // set width of dialog
        int dialogWidth = getResources().getDisplayMetrics().widthPixels * 3/4;
        wlp.width = dialogWidth;
        // apply new attributes
        window.setLayout(wlp.width, wlp.height);
    }

    /**
     * Implemented by the caller. SetText receives the final text after the per-tag adjustments,
     * and SaveClick follows it on every completed save.
     */
    public interface DialogClick {
        void SetText(String text);
        void SaveClick();
    }

    /**
     * Converts a digit string of any length to an int, capping at Integer.MAX_VALUE so long input
     * cannot overflow: "99999999999" gives 2147483647. The string must be digits only, or
     * BigInteger throws NumberFormatException.
     */
    static int parseClamped(String digits) {
        return new BigInteger(digits).min(BigInteger.valueOf(Integer.MAX_VALUE)).intValue();
    }

    /**
     * Builds the hint text as one "* " line per failed rule and sets isPass to false if any rule
     * fails. The rules are at least 10 characters, at least two of the four classes digit,
     * lowercase, uppercase and symbol, no character directly repeated, and not equal to id.
     */
    private String checkPassword(String pwd,String id) {
        String checkText = "";
        isPass = true;
        if (pwd.length() < 10) {
            checkText += "* "+getString(R.string.pwd_error_hint_1)+"\n";
            isPass = false;
        }

        // Patterns
        String digit = ".*\\d.*";
        String lowercase = ".*[a-z].*";
        String uppercase = ".*[A-Z].*";
        // The symbol class covers the space and every printable ASCII character that is neither
        // letter nor digit, through the four ranges space to '/', ':' to '@', '[' to '`' and '{'
        // to '~'.
        String special = ".*[ -/:-@\\[-`{-~].*";
        int count = 0;

        if(pwd.matches(digit))
        {
            count++;
        }

        if(pwd.matches(lowercase))
        {
            count++;
        }

        if(pwd.matches(uppercase))
        {
            count++;
        }

        if(pwd.matches(special))
        {
            count++;
        }
        // Example: "abcdefghij" has only lowercase, so count is 1 and this hint is added even
        // though the length rule passes.
        if (count < 2) {
            checkText += "* "+getString(R.string.pwd_error_hint_2)+"\n";
            isPass = false;
        }

        // Repeats are reported at most once: "aab1Cdefgh" fails on "aa" at index 1, and the loop
        // stops there.
        for (int i = 1; i< pwd.length(); i++)
        {
            if(pwd.charAt(i) == pwd.charAt(i-1))
            {
                checkText += "* "+getString(R.string.pwd_error_hint_3)+"\n";
                isPass = false;
                break;
            }
        }
        // With a null id (constructors without one) this is always false. SystemPwd gets its own
        // wording of the message.
        if (pwd.equals(id))
        {
            if (mTag.equals("SystemPwd"))
            {
                checkText += "* "+getString(R.string.pwd_error_hint_4)+"\n";
            }else {
                checkText += "* "+getString(R.string.pwd_error_hint_4_2)+"\n";
            }
            isPass = false;
        }
        return checkText;
    }
}
