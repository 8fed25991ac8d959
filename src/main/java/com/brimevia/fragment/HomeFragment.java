/*
 * Home screen of the app. On view setup it fills the title bar, builds the banner carousel from
 * the banner list already held in Constants, and requests home counts from the server, storing
 * them in Constants before showing them. Each of four tiles opens the user list screen through
 * FragmentHostingActivity, passing a list type (1 to 4) and a title in one shared Bundle. Banners
 * with a redirect URL open it in WebViewActivity when tapped. A single banner is shown as a static
 * image instead of a cycling slider.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.activity.WebViewActivity;
import com.brimevia.app.Constants;
import com.brimevia.bean.Banner;
import com.brimevia.bean.HomeIndexBean;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.view.MyAppTitle;
import com.brimevia.view.RoundRectImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener{
    @ViewById
    MyAppTitle myAppTitle;

    @ViewById
    SliderLayout bannerSlider;
    @ViewById
    RoundRectImageView staticBanner;
    @ViewById
    RoundRectImageView blankBanner;

    @ViewById
    LinearLayout newUser;

    @ViewById
    LinearLayout userPayment;

    @ViewById
    LinearLayout pendingPayment;

    @ViewById
    LinearLayout userRefund;

    @ViewById
    TextView newUserCount;
    @ViewById
    TextView payedCount;
    @ViewById
    TextView payFinalCount;
    @ViewById
    TextView refundCount;

    /**
     * Set from Constants.banner in setBanner. The click handlers look banners up here by position
     * or by id.
     */
    private List<Banner.DataBean> bannerDataList;
    /**
     * One Bundle is reused by all four tiles; each click overwrites list_type and list_title
     * before passing the same instance on.
     */
    private Bundle bundle;

    @AfterViews
    public void initView(){
        setMyAppTitle();
        bundle = new Bundle();
        setBanner();
        getHomeInfo();
    }

    /**
     * The result is stored in Constants.homeIndexBean before setHomeInfo runs, because setHomeInfo
     * reads the counts from there rather than from the callback argument.
     */
    private void getHomeInfo() {
        Api.getHomeIndex(new GsonResponseHandler<HomeIndexBean>(HomeIndexBean.class){
            @Override
            public void succeed(HomeIndexBean homeIndexBean) {
                Constants.homeIndexBean = homeIndexBean;
                setHomeInfo();
            }
        });
    }

    /**
     * An empty banner list leaves the blank placeholder visible and adds no slides. When there are
     * entries, cycling starts before the slides are added, and setBannerImg may stop it again for
     * a single banner.
     */
    private void setBanner() {
        if (blankBanner != null){
            bannerDataList = Constants.banner.getData();
            if (bannerDataList.size() > 0) {
                bannerSlider.startAutoCycle();
                blankBanner.setVisibility(View.GONE);
                setBannerImg();
            }
        }
    }

    /**
     * Appends a unit to each count, for example a new-user count of 3 shows as "3个" and a payed
     * count of 5 shows as "5条".
     */
    private void setHomeInfo() {
        newUserCount.setText(Constants.homeIndexBean.getData().getNewUserCount() + "个");
        payedCount.setText(Constants.homeIndexBean.getData().getPayedCount() + "条");
        payFinalCount.setText(Constants.homeIndexBean.getData().getPayFinalCount()  + "条");
        refundCount.setText(Constants.homeIndexBean.getData().getRefundCount() + "条");
    }

    @Click
    void newUser(){
        bundle.putInt("list_type",1);
        bundle.putString("list_title",getString(R.string.home_new_user));
        FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.USER_LIST_FRAGMENT, bundle);
    }
    @Click
    void userPayment(){
        bundle.putInt("list_type", 2);
        bundle.putString("list_title", getString(R.string.home_payment));
        FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.USER_LIST_FRAGMENT, bundle);
    }
    @Click
    void pendingPayment(){
        bundle.putInt("list_type", 3);
        bundle.putString("list_title", getString(R.string.home_pending_payment));
        FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.USER_LIST_FRAGMENT, bundle);
    }
    @Click
    void userRefund(){
        bundle.putInt("list_type", 4);
        bundle.putString("list_title", getString(R.string.home_refund));
        FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.USER_LIST_FRAGMENT, bundle);
    }


    /**
     * Each banner becomes a text slide whose bundle holds the banner id as an int; onSliderClick
     * uses that id to find the banner again. The transformer, indicator, animation and page
     * listener are set once, after all slides are added.
     */
    private void setBannerImg() {

        for (Banner.DataBean item : bannerDataList) {
            TextSliderView textSliderView = new TextSliderView(getActivity());

            textSliderView
                    .description(item.getName())
                    .image(item.getImgUrl())

                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putInt("id", Integer.valueOf(item.getBannerId()));

            bannerSlider.addSlider(textSliderView);

        }
        bannerSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        bannerSlider.setCustomAnimation(new DescriptionAnimation());
        bannerSlider.addOnPageChangeListener(this);

        // With exactly one banner, the slider is stopped and hidden and Picasso loads that image
        // into the static view. With two or more, each slide stays for 5000 ms before the slider
        // moves on.
        if (bannerDataList.size() == 1){
            bannerSlider.stopAutoCycle();
            bannerSlider.setVisibility(View.GONE);
            staticBanner.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(bannerDataList.get(0).getImgUrl()).into(staticBanner);
            staticBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in onSliderClick, a banner without a redirect URL opens nothing.
                    final Banner.DataBean banner = bannerDataList.get(0);
                    if (!TextUtils.isEmpty(banner.getRedirectUrl())) {
                        WebViewActivity.start(getActivity(),banner.getRedirectUrl(),banner.getName());
                    }
                }
            });

        }else{
            bannerSlider.setVisibility(View.VISIBLE);
            staticBanner.setVisibility(View.GONE);
            bannerSlider.setDuration(5000);
            bannerSlider.startAutoCycle();
        }
    }


    @Override
    public void onDestroyView() {
        // The auto-cycle timer would keep running and hold the slider after its view is gone.
        bannerSlider.stopAutoCycle();
        super.onDestroyView();
    }

    private void setMyAppTitle() {
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setAppTitle(getResources().getString(R.string.app_name));
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        int id = slider.getBundle().getInt("id",-1);
        Banner.DataBean banner = null;
        for (Banner.DataBean item : bannerDataList) {
            if (id == Integer.valueOf(item.getBannerId())){
                banner = item;
                break;
            }
        }
        if (banner != null && !TextUtils.isEmpty(banner.getImgUrl())) {
            if (!TextUtils.isEmpty(banner.getRedirectUrl())) {
                WebViewActivity.start(getActivity(), banner.getRedirectUrl(),banner.getName());
            }

        }

    }

    /**
     * These three page callbacks are required by OnPageChangeListener, which is registered in
     * setBannerImg; page changes trigger no action here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
