/*
 * Shows a commission list. After views are bound, it configures the hosting activity's title bar
 * and attaches a CommissionAdapter to a vertical RecyclerView placed inside a pull-to-refresh
 * layout.
 */
package com.brimevia.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.adapter.CommissionAdapter;
import com.brimevia.view.MyAppTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_commission)
public class CommissionFragment extends BaseFragment{

    @ViewById
    RecyclerView can_content_view;
    @ViewById
    StoreHouseRefreshView can_refresh_header;
    @ViewById
    StoreHouseRefreshView can_refresh_footer;
    @ViewById
    CanRefreshLayout refresh;

    private CommissionAdapter commissionAdapter;
    MyAppTitle mMyAppTitle;
    @AfterViews
    public void initView(){
        setMyAppTitle();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        can_content_view.setLayoutManager(linearLayoutManager);
        can_content_view.setHasFixedSize(true);
        commissionAdapter = new CommissionAdapter(getActivity());
        can_content_view.setAdapter(commissionAdapter);
    }

    /**
     * Requires a FragmentHostingActivity host because of the cast. The left arrow finishes the
     * host activity, and the right button is shown with an empty title and no image.
     */
    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, "", 0);

        mMyAppTitle.setAppTitle(getResources().getString(R.string.mine_commission));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }
}
