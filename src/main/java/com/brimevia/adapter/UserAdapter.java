/*
 * Adapts one of five row lists (new users, paid, pending payment, refund requests, or general
 * users) to a RecyclerView, using the string listType fixed at construction to choose which list
 * counts rows and fills each row. Every row uses the same item layout; binding fills the shared
 * text and label views with that list's fields. Binding also wires three tap handlers per row:
 * call the number after a confirm dialog, send an SMS through Api after a confirm dialog, or open
 * the user detail screen via FragmentHostingActivity. The adapter-wide phone and uid fields are
 * rewritten on each tap and read later, when the dialog is confirmed.
 */
package com.brimevia.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.bean.BaseResponse;
import com.brimevia.fragment.FragmentRegister;
import com.brimevia.bean.NewUserListBean;
import com.brimevia.bean.PayListBean;
import com.brimevia.bean.PendingPayListBean;
import com.brimevia.bean.RefundBean;
import com.brimevia.bean.UserTabListBean;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.utils.CallPhone;
import com.brimevia.utils.DialogUtils;
import com.brimevia.utils.Tip;
import com.brimevia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户RecyclerView适配器
 * 这里列表里的UI分位了新用户，已缴费，待缴费，退款申请，用户
 */

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {

    /**
     * Used for image loading, resources, dialogs and starting the detail screen, so it must be a
     * Context that can show dialogs.
     */
    private Context mContext;
    /**
     * Each list field holds the caller's list object (the constructor replaces these initial empty
     * lists), so only the list matching listType is read; the others may be empty.
     */
    private List<NewUserListBean.DataBean.ListBean> newUserDataList = new ArrayList<>();
    private List<UserTabListBean.DataBean.ListBean> userTabDataList=new ArrayList<>();
    private List<PayListBean.DataBean.ListBean> payDataList = new ArrayList<>();
    private List<PendingPayListBean.DataBean.ListBean> pendingPayDataList = new ArrayList<>();
    private List<RefundBean.DataBean.ListBean> refundDataList = new ArrayList<>();
    /**
     * Passed into each ViewHolder when it is created, so a listener set after holders exist does
     * not reach those holders.
     */
    private MyItemClickListener mItemClickListener;
    /**
     * Shared across rows: set by the call or SMS button handler just before its dialog opens, and
     * read again when the dialog is confirmed.
     */
    private String phone;
    private String uid;//用户UID
    /**
     * Values "1" to "5" pick the new-user, paid, pending, refund or user-tab list; any other value
     * gives zero rows. It must not be null, since every switch on it would then throw a
     * NullPointerException.
     */
    private String listType;

    /**
     * @param context            上下文
     * @param newUserDataList    新用户数据列表对象
     * @param payDataList        已缴费列表对象
     * @param pendingPayDataList 待缴费列表对象
     * @param refundDataList     退款申请列表对象
     * @param userTabDataList    用户Tab数据列表集合
     * @param listType           标识类型
     */

    public UserAdapter(Context context, List<NewUserListBean.DataBean.ListBean> newUserDataList,
                       List<PayListBean.DataBean.ListBean> payDataList,
                       List<PendingPayListBean.DataBean.ListBean> pendingPayDataList, List<RefundBean.DataBean.ListBean> refundDataList,
                       List<UserTabListBean.DataBean.ListBean> userTabDataList, String listType) {

        // The lists are kept by reference, not copied, so later changes by the caller show once
        // RecyclerView is notified.
        this.mContext = context;
        this.newUserDataList = newUserDataList;
        this.payDataList = payDataList;
        this.pendingPayDataList = pendingPayDataList;
        this.refundDataList = refundDataList;
        this.userTabDataList = userTabDataList;
        this.listType = listType;

    }


    /**
     * Holds the views of one item_user row; onCreateViewHolder fills the public view fields after
     * construction rather than inside this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView headImg;
        public TextView name;
        public TextView areaName;
        public TextView userStatus;
        public TextView unbindTime;
        public TextView from;
        public TextView remark;
        public ImageView callPhone;
        public ImageView sendMsg;
        public LinearLayout userItem;

        public TextView userStatusStr;
        public TextView unbindTimeStr;
        public TextView fromStr;
        public TextView remarkStr;
        private MyItemClickListener mListener;

        /**
         * Registers the holder itself as the row's click handler; onBindViewHolder later puts a
         * separate listener on userItem.
         */
        public ViewHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
        }
    }


    @Override
    public int getItemCount() {
        // Returns the size of the selected list. For example, listType "3" with 5 pending entries
        // gives 5, and an unknown type such as "6" gives 0. The isEmpty checks do not change the
        // result, because an empty list would give 0 anyway.
        int count = 0;
        switch (listType) {
            case "1":
                if (!newUserDataList.isEmpty()) {
                    count = newUserDataList.size();
                }
                break;
            case "2":
                if (!payDataList.isEmpty()) {
                    count = payDataList.size();
                }
                break;
            case "3":
                if (!pendingPayDataList.isEmpty()) {
                    count = pendingPayDataList.size();
                }
                break;
            case "4":
                if (!refundDataList.isEmpty()) {
                    count = refundDataList.size();
                }
                break;
            case "5":
                if (!userTabDataList.isEmpty()) {
                    count = userTabDataList.size();
                }
                break;
            default:
                break;
        }
        return count;
    }

    @Override
    public UserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, so RecyclerView adds the row itself and the parent's
        // layout params still apply.
        View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
        ViewHolder viewHolder = new ViewHolder(userView, mItemClickListener);

        // All views are looked up once here and kept in the holder, so binding a recycled row
        // needs no further findViewById calls.
        viewHolder.callPhone = userView.findViewById(R.id.callPhone);
        viewHolder.sendMsg = userView.findViewById(R.id.sendMsg);

        viewHolder.headImg = userView.findViewById(R.id.headImg);
        viewHolder.name = userView.findViewById(R.id.name);
        viewHolder.areaName = userView.findViewById(R.id.areaName);
        viewHolder.userStatus = userView.findViewById(R.id.userStatus);
        viewHolder.unbindTime = userView.findViewById(R.id.unbindTime);
        viewHolder.from = userView.findViewById(R.id.from);
        viewHolder.remark = userView.findViewById(R.id.remark);

        // These label views are filled at bind time because their captions change with listType;
        // the value views beside them show different fields per type.
        viewHolder.userStatusStr = userView.findViewById(R.id.userStatusStr);
        viewHolder.unbindTimeStr = userView.findViewById(R.id.unbindTimeStr);
        viewHolder.fromStr = userView.findViewById(R.id.fromStr);
        viewHolder.remarkStr = userView.findViewById(R.id.remarkStr);

        viewHolder.userItem = userView.findViewById(R.id.userItem);

        return viewHolder;
    }

    /**
     * View.setBackground, used in the refund branch, needs API 16 (Jelly Bean).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final UserAdapter.ViewHolder holder, final int position) {
        // Each branch loads the avatar with the drawable man as a placeholder and maps its list's
        // fields onto the same views. Only the labels show what each column means; for example,
        // areaName shows the learning schedule for lists 2, 3 and 5.
        switch (listType) {
            /*新用户标识进入*/
            case "1":
                Utils.loadImageByUrl(mContext, holder.headImg, newUserDataList.get(position).getHeadImg(), R.drawable.man);
                holder.name.setText(newUserDataList.get(position).getName());
                holder.areaName.setText(newUserDataList.get(position).getAreaName());
                holder.userStatus.setText(newUserDataList.get(position).getUserStatus());
                holder.unbindTime.setText(newUserDataList.get(position).getUnbindTime());
                holder.from.setText(newUserDataList.get(position).getFrom());
                // Long remarks are cut to four characters plus an ellipsis. A seven-character
                // remark shows its first four characters followed by "...", while a remark of
                // exactly four characters is shown whole.
                if (newUserDataList.get(position).getRemark().length() > 4) {
                    holder.remark.setText(newUserDataList.get(position).getRemark().substring(0, 4) + "...");
                } else {
                    holder.remark.setText(newUserDataList.get(position).getRemark());
                }
                holder.userStatusStr.setText("状态:");
                holder.unbindTimeStr.setText("解绑时间:");
                holder.fromStr.setText("来源:");
                holder.remarkStr.setText("备注:");
                break;
            /*已缴费标识进入*/
            case "2":
                Utils.loadImageByUrl(mContext, holder.headImg, payDataList.get(position).getHeadImg(), R.drawable.man);
                holder.name.setText(payDataList.get(position).getName());
                // From this branch on, the reused views carry payment data: userStatus shows the
                // amount paid, unbindTime the commission, and from the payment time.
                holder.areaName.setText(payDataList.get(position).getLearnSchedule());
                holder.userStatus.setText(payDataList.get(position).getPayMoney());
                holder.unbindTime.setText(payDataList.get(position).getPushMoney());
                holder.from.setText(payDataList.get(position).getPayTime());
                if (payDataList.get(position).getRemark().length() > 4) {
                    holder.remark.setText(payDataList.get(position).getRemark().substring(0, 4) + "...");
                } else {
                    holder.remark.setText(payDataList.get(position).getRemark());
                }
                holder.userStatusStr.setText("缴费金额:");
                holder.unbindTimeStr.setText("提成:");
                holder.fromStr.setText("缴费时间:");
                holder.remarkStr.setText("备注:");
                break;
            /*待缴费标识进入*/
            case "3":
                Utils.loadImageByUrl(mContext, holder.headImg, pendingPayDataList.get(position).getHeadImg(), R.drawable.man);
                holder.name.setText(pendingPayDataList.get(position).getName());
                holder.areaName.setText(pendingPayDataList.get(position).getLearnSchedule());
                // For pending rows, userStatus shows the final amount still owed and from shows
                // the agreed next payment time.
                holder.userStatus.setText(pendingPayDataList.get(position).getFinalPayMoney());
                holder.unbindTime.setText(pendingPayDataList.get(position).getPushMoney());
                holder.from.setText(pendingPayDataList.get(position).getNextPayTime());
                if (pendingPayDataList.get(position).getRemark().length() > 4) {
                    holder.remark.setText(pendingPayDataList.get(position).getRemark().substring(0, 4) + "...");
                } else {
                    holder.remark.setText(pendingPayDataList.get(position).getRemark());
                }

                holder.userStatusStr.setText("尾款金额:");
                holder.unbindTimeStr.setText("可拿提成:");
                holder.fromStr.setText("约定缴费:");
                holder.remarkStr.setText("备注:");
                break;
            /*退款申请标识进入*/
            case "4":
                Utils.loadImageByUrl(mContext, holder.headImg, refundDataList.get(position).getHeadImg(), R.drawable.man);
                // Only refund rows get the red background on areaName, which shows the refund
                // status here. Because listType never changes after construction, all rows of one
                // adapter take this same branch.
                holder.areaName.setBackground(mContext.getResources().getDrawable(R.drawable.red_mark_rect_bg));
                holder.name.setText(refundDataList.get(position).getName());
                holder.areaName.setText(refundDataList.get(position).getRefundStatus());
                holder.userStatus.setText(refundDataList.get(position).getRefundMoney());
                holder.unbindTime.setText(refundDataList.get(position).getDeductPushMoney());
                holder.from.setText(refundDataList.get(position).getRefundTime());
                if (refundDataList.get(position).getRemark().length() > 4) {
                    holder.remark.setText(refundDataList.get(position).getRemark().substring(0, 4) + "...");
                } else {
                    holder.remark.setText(refundDataList.get(position).getRemark());
                }

                holder.userStatusStr.setText("退款金额:");
                holder.unbindTimeStr.setText("扣除提成:");
                holder.fromStr.setText("申请时间:");
                holder.remarkStr.setText("备注:");
                break;
            /*用户标识进入*/
            case "5":
                Utils.loadImageByUrl(mContext, holder.headImg, userTabDataList.get(position).getHeadImg(), R.drawable.man);
                holder.name.setText(userTabDataList.get(position).getName());
                holder.areaName.setText(userTabDataList.get(position).getLearnSchedule());
                holder.userStatus.setText(userTabDataList.get(position).getUserStatus());
                // In the user tab, the unbindTime view shows the next contact time, and the label
                // below is changed to match.
                holder.unbindTime.setText(userTabDataList.get(position).getNextContactTime());
                holder.from.setText(userTabDataList.get(position).getFrom());
                if (userTabDataList.get(position).getRemark().length() > 4) {
                    holder.remark.setText(userTabDataList.get(position).getRemark().substring(0, 4) + "...");
                } else {
                    holder.remark.setText(userTabDataList.get(position).getRemark());
                }
                holder.userStatusStr.setText("状态:");
                holder.unbindTimeStr.setText("下次访问:");
                holder.fromStr.setText("来源:");
                holder.remarkStr.setText("备注:");
                break;
        }

       /*给学员打电话，先弹出确认框*/
        holder.callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the final value captured at bind time, so a tap reads the entry that
                // was at that index when the row was last bound.
                switch (listType) {
                    /*根据类型判断取不同列表的手机值*/
                    case "1":
                        phone = newUserDataList.get(position).getPhone();
                        break;
                    case "2":
                        phone = payDataList.get(position).getPhone();
                        break;
                    case "3":
                        phone = pendingPayDataList.get(position).getPhone();
                        break;
                    case "4":
                        phone = refundDataList.get(position).getPhone();
                        break;
                    case "5":
                        phone = userTabDataList.get(position).getPhone();
                        break;
                }

                // The confirm dialog opens only when a phone number was found; with an empty
                // number the tap does nothing.
                if (!TextUtils.isEmpty(phone)) {
                    DialogUtils.showDialog(mContext, mContext.getString(R.string.call_phone), phone, mContext.getString(R.string.confirm_dialog), mContext.getString(R.string.cancel), new DialogUtils.DialogCallback() {
                        @Override
                        public void onPositiveClicked() {
                            // phone is read from the adapter field when the dialog is confirmed,
                            // not captured when the dialog opens.
                            if (!phone.equalsIgnoreCase(""))
                                CallPhone.callPhone(mContext, phone);
                        }
                    });
                }
            }
        });


        /*给学员发送短信提醒*/
        holder.sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets both the shared phone and uid fields, and the SMS request below reads them.
                // An unknown listType leaves the values from the last tap in place.
                switch (listType) {
                    case "1":
                        phone = newUserDataList.get(position).getPhone();
                        uid = newUserDataList.get(position).getUid();
                        break;
                    case "2":
                        phone = payDataList.get(position).getPhone();
                        uid = payDataList.get(position).getUid();
                        break;
                    case "3":
                        phone = pendingPayDataList.get(position).getPhone();
                        uid = pendingPayDataList.get(position).getUid();
                        break;
                    case "4":
                        phone = refundDataList.get(position).getPhone();
                        uid = refundDataList.get(position).getUid();
                        break;
                    case "5":
                        phone = userTabDataList.get(position).getPhone();
                        uid = userTabDataList.get(position).getUid();
                        break;
                }

                // Unlike the call button, this dialog opens even when phone is empty; in that case
                // confirming sends nothing, because of the check inside the callback.
                DialogUtils.showDialog(mContext, "是否给学员发送短信提醒?", phone, mContext.getString(R.string.confirm_dialog), mContext.getString(R.string.cancel), new DialogUtils.DialogCallback() {
                    @Override
                    public void onPositiveClicked() {
                        if (!phone.equalsIgnoreCase("")) {
                            // Sends the user's uid and phone with the fixed tag "salercontact".
                            // The reply is parsed as a BaseResponse.
                            Api.sendUserSms(uid, phone, "salercontact", "", "", "", "", "", "", "", "", new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
                                @Override
                                public void succeed(BaseResponse baseBean) {
                                    // Only the success callback is overridden, so the message is
                                    // shown only when GsonResponseHandler reports success.
                                    Tip.show(baseBean.message);
                                }
                            });
                        }
                    }
                });
            }
        });


        /*跳转到客户详情*/
        holder.userItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid and phone keys, with the area flag, make up everything the detail screen
                // receives about the tapped user.
                Bundle bundle = new Bundle();
                bundle.putBoolean("area", false);
                // For an unknown list type the bundle carries only "area"=false, with no uid or
                // phone.
                switch (listType) {
                    case "1":
                        // Only rows from the new-user list set area to true; the other four types
                        // keep the default of false set above.
                        bundle.putBoolean("area", true);
                        bundle.putString("uid", newUserDataList.get(position).getUid());
                        bundle.putString("phone", newUserDataList.get(position).getPhone());
                        break;
                    case "2":
                        bundle.putString("uid", payDataList.get(position).getUid());
                        bundle.putString("phone", payDataList.get(position).getPhone());
                        break;
                    case "3":
                        bundle.putString("uid", pendingPayDataList.get(position).getUid());
                        bundle.putString("phone", pendingPayDataList.get(position).getPhone());
                        break;
                    case "4":
                        bundle.putString("uid", refundDataList.get(position).getUid());
                        bundle.putString("phone", refundDataList.get(position).getPhone());
                        break;
                    case "5":
                        bundle.putString("uid", userTabDataList.get(position).getUid());
                        bundle.putString("phone", userTabDataList.get(position).getPhone());
                        break;
                }
                // USER_DETAIL_FRAGMENT selects the screen that FragmentHostingActivity shows for
                // this bundle.
                FragmentHostingActivity.startFragment(mContext, FragmentRegister.USER_DETAIL_FRAGMENT, bundle);
            }

        });
    }


    /**
     * Call this before rows are created; it only replaces the field that onCreateViewHolder passes
     * into new holders.
     */
    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    /**
     * Callback type carried by each ViewHolder, taking the tapped view and its adapter position.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }


}
