/*
 * Binds message entries to item_msg rows, showing the title, the time and a dot while the entry's
 * isRead value is "0". Tapping a row's curMsg layout calls Api.readMessage. On success it marks
 * the entry read in the list, hides the dot and opens the message detail fragment through
 * FragmentHostingActivity, passing the entry's content in a Bundle under "content".
 */
package com.brimevia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.bean.BaseResponse;
import com.brimevia.fragment.FragmentRegister;
import com.brimevia.bean.MsgListBean;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class MyMsgAdapter extends RecyclerView.Adapter<MyMsgAdapter.ViewHolder> {
	private Context mContext;
	private MyItemClickListener mItemClickListener;
	private List<MsgListBean.DataBean.ListBean> msgDataList = new ArrayList<>();

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView message, time;
		public ImageView dot;
		public RelativeLayout curMsg;
		private MyItemClickListener mListener;

		public ViewHolder(View view, MyItemClickListener listener) {
			super(view);
			mListener = listener;
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
		}

	}

	/**
	 * The adapter keeps the caller's list reference rather than a copy, so setIsRead changes made
	 * here are visible to the caller.
	 */
	public MyMsgAdapter(Context context, List<MsgListBean.DataBean.ListBean> list) {
		mContext = context;
		msgDataList = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, parent, false);
		// The holder gets whatever listener is set at creation time. A listener set later with
		// setOnItemClickListener reaches only holders created after that call.
		ViewHolder vh = new ViewHolder(v, mItemClickListener);

		vh.message = v.findViewById(R.id.message);
		vh.time = v.findViewById(R.id.time);
		vh.dot = v.findViewById(R.id.dot);
		vh.curMsg = v.findViewById(R.id.curMsg);
		return vh;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.message.setText(msgDataList.get(position).getTitle());
		holder.time.setText(msgDataList.get(position).getTime());
		// "0" shows the dot; any other value, such as "1", removes it with GONE.
		if (msgDataList.get(position).getIsRead().equalsIgnoreCase("0")) {
			holder.dot.setVisibility(View.VISIBLE);
		} else {
			holder.dot.setVisibility(View.GONE);
		}

		// A new listener is set on every bind, and the bound position is captured for the list
		// lookups in the callback.
		holder.curMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Api.readMessage(msgDataList.get(position).getMessageId(),
						new GsonResponseHandler<BaseResponse>(BaseResponse.class) {

							@Override
							public void succeed(BaseResponse obj) {
								msgDataList.get(position).setIsRead("1");
								// INVISIBLE keeps the dot's space until the next bind, which sees
								// "1" and uses GONE.
								holder.dot.setVisibility(View.INVISIBLE);
								Bundle bundle = new Bundle();
								bundle.putString("content", msgDataList.get(position).getContent());
								FragmentHostingActivity.startFragment(mContext, FragmentRegister.MSG_DETAIL_FRAGMENT, bundle);
							}
						});
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items.
		return msgDataList != null && msgDataList.size() > 0 ? msgDataList.size() : 0;
	}

	public void setOnItemClickListener(MyItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	public interface MyItemClickListener {
		public void onItemClick(View itemView, int position);
	}
}
