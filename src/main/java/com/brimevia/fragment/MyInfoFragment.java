/*
 * Shows the user's name, phone, ID card number and area, fetched from Api.getUserInfo each time
 * the view is built. A shared title bar sits above them, and its back arrow closes the hosting
 * activity.
 */
package com.brimevia.fragment;

import android.view.View;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.bean.UserInfoBean;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.view.MyAppTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_info)
public class MyInfoFragment extends BaseFragment {

    @ViewById
    TextView name, phone, idCard, area;
    MyAppTitle mMyAppTitle;

    @AfterViews
    public void initView() {
        setMyAppTitle();
        // The title is set before the request, so the screen is labelled while loading. The four
        // fields stay as laid out until succeed runs, and no other outcome is handled here.
        Api.getUserInfo(new GsonResponseHandler<UserInfoBean>(UserInfoBean.class) {

            @Override
            public void succeed(UserInfoBean userInfoBean) {
                name.setText(userInfoBean.getData().getName());
                phone.setText(userInfoBean.getData().getPhone());
                idCard.setText(userInfoBean.getData().getIdCard());
                area.setText(userInfoBean.getData().getArea());
            }
        });
    }

    private void setMyAppTitle() {
        // Requires the host to be FragmentHostingActivity, because the title bar belongs to that
        // activity and not to this layout.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, "", 0);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.mine_info));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
    }
}
