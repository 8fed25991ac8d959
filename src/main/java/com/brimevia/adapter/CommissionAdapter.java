/*
 * RecyclerView adapter that shows each string of commissionList as one full-width TextView row.
 * The list starts empty, so getItemCount returns 0 until it gains entries. The view holder keeps
 * the TextView itself, so binding only sets its text.
 */
package com.brimevia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金列表的 adapter。接口暂无佣金数据，列表为空。
 */
public class CommissionAdapter extends RecyclerView.Adapter<CommissionAdapter.ViewHolder> {
    private Context mContext;
    private List<String> commissionList = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public ViewHolder(TextView view) {
            super(view);
            text = view;
        }
    }

    public CommissionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds the row in code instead of inflating a layout: MATCH_PARENT width fills the list,
        // and WRAP_CONTENT height fits the text.
        TextView view = new TextView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView passes only positions below getItemCount, so get stays in range.
        holder.text.setText(commissionList.get(position));
    }

    @Override
    public int getItemCount() {
        return commissionList.size();
    }
}
