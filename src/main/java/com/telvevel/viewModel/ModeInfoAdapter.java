/*
 * Shows a list of ModeInfoMember items in a RecyclerView. Each row is inflated from the
 * list_view_mode_info layout, and ViewHolder looks up its views once. onBindViewHolder then copies
 * the item's mode text, description, image resource and background resource into them. The list is
 * held by reference, so its current size and contents are what the RecyclerView sees.
 */
package com.telvevel.viewModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telvevel.msirouter.R;

import java.util.List;

public class ModeInfoAdapter extends RecyclerView.Adapter<ModeInfoAdapter.ViewHolder> {
    Context mContext;
    List<ModeInfoMember> mlist;

    public ModeInfoAdapter(Context context, List<ModeInfoMember> list){
        mContext = context;
        mlist = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row parent-aware layout
        // params, while the RecyclerView itself does the attaching.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_mode_info, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ModeInfoAdapter.ViewHolder holder, int position) {
        holder.tv_mode.setText(mlist.get(position).getMode());
        holder.tv_mode_description.setText(mlist.get(position).getDes());
        holder.iv_mode.setImageResource(mlist.get(position).getImage());
        holder.iv_mode.setBackgroundResource(mlist.get(position).getColor());

        // Only the first row gets a top margin of 20, which is in pixels because setMargins takes
        // pixel values. The other three margins are passed back unchanged.
        if(position == 0){
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.iv_mode.getLayoutParams();
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, 20, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        }
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    /**
     * Caches the row's views so that binding each position does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_mode, tv_mode_description;
        ImageView iv_mode;
        ConstraintLayout cl_mode_info;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_mode = (TextView) itemView.findViewById(R.id.tv_mode);
            tv_mode_description = (TextView) itemView.findViewById(R.id.tv_mode_description);
            iv_mode = (ImageView) itemView.findViewById(R.id.iv_mode);
            cl_mode_info=(ConstraintLayout)itemView.findViewById(R.id.cl_mode_info);

        }
    }
}
