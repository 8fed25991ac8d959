/*
 * Shows four summary figures (user count, sign-ups, refunds and push money). They come first from
 * the home data cached in Constants.homeIndexBean. After that, they come from Api.getUserCount for
 * whichever of the day, week and month tabs is tapped. Each tab click repaints the three tab
 * backgrounds and sends one request, whose success overwrites the same four TextViews. The other
 * click handlers and the title bar's right button only open further screens through
 * FragmentHostingActivity.startFragment.
 */
package com.brimevia.fragment;

import android.view.View;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.app.Constants;
import com.brimevia.bean.UserCountBean;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.view.MyAppTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {

    @ViewById
    MyAppTitle myAppTitle;
    @ViewById
    TextView userCount, signupCount, refundCount, pushMoney, day, week, month;

    @AfterViews
    public void initView() {
        setMyAppTitle();
        setDayData();
    }

    private void setDayData() {
        // Reads the cache without any request, so Constants.homeIndexBean and its data must
        // already be loaded when this screen opens. Counts get the 人 suffix and the money gets the
        // 元 suffix.
        userCount.setText(Constants.homeIndexBean.getData().getUserList().getUserCount() + "人");
        signupCount.setText(Constants.homeIndexBean.getData().getUserList().getSignupCount() + "人");
        refundCount.setText(Constants.homeIndexBean.getData().getUserList().getRefundCount() + "人");
        pushMoney.setText(Constants.homeIndexBean.getData().getUserList().getPushMoney() + "元");
    }

    @Click
    void myInfo() {
        // The FragmentRegister ids passed to startFragment pick which screen
        // FragmentHostingActivity opens.
        FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.MY_INFO_FRAGMENT);
    }

    @Click
    void changePsd() {
        FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.CHANGE_PSD_FRAGMENT);
    }

    @Click
    void myMsg() {
        FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.MSG_LIST_FRAGMENT);
    }

    @Click
    void commission() {
        FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.COMMISSION_FRAGMENT);
    }

    /**
     * Each tab handler passes its own view first to setBackground, then asks for that period's
     * figures. The text keeps the earlier figures until the response arrives.
     */
    @Click
    void day() {
        setBackground(day, week, month);
        getUserCount("day");
    }

    @Click
    void week() {
        setBackground(week, day, month);
        getUserCount("week");
    }

    @Click
    void month() {
        setBackground(month, day, week);
        getUserCount("month");
    }

    private void getUserCount(String period) {
        // The period string is sent as given. Only succeed touches the TextViews, so a failed
        // request leaves the previous figures on screen.
        Api.getUserCount(period, new GsonResponseHandler<UserCountBean>(UserCountBean.class) {
            @Override
            public void succeed(UserCountBean userCountBean) {
                userCount.setText(userCountBean.getData().getUserCount() + "人");
                signupCount.setText(userCountBean.getData().getSignupCount() + "人");
                refundCount.setText(userCountBean.getData().getRefundCount() + "人");
                pushMoney.setText(userCountBean.getData().getPushMoney() + "元");
            }
        });
    }

    /**
     * Marks selectedTab white and the other two gray, so the argument order decides which tab
     * looks chosen; for example, day() passes (day, week, month).
     */
    private void setBackground(TextView selectedTab, TextView otherTab1, TextView otherTab2) {
        selectedTab.setBackgroundColor(getResources().getColor(R.color.white));
        otherTab1.setBackgroundColor(getResources().getColor(R.color.gray_background));
        otherTab2.setBackgroundColor(getResources().getColor(R.color.gray_background));
    }

    private void setMyAppTitle() {
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setLeftButton(0, null);
        myAppTitle.setRightButtonTitleOrImage(false, getString(R.string.setting), R.drawable.setting);
        myAppTitle.setAppTitle(getResources().getString(R.string.home_tab_mine));
        myAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.SETTING_FRAGMENT);
            }
        });
    }
}
