/*
 * Binds a caller-owned list of RecyclerViewMember rows to a RecyclerView, giving each row one of
 * 34 layouts picked by its style number. getItemViewType turns style n (1 to 34) into the ordinal
 * of ITEM_TYPE constant n, and any other number falls back to STYLE_01. onCreateViewHolder
 * inflates the layout and holder for that ordinal, and onBindViewHolder copies the row's fields
 * into the holder's views. Taps, spinner picks, text edits and day checks go out through the four
 * listener interfaces passed to the constructor. View tags are taken from the row so one listener
 * can tell controls apart.
 */
package com.telvevel.viewModel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.msirouter.DataCenter;
import com.telvevel.msirouter.R;
import com.telvevel.utils.SupportRule;

import java.util.List;

/**
 * Holders are reused across rows, so each bind branch must set every view property and listener it
 * relies on. A property set only under a condition, such as a background when a resource id is
 * nonzero or a label when a string is non-empty, keeps whatever an earlier binding of the same
 * holder left there.
 */
public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: getItemCount and each bind read the caller's list as it is at
     * that moment, so the caller must notify the adapter after adding, removing or changing rows.
     * The password bindings also write their show or hide flag back into the member at the bound
     * position.
     */
    private final List<RecyclerViewMember> mList;
    /**
     * Used only to resolve resource ids read from the rows: getColor for text and background
     * colors and getDrawable for icons. Every id passed to it must exist, since Context.getColor
     * and getDrawable throw Resources.NotFoundException for an id they cannot resolve.
     */
    private final Context mContext;
    /**
     * Receives almost every tap in the list, always with the tapped view and a position; the
     * view's tag, set during binding, is how a caller tells a row from its buttons. It is invoked
     * without a null check whenever a bound view is clicked.
     */
    private final OnItemClickListener mOnItemClickListener;
    /**
     * Only the spinner row of style 3 calls this, passing the Spinner itself as the view so its
     * tag identifies the row.
     */
    private final OnItemSelectedListener mOnItemSelectedListener;
    /**
     * Called by the text rows of styles 24 and 30 on every change to the field, with the row
     * position and the field's whole current text.
     */
    private final OnEditTextChanged mOnEditTextChanged;
    /**
     * Called only by the seven day checkboxes of the style 11 row, with the checkbox and its day
     * index from 0 for sun to 6 for sat instead of a row position.
     */
    private final OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * Stores the context, the list and the four listeners without checking any of them. A listener
     * is only called from views bound for the styles that use it, so one whose styles never appear
     * in the list is never invoked.
     */
    public MyAdapter(Context context, List<RecyclerViewMember> list,
                     OnItemClickListener itemClickListener,
                     OnItemSelectedListener itemSelectedListener,
                     OnEditTextChanged valueChanged,
                     OnCheckedChangeListener checkedChangeListener) {
        this.mContext = context;
        this.mList = list;
        this.mOnItemClickListener = itemClickListener;
        this.mOnItemSelectedListener = itemSelectedListener;
        this.mOnEditTextChanged = valueChanged;
        this.mOnCheckedChangeListener = checkedChangeListener;
    }

    /**
     * Inflates the layout for a view type from getItemViewType and wraps it in the matching holder
     * class. Each branch inflates with attachToRoot false because RecyclerView adds the item view
     * to itself; attaching it here as well would give the view two parents and throw. Example: a
     * row of style 9 yields ordinal 8, which matches STYLE_09, so a ViewHolder_pwd over
     * list_view_edit_pwd is built.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Types are compared with ITEM_TYPE ordinals, exactly the values getItemViewType returns.
        // The constant named in each branch here must match the one getItemViewType gives for that
        // style number, or rows would be bound with another style's layout and holder.
        if (viewType == ITEM_TYPE.STYLE_01.ordinal()) {
            viewHolder = new ViewHolder01(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_common, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_02.ordinal()) {
            viewHolder = new ViewHolder02(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_common_2, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_03.ordinal()) {
            viewHolder = new ViewHolder03(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_common_3, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_04.ordinal()) {
            viewHolder = new ViewHolder04(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_common_4, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_05.ordinal()) {
            viewHolder = new ViewHolder05(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_device, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_06.ordinal()) {
            viewHolder = new ViewHolder06(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_setting, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_07.ordinal()) {
            viewHolder = new ViewHolder07(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_switch, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_08.ordinal()) {
            // Style 8 builds ViewHolder02Plus, and styles 17 and 29 later build ViewHolder02_1 and
            // ViewHolder02_2. Holder names don't follow style numbers, so find a style's holder by
            // its ITEM_TYPE constant here rather than by the class name.
            viewHolder = new ViewHolder02Plus(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_common_2plus, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_09.ordinal()) {
            // Styles 9, 23 and 34 are the password rows; 9 and 34 reset to masked on every bind,
            // while 23 keeps its show state in the member's check flag.
            viewHolder = new ViewHolder_pwd(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_edit_pwd, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_10.ordinal()) {
            viewHolder = new ViewHolder_rb(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_radiobtn, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_11.ordinal()) {
            // Styles 11, 13 and 14 are the schedule rows: the day picker, one schedule entry, and
            // the schedule header with add, delete and cancel buttons.
            viewHolder = new ViewHolder_schedule(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_schedule, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_12.ordinal()) {
            viewHolder = new ViewHolder_normal(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_normal, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_13.ordinal()) {
            viewHolder = new ViewHolder_schedule_content(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_schedule_content, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_14.ordinal()) {
            viewHolder = new ViewHolder_schedule_main(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_schedule_main, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_15.ordinal()) {
            viewHolder = new ViewHolder_rb2(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_radiobtn2, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_16.ordinal()) {
            // Styles 16, 21 and 32 are further device layouts next to style 5, each with its own
            // holder and its own rules for the end button and row enabling.
            viewHolder = new ViewHolder_device(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_device_selected, parent, false));
        } else if (viewType == ITEM_TYPE.STYLE_17.ordinal()) {
            viewHolder = new ViewHolder02_1(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_common_2_1, parent, false));
        }else if (viewType == ITEM_TYPE.STYLE_18.ordinal()) {
            viewHolder = new ViewHolder_rb3(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_radiobtn3, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_19.ordinal()) {
            viewHolder = new ViewHolder_rb4(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_radiobtn4, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_20.ordinal()) {
            viewHolder = new ViewHolder_item(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_21.ordinal()) {
            viewHolder = new ViewHolder_device2(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_device2, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_22.ordinal()) {
            viewHolder = new ViewHolder_port_content(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_port_content, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_23.ordinal()) {
            viewHolder = new ViewHolder_pwd2(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_edit_pwd2, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_24.ordinal()) {
            // Styles 24 and 30 are the editable text rows, the only ones that report through
            // mOnEditTextChanged.
            viewHolder = new ViewHolder_editText(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_edit_text, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_25.ordinal()) {
            viewHolder = new ViewHolder_rb5(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_radiobtn5, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_26.ordinal()) {
            viewHolder = new ViewHolder_switch(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_switch2, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_27.ordinal()) {
            viewHolder = new ViewHolder_Radio6(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_radiobtn6, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_28.ordinal()) {
            viewHolder = new ViewHolder_progress(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_wifi, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_29.ordinal()) {
            viewHolder = new ViewHolder02_2(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_common_2_2, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_30.ordinal()) {
            viewHolder = new ViewHolder_editText2(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_edit_text2, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_31.ordinal()) {
            viewHolder = new ViewHolder_router(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_router, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_32.ordinal()) {
            viewHolder = new ViewHolder_device3(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_device3, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_33.ordinal()) {
            viewHolder = new ViewHolder_button(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_button, parent, false));
        }
        else if (viewType == ITEM_TYPE.STYLE_34.ordinal()) {
            viewHolder = new ViewHolder_pwd_new(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_edit_pwd_new, parent, false));
        }
        else {
            // Only reached for a view type outside ordinals 0 to 33, which getItemViewType does
            // not return. It matches that method's default, so unknown styles render as STYLE_01
            // rows.
            viewHolder = new ViewHolder01(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_common, parent, false));
        }

        return viewHolder;
    }

    /**
     * Uses the adapter position as the item id, so an id names a slot, not a row: when rows are
     * inserted or removed, the same member gets a different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps a row's getStyleType to a view type. Style n from 1 to 34 gives the ordinal of STYLE_n,
     * which is n minus 1, and any other number, including 0 or negatives, gives STYLE_01's ordinal
     * 0. Example: style 24 returns 23, which onCreateViewHolder turns into a ViewHolder_editText.
     * RecyclerView only reuses a holder for rows that return the same type.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Read afresh on every call, so a changed style takes effect once the row is rebound after
        // a notify call.
        switch (this.mList.get(position).getStyleType()) {
            case 1:
                viewType = ITEM_TYPE.STYLE_01.ordinal();
                break;
            case 2:
                viewType = ITEM_TYPE.STYLE_02.ordinal();
                break;
            case 3:
                viewType = ITEM_TYPE.STYLE_03.ordinal();
                break;
            case 4:
                viewType = ITEM_TYPE.STYLE_04.ordinal();
                break;
            case 5:
                viewType = ITEM_TYPE.STYLE_05.ordinal();
                break;
            case 6:
                viewType = ITEM_TYPE.STYLE_06.ordinal();
                break;
            case 7:
                viewType = ITEM_TYPE.STYLE_07.ordinal();
                break;
            case 8:
                viewType = ITEM_TYPE.STYLE_08.ordinal();
                break;
            case 9:
                viewType = ITEM_TYPE.STYLE_09.ordinal();
                break;
            case 10:
                viewType = ITEM_TYPE.STYLE_10.ordinal();
                break;
            case 11:
                viewType = ITEM_TYPE.STYLE_11.ordinal();
                break;
            case 12:
                viewType = ITEM_TYPE.STYLE_12.ordinal();
                break;
            case 13:
                viewType = ITEM_TYPE.STYLE_13.ordinal();
                break;
            case 14:
                viewType = ITEM_TYPE.STYLE_14.ordinal();
                break;
            case 15:
                viewType = ITEM_TYPE.STYLE_15.ordinal();
                break;
            case 16:
                viewType = ITEM_TYPE.STYLE_16.ordinal();
                break;
            case 17:
                viewType = ITEM_TYPE.STYLE_17.ordinal();
                break;
            case 18:
                viewType = ITEM_TYPE.STYLE_18.ordinal();
                break;
            case 19:
                viewType = ITEM_TYPE.STYLE_19.ordinal();
                break;
            case 20:
                viewType = ITEM_TYPE.STYLE_20.ordinal();
                break;
            case 21:
                viewType = ITEM_TYPE.STYLE_21.ordinal();
                break;
            case 22:
                viewType = ITEM_TYPE.STYLE_22.ordinal();
                break;
            case 23:
                viewType = ITEM_TYPE.STYLE_23.ordinal();
                break;
            case 24:
                viewType = ITEM_TYPE.STYLE_24.ordinal();
                break;
            case 25:
                viewType = ITEM_TYPE.STYLE_25.ordinal();
                break;
            case 26:
                viewType = ITEM_TYPE.STYLE_26.ordinal();
                break;
            case 27:
                viewType = ITEM_TYPE.STYLE_27.ordinal();
                break;
            case 28:
                viewType = ITEM_TYPE.STYLE_28.ordinal();
                break;
            case 29:
                viewType = ITEM_TYPE.STYLE_29.ordinal();
                break;
            case 30:
                viewType = ITEM_TYPE.STYLE_30.ordinal();
                break;
            case 31:
                viewType = ITEM_TYPE.STYLE_31.ordinal();
                break;
            case 32:
                viewType = ITEM_TYPE.STYLE_32.ordinal();
                break;
            case 33:
                viewType = ITEM_TYPE.STYLE_33.ordinal();
                break;
            case 34:
                viewType = ITEM_TYPE.STYLE_34.ordinal();
                break;

            // Unknown styles render as the plain title and content row of STYLE_01 instead of
            // failing.
            default:
                viewType = ITEM_TYPE.STYLE_01.ordinal();
        }
        return viewType;

    }

    /**
     * Counts every member of the list, including STYLE_01 rows whose enable flag is false; those
     * are still bound but collapsed with GONE.
     */
    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    /**
     * Fills a holder from the member at position, choosing the branch by holder class. Every
     * holder class extends RecyclerView.ViewHolder directly, so at most one branch matches and
     * their order does not matter. Listeners are set again on every bind, replacing those of the
     * row the holder showed before. Each lambda captures position as it is now, so callbacks
     * report the bind-time index until the row is rebound.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Plain title and content row. The title color comes from getColor, which must be a color
        // resource id.
        if (holder instanceof ViewHolder01) {
            ((ViewHolder01) holder).tv_common_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder01) holder).tv_common_title.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));
            ((ViewHolder01) holder).tv_common_content.setText(this.mList.get(position).getContent());

            // GONE, unlike INVISIBLE, also removes the row's space, so disabled rows of this style
            // vanish from the list while getItemCount still counts them.
            if (this.mList.get(position).getEnable()) {
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }

            // The row tag lets the click listener identify the row, and the position argument
            // gives its index at bind time.
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
        } else if (holder instanceof ViewHolder02) {
            ((ViewHolder02) holder).tv_common2_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder02) holder).tv_common2_title.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));
            //button區域
            ((ViewHolder02) holder).Btn_common2.setBackgroundResource(this.mList.get(position).getImage());
            // Zero stands for no background color here. The background is only replaced for a
            // nonzero id, so with zero the holder keeps the layout's background or the one a
            // previous row set.
            if (this.mList.get(position).getBgColor()!=0){
                ((ViewHolder02) holder).cl_bg.setBackgroundColor(this.mContext.getColor(this.mList.get(position).getBgColor()));
            }
            ((ViewHolder02) holder).Btn_common2.setEnabled(this.mList.get(position).getEnable());
            ((ViewHolder02) holder).Btn_common2.setTag(this.mList.get(position).getTag());
            ((ViewHolder02) holder).Btn_common2.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder02) holder).Btn_common2, position));

            // Row and button share the enable flag, tag and listener, and the listener tells them
            // apart only by its view argument. A disabled view does not deliver clicks, so with
            // the flag false neither of them reports taps.
            holder.itemView.setEnabled(this.mList.get(position).getEnable());
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
        } else if (holder instanceof ViewHolder03) {
            ((ViewHolder03) holder).tv_common3_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder03) holder).spn_common3.setAdapter(this.mList.get(position).getArrayAdapter());
            ((ViewHolder03) holder).spn_common3.setSelection(0, false);
            ((ViewHolder03) holder).spn_common3.setTag(this.mList.get(position).getTag());

            ((ViewHolder03) holder).spn_common3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Forwards the spinner, not the selected entry's view, so callers can read the
                // spinner's tag. The position passed is the index of the chosen spinner entry, not
                // the list row.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int spinner_position, long spinner_id) {
                    mOnItemSelectedListener.onItemSelected(parent, ((ViewHolder03) holder).spn_common3, spinner_position, spinner_id);
                }

                // Losing the selection has no effect on the model.
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    //Do nothing
                }
            });
        } else if (holder instanceof ViewHolder04) {
            ((ViewHolder04) holder).tv_common4_title.setText(this.mList.get(position).getTitle());
            // The title, tag and whole-row click are bound for this style; taps go to the shared
            // item listener with the bind-time position.
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
        } else if (holder instanceof ViewHolder05) {
            // A zero front image leaves the icon as the layout or an earlier row set it.
            if (this.mList.get(position).getImageFront() != 0) {
                ((ViewHolder05) holder).iv_item_device_icon.setBackgroundResource(this.mList.get(position).getImageFront());
            }
            ((ViewHolder05) holder).tv_item_device_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder05) holder).tv_item_device_mac.setText(this.mList.get(position).getContent());

            ((ViewHolder05) holder).cl_device_main.setBackgroundColor(this.mContext.getColor(this.mList.get(position).getBgColor()));
            // Builds new ConstraintLayout params from the container's current ones before changing
            // margins, then applies them to the container.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(((ViewHolder05) holder).cl_device_main.getLayoutParams());
            // setMargins takes pixels in the order left, top, right, bottom: the params' left
            // margin is reused on the right, their bottom is passed through, and only the top
            // comes from the row. Example: getMarginTop 24 with a left margin of 16 gives margins
            // 16, 24, 16 and the existing bottom.
            layoutParams.setMargins(layoutParams.leftMargin, this.mList.get(position).getMarginTop(), layoutParams.leftMargin, layoutParams.bottomMargin);
            ((ViewHolder05) holder).cl_device_main.setLayoutParams(layoutParams);

            // The type label hides only when the row has neither connect-type text nor a middle
            // image. getConnectType must not be null, since equals is called on it.
            if (this.mList.get(position).getConnectType().equals("") && this.mList.get(position).getImageMid() == 0) {
                ((ViewHolder05) holder).tv_item_device_type.setVisibility(View.GONE);
            } else {
                // Only the parts the row supplies are set: the text when it is non-empty and the
                // icon when its id is nonzero.
                if (!this.mList.get(position).getConnectType().equals("")) {
                    ((ViewHolder05) holder).tv_item_device_type.setText(this.mList.get(position).getConnectType());
                }
                if (this.mList.get(position).getImageMid() != 0) {
                    Drawable drawable = this.mContext.getDrawable(this.mList.get(position).getImageMid());
                    // setCompoundDrawables draws a drawable within its own bounds, unlike
                    // setCompoundDrawablesWithIntrinsicBounds, so the bounds are set first. Bounds
                    // from 0,0 to the intrinsic size draw the icon at its natural size; a 24 by 24
                    // icon gets 0,0,24,24. It goes in the left slot of the label.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ((ViewHolder05) holder).tv_item_device_type.setCompoundDrawables(drawable, null, null, null);
                }
                ((ViewHolder05) holder).tv_item_device_type.setVisibility(View.VISIBLE);
            }

            //end按鈕區域
            if (this.mList.get(position).getImage() != 0) {
                ((ViewHolder05) holder).imgBtn_item_deviceBtn.setBackgroundResource(this.mList.get(position).getImage());
                ((ViewHolder05) holder).imgBtn_item_deviceBtn.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder05) holder).imgBtn_item_deviceBtn.setVisibility(View.GONE);
            }

            // The row keeps the plain tag, while the end button below gets the tag plus _endBtn,
            // so dev becomes dev_endBtn and one listener can tell them apart.
            holder.itemView.setTag(this.mList.get(position).getTag());
            // Disabling the row stops its clicks reaching the listener. The end button is a child
            // with its own enabled state and is not affected.
            holder.itemView.setEnabled(this.mList.get(position).getEnable());

            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
            ((ViewHolder05) holder).imgBtn_item_deviceBtn.setTag(this.mList.get(position).getTag() + "_endBtn");
            ((ViewHolder05) holder).imgBtn_item_deviceBtn.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder05) holder).imgBtn_item_deviceBtn, position));
        } else if (holder instanceof ViewHolder06) {
            // The setting icon is only replaced for a nonzero resource id. Setting rows then
            // report taps on the whole row with the member's tag.
            if (this.mList.get(position).getImage() != 0) {
                ((ViewHolder06) holder).iv_item_setting_icon.setBackgroundResource(this.mList.get(position).getImage());
            }
            ((ViewHolder06) holder).tv_item_setting_title.setText(this.mList.get(position).getTitle());

            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
        } else if (holder instanceof ViewHolder07) {
            ((ViewHolder07) holder).tv_sw_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder07) holder).chb_sw.setTag(mList.get(position).getTag());
            ((ViewHolder07) holder).chb_sw.setChecked(mList.get(position).getCheck());
            ((ViewHolder07) holder).chb_sw.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder07) holder).chb_sw, position));
        } else if (holder instanceof ViewHolder02Plus) {
            ((ViewHolder02Plus) holder).tv_common2p_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder02Plus) holder).tv_common2p_content.setText(this.mList.get(position).getContent());
            ((ViewHolder02Plus) holder).tv_common2p_content.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));

            // Picks the button's look from getText: an empty text gives an icon-only button,
            // otherwise the text with the icon to its right. getText must not be null, since
            // equals is called on it.
            if (this.mList.get(position).getText().equals("")) {
                if (mList.get(position).getImage() != 0) {
                    Drawable drawable = this.mContext.getDrawable(this.mList.get(position).getImage());
                    // Bounds of 0,5 to width, height plus 5 keep the icon's size but move it 5
                    // pixels down; a 24 by 24 icon gets 0,5,24,29. The drawable goes in the right
                    // slot of the button.
                    drawable.setBounds(0, 5, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 5); //left top right bottom
                    ((ViewHolder02Plus) holder).Btn_common2p.setCompoundDrawables(null, null, drawable, null);
                }
                ((ViewHolder02Plus) holder).Btn_common2p.setText("");
            } else {
                ((ViewHolder02Plus) holder).Btn_common2p.setText(this.mList.get(position).getText());

                // Same right-hand icon as in the icon-only case, now beside the text.
                if (mList.get(position).getImage() != 0) {
                    Drawable drawable = this.mContext.getDrawable(this.mList.get(position).getImage());
                    drawable.setBounds(0, 5, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 5); //left top right bottom
                    ((ViewHolder02Plus) holder).Btn_common2p.setCompoundDrawables(null, null, drawable, null);
                }
            }

            //button區域
            ((ViewHolder02Plus) holder).Btn_common2p.setEnabled(this.mList.get(position).getEnable());
            ((ViewHolder02Plus) holder).Btn_common2p.setTag(this.mList.get(position).getTag());
            ((ViewHolder02Plus) holder).Btn_common2p.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder02Plus) holder).Btn_common2p, position));

            // As in style 2, row and button share the enable flag, tag and listener.
            holder.itemView.setEnabled(this.mList.get(position).getEnable());
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
        } else if (holder instanceof ViewHolder_pwd) {
            // Resets the member's enable flag, which this style uses as its show-password state,
            // so every bind starts with the password masked whatever the user last chose.
            mList.get(position).setEnable(false);

            ((ViewHolder_pwd) holder).tv_pwd_content.setText(this.mList.get(position).getContent());
            ((ViewHolder_pwd) holder).tv_pwd.setText(this.mList.get(position).getText());
            ((ViewHolder_pwd) holder).tv_pwd.setTag(this.mList.get(position).getTag());
            ((ViewHolder_pwd) holder).tv_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

            ((ViewHolder_pwd) holder).chb_pwd.setTag(this.mList.get(position).getTag());
            ((ViewHolder_pwd) holder).chb_pwd.setChecked(false);
            ((ViewHolder_pwd) holder).chb_pwd.setOnClickListener(v -> {
                // Flips between masked and plain text, using the member's flag as the current
                // state. False means masked, so a tap shows the text, checks the box and stores
                // true; the next tap reverses all three. The box is set explicitly so it matches
                // the flag.
                if (mList.get(position).getEnable()) {
                    ((ViewHolder_pwd) holder).tv_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ((ViewHolder_pwd) holder).chb_pwd.setChecked(false);
                    mList.get(position).setEnable(false);
                } else {
                    ((ViewHolder_pwd) holder).tv_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ((ViewHolder_pwd) holder).chb_pwd.setChecked(true);
                    mList.get(position).setEnable(true);
                }
            });

            ((ViewHolder_pwd) holder).tv_pwd.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_pwd) holder).tv_pwd, position));

            // Both the password text and the whole row report taps with the same tag; the view
            // argument tells them apart.
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
        } else if (holder instanceof ViewHolder_rb) {
            ((ViewHolder_rb) holder).tv_customize.setText(this.mList.get(position).getText());

            ((ViewHolder_rb) holder).rbtn_select.setText(this.mList.get(position).getTitle());
            ((ViewHolder_rb) holder).rbtn_select.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));
            ((ViewHolder_rb) holder).rbtn_select.setTag(this.mList.get(position).getTag());

            // The marker image shows only for the checked option, and the radio button's checked
            // state follows the same flag. Clicks only go to the listener, so changing the
            // selection means updating the members' check flags and rebinding.
            if (this.mList.get(position).getCheck()) {
                ((ViewHolder_rb) holder).img_radiobtn.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder_rb) holder).img_radiobtn.setVisibility(View.GONE);
            }
            ((ViewHolder_rb) holder).rbtn_select.setChecked(this.mList.get(position).getCheck());
            ((ViewHolder_rb) holder).rbtn_select.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_rb) holder).rbtn_select, position));
        } else if (holder instanceof ViewHolder_schedule) {
            ((ViewHolder_schedule) holder).tv_schedule_title.setText(this.mList.get(position).getTitle());

            ((ViewHolder_schedule) holder).chb_sun.setTag("sun");
            ((ViewHolder_schedule) holder).chb_mon.setTag("mon");
            ((ViewHolder_schedule) holder).chb_tue.setTag("tue");
            ((ViewHolder_schedule) holder).chb_wen.setTag("wen");
            ((ViewHolder_schedule) holder).chb_thu.setTag("thu");
            ((ViewHolder_schedule) holder).chb_fri.setTag("fri");
            ((ViewHolder_schedule) holder).chb_sat.setTag("sat");

            ((ViewHolder_schedule) holder).chb_sun.setOnCheckedChangeListener(null);
            ((ViewHolder_schedule) holder).chb_mon.setOnCheckedChangeListener(null);
            ((ViewHolder_schedule) holder).chb_tue.setOnCheckedChangeListener(null);
            ((ViewHolder_schedule) holder).chb_wen.setOnCheckedChangeListener(null);
            ((ViewHolder_schedule) holder).chb_thu.setOnCheckedChangeListener(null);
            ((ViewHolder_schedule) holder).chb_fri.setOnCheckedChangeListener(null);
            ((ViewHolder_schedule) holder).chb_sat.setOnCheckedChangeListener(null);


            ((ViewHolder_schedule) holder).chb_sun.setChecked(this.mList.get(position).getList().get(0));
            ((ViewHolder_schedule) holder).chb_mon.setChecked(this.mList.get(position).getList().get(1));
            ((ViewHolder_schedule) holder).chb_tue.setChecked(this.mList.get(position).getList().get(2));
            ((ViewHolder_schedule) holder).chb_wen.setChecked(this.mList.get(position).getList().get(3));
            ((ViewHolder_schedule) holder).chb_thu.setChecked(this.mList.get(position).getList().get(4));
            ((ViewHolder_schedule) holder).chb_fri.setChecked(this.mList.get(position).getList().get(5));
            ((ViewHolder_schedule) holder).chb_sat.setChecked(this.mList.get(position).getList().get(6));

            ((ViewHolder_schedule) holder).chb_sun.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    this.mOnCheckedChangeListener.OnCheckedChange(((ViewHolder_schedule) holder).chb_sun, 0));

            ((ViewHolder_schedule) holder).chb_mon.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    this.mOnCheckedChangeListener.OnCheckedChange(((ViewHolder_schedule) holder).chb_mon, 1));

            ((ViewHolder_schedule) holder).chb_tue.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    this.mOnCheckedChangeListener.OnCheckedChange(((ViewHolder_schedule) holder).chb_tue, 2));

            ((ViewHolder_schedule) holder).chb_wen.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    this.mOnCheckedChangeListener.OnCheckedChange(((ViewHolder_schedule) holder).chb_wen, 3));

            ((ViewHolder_schedule) holder).chb_thu.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    this.mOnCheckedChangeListener.OnCheckedChange(((ViewHolder_schedule) holder).chb_thu, 4));

            ((ViewHolder_schedule) holder).chb_fri.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    this.mOnCheckedChangeListener.OnCheckedChange(((ViewHolder_schedule) holder).chb_fri, 5));

            ((ViewHolder_schedule) holder).chb_sat.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    this.mOnCheckedChangeListener.OnCheckedChange(((ViewHolder_schedule) holder).chb_sat, 6));
        } else if (holder instanceof ViewHolder_normal) {
            ((ViewHolder_normal) holder).tv_normal_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder_normal) holder).tv_normal_content.setText(this.mList.get(position).getContent());

            ((ViewHolder_normal) holder).tv_normal_content.setTag(this.mList.get(position).getTag());
            ((ViewHolder_normal) holder).tv_normal_content.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_normal) holder).tv_normal_content, position));
        } else if (holder instanceof ViewHolder_schedule_content) {
            // Schedule entry row of style 13: the member holds a whole schedule plus an index, and
            // this row shows one entry of it.
            int schedule_index;
            // getScheduleType picks the source: 1 reads getTimeSchedule, 0 reads getSchedule, and
            // both cases then bind the same views in the same way. Any other value binds nothing,
            // so the holder keeps its previous content.
            switch (mList.get(position).getScheduleType()) {
                case 1:
                    // getScheduleIndex must be a valid index into scheduleList. That entry's
                    // chooseWeekList must hold at least seven flags, index 0 for sun through 6 for
                    // sat, matching the day checkboxes.
                    schedule_index = this.mList.get(position).getScheduleIndex();

                    ((ViewHolder_schedule_content) holder).tv_schedule_content.setText(String.format("%s - %s", this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).startTimeText, this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).stopTimeText));
                    ((ViewHolder_schedule_content) holder).tv_schedule_content.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));
                    // Same margin change as the style 5 device row: new params from the current
                    // ones, with the row's top margin in pixels and the left margin reused on the
                    // right.
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(((ViewHolder_schedule_content) holder).cl_schedule_content.getLayoutParams());
                    layoutParams.setMargins(layoutParams.leftMargin, this.mList.get(position).getMarginTop(), layoutParams.leftMargin, layoutParams.bottomMargin);
                    ((ViewHolder_schedule_content) holder).cl_schedule_content.setLayoutParams(layoutParams);

                    ((ViewHolder_schedule_content) holder).chb_sun.setTag("sun");
                    ((ViewHolder_schedule_content) holder).chb_mon.setTag("mon");
                    ((ViewHolder_schedule_content) holder).chb_tue.setTag("tue");
                    ((ViewHolder_schedule_content) holder).chb_wen.setTag("wen");
                    ((ViewHolder_schedule_content) holder).chb_thu.setTag("thu");
                    ((ViewHolder_schedule_content) holder).chb_fri.setTag("fri");
                    ((ViewHolder_schedule_content) holder).chb_sat.setTag("sat");

                    ((ViewHolder_schedule_content) holder).chb_sun.setChecked(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).chooseWeekList.get(0));
                    ((ViewHolder_schedule_content) holder).chb_mon.setChecked(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).chooseWeekList.get(1));
                    ((ViewHolder_schedule_content) holder).chb_tue.setChecked(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).chooseWeekList.get(2));
                    ((ViewHolder_schedule_content) holder).chb_wen.setChecked(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).chooseWeekList.get(3));
                    ((ViewHolder_schedule_content) holder).chb_thu.setChecked(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).chooseWeekList.get(4));
                    ((ViewHolder_schedule_content) holder).chb_fri.setChecked(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).chooseWeekList.get(5));
                    ((ViewHolder_schedule_content) holder).chb_sat.setChecked(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).chooseWeekList.get(6));

                    // A zero image leaves the delete button's background unchanged.
                    if (this.mList.get(position).getImage() != 0) {
                        ((ViewHolder_schedule_content) holder).imgBtn_schedule_delete.setBackgroundResource(this.mList.get(position).getImage());
                    }
                    ((ViewHolder_schedule_content) holder).imgBtn_schedule_delete.setTag("delete");

                    // In deleted mode the entry shows its delete button in place of its enable
                    // checkbox, and outside it the reverse, so exactly one of the two is visible
                    // after binding.
                    if (this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).isDeletedMode) {
                        ((ViewHolder_schedule_content) holder).imgBtn_schedule_delete.setVisibility(View.VISIBLE);
                        ((ViewHolder_schedule_content) holder).chb_schedule.setVisibility(View.GONE);
                    } else {
                        ((ViewHolder_schedule_content) holder).imgBtn_schedule_delete.setVisibility(View.GONE);
                        ((ViewHolder_schedule_content) holder).chb_schedule.setVisibility(View.VISIBLE);
                    }

                    ((ViewHolder_schedule_content) holder).chb_schedule.setTag(this.mList.get(position).getTag());
                    ((ViewHolder_schedule_content) holder).chb_schedule.setChecked(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_sun.setEnabled(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_mon.setEnabled(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_tue.setEnabled(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_wen.setEnabled(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_thu.setEnabled(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_fri.setEnabled(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_sat.setEnabled(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).enable);

                    // The row and its mask share the tag plus _itemView, while the enable checkbox
                    // gets the plain tag and the delete button the fixed tag delete. A listener
                    // tells the four tap targets apart by tag or view; tag sch2 gives
                    // sch2_itemView.
                    holder.itemView.setTag(this.mList.get(position).getTag() + "_itemView");
                    ((ViewHolder_schedule_content) holder).ll_mask.setTag(this.mList.get(position).getTag() + "_itemView");

                    ((ViewHolder_schedule_content) holder).chb_schedule.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_schedule_content) holder).chb_schedule, position));
                    ((ViewHolder_schedule_content) holder).imgBtn_schedule_delete.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_schedule_content) holder).imgBtn_schedule_delete, position));
                    // The day checkboxes and the whole row are enabled only while the entry's
                    // enable flag is true. A disabled entry therefore reports taps only from its
                    // checkbox, delete button and mask.
                    holder.itemView.setEnabled(this.mList.get(position).getTimeSchedule().scheduleList.get(schedule_index).enable);
                    holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
                    ((ViewHolder_schedule_content) holder).ll_mask.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_schedule_content) holder).ll_mask, position));
                    break;
                // Same binding as case 1, read from getSchedule instead of getTimeSchedule; keep
                // the two cases in step when changing either.
                case 0:
                    schedule_index = this.mList.get(position).getScheduleIndex();

                    ((ViewHolder_schedule_content) holder).tv_schedule_content.setText(String.format("%s - %s", this.mList.get(position).getSchedule().scheduleList.get(schedule_index).startTimeText, this.mList.get(position).getSchedule().scheduleList.get(schedule_index).stopTimeText));
                    ((ViewHolder_schedule_content) holder).tv_schedule_content.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));
                    ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(((ViewHolder_schedule_content) holder).cl_schedule_content.getLayoutParams());
                    layoutParams2.setMargins(layoutParams2.leftMargin, this.mList.get(position).getMarginTop(), layoutParams2.leftMargin, layoutParams2.bottomMargin);
                    ((ViewHolder_schedule_content) holder).cl_schedule_content.setLayoutParams(layoutParams2);

                    ((ViewHolder_schedule_content) holder).chb_sun.setTag("sun");
                    ((ViewHolder_schedule_content) holder).chb_mon.setTag("mon");
                    ((ViewHolder_schedule_content) holder).chb_tue.setTag("tue");
                    ((ViewHolder_schedule_content) holder).chb_wen.setTag("wen");
                    ((ViewHolder_schedule_content) holder).chb_thu.setTag("thu");
                    ((ViewHolder_schedule_content) holder).chb_fri.setTag("fri");
                    ((ViewHolder_schedule_content) holder).chb_sat.setTag("sat");

                    ((ViewHolder_schedule_content) holder).chb_sun.setChecked(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).chooseWeekList.get(0));
                    ((ViewHolder_schedule_content) holder).chb_mon.setChecked(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).chooseWeekList.get(1));
                    ((ViewHolder_schedule_content) holder).chb_tue.setChecked(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).chooseWeekList.get(2));
                    ((ViewHolder_schedule_content) holder).chb_wen.setChecked(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).chooseWeekList.get(3));
                    ((ViewHolder_schedule_content) holder).chb_thu.setChecked(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).chooseWeekList.get(4));
                    ((ViewHolder_schedule_content) holder).chb_fri.setChecked(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).chooseWeekList.get(5));
                    ((ViewHolder_schedule_content) holder).chb_sat.setChecked(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).chooseWeekList.get(6));

                    if (this.mList.get(position).getImage() != 0) {
                        ((ViewHolder_schedule_content) holder).imgBtn_schedule_delete.setBackgroundResource(this.mList.get(position).getImage());
                    }

                    ((ViewHolder_schedule_content) holder).imgBtn_schedule_delete.setTag("delete");

                    if (this.mList.get(position).getSchedule().scheduleList.get(schedule_index).isDeletedMode) {
                        ((ViewHolder_schedule_content) holder).imgBtn_schedule_delete.setVisibility(View.VISIBLE);
                        ((ViewHolder_schedule_content) holder).chb_schedule.setVisibility(View.GONE);
                    } else {
                        ((ViewHolder_schedule_content) holder).imgBtn_schedule_delete.setVisibility(View.GONE);
                        ((ViewHolder_schedule_content) holder).chb_schedule.setVisibility(View.VISIBLE);
                    }

                    ((ViewHolder_schedule_content) holder).chb_schedule.setTag(this.mList.get(position).getTag());
                    ((ViewHolder_schedule_content) holder).chb_schedule.setChecked(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_sun.setEnabled(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_mon.setEnabled(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_tue.setEnabled(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_wen.setEnabled(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_thu.setEnabled(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_fri.setEnabled(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).enable);
                    ((ViewHolder_schedule_content) holder).chb_sat.setEnabled(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).enable);

                    holder.itemView.setTag(this.mList.get(position).getTag() + "_itemView");
                    ((ViewHolder_schedule_content) holder).ll_mask.setTag(this.mList.get(position).getTag() + "_itemView");

                    ((ViewHolder_schedule_content) holder).chb_schedule.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_schedule_content) holder).chb_schedule, position));
                    ((ViewHolder_schedule_content) holder).imgBtn_schedule_delete.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_schedule_content) holder).imgBtn_schedule_delete, position));
                    holder.itemView.setEnabled(this.mList.get(position).getSchedule().scheduleList.get(schedule_index).enable);
                    holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));

                    ((ViewHolder_schedule_content) holder).ll_mask.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_schedule_content) holder).ll_mask, position));
                    break;
            }
        } else if (holder instanceof ViewHolder_schedule_main) {
            ((ViewHolder_schedule_main) holder).tv_schedule_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder_schedule_main) holder).tv_schedule_title.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));
            ((ViewHolder_schedule_main) holder).cl_item_schedule_main.setBackgroundColor(this.mContext.getColor(this.mList.get(position).getBgColor()));

            // An empty getText gives an image-only add button: the image becomes the whole
            // background and the button is set to exactly 64 pixels tall. Otherwise the background
            // is cleared and the image sits to the right of the text.
            if (this.mList.get(position).getText().equals("")) {
                ((ViewHolder_schedule_main) holder).btn_schedule_add.setText(this.mList.get(position).getText());
                if (mList.get(position).getImage() != 0) {
                    ((ViewHolder_schedule_main) holder).btn_schedule_add.setBackground(this.mContext.getDrawable(this.mList.get(position).getImage()));
                }
                ((ViewHolder_schedule_main) holder).btn_schedule_add.setHeight(64);
            } else {
                ((ViewHolder_schedule_main) holder).btn_schedule_add.setText(this.mList.get(position).getText());
                ((ViewHolder_schedule_main) holder).btn_schedule_add.setBackgroundResource(0);
                if (mList.get(position).getImage() != 0) {
                    Drawable drawable = this.mContext.getDrawable(this.mList.get(position).getImage());
                    // Bounds use the intrinsic width for both sides, so the icon is drawn in a
                    // square; a 32 by 24 icon gets 0,0,32,32.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth()); //left top right bottom
                    ((ViewHolder_schedule_main) holder).btn_schedule_add.setCompoundDrawables(null, null, drawable, null);
                }
            }

            // The check flag selects the header's mode. When true only cancel shows; when false
            // add shows, cancel hides, and delete shows only if the enable flag is true. Example:
            // check false with enable false leaves just the add button. Add carries the member's
            // tag, while delete and cancel carry fixed tags.
            if (this.mList.get(position).getCheck()) {
                ((ViewHolder_schedule_main) holder).btn_schedule_add.setVisibility(View.GONE);
                ((ViewHolder_schedule_main) holder).btn_schedule_delete.setVisibility(View.GONE);
                ((ViewHolder_schedule_main) holder).btn_schedule_cancel.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder_schedule_main) holder).btn_schedule_add.setVisibility(View.VISIBLE);
                ((ViewHolder_schedule_main) holder).btn_schedule_cancel.setVisibility(View.GONE);
                if (mList.get(position).getEnable()) {
                    ((ViewHolder_schedule_main) holder).btn_schedule_delete.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder_schedule_main) holder).btn_schedule_delete.setVisibility(View.GONE);
                }
            }

            ((ViewHolder_schedule_main) holder).btn_schedule_add.setTag(this.mList.get(position).getTag());
            ((ViewHolder_schedule_main) holder).btn_schedule_delete.setTag("delete_schedule");
            ((ViewHolder_schedule_main) holder).btn_schedule_cancel.setTag("cancel_schedule");

            ((ViewHolder_schedule_main) holder).btn_schedule_add.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_schedule_main) holder).btn_schedule_add, position));
            ((ViewHolder_schedule_main) holder).btn_schedule_delete.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_schedule_main) holder).btn_schedule_delete, position));
            ((ViewHolder_schedule_main) holder).btn_schedule_cancel.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_schedule_main) holder).btn_schedule_cancel, position));
        } else if (holder instanceof ViewHolder_rb2) {
            ((ViewHolder_rb2) holder).rbtn_select2.setText(this.mList.get(position).getTitle());
            ((ViewHolder_rb2) holder).rbtn_select2.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));
            ((ViewHolder_rb2) holder).rbtn_select2.setChecked(this.mList.get(position).getCheck());

            // The image swaps with the check flag: getImage when checked, getImageFront when not,
            // each applied only if nonzero.
            if (this.mList.get(position).getCheck()) {
                if (this.mList.get(position).getImage() != 0) {
                    ((ViewHolder_rb2) holder).img_radiobtn2.setImageResource(this.mList.get(position).getImage());
                }
            } else {
                if (this.mList.get(position).getImageFront() != 0) {
                    ((ViewHolder_rb2) holder).img_radiobtn2.setImageResource(this.mList.get(position).getImageFront());
                }
            }

            ((ViewHolder_rb2) holder).rbtn_select2.setTag(this.mList.get(position).getTag());
            ((ViewHolder_rb2) holder).rbtn_select2.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_rb2) holder).rbtn_select2, position));
        } else if (holder instanceof ViewHolder_device) {
            // Device selection row of style 16; the icon is only replaced for a nonzero front
            // image.
            if (this.mList.get(position).getImageFront() != 0) {
                ((ViewHolder_device) holder).iv_device_select_icon.setBackgroundResource(this.mList.get(position).getImageFront());
            }
            ((ViewHolder_device) holder).tv_device_select_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder_device) holder).tv_device_select_mac.setText(this.mList.get(position).getContent());
            ((ViewHolder_device) holder).chb_device_select.setTag(this.mList.get(position).getTag());

            ((ViewHolder_device) holder).chb_device_select.setChecked(this.mList.get(position).getCheck());
            ((ViewHolder_device) holder).chb_device_select.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_device) holder).chb_device_select, position));

            // The row always carries the fixed tag itemView, while the checkbox carries the
            // member's tag, so a listener can tell a row tap from a checkbox tap.
            holder.itemView.setTag("itemView");
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
        } else if (holder instanceof ViewHolder02_1) {
            ((ViewHolder02_1) holder).tv_common2_1_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder02_1) holder).tv_common2_1_title.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));

            // Like style 8 except when getText is empty: with an image, the icon is set and the
            // text left alone, and only without an image is the text cleared.
            if (this.mList.get(position).getText().equals("")) {
                if (mList.get(position).getImage() != 0) {
                    Drawable drawable = this.mContext.getDrawable(this.mList.get(position).getImage());
                    // Same 5 pixel downward shift as style 8; a 24 by 24 icon gets 0,5,24,29.
                    drawable.setBounds(0, 5, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 5); //left top right bottom
                    ((ViewHolder02_1) holder).Btn_common2_1.setCompoundDrawables(null, null, drawable, null);
                }else{
                    ((ViewHolder02_1) holder).Btn_common2_1.setText("");
                }

            } else {
                ((ViewHolder02_1) holder).Btn_common2_1.setText(this.mList.get(position).getText());

                if (mList.get(position).getImage() != 0) {
                    Drawable drawable = this.mContext.getDrawable(this.mList.get(position).getImage());
                    drawable.setBounds(0, 5, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 5); //left top right bottom
                    ((ViewHolder02_1) holder).Btn_common2_1.setCompoundDrawables(null, null, drawable, null);
                }
            }

            // A zero background id keeps the current background, as in style 2.
            if (this.mList.get(position).getBgColor()!=0){
                ((ViewHolder02_1) holder).cl_bg2_1.setBackgroundColor(this.mContext.getColor(this.mList.get(position).getBgColor()));
            }

            ((ViewHolder02_1) holder).Btn_common2_1.setEnabled(this.mList.get(position).getEnable());
            ((ViewHolder02_1) holder).Btn_common2_1.setTag(this.mList.get(position).getTag());
            ((ViewHolder02_1) holder).Btn_common2_1.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder02_1) holder).Btn_common2_1, position));

            // Unlike style 2, the row itself stays enabled here; only the button follows the
            // enable flag.
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
        } else if (holder instanceof ViewHolder_rb3) {
            ((ViewHolder_rb3) holder).rbtn_select3.setText(this.mList.get(position).getTitle());
            ((ViewHolder_rb3) holder).rbtn_select3.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));
            ((ViewHolder_rb3) holder).rbtn_select3.setChecked(this.mList.get(position).getCheck());

            ((ViewHolder_rb3) holder).rbtn_select3.setTag(this.mList.get(position).getTag());
            ((ViewHolder_rb3) holder).rbtn_select3.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_rb3) holder).rbtn_select3, position));
        }  else if (holder instanceof ViewHolder_rb4) {
            ((ViewHolder_rb4) holder).rb_qos_mode_ai.setTag(this.mList.get(position).getTag());
            ((ViewHolder_rb4) holder).rb_qos_mode_gaming.setTag(this.mList.get(position).getTag());
            ((ViewHolder_rb4) holder).rb_qos_mode_entertainment.setTag(this.mList.get(position).getTag());
            ((ViewHolder_rb4) holder).rb_qos_mode_wfh.setTag(this.mList.get(position).getTag());

            ((ViewHolder_rb4) holder).rb_qos_mode_ai.setChecked(this.mList.get(position).getList().get(0));
            ((ViewHolder_rb4) holder).rb_qos_mode_gaming.setChecked(this.mList.get(position).getList().get(1));
            ((ViewHolder_rb4) holder).rb_qos_mode_entertainment.setChecked(this.mList.get(position).getList().get(2));
            ((ViewHolder_rb4) holder).rb_qos_mode_wfh.setChecked(this.mList.get(position).getList().get(3));

            ((ViewHolder_rb4) holder).rb_qos_mode_ai.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_rb4) holder).rb_qos_mode_ai, 0));
            ((ViewHolder_rb4) holder).rb_qos_mode_gaming.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_rb4) holder).rb_qos_mode_gaming, 1));
            ((ViewHolder_rb4) holder).rb_qos_mode_entertainment.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_rb4) holder).rb_qos_mode_entertainment, 2));
            ((ViewHolder_rb4) holder).rb_qos_mode_wfh.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_rb4) holder).rb_qos_mode_wfh, 3));
        } else if (holder instanceof ViewHolder_item) {
            ((ViewHolder_item) holder).tv_load_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder_item) holder).tv_mbs_value.setText(this.mList.get(position).getContent());

            ((ViewHolder_item) holder).tv_mbs_value.setTag(this.mList.get(position).getTag());
            ((ViewHolder_item) holder).tv_mbs_value.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_item) holder).tv_mbs_value, position));

            // Both the value text and the row report taps with the same tag; the listener tells
            // them apart by the view.
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
        } else if (holder instanceof ViewHolder_device2) {
            // Device row of style 21 with separate upload and download labels; the icon is only
            // replaced for a nonzero front image.
            if (this.mList.get(position).getImageFront() != 0) {
                ((ViewHolder_device2) holder).iv_item_device2_icon.setBackgroundResource(this.mList.get(position).getImageFront());
            }
            ((ViewHolder_device2) holder).tv_item_device2_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder_device2) holder).tv_item_device2_mac.setText(this.mList.get(position).getContent());

            //upload
            if (this.mList.get(position).getConnectType().equals("") && this.mList.get(position).getImageMid() == 0) {
                ((ViewHolder_device2) holder).tv_item_device2_upload.setVisibility(View.GONE);
            } else {
                // The upload label hides only when getConnectType is empty and getImageMid is
                // zero. Otherwise the text and icon are set when present, and the label is shown.
                if (!this.mList.get(position).getConnectType().equals("")) {
                    ((ViewHolder_device2) holder).tv_item_device2_upload.setText(this.mList.get(position).getConnectType());
                }
                if (this.mList.get(position).getImageMid() != 0) {
                    Drawable drawable = this.mContext.getDrawable(this.mList.get(position).getImageMid());
                    // Natural-size bounds are set because setCompoundDrawables uses the drawable's
                    // own bounds.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ((ViewHolder_device2) holder).tv_item_device2_upload.setCompoundDrawables(drawable, null, null, null);
                }
                ((ViewHolder_device2) holder).tv_item_device2_upload.setVisibility(View.VISIBLE);
            }

            //download
            if (this.mList.get(position).getConnectType2().equals("") && this.mList.get(position).getImageMid2() == 0) {
                ((ViewHolder_device2) holder).tv_item_device2_download.setVisibility(View.GONE);
            } else {
                // The download label follows the same rule with getConnectType2 and getImageMid2.
                if (!this.mList.get(position).getConnectType2().equals("")) {
                    ((ViewHolder_device2) holder).tv_item_device2_download.setText(this.mList.get(position).getConnectType2());
                }
                if (this.mList.get(position).getImageMid2() != 0) {
                    Drawable drawable = this.mContext.getDrawable(this.mList.get(position).getImageMid2());
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ((ViewHolder_device2) holder).tv_item_device2_download.setCompoundDrawables(drawable, null, null, null);
                }
                ((ViewHolder_device2) holder).tv_item_device2_download.setVisibility(View.VISIBLE);
            }

            //end按鈕區域
            if (this.mList.get(position).getImage() != 0) {
                ((ViewHolder_device2) holder).imgBtn_item_device2Btn.setBackgroundResource(this.mList.get(position).getImage());
            }

            // The enable flag shows the end button while the row below is disabled, so exactly one
            // of the two responds to taps: a true flag leaves only the end button, a false flag
            // only the row.
            if (this.mList.get(position).getEnable()) {
                ((ViewHolder_device2) holder).imgBtn_item_device2Btn.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder_device2) holder).imgBtn_item_device2Btn.setVisibility(View.GONE);
            }

            // The row keeps the plain tag, and the end button gets the tag plus _endBtn.
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setEnabled(!this.mList.get(position).getEnable());

            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
            ((ViewHolder_device2) holder).imgBtn_item_device2Btn.setTag(this.mList.get(position).getTag() + "_endBtn");
            ((ViewHolder_device2) holder).imgBtn_item_device2Btn.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_device2) holder).imgBtn_item_device2Btn, position));
        } else if (holder instanceof ViewHolder_port_content) {
            ((ViewHolder_port_content) holder).tv_port_name.setText(this.mList.get(position).getTitle());
            ((ViewHolder_port_content) holder).tv_port_ip.setText(this.mList.get(position).getContent());
            ((ViewHolder_port_content) holder).tv_port_protocol.setText(this.mList.get(position).getContent2());
            ((ViewHolder_port_content) holder).tv_port_public.setText(this.mList.get(position).getConnectType());
            ((ViewHolder_port_content) holder).tv_port_private.setText(this.mList.get(position).getConnectType2());

            // The port button shows getImage when the flag is true and getImageFront when it is
            // false, each applied only if nonzero.
            if (this.mList.get(position).getEnable()) {
                if (this.mList.get(position).getImage() != 0) {
                    ((ViewHolder_port_content) holder).imgBtn_port.setBackgroundResource(this.mList.get(position).getImage());
                }
            } else {
                if (this.mList.get(position).getImageFront() != 0) {
                    ((ViewHolder_port_content) holder).imgBtn_port.setBackgroundResource(this.mList.get(position).getImageFront());
                }
            }

            // The flag and the row's enabled state are opposite, as in style 21. With the flag
            // true only the port button delivers clicks; with it false both the row and the button
            // do.
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setEnabled(!this.mList.get(position).getEnable());
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
            ((ViewHolder_port_content) holder).imgBtn_port.setTag(this.mList.get(position).getTag() + "_endBtn");
            ((ViewHolder_port_content) holder).imgBtn_port.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_port_content) holder).imgBtn_port, position));
        } else if (holder instanceof ViewHolder_pwd2) {
            ((ViewHolder_pwd2) holder).tv_pwd_title2.setText(this.mList.get(position).getTitle());
            ((ViewHolder_pwd2) holder).tv_pwd2.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));
            ((ViewHolder_pwd2) holder).tv_pwd2.setText(this.mList.get(position).getText());
            ((ViewHolder_pwd2) holder).tv_pwd2.setTag(this.mList.get(position).getTag());

            ((ViewHolder_pwd2) holder).chb_pwd2.setChecked(this.mList.get(position).getCheck());
            // Unlike the style 9 row, this password row keeps its show state in the member's check
            // flag and doesn't reset it on bind, so a shown password stays shown after a rebind.
            // Checked means plain text through HideReturnsTransformationMethod, unchecked means
            // dots.
            if (this.mList.get(position).getCheck()) {
                ((ViewHolder_pwd2) holder).tv_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((ViewHolder_pwd2) holder).tv_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            // The enable flag controls whether the mask layout is visible.
            if (this.mList.get(position).getEnable()) {
                ((ViewHolder_pwd2) holder).cl_pwd2_mask.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder_pwd2) holder).cl_pwd2_mask.setVisibility(View.GONE);
            }
            ((ViewHolder_pwd2) holder).chb_pwd2.setTag(this.mList.get(position).getTag());
            ((ViewHolder_pwd2) holder).chb_pwd2.setOnClickListener(v -> {
                // Flips the stored flag first, then applies the transformation for the new value.
                // The checkbox toggles its own checked state on click, so box and flag stay equal
                // as long as they were equal after binding.
                mList.get(position).setCheck(!mList.get(position).getCheck());
                if (mList.get(position).getCheck()) {
                    ((ViewHolder_pwd2) holder).tv_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ((ViewHolder_pwd2) holder).tv_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            });

            ((ViewHolder_pwd2) holder).tv_pwd2.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_pwd2) holder).tv_pwd2, position));
        } else if (holder instanceof ViewHolder_editText) {
            // drop the watcher left from a previous binding of this recycled view
            if (((ViewHolder_editText) holder).et_content.getTag() instanceof TextWatcher) {
                ((ViewHolder_editText) holder).et_content.removeTextChangedListener((TextWatcher) ((ViewHolder_editText) holder).et_content.getTag());
            }
            ((ViewHolder_editText) holder).tv_edit_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder_editText) holder).et_content.setInputType(this.mList.get(position).getInputType());
            ((ViewHolder_editText) holder).et_content.setFilters(this.mList.get(position).getFilters());
            ((ViewHolder_editText) holder).et_content.setHint(this.mList.get(position).getText());
            ((ViewHolder_editText) holder).et_content.setText(this.mList.get(position).getContent());

            // Enabled fields use the tv_select color with a white title, while disabled ones turn
            // both tv_disable and stop accepting edits.
            if (this.mList.get(position).getEnable()) {
                ((ViewHolder_editText) holder).et_content.setEnabled(true);
                ((ViewHolder_editText) holder).et_content.setTextColor(this.mContext.getColor(R.color.tv_select));
                ((ViewHolder_editText) holder).tv_edit_title.setTextColor(this.mContext.getColor(R.color.white));
            } else {
                ((ViewHolder_editText) holder).et_content.setEnabled(false);
                ((ViewHolder_editText) holder).et_content.setTextColor(this.mContext.getColor(R.color.tv_disable));
                ((ViewHolder_editText) holder).tv_edit_title.setTextColor(this.mContext.getColor(R.color.tv_disable));
            }

            // A nonzero getColor overrides both colors chosen above, whatever the enable flag;
            // zero keeps them. Example: enable false with color 0 leaves both in tv_disable.
            if (this.mList.get(position).getColor() != 0) {
                ((ViewHolder_editText) holder).et_content.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));
                ((ViewHolder_editText) holder).tv_edit_title.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));
            }

            // getMask controls the mask layout's visibility independently of the enable flag.
            if (this.mList.get(position).getMask()) {
                ((ViewHolder_editText) holder).cl_mask.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder_editText) holder).cl_mask.setVisibility(View.GONE);
            }

            // A new watcher per bind captures this position. It is added only after setText above,
            // and the previous one was removed before it, so filling the field during binding
            // sends no change event. The watcher is then kept in the field's tag so the next bind
            // can find and remove it.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Sends the whole current text after each change, with the bind-time position.
                    mOnEditTextChanged.onTextChanged(position, s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            ((ViewHolder_editText) holder).et_content.addTextChangedListener(textWatcher);
            ((ViewHolder_editText) holder).et_content.setTag(textWatcher);
        } else if (holder instanceof ViewHolder_rb5) {
            ((ViewHolder_rb5) holder).rb_game_center_ai.setTag(this.mList.get(position).getTag());
            ((ViewHolder_rb5) holder).rb_game_center_gaming.setTag(this.mList.get(position).getTag());
            ((ViewHolder_rb5) holder).rb_game_center_qos.setTag(this.mList.get(position).getTag());

            ((ViewHolder_rb5) holder).rb_game_center_ai.setChecked(this.mList.get(position).getList().get(0));
            ((ViewHolder_rb5) holder).rb_game_center_gaming.setChecked(this.mList.get(position).getList().get(1));
            ((ViewHolder_rb5) holder).rb_game_center_qos.setChecked(this.mList.get(position).getList().get(2));

            //禁用AI及Gaming模式
            if (SupportRule.isSupport("X66CostDown", "")) {
                ((ViewHolder_rb5) holder).rb_game_center_ai.setVisibility(View.GONE);
                ((ViewHolder_rb5) holder).rb_game_center_gaming.setVisibility(View.GONE);
                ((ViewHolder_rb5) holder).tv_qos_mode_ai.setVisibility(View.GONE);
                ((ViewHolder_rb5) holder).tv_qos_mode_gaming.setVisibility(View.GONE);
                // Wrap-content params with weight 0, shared by the QoS label and button so neither
                // stretches by weight; both then get explicit widths. This resizing runs only when
                // the support rule check passes.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
                // Sizes are multiplied by DataCenter.mScale and 0.5 is added so the int cast
                // rounds to the nearest pixel. Example: with mScale 2.625, the 16 unit left margin
                // becomes 42 (42.0 plus 0.5, cut to 42) and the 100 unit size becomes 263 (262.5
                // plus 0.5).
                params.setMargins((int) (16 * DataCenter.mScale + 0.5f), 0, 0, 0);
                ((ViewHolder_rb5) holder).tv_qos_mode_qos.setLayoutParams(params);
                ((ViewHolder_rb5) holder).tv_qos_mode_qos.setWidth((int) (100 * DataCenter.mScale + 0.5f));
                ((ViewHolder_rb5) holder).tv_qos_mode_qos.setGravity(Gravity.CENTER);
                ((ViewHolder_rb5) holder).rb_game_center_qos.setLayoutParams(params);
                ((ViewHolder_rb5) holder).rb_game_center_qos.setWidth((int) (100 * DataCenter.mScale + 0.5f));
                ((ViewHolder_rb5) holder).rb_game_center_qos.setHeight((int) (100 * DataCenter.mScale + 0.5f));
            }
            ((ViewHolder_rb5) holder).rb_game_center_ai.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_rb5) holder).rb_game_center_ai, 0));
            ((ViewHolder_rb5) holder).rb_game_center_gaming.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_rb5) holder).rb_game_center_gaming, 1));
            ((ViewHolder_rb5) holder).rb_game_center_qos.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_rb5) holder).rb_game_center_qos, 2));
        } else if (holder instanceof ViewHolder_switch) {
            ((ViewHolder_switch) holder).tv_switch_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder_switch) holder).tv_switch_content.setText(this.mList.get(position).getContent());

            ((ViewHolder_switch) holder).chb_switch.setTag(mList.get(position).getTag());
            ((ViewHolder_switch) holder).chb_switch.setChecked(mList.get(position).getCheck());
            ((ViewHolder_switch) holder).chb_switch.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_switch) holder).chb_switch, position));
        } else if (holder instanceof ViewHolder_Radio6) {

            ((ViewHolder_Radio6) holder).tv_radio6_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder_Radio6) holder).tv_radio6_title.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));

            // Only a nonzero image replaces the option button's background. The option button
            // carries the member's tag and the checkbox the fixed tag selectItem, and both report
            // to the same listener with the row position.
            if (this.mList.get(position).getImage() != 0) {
                ((ViewHolder_Radio6) holder).btn_radio6_1.setBackgroundResource(this.mList.get(position).getImage());
            }
            ((ViewHolder_Radio6) holder).btn_radio6_1.setTag(this.mList.get(position).getTag());
            ((ViewHolder_Radio6) holder).btn_radio6_1.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_Radio6) holder).btn_radio6_1, position));

            ((ViewHolder_Radio6) holder).chb_radio6_select.setTag("selectItem");
            ((ViewHolder_Radio6) holder).chb_radio6_select.setChecked(this.mList.get(position).getCheck());
            ((ViewHolder_Radio6) holder).chb_radio6_select.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_Radio6) holder).chb_radio6_select, position));

        } else if (holder instanceof ViewHolder_progress) {
            ((ViewHolder_progress) holder).tv_item_wifi_ssid.setText(this.mList.get(position).getTitle());
            ((ViewHolder_progress) holder).tv_item_wifi_channel.setText("CH " + this.mList.get(position).getContent());
            ((ViewHolder_progress) holder).tv_item_wifi_strength.setText(this.mList.get(position).getText() + "%");
            ((ViewHolder_progress) holder).progress_rectangle.setProgress(Integer.parseInt(this.mList.get(position).getText()));
        } else if (holder instanceof ViewHolder02_2) {
            ((ViewHolder02_2) holder).tv_common2_2_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder02_2) holder).tv_common2_2_title.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));

            // Same button logic as style 8: an empty text gives an icon-only button with its text
            // cleared; otherwise the text appears with a right-hand icon.
            if (this.mList.get(position).getText().equals("")) {
                if (mList.get(position).getImage() != 0) {
                    Drawable drawable = this.mContext.getDrawable(this.mList.get(position).getImage());
                    drawable.setBounds(0, 5, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 5); //left top right bottom
                    ((ViewHolder02_2) holder).Btn_common2_2.setCompoundDrawables(null, null, drawable, null);
                }
                ((ViewHolder02_2) holder).Btn_common2_2.setText("");

            } else {
                ((ViewHolder02_2) holder).Btn_common2_2.setText(this.mList.get(position).getText());

                if (mList.get(position).getImage() != 0) {
                    Drawable drawable = this.mContext.getDrawable(this.mList.get(position).getImage());
                    drawable.setBounds(0, 5, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 5); //left top right bottom
                    ((ViewHolder02_2) holder).Btn_common2_2.setCompoundDrawables(null, null, drawable, null);
                }
            }

            // A zero background id keeps the current background, as in styles 2 and 17.
            if (this.mList.get(position).getBgColor()!=0){
                ((ViewHolder02_2) holder).cl_bg2_2.setBackgroundColor(this.mContext.getColor(this.mList.get(position).getBgColor()));
            }

            ((ViewHolder02_2) holder).Btn_common2_2.setEnabled(this.mList.get(position).getEnable());
            ((ViewHolder02_2) holder).Btn_common2_2.setTag(this.mList.get(position).getTag());
            ((ViewHolder02_2) holder).Btn_common2_2.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder02_2) holder).Btn_common2_2, position));

            // Row and button report with the same tag, and the row stays enabled whatever the
            // flag.
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
        } else if (holder instanceof ViewHolder_editText2) {
            // Same watcher handling as style 24: the field's tag holds the last watcher so it can
            // be removed before the field is refilled, so that tag must not hold anything else.
            if (((ViewHolder_editText2) holder).et_content2.getTag() instanceof TextWatcher) {
                ((ViewHolder_editText2) holder).et_content2.removeTextChangedListener((TextWatcher) ((ViewHolder_editText2) holder).et_content2.getTag());
            }
            ((ViewHolder_editText2) holder).tv_edit_title2.setText(this.mList.get(position).getTitle());
            ((ViewHolder_editText2) holder).et_content2.setInputType(this.mList.get(position).getInputType());
            ((ViewHolder_editText2) holder).et_content2.setFilters(this.mList.get(position).getFilters());
            ((ViewHolder_editText2) holder).et_content2.setHint(this.mList.get(position).getText());
            ((ViewHolder_editText2) holder).et_content2.setText(this.mList.get(position).getContent());

            // Same enabled and disabled colors as style 24, but without the getColor override.
            if (this.mList.get(position).getEnable()) {
                ((ViewHolder_editText2) holder).et_content2.setEnabled(true);
                ((ViewHolder_editText2) holder).et_content2.setTextColor(this.mContext.getColor(R.color.tv_select));
                ((ViewHolder_editText2) holder).tv_edit_title2.setTextColor(this.mContext.getColor(R.color.white));
            } else {
                ((ViewHolder_editText2) holder).et_content2.setEnabled(false);
                ((ViewHolder_editText2) holder).et_content2.setTextColor(this.mContext.getColor(R.color.tv_disable));
                ((ViewHolder_editText2) holder).tv_edit_title2.setTextColor(this.mContext.getColor(R.color.tv_disable));
            }

            if (this.mList.get(position).getMask()) {
                ((ViewHolder_editText2) holder).cl_mask2.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder_editText2) holder).cl_mask2.setVisibility(View.GONE);
            }

            // Added after setText, so binding sends no change; each later edit sends the row
            // position and the full text.
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mOnEditTextChanged.onTextChanged(position, s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            ((ViewHolder_editText2) holder).btn_edit2_pwd_hint.setTag(this.mList.get(position).getTag() + "_pwd_hint");
            ((ViewHolder_editText2) holder).btn_edit2_pwd_hint.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_editText2) holder).btn_edit2_pwd_hint, position));
            ((ViewHolder_editText2) holder).et_content2.addTextChangedListener(textWatcher);
            ((ViewHolder_editText2) holder).et_content2.setTag(textWatcher);

        } else if (holder instanceof ViewHolder_router) {
            // Router row of style 31: the icon is only replaced for a nonzero image, and the
            // container color comes from getColor rather than getBgColor as in the device rows.
            if (this.mList.get(position).getImage() != 0) {
                ((ViewHolder_router) holder).iv_router_icon.setBackgroundResource(this.mList.get(position).getImage());
            }

            ((ViewHolder_router) holder).cl_router.setBackgroundColor(this.mContext.getColor(this.mList.get(position).getColor()));

            ((ViewHolder_router) holder).tv_router_module.setText(this.mList.get(position).getTitle());
            ((ViewHolder_router) holder).tv_router_mac.setText(this.mList.get(position).getContent());

            // Whole-row taps are reported with the member's tag.
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
        } else if (holder instanceof ViewHolder_device3) {
            // Device row of style 32 whose type label is plain text from getText, with no icon and
            // no hiding rule.
            if (this.mList.get(position).getImageFront() != 0) {
                ((ViewHolder_device3) holder).iv_item_device3_icon.setBackgroundResource(this.mList.get(position).getImageFront());
            }

            ((ViewHolder_device3) holder).tv_item_device3_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder_device3) holder).tv_item_device3_mac.setText(this.mList.get(position).getContent());

            ((ViewHolder_device3) holder).cl_device3_main.setBackgroundColor(this.mContext.getColor(this.mList.get(position).getBgColor()));
            // Same margin change as the style 5 device row.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(((ViewHolder_device3) holder).cl_device3_main.getLayoutParams());
            layoutParams.setMargins(layoutParams.leftMargin, this.mList.get(position).getMarginTop(), layoutParams.leftMargin, layoutParams.bottomMargin);
            ((ViewHolder_device3) holder).cl_device3_main.setLayoutParams(layoutParams);

            ((ViewHolder_device3) holder).tv_item_device3_type.setText(this.mList.get(position).getText());

            //end按鈕區域
            if (this.mList.get(position).getImage() != 0) {
                ((ViewHolder_device3) holder).imgBtn_item_device3Btn.setBackgroundResource(this.mList.get(position).getImage());
                ((ViewHolder_device3) holder).imgBtn_item_device3Btn.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder_device3) holder).imgBtn_item_device3Btn.setVisibility(View.GONE);
            }

            // The row follows the enable flag directly here, unlike style 21, and the end button
            // shows whenever getImage is nonzero.
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setEnabled(this.mList.get(position).getEnable());

            // Row taps and end-button taps, tagged with the member's tag plus _endBtn, go to the
            // same listener.
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
            ((ViewHolder_device3) holder).imgBtn_item_device3Btn.setTag(this.mList.get(position).getTag() + "_endBtn");
            ((ViewHolder_device3) holder).imgBtn_item_device3Btn.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_device3) holder).imgBtn_item_device3Btn, position));
        }
        else if (holder instanceof ViewHolder_button) {
            ((ViewHolder_button) holder).tv_button_title.setText(this.mList.get(position).getTitle());
            ((ViewHolder_button) holder).tv_button_title.setTextColor(this.mContext.getColor(this.mList.get(position).getColor()));

            ((ViewHolder_button) holder).Btn_button.setText(this.mList.get(position).getText());
            ((ViewHolder_button) holder).Btn_button.setPadding((int) (16 * DataCenter.mScale + 0.5f), 0, (int) (16 * DataCenter.mScale + 0.5f), 0);
            ((ViewHolder_button) holder).Btn_button.setBackgroundResource(this.mList.get(position).getImage());
            // Button row of style 33: the button's background comes from getImage with no zero
            // check, and a zero id clears it as setBackgroundResource(0) does. Side padding is 16
            // units scaled and rounded like the style 25 sizes, which gives 42 pixels at mScale
            // 2.625.
            if (this.mList.get(position).getBgColor()!=0){
                ((ViewHolder_button) holder).cl_button.setBackgroundColor(this.mContext.getColor(this.mList.get(position).getBgColor()));
            }

            ((ViewHolder_button) holder).Btn_button.setTag(this.mList.get(position).getTag());
            ((ViewHolder_button) holder).Btn_button.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_button) holder).Btn_button, position));
        }
        else if (holder instanceof ViewHolder_pwd_new) {
            // Same show-password toggle as style 9, stored in the enable flag and reset to masked
            // on every bind.
            mList.get(position).setEnable(false);

            ((ViewHolder_pwd_new) holder).tv_pwd_content_new.setText(this.mList.get(position).getContent());
            ((ViewHolder_pwd_new) holder).tv_pwd_new.setText(this.mList.get(position).getText());
            ((ViewHolder_pwd_new) holder).tv_pwd_new.setTag(this.mList.get(position).getTag());
            ((ViewHolder_pwd_new) holder).tv_pwd_new.setTransformationMethod(PasswordTransformationMethod.getInstance());

            ((ViewHolder_pwd_new) holder).chb_pwd_new.setTag(this.mList.get(position).getTag());
            ((ViewHolder_pwd_new) holder).chb_pwd_new.setChecked(false);
            ((ViewHolder_pwd_new) holder).chb_pwd_new.setOnClickListener(v -> {
                // A false flag means masked: a tap shows plain text, checks the box and stores
                // true, and a second tap masks again and stores false.
                if (mList.get(position).getEnable()) {
                    ((ViewHolder_pwd_new) holder).tv_pwd_new.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ((ViewHolder_pwd_new) holder).chb_pwd_new.setChecked(false);
                    mList.get(position).setEnable(false);
                } else {
                    ((ViewHolder_pwd_new) holder).tv_pwd_new.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ((ViewHolder_pwd_new) holder).chb_pwd_new.setChecked(true);
                    mList.get(position).setEnable(true);
                }
            });

            ((ViewHolder_pwd_new) holder).btn_pwd_hint_new.setTag(this.mList.get(position).getTag() + "_hint");
            ((ViewHolder_pwd_new) holder).btn_pwd_hint_new.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_pwd_new) holder).btn_pwd_hint_new, position));
            ((ViewHolder_pwd_new) holder).tv_pwd_new.setOnClickListener(v -> this.mOnItemClickListener.onClick(((ViewHolder_pwd_new) holder).tv_pwd_new, position));


            // Row, password text and hint button all report to the same listener. The hint
            // button's tag is the member's tag plus _hint, so wifi becomes wifi_hint.
            holder.itemView.setTag(this.mList.get(position).getTag());
            holder.itemView.setOnClickListener(v -> this.mOnItemClickListener.onClick(holder.itemView, position));
        }
    }


    /**
     * View types used only through their ordinals: STYLE_01 is 0 and STYLE_34 is 33.
     * onCreateViewHolder and getItemViewType name constants rather than numbers, so reordering
     * keeps them consistent but changes the integers RecyclerView sees. A new style needs a
     * constant here plus a branch in both methods and in onBindViewHolder.
     */
    public enum ITEM_TYPE {
        STYLE_01,
        STYLE_02,
        STYLE_03,
        STYLE_04,
        STYLE_05,
        STYLE_06,
        STYLE_07,
        STYLE_08,
        STYLE_09,
        STYLE_10,
        STYLE_11,
        STYLE_12,
        STYLE_13,
        STYLE_14,
        STYLE_15,
        STYLE_16,
        STYLE_17,
        STYLE_18,
        STYLE_19,
        STYLE_20,
        STYLE_21,
        STYLE_22,
        STYLE_23,
        STYLE_24,
        STYLE_25,
        STYLE_26,
        STYLE_27,
        STYLE_28,
        STYLE_29,
        STYLE_30,
        STYLE_31,
        STYLE_32,
        STYLE_33,
        STYLE_34
    }

    /**
     * Tap callback shared by almost every style. position is the row index captured at bind,
     * except for the style 19 and 25 mode buttons, which pass their option index, 0 to 3 or 0 to
     * 2. Callers tell targets apart by the view's tag.
     */
    public interface OnItemClickListener {
        void onClick(View button, int position);
    }

    /**
     * Spinner selection callback for style 3; view is the Spinner and position the chosen entry.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(@NonNull AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Text callback for styles 24 and 30, fired after each change with the full text.
     */
    public interface OnEditTextChanged {
        void onTextChanged(int position, String text);
    }

    /**
     * Day checkbox callback for style 11; position is the day index from 0 for sun to 6 for sat,
     * and the checkbox's tag is that day's short name. Binding itself never triggers it, because
     * the listeners are detached before the boxes are set from the model.
     */
    public interface OnCheckedChangeListener {
        void OnCheckedChange(View view, int position);
    }

    /**
     * Switch row for style 7: a title and a checkbox whose checked state comes from getCheck and
     * whose clicks go to the item listener with the member's tag.
     */
    public static class ViewHolder07 extends RecyclerView.ViewHolder {
        public TextView tv_sw_title;
        public CheckBox chb_sw;

        /**
         * Looks up the views once per holder so binding avoids repeated searches. Each id must
         * exist in the inflated layout, because findViewById returns null for a missing id and
         * binding dereferences every field it uses; the same holds for every holder below.
         */
        public ViewHolder07(View itemView) {
            super(itemView);
            tv_sw_title = itemView.findViewById(R.id.tv_sw_title);
            chb_sw = itemView.findViewById(R.id.chb_sw);
        }
    }

    /**
     * Holder for style 1 and for any unknown style.
     */
    public static class ViewHolder01 extends RecyclerView.ViewHolder {
        public TextView tv_common_title;
        public TextView tv_common_content;

        public ViewHolder01(View itemView) {
            super(itemView);
            tv_common_title = itemView.findViewById(R.id.tv_common_title);
            tv_common_content = itemView.findViewById(R.id.tv_common_content);
        }
    }

    /**
     * Holder for style 2: a title, an action button, and a background layout that takes a nonzero
     * getBgColor.
     */
    public static class ViewHolder02 extends RecyclerView.ViewHolder {
        public TextView tv_common2_title;
        public Button Btn_common2;
        public ConstraintLayout cl_bg;

        public ViewHolder02(View itemView) {
            super(itemView);
            tv_common2_title = itemView.findViewById(R.id.tv_common2_title);
            Btn_common2 = itemView.findViewById(R.id.Btn_common2);
            cl_bg = itemView.findViewById(R.id.cl_bg);
        }
    }

    /**
     * Holder for style 3; the spinner's adapter is replaced with the member's getArrayAdapter and
     * reset to its first entry on every bind.
     */
    public static class ViewHolder03 extends RecyclerView.ViewHolder {
        public TextView tv_common3_title;
        public Spinner spn_common3;

        public ViewHolder03(View itemView) {
            super(itemView);
            tv_common3_title = itemView.findViewById(R.id.tv_common3_title);
            spn_common3 = itemView.findViewById(R.id.spn_common3);
        }
    }

    /**
     * Holder for style 4.
     */
    public static class ViewHolder04 extends RecyclerView.ViewHolder {
        public TextView tv_common4_title;
        public EditText et_common4;

        public ViewHolder04(View itemView) {
            super(itemView);
            tv_common4_title = itemView.findViewById(R.id.tv_common4_title);
            et_common4 = itemView.findViewById(R.id.et_common4);
        }
    }

    /**
     * item_device
     */
    public static class ViewHolder05 extends RecyclerView.ViewHolder {
        /**
         * Holder for style 5 device rows: icon, title, content line, an optional type label with
         * icon, and an optional end button.
         */
        public TextView tv_item_device_title;
        public TextView tv_item_device_mac;
        /**
         * Type label, hidden when the member has neither connect-type text nor a middle image.
         */
        public TextView tv_item_device_type;
        public ImageView iv_item_device_icon;
        /**
         * End button, shown only for a nonzero getImage and tagged with the member's tag plus
         * _endBtn.
         */
        public ImageButton imgBtn_item_deviceBtn;
        /**
         * Container whose background color and top margin come from the member on every bind.
         */
        public ConstraintLayout cl_device_main;

        public ViewHolder05(View itemView) {
            super(itemView);
            tv_item_device_title = itemView.findViewById(R.id.tv_item_device_title);
            tv_item_device_mac = itemView.findViewById(R.id.tv_item_device_mac);
            tv_item_device_type = itemView.findViewById(R.id.tv_item_device_type);
            iv_item_device_icon = itemView.findViewById(R.id.iv_item_device_icon);
            imgBtn_item_deviceBtn = itemView.findViewById(R.id.imgBtn_item_deviceBtn);
            cl_device_main = itemView.findViewById(R.id.cl_device_main);
        }
    }

    /**
     * item_setting
     */
    public static class ViewHolder06 extends RecyclerView.ViewHolder {
        /**
         * Holder for style 6 setting rows.
         */
        public TextView tv_item_setting_title;
        public ImageView iv_item_setting_icon;

        public ViewHolder06(View itemView) {
            super(itemView);
            tv_item_setting_title = itemView.findViewById(R.id.tv_item_setting_title);
            iv_item_setting_icon = itemView.findViewById(R.id.iv_item_setting_icon);
        }
    }

    /**
     * Holder for style 8, whose button shows text, an icon, or both depending on getText and
     * getImage.
     */
    public static class ViewHolder02Plus extends RecyclerView.ViewHolder {
        public TextView tv_common2p_title;
        public TextView tv_common2p_content;
        public Button Btn_common2p;

        public ViewHolder02Plus(View itemView) {
            super(itemView);
            tv_common2p_title = itemView.findViewById(R.id.tv_common2p_title);
            tv_common2p_content = itemView.findViewById(R.id.tv_common2p_content);
            Btn_common2p = itemView.findViewById(R.id.Btn_common2p);
        }
    }

    /**
     * Holder for style 9; chb_pwd toggles tv_pwd between dots and plain text.
     */
    public static class ViewHolder_pwd extends RecyclerView.ViewHolder {
        public TextView tv_pwd_content;
        public TextView tv_pwd;
        public CheckBox chb_pwd;

        public ViewHolder_pwd(View itemView) {
            super(itemView);
            tv_pwd_content = itemView.findViewById(R.id.tv_pwd_content);
            tv_pwd = itemView.findViewById(R.id.tv_pwd);
            chb_pwd = itemView.findViewById(R.id.chb_pwd);
        }
    }

    /**
     * Holder for style 34, the style 9 row plus a hint button.
     */
    public static class ViewHolder_pwd_new extends RecyclerView.ViewHolder {
        public TextView tv_pwd_content_new;
        public TextView tv_pwd_new;
        public CheckBox chb_pwd_new;
        /**
         * Hint button, tagged with the member's tag plus _hint.
         */
        public Button btn_pwd_hint_new;

        public ViewHolder_pwd_new(View itemView) {
            super(itemView);
            tv_pwd_content_new = itemView.findViewById(R.id.tv_pwd_content_new);
            tv_pwd_new = itemView.findViewById(R.id.tv_pwd_new);
            chb_pwd_new = itemView.findViewById(R.id.chb_pwd_new);
            btn_pwd_hint_new = itemView.findViewById(R.id.btn_pwd_hint_new);
        }
    }

    /**
     * Holder for style 10; the image marks the checked option.
     */
    public static class ViewHolder_rb extends RecyclerView.ViewHolder {
        public RadioButton rbtn_select;
        public ImageView img_radiobtn;
        public TextView tv_customize;

        public ViewHolder_rb(View itemView) {
            super(itemView);
            rbtn_select = itemView.findViewById(R.id.rBtn_select);
            img_radiobtn = itemView.findViewById(R.id.img_radio_btn);
            tv_customize = itemView.findViewById(R.id.tv_customize);
        }
    }

    /**
     * Holder for style 11: a title and seven day checkboxes tagged sun to sat. Binding first
     * detaches all seven checked-change listeners, then sets each box from getList indexes 0 to 6,
     * then attaches new ones. Without the detach, setting a box that changes state would fire the
     * old listener as if the user had ticked it. getList must hold at least seven booleans.
     */
    public static class ViewHolder_schedule extends RecyclerView.ViewHolder {
        public TextView tv_schedule_title;
        public CheckBox chb_sun;
        public CheckBox chb_mon;
        public CheckBox chb_tue;
        public CheckBox chb_wen;
        public CheckBox chb_thu;
        public CheckBox chb_fri;
        public CheckBox chb_sat;

        public ViewHolder_schedule(View itemView) {
            super(itemView);
            tv_schedule_title = itemView.findViewById(R.id.tv_schedule_title);
            chb_sun = itemView.findViewById(R.id.chb_sun);
            chb_mon = itemView.findViewById(R.id.chb_mon);
            chb_tue = itemView.findViewById(R.id.chb_tue);
            chb_wen = itemView.findViewById(R.id.chb_wen);
            chb_thu = itemView.findViewById(R.id.chb_thu);
            chb_fri = itemView.findViewById(R.id.chb_fri);
            chb_sat = itemView.findViewById(R.id.chb_sat);
        }
    }

    /**
     * Holder for style 12; only the content text reports taps, with the member's tag.
     */
    public static class ViewHolder_normal extends RecyclerView.ViewHolder {
        public TextView tv_normal_title;
        public TextView tv_normal_content;

        public ViewHolder_normal(View itemView) {
            super(itemView);
            tv_normal_title = itemView.findViewById(R.id.tv_normal_title);
            tv_normal_content = itemView.findViewById(R.id.tv_normal_content);
        }
    }

    /**
     * Holder for style 13, one schedule entry: time range text, day boxes, an enable checkbox, a
     * delete button and a mask layout.
     */
    public static class ViewHolder_schedule_content extends RecyclerView.ViewHolder {
        public TextView tv_schedule_content;
        /**
         * Shown instead of chb_schedule while the entry is in deleted mode; tagged delete.
         */
        public ImageButton imgBtn_schedule_delete;
        /**
         * Day boxes show chooseWeekList and are enabled only while the entry is enabled.
         */
        public CheckBox chb_sun;
        public CheckBox chb_mon;
        public CheckBox chb_tue;
        public CheckBox chb_wen;
        public CheckBox chb_thu;
        public CheckBox chb_fri;
        public CheckBox chb_sat;
        /**
         * Enable checkbox, bound to the entry's enable flag and tagged with the member's tag.
         */
        public CheckBox chb_schedule;
        public ConstraintLayout cl_schedule_content;
        /**
         * Mask layout that shares the row's tag plus _itemView and reports its own taps.
         */
        public LinearLayout ll_mask;

        public ViewHolder_schedule_content(View itemView) {
            super(itemView);
            tv_schedule_content = itemView.findViewById(R.id.tv_schedule_content);
            imgBtn_schedule_delete = itemView.findViewById(R.id.imgBtn_schedule_delete);
            chb_sun = itemView.findViewById(R.id.chb_sun);
            chb_mon = itemView.findViewById(R.id.chb_mon);
            chb_tue = itemView.findViewById(R.id.chb_tue);
            chb_wen = itemView.findViewById(R.id.chb_wen);
            chb_thu = itemView.findViewById(R.id.chb_thu);
            chb_fri = itemView.findViewById(R.id.chb_fri);
            chb_sat = itemView.findViewById(R.id.chb_sat);
            chb_schedule = itemView.findViewById(R.id.chb_schedule);
            cl_schedule_content = itemView.findViewById(R.id.cl_schedule_content);
            ll_mask = itemView.findViewById(R.id.ll_mask);
        }
    }

    /**
     * Holder for style 14, a schedule header with add, delete and cancel buttons whose visibility
     * follows getCheck and getEnable.
     */
    public static class ViewHolder_schedule_main extends RecyclerView.ViewHolder {
        public TextView tv_schedule_title;
        public Button btn_schedule_add;
        public Button btn_schedule_delete;
        public Button btn_schedule_cancel;
        public ConstraintLayout cl_item_schedule_main;

        public ViewHolder_schedule_main(View itemView) {
            super(itemView);
            tv_schedule_title = itemView.findViewById(R.id.tv_schedule_title);
            btn_schedule_add = itemView.findViewById(R.id.btn_schedule_add);
            btn_schedule_delete = itemView.findViewById(R.id.btn_schedule_delete);
            btn_schedule_cancel = itemView.findViewById(R.id.btn_schedule_cancel);
            cl_item_schedule_main = itemView.findViewById(R.id.cl_item_schedule_main);
        }
    }

    /**
     * Holder for style 15; img_radiobtn2 swaps between two images as the check flag changes.
     */
    public static class ViewHolder_rb2 extends RecyclerView.ViewHolder {
        public RadioButton rbtn_select2;
        public ImageView img_radiobtn2;

        public ViewHolder_rb2(View itemView) {
            super(itemView);
            rbtn_select2 = itemView.findViewById(R.id.rBtn_select2);
            img_radiobtn2 = itemView.findViewById(R.id.img_radio_btn2);
        }
    }

    /**
     * item_device_selected
     */
    public static class ViewHolder_device extends RecyclerView.ViewHolder {
        /**
         * Holder for style 16 device selection rows.
         */
        public TextView tv_device_select_title;
        public TextView tv_device_select_mac;
        public ImageView iv_device_select_icon;
        public CheckBox chb_device_select;

        public ViewHolder_device(View itemView) {
            super(itemView);
            tv_device_select_title = itemView.findViewById(R.id.tv_device_select_title);
            tv_device_select_mac = itemView.findViewById(R.id.tv_device_select_mac);
            iv_device_select_icon = itemView.findViewById(R.id.iv_device_select_icon);
            chb_device_select = itemView.findViewById(R.id.chb_device_select);
        }
    }

    /**
     * Holder for style 17.
     */
    public static class ViewHolder02_1 extends RecyclerView.ViewHolder {
        public TextView tv_common2_1_title;
        public Button Btn_common2_1;
        public ConstraintLayout cl_bg2_1;

        public ViewHolder02_1(View itemView) {
            super(itemView);
            tv_common2_1_title = itemView.findViewById(R.id.tv_common2_1_title);
            Btn_common2_1 = itemView.findViewById(R.id.Btn_common2_1);
            cl_bg2_1 = itemView.findViewById(R.id.cl_bg2_1);
        }
    }

    /**
     * Holder for style 18: a single radio button bound to getCheck and the member's color and tag,
     * whose clicks report the row position.
     */
    public static class ViewHolder_rb3 extends RecyclerView.ViewHolder {
        public RadioButton rbtn_select3;

        public ViewHolder_rb3(View itemView) {
            super(itemView);
            rbtn_select3 = itemView.findViewById(R.id.rBtn_select3);
        }
    }

    /**
     * Holder for style 19: four mode radio buttons that all carry the member's tag and are checked
     * from getList indexes 0 to 3. Their clicks pass the option index 0 to 3 as the position, not
     * the row index, so the row is identifiable only by the tag. getList must hold at least four
     * booleans.
     */
    public static class ViewHolder_rb4 extends RecyclerView.ViewHolder {
        public RadioGroup rg_qos_mode;
        public RadioButton rb_qos_mode_ai;
        public RadioButton rb_qos_mode_gaming;
        public RadioButton rb_qos_mode_entertainment;
        public RadioButton rb_qos_mode_wfh;
        public RadioButton rb_qos_mode_qos;

        public ViewHolder_rb4(View itemView) {
            super(itemView);
            rg_qos_mode = itemView.findViewById(R.id.rg_qos_mode);
            rb_qos_mode_ai = itemView.findViewById(R.id.rb_qos_mode_ai);
            rb_qos_mode_gaming = itemView.findViewById(R.id.rb_qos_mode_gaming);
            rb_qos_mode_entertainment = itemView.findViewById(R.id.rb_qos_mode_entertainment);
            rb_qos_mode_wfh = itemView.findViewById(R.id.rb_qos_mode_wfh);
            rb_qos_mode_qos = itemView.findViewById(R.id.rb_qos_mode_qos);
        }
    }

    /**
     * Holder for style 20: a title and a value text.
     */
    public static class ViewHolder_item extends RecyclerView.ViewHolder {
        public TextView tv_load_title;
        public TextView tv_mbs_value;

        public ViewHolder_item(View itemView) {
            super(itemView);
            tv_load_title = itemView.findViewById(R.id.tv_load_title);
            tv_mbs_value = itemView.findViewById(R.id.tv_mbs_value);
        }
    }

    /**
     * item_device2
     */
    public static class ViewHolder_device2 extends RecyclerView.ViewHolder {
        /**
         * Holder for style 21 device rows with separate upload and download labels.
         */
        public TextView tv_item_device2_title;
        public TextView tv_item_device2_mac;
        /**
         * Upload label, from getConnectType and getImageMid.
         */
        public TextView tv_item_device2_upload;
        /**
         * Download label, from getConnectType2 and getImageMid2.
         */
        public TextView tv_item_device2_download;
        public ImageView iv_item_device2_icon;
        public ImageButton imgBtn_item_device2Btn;

        public ViewHolder_device2(View itemView) {
            super(itemView);
            tv_item_device2_title = itemView.findViewById(R.id.tv_item_device2_title);
            tv_item_device2_mac = itemView.findViewById(R.id.tv_item_device2_mac);
            tv_item_device2_upload = itemView.findViewById(R.id.tv_item_device2_upload);
            tv_item_device2_download = itemView.findViewById(R.id.tv_item_device2_download);
            iv_item_device2_icon = itemView.findViewById(R.id.iv_item_device2_icon);
            imgBtn_item_device2Btn = itemView.findViewById(R.id.imgBtn_item_device2Btn);
        }
    }

    /**
     * item_port_content
     */
    public static class ViewHolder_port_content extends RecyclerView.ViewHolder {
        /**
         * Holder for style 22 port rows: five text fields from title, content, content2 and the
         * two connect types, plus a button.
         */
        public TextView tv_port_name;
        public TextView tv_port_ip;
        public TextView tv_port_protocol;
        public TextView tv_port_public;
        public TextView tv_port_private;
        public ImageButton imgBtn_port;

        public ViewHolder_port_content(View itemView) {
            super(itemView);
            tv_port_name = itemView.findViewById(R.id.tv_port_name);
            tv_port_ip = itemView.findViewById(R.id.tv_port_ip);
            tv_port_protocol = itemView.findViewById(R.id.tv_port_protocol);
            tv_port_public = itemView.findViewById(R.id.tv_port_public);
            tv_port_private = itemView.findViewById(R.id.tv_port_private);
            imgBtn_port = itemView.findViewById(R.id.imgBtn_port);
        }
    }

    /**
     * Holder for style 23.
     */
    public static class ViewHolder_pwd2 extends RecyclerView.ViewHolder {
        public TextView tv_pwd_title2;
        public TextView tv_pwd2;
        public CheckBox chb_pwd2;
        /**
         * Mask layout, visible while the member's enable flag is true.
         */
        public ConstraintLayout cl_pwd2_mask;

        public ViewHolder_pwd2(View itemView) {
            super(itemView);
            tv_pwd_title2 = itemView.findViewById(R.id.tv_pwd_title2);
            tv_pwd2 = itemView.findViewById(R.id.tv_pwd2);
            chb_pwd2 = itemView.findViewById(R.id.chb_pwd2);
            cl_pwd2_mask = itemView.findViewById(R.id.cl_pwd2_mask);
        }
    }

    /**
     * Holder for style 24, a titled edit field whose tag holds its current TextWatcher.
     */
    public static class ViewHolder_editText extends RecyclerView.ViewHolder {
        public TextView tv_edit_title;
        /**
         * Edit field; input type, filters, hint and text all come from the member on each bind.
         */
        public EditText et_content;
        public ConstraintLayout cl_mask;

        public ViewHolder_editText(View itemView) {
            super(itemView);
            tv_edit_title = itemView.findViewById(R.id.tv_edit_title);
            et_content = itemView.findViewById(R.id.et_content);
            cl_mask = itemView.findViewById(R.id.cl_mask);
        }
    }

    /**
     * Holder for style 25: three mode radio buttons that share the member's tag, are checked from
     * getList indexes 0 to 2, and report option indexes 0 to 2 as the position. getList must hold
     * at least three booleans.
     */
    public static class ViewHolder_rb5 extends RecyclerView.ViewHolder {
        public RadioGroup rg_game_center_mode;
        public RadioButton rb_game_center_ai;
        public RadioButton rb_game_center_gaming;
        public RadioButton rb_game_center_qos;
        public TextView tv_qos_mode_ai;
        public TextView tv_qos_mode_gaming;
        /**
         * Label resized together with rb_game_center_qos when the support rule check passes.
         */
        public TextView tv_qos_mode_qos;

        public ViewHolder_rb5(View itemView) {
            super(itemView);
            rg_game_center_mode = itemView.findViewById(R.id.rg_game_center_mode);
            rb_game_center_ai = itemView.findViewById(R.id.rb_game_center_ai);
            rb_game_center_gaming = itemView.findViewById(R.id.rb_game_center_gaming);
            rb_game_center_qos = itemView.findViewById(R.id.rb_game_center_qos);
            tv_qos_mode_ai = itemView.findViewById(R.id.tv_qos_mode_ai);
            tv_qos_mode_gaming = itemView.findViewById(R.id.tv_qos_mode_gaming);
            tv_qos_mode_qos = itemView.findViewById(R.id.tv_qos_mode_qos);
        }
    }

    /**
     * Holder for style 26: a title, a content line and a checkbox that reports clicks with the
     * member's tag.
     */
    public static class ViewHolder_switch extends RecyclerView.ViewHolder {
        public TextView tv_switch_title;
        public TextView tv_switch_content;
        public CheckBox chb_switch;

        public ViewHolder_switch(View itemView) {
            super(itemView);
            tv_switch_title = itemView.findViewById(R.id.tv_switch_title);
            tv_switch_content = itemView.findViewById(R.id.tv_switch_content);
            chb_switch = itemView.findViewById(R.id.chb_switch);
        }
    }

    /**
     * Holder for style 27: a title, an option button tagged with the member's tag, and a checkbox
     * tagged selectItem.
     */
    public static class ViewHolder_Radio6 extends RecyclerView.ViewHolder {
        public TextView tv_radio6_title;
        public Button btn_radio6_1;
        public CheckBox chb_radio6_select;

        public ViewHolder_Radio6(View itemView) {
            super(itemView);
            tv_radio6_title = itemView.findViewById(R.id.tv_radio6_title);
            btn_radio6_1 = itemView.findViewById(R.id.btn_radio6_1);
            chb_radio6_select = itemView.findViewById(R.id.chb_radio6_select);
        }
    }

    /**
     * Holder for style 28. Binding prefixes the channel with CH, appends % to the strength, and
     * parses getText with Integer.parseInt for the bar, so getText must be a whole decimal number
     * or the bind throws NumberFormatException. Example: content 6 and text 75 give CH 6, 75% and
     * progress 75.
     */
    public static class ViewHolder_progress extends RecyclerView.ViewHolder {
        public TextView tv_item_wifi_ssid;
        public TextView tv_item_wifi_channel;
        public TextView tv_item_wifi_strength;
        public ProgressBar progress_rectangle;

        public ViewHolder_progress(View itemView) {
            super(itemView);
            tv_item_wifi_ssid = itemView.findViewById(R.id.tv_item_wifi_ssid);
            tv_item_wifi_channel = itemView.findViewById(R.id.tv_item_wifi_channel);
            tv_item_wifi_strength = itemView.findViewById(R.id.tv_item_wifi_strength);
            progress_rectangle = itemView.findViewById(R.id.progress_rectangle);
        }
    }

    /**
     * Holder for style 29.
     */
    public static class ViewHolder02_2 extends RecyclerView.ViewHolder {
        public TextView tv_common2_2_title;
        public Button Btn_common2_2;
        public ConstraintLayout cl_bg2_2;

        public ViewHolder02_2(View itemView) {
            super(itemView);
            tv_common2_2_title = itemView.findViewById(R.id.tv_common2_2_title);
            Btn_common2_2 = itemView.findViewById(R.id.Btn_common2_2);
            cl_bg2_2 = itemView.findViewById(R.id.cl_bg2_2);
        }
    }

    /**
     * Holder for style 30, the style 24 field plus a hint button tagged with the member's tag plus
     * _pwd_hint.
     */
    public static class ViewHolder_editText2 extends RecyclerView.ViewHolder {
        public TextView tv_edit_title2;
        public Button btn_edit2_pwd_hint;
        public EditText et_content2;
        public ConstraintLayout cl_mask2;

        public ViewHolder_editText2(View itemView) {
            super(itemView);
            tv_edit_title2 = itemView.findViewById(R.id.tv_edit_title2);
            btn_edit2_pwd_hint = itemView.findViewById(R.id.btn_edit2_pwd_hint);
            et_content2 = itemView.findViewById((R.id.et_content2));
            cl_mask2 = itemView.findViewById(R.id.cl_mask2);
        }
    }

    /**
     * Holder for style 31 router rows, whose container color comes from getColor.
     */
    public static class ViewHolder_router extends RecyclerView.ViewHolder {
        public TextView tv_router_module;
        public TextView tv_router_mac;
        public ImageView iv_router_icon;
        public ConstraintLayout cl_router;

        public ViewHolder_router(View itemView) {
            super(itemView);
            tv_router_module = itemView.findViewById(R.id.tv_router_module);
            tv_router_mac = itemView.findViewById(R.id.tv_router_mac);
            iv_router_icon = itemView.findViewById(R.id.iv_router_icon);
            cl_router = itemView.findViewById(R.id.cl_router);
        }
    }

    /**
     * item_device3
     */
    public static class ViewHolder_device3 extends RecyclerView.ViewHolder {
        /**
         * Holder for style 32 device rows, with a plain type label and an optional end button.
         */
        public TextView tv_item_device3_title;
        public TextView tv_item_device3_mac;
        public TextView tv_item_device3_type;
        public ImageView iv_item_device3_icon;
        public ImageButton imgBtn_item_device3Btn;
        public ConstraintLayout cl_device3_main;

        public ViewHolder_device3(View itemView) {
            super(itemView);
            tv_item_device3_title = itemView.findViewById(R.id.tv_item_device3_title);
            tv_item_device3_mac = itemView.findViewById(R.id.tv_item_device3_mac);
            tv_item_device3_type = itemView.findViewById(R.id.tv_item_device3_type);
            iv_item_device3_icon = itemView.findViewById(R.id.iv_item_device3_icon);
            imgBtn_item_device3Btn = itemView.findViewById(R.id.imgBtn_item_device3Btn);
            cl_device3_main = itemView.findViewById(R.id.cl_device3_main);
        }
    }

    /**
     * Holder for style 33: a title, a text button with scaled side padding, and a container tinted
     * for a nonzero getBgColor.
     */
    public static class ViewHolder_button extends RecyclerView.ViewHolder {
        public TextView tv_button_title;
        public Button Btn_button;
        public ConstraintLayout cl_button;

        public ViewHolder_button(View itemView) {
            super(itemView);
            tv_button_title = itemView.findViewById(R.id.tv_button_title);
            Btn_button = itemView.findViewById(R.id.Btn_button);
            cl_button = itemView.findViewById(R.id.cl_button);
        }
    }
}
