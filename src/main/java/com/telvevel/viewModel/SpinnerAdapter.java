/*
 * A drop-down adapter over a list of strings that shows each entry with a delete button and
 * supports substring filtering. mSpinnerList is the same list given to ArrayAdapter and is what
 * the adapter shows; tempItems is a copy of the full list taken at construction. Filtering
 * rebuilds mSpinnerList from tempItems in place. Deleting removes the entry from both lists. Text
 * and delete clicks pass the entry's index in tempItems to OnItemClickListener.
 */
package com.telvevel.viewModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.TextView;

import com.telvevel.msirouter.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {

    private final OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onDropDownItemClick(View view, int position);
        void onDropDownClick(View view, int position);
    }

    Context mContext;
    ArrayList<String> mSpinnerList;
    /**
     * Unfiltered source for the filter and for the indexes passed to the listener; only deletion
     * changes it after construction.
     */
    ArrayList<String> tempItems;

    public SpinnerAdapter(Context context, ArrayList<String> spinnerList, OnItemClickListener listener) {
        // Resource id 0 is passed because initView inflates the row layout itself.
        super(context, 0, spinnerList);
        mContext = context;
        mSpinnerList = spinnerList;
        tempItems = new ArrayList<>(spinnerList);//copy
        mOnItemClickListener = listener;
}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not used, so a new row is inflated on every call.
        return initView(position, parent);
}

    private View initView(int position, ViewGroup parent) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.list_view_drop_down, parent, false);

        TextView textView = v.findViewById(R.id.tv_item);
        Button btnDel = v.findViewById(R.id.btn_dropdown_del);

        textView.setText(mSpinnerList.get(position));
        btnDel.setTag(mSpinnerList.get(position));
        // Index in the full list. While unfiltered both lists have the same order, so it equals
        // position unless an earlier entry holds the same string, since indexOf returns the first
        // match.
        int index = tempItems.indexOf(mSpinnerList.get(position));
        // Deleting is only offered while the list is not filtered
        if (tempItems.size() == mSpinnerList.size())
            btnDel.setVisibility(View.VISIBLE);
        else
            btnDel.setVisibility(View.GONE);

        // Removes the entry from both lists to keep them aligned, refreshes the views, then passes
        // the removed index to the listener.
        btnDel.setOnClickListener(view -> {
            mSpinnerList.remove(index);
            tempItems.remove(index);
            this.notifyDataSetChanged();
            mOnItemClickListener.onDropDownClick(view, index);
        });

        textView.setOnClickListener(view -> {
            mOnItemClickListener.onDropDownItemClick(view, index);
        });

        return v;
    }

    @Override
    public String getItem(int pos) {
        return mSpinnerList.get(pos);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mSpinnerList == null ? 0 : mSpinnerList.size();
    }

    @Override
    public int getPosition(String item) {
        // Returns -1 when the item is not in the shown list.
        return mSpinnerList.indexOf(item);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            ArrayList<String> suggestions = new ArrayList<>();
            // A null constraint restores the full list from tempItems; otherwise matching is
            // case-sensitive and searches the full list in tempItems.
            if (charSequence != null) {
                for (int i=0; i<tempItems.size(); i++) {
                    if(tempItems.get(i).contains(charSequence.toString()))
                        suggestions.add(tempItems.get(i));
                }
            } else {
                suggestions.addAll(tempItems);
            }
            results.count = suggestions.size();
            results.values = suggestions;
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // With zero matches, mSpinnerList keeps its previous contents and observers are told
            // the data is invalid instead of changed.
            if (filterResults.count > 0) {
                if (filterResults.values instanceof ArrayList<?>) {
                    ArrayList<?> result = (ArrayList<?>) filterResults.values;
                    mSpinnerList.clear();
                    for(Object o : result) {
                        if(o instanceof String) {
                            mSpinnerList.add((String) o);
                        }
                    }
                }
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }
}
