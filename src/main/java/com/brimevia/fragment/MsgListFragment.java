/*
 * Pages through messages in a RecyclerView inside a pull-to-refresh layout. p holds the next page
 * to request and hasMore holds the server's flag. getMsgList sends page p, and its callback
 * replaces or appends to msgDataList. setRecyclerView then builds a fresh adapter for page 1 or
 * refreshes the existing one, and advances p. Pull-down resets p to 1, and pull-up asks for the
 * next page only while hasMore is non-zero.
 */
package com.brimevia.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.adapter.MyMsgAdapter;
import com.brimevia.bean.MsgListBean;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.utils.Tip;
import com.brimevia.view.MyAppTitle;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_msg_list)
public class MsgListFragment extends BaseFragment implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    @ViewById
    CanRefreshLayout refresh;
    @ViewById
    RelativeLayout no_data;
    @ViewById
    StoreHouseRefreshView can_refresh_header, can_refresh_footer;
    @ViewById
    RecyclerView can_content_view;
    private MyAppTitle mMyAppTitle;
    private List<MsgListBean.DataBean.ListBean> msgDataList = new ArrayList<>();
    private MyMsgAdapter myMsgAdapter;
    /**
     * 0 means no more pages. It stays 0 until a response carries the flag, so pulling up before
     * then shows the no-more tip.
     */
    private int hasMore = 0;
    /**
     * Next page number to request, starting at 1; it advances only after a response has been
     * rendered.
     */
    private int p = 1;

    @AfterViews
    public void initView() {
        setMyAppTitle();
        getMsgList(false);
    }

    private void getMsgList(boolean isRefresh) {
        // Page 1 drops the old list, so the callback's null check fails and the response replaces
        // the list instead of being appended.
        if (p == 1) {
            msgDataList = null;
        }

        can_refresh_header.initWithString("www.vendor.example");
        can_refresh_footer.initWithString("www.vendor.example");

        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);

        Api.getMsgList(p, new GsonResponseHandler<MsgListBean>(MsgListBean.class) {
            @Override
            public void succeed(MsgListBean msgListBean) {
                if (msgListBean.getData().getHasMore() != null) {
                    // The flag arrives as a string and must hold a decimal integer, otherwise
                    // Integer.valueOf throws NumberFormatException.
                    hasMore = Integer.valueOf(msgListBean.getData().getHasMore());
                }

                if (msgListBean.getData().getList() != null) {
                    if (msgListBean.getData().getList().size() > 0) {
                        //加载更多时，循环加入数据
                        if (msgDataList != null && isRefresh) {
                            // Example: after page 1 loads, p is 2. A pull-up calls
                            // getMsgList(true), the list is kept and page 2's items are added to
                            // it. A pull-down sets p back to 1, so the list is nulled and
                            // replaced.
                            for (MsgListBean.DataBean.ListBean msgData : msgListBean.getData().getList()) {
                                msgDataList.add(msgData);
                            }
                        } else {
                            msgDataList = msgListBean.getData().getList();
                        }
                        no_data.setVisibility(View.GONE);
                    } else if (p == 1) {
                        no_data.setVisibility(View.VISIBLE);
                    }
                }
                setRecyclerView();
            }
        });
    }

    private void setRecyclerView() {
        // If the view is gone when the response arrives, nothing is drawn and p is not advanced.
        if (can_content_view != null) {
            //下拉刷新或第一次进入，p 等于 1
            if (p == 1) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                can_content_view.setLayoutManager(linearLayoutManager);
                //改变了内容对RecyclerView的大小没有影响
                can_content_view.setHasFixedSize(true);
                myMsgAdapter = new MyMsgAdapter(getActivity(), msgDataList);
                can_content_view.setAdapter(myMsgAdapter);
                refresh.refreshComplete();
            } else {
                myMsgAdapter.notifyDataSetChanged();
                refresh.loadMoreComplete();
            }
            p++;
        }
    }

    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, "", 0);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.mine_msg));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (hasMore == 0) {
            Tip.show("没有更多数据了");
            refresh.loadMoreComplete();
            // No request is sent here, so the load-more spinner is ended at once and the footer
            // hidden.
            can_refresh_footer.setVisibility(View.INVISIBLE);
        } else {
            getMsgList(true);
            can_refresh_footer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        p = 1;
        getMsgList(true);
    }
}
