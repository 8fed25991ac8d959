/*
 * Shows one customer's record. When the views are ready it registers on the event bus, sets up the
 * title bar and a year-month-day date picker, then fetches the record for the "uid" in the host
 * activity's intent extras. The response is kept in Constants.udb and unpacked into static lists
 * on Constants (classes, license types, coupons, pay methods, sex options), then bound into the
 * views. Clicks open the remark, edit and payment pages, dial the phone, set contact status, or
 * pick the next pay or contact date. Remark and area edits come back as RemarkEvent and AreaEvent.
 * The remark, edit, contact and picker actions read the uid from Constants.udb, so they depend on
 * a load having succeeded first.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.app.Constants;
import com.brimevia.bean.BaseResponse;
import com.brimevia.bean.UserDetailBean;
import com.brimevia.event.AreaEvent;
import com.brimevia.event.RemarkEvent;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.utils.CallPhone;
import com.brimevia.utils.DialogUtils;
import com.brimevia.utils.LocalStorage;
import com.brimevia.utils.Tip;
import com.brimevia.view.MyAppTitle;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_user_detail)
public class UserDetailFragment extends BaseFragment {

    /**
     * View fields are filled by the subclass in onViewChanged, each looked up by the id of the
     * same name, before initView runs.
     */
    @ViewById
    TextView className, phone, payedMoney, pushMoney, signupTime, learnSchedule, unbindTime, areaName;
    @ViewById
    ImageView headImg, callPhone, userEdit;
    @ViewById
    TextView name, sex;

    @ViewById
    TextView from, nextContactTimeStr;
    @ViewById
    TextView course;
    @ViewById
    TextView userStatus;
    @ViewById
    TextView nextContactTime, nextPayTimeStr;
    @ViewById
    TextView firstContactTime, lastContactTime;
    @ViewById
    TextView remarkStr, contectOFF, contectON;
    @ViewById
    RelativeLayout paymentNextTime, remark, editNextContactLayout;

    @ViewById
    LinearLayout payDetail, contactLayout;

    @ViewById
    ScrollView dataPage;
    @ViewById
    ProgressBar loading;
    /**
     * Holds the host activity's intent extras, read again by callPhone for the "phone" key; remark
     * and userEdit declare their own local bundles with the same name.
     */
    private Bundle bundle;
    MyAppTitle mMyAppTitle;
    TimePickerView pvTime;
    /**
     * rmkTotal holds the full remark and rmk the shortened text shown; timeType is "pay" or
     * "contact", set by whichever row opened the picker.
     */
    private String rmkTotal, rmk, timeType;


    /**
     * Runs once every view field is bound. The bus registration here is paired with the unregister
     * in onDestroy.
     */
    @AfterViews
    public void initView() {
        EventBus.getDefault().register(this);
        setMyAppTitle();
        // One picker serves both date rows; timeType, set just before show(), decides which one a
        // selection edits.
        pvTime = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The uid comes from Constants.udb, so this relies on a completed load.
                editTime(Constants.udb.getData().getUid(), timeType, getTime(date));
            }
        });
        getUserDetailInfo();
    }

    /**
     * The spinner stays up and the page stays hidden until setUserInfoDetail swaps them back on
     * success.
     */
    private void getUserDetailInfo() {

        loading.setVisibility(View.VISIBLE);
        dataPage.setVisibility(View.GONE);
        bundle = getActivity().getIntent().getExtras();
        Api.getUserDetail(bundle.getString("uid"), LocalStorage.getCITYCODE(), new GsonResponseHandler<UserDetailBean>(UserDetailBean.class) {
            @Override
            public void succeed(UserDetailBean userDetailBean) {
                // Kept globally because userEdit, remark, updateContact and the picker callback
                // all read the uid from it.
                Constants.udb = userDetailBean;
                // A null class id in the payment block counts as not yet paid: the right title
                // button gets a sign-up label, pay details are hidden and the stored paid flag is
                // false. Otherwise the button shows left_paymemt and the flag is true.
                if (userDetailBean.getData().getPayment().getClassId() == null) {
                    mMyAppTitle.setRightButtonTitleOrImage(true, "报名缴费", 0);
                    contactLayout.setVisibility(View.VISIBLE);
                    payDetail.setVisibility(View.GONE);
                    LocalStorage.setHasPay(false);
                } else {
                    mMyAppTitle.setRightButtonTitleOrImage(true, getString(R.string.left_paymemt), 0);
                    contactLayout.setVisibility(View.VISIBLE);
                    LocalStorage.setHasPay(true);
                }
                // The lists are recreated on each load, so a reload after updateContact replaces
                // entries instead of appending duplicates.
                Constants.classList = new ArrayList();
                Constants.licenseTypeArr = new ArrayList();
                Constants.couponId = new ArrayList();
                Constants.couponMoney = new ArrayList();
                Constants.payMethod = new ArrayList();
                // A fixed placeholder takes index 0, so server pay methods start at index 1; with
                // two methods the list has size 3.
                Constants.payMethod.add("支付方式");

                Constants.sex = new ArrayList();
                Constants.sex.add("男");
                Constants.sex.add("女");
                for (int i = 0; i < userDetailBean.getData().getClassList().size(); i++) {
                    Constants.classList.add(userDetailBean.getData().getClassList().get(i).getClassName());
                }
                for (int i = 0; i < userDetailBean.getData().getLicenseTypeArr().size(); i++) {
                    Constants.licenseTypeArr.add(userDetailBean.getData().getLicenseTypeArr().get(i));
                }
                // couponId and couponMoney are filled in step, so index i in both lists describes
                // the same coupon.
                for (int i = 0; i < userDetailBean.getData().getCouponList().size(); i++) {
                    Constants.couponId.add(userDetailBean.getData().getCouponList().get(i).getClassId());
                    Constants.couponMoney.add(userDetailBean.getData().getCouponList().get(i).getCouponMoney());
                }

                for (int i = 0; i < userDetailBean.getData().getPayMethod().size(); i++) {
                    Constants.payMethod.add(userDetailBean.getData().getPayMethod().get(i).getMethodName());
                }
                setUserInfoDetail(userDetailBean);


            }
        });
    }

    /**
     * Updates the matching label right away, before the server replies, choosing it by the
     * timeType field; the type argument is only passed on to the API.
     */
    private void editTime(String uid, String type, String date) {
        if (timeType.equalsIgnoreCase("pay")) {
            nextPayTimeStr.setText(date);
        } else if (timeType.equalsIgnoreCase("contact")) {
            nextContactTimeStr.setText(date);
        }

        Api.editTime(uid, type, date, new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
            @Override
            public void succeed(BaseResponse baseResponse) {
                Tip.show("编辑成功!");
            }
        });
    }

    private void setUserInfoDetail(UserDetailBean userDetailBean) {
        // An empty image URL skips loading and leaves the layout's own image.
        if (!userDetailBean.getData().getHeadImg().equalsIgnoreCase(""))
            Picasso.with(getActivity()).load(userDetailBean.getData().getHeadImg()).into(headImg);
        name.setText(userDetailBean.getData().getName());
        areaName.setText(userDetailBean.getData().getAreaName());
        // The remark is cut to its first four characters plus "...": "abcdefg" shows as "abcd...",
        // while "abcd" shows as is. The full text goes to rmkTotal for the editor.
        rmk = "";
        if (userDetailBean.getData().getRemark().length() > 4) {
            rmk = userDetailBean.getData().getRemark().substring(0, 4) + "...";
        } else {
            rmk += userDetailBean.getData().getRemark();
        }
        rmkTotal = "" + userDetailBean.getData().getRemark();
        remarkStr.setText(rmk);
        phone.setText(userDetailBean.getData().getPhone());
        userStatus.setText(userDetailBean.getData().getUserStatus());
        from.setText(userDetailBean.getData().getFrom());
        sex.setText(userDetailBean.getData().getSex());
        course.setText(userDetailBean.getData().getCourse());
        className.setText(userDetailBean.getData().getPayment().getClassName());
        payedMoney.setText(userDetailBean.getData().getPayment().getPayedMoney());
        pushMoney.setText(userDetailBean.getData().getPayment().getPushMoney());
        signupTime.setText(userDetailBean.getData().getPayment().getSignupTime());
        learnSchedule.setText(userDetailBean.getData().getPayment().getLearnSchedule());
        nextPayTimeStr.setText(userDetailBean.getData().getPayment().getNextPayTime());
        nextContactTimeStr.setText(userDetailBean.getData().getNextContactTime());
        firstContactTime.setText(userDetailBean.getData().getFirstContactTime());
        lastContactTime.setText(userDetailBean.getData().getLastContactTime());
        unbindTime.setText(userDetailBean.getData().getUnbindTime());
        // Mirrors the start of getUserDetailInfo: the spinner is hidden and the page is shown.
        loading.setVisibility(View.GONE);
        dataPage.setVisibility(View.VISIBLE);
    }

    /**
     * Applies a remark edited on the remark page, using the same four-character cut so the label
     * matches a fresh load.
     */
    @Subscribe
    public void onEvent(RemarkEvent event) {
        rmk = "";
        if (event.getRemarkStr().length() > 4) {
            rmk = event.getRemarkStr().substring(0, 4) + "...";
        } else {
            rmk += event.getRemarkStr();
        }
        rmkTotal = "" + event.getRemarkStr();
        remarkStr.setText(rmk);

    }

    /**
     * Changes only the label; Constants.udb keeps the area from the last load.
     */
    @Subscribe
    public void onEvent(AreaEvent event) {
        areaName.setText(event.getAreaStr());
    }

    /**
     * The full remark is passed only when it is non-empty, so the editor opens blank otherwise.
     * REMARK_FRAGMENT is the page id given to the hosting activity.
     */
    @Click
    void remark() {
        Bundle bundle = new Bundle();
        bundle.putString("uid", Constants.udb.getData().getUid());
        if (!TextUtils.isEmpty(rmkTotal)) {
            bundle.putString("remark", rmkTotal);
        }
        FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.REMARK_FRAGMENT, bundle);
    }

    /**
     * The number shown and dialed comes from the intent extras, not the response. Dialing happens
     * only on confirm and only when the number is non-empty.
     */
    @Click
    void callPhone() {
        DialogUtils.showDialog(getActivity(), getString(R.string.call_phone), bundle.getString("phone"), getString(R.string.confirm_dialog), getString(R.string.cancel), new DialogUtils.DialogCallback() {
            @Override
            public void onPositiveClicked() {
                if (!bundle.getString("phone").equalsIgnoreCase(""))
                    CallPhone.callPhone(getActivity(), bundle.getString("phone"));
            }
        });
    }

    /**
     * timeType must be set before show() so the selection callback updates the pay date.
     */
    @Click
    void paymentNextTime() {
        timeType = "pay";
        pvTime.show();
    }

    /**
     * Same as paymentNextTime, but the selection edits the contact date.
     */
    @Click
    void editNextContactLayout() {
        timeType = "contact";
        pvTime.show();
    }

    /**
     * Pre-fills the edit page (USER_EDIT_FRAGMENT) from the last loaded response, so it needs
     * Constants.udb to be set.
     */
    @Click
    void userEdit() {
        Bundle bundle = new Bundle();
        bundle.putString("edit_type", "edit");
        bundle.putString("uid", Constants.udb.getData().getUid());
        bundle.putString("name", Constants.udb.getData().getName());
        bundle.putString("phone", Constants.udb.getData().getPhone());
        bundle.putString("idcard", Constants.udb.getData().getIdCard());
        bundle.putString("area", Constants.udb.getData().getAreaName());
        FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.USER_EDIT_FRAGMENT, bundle);
    }

    /**
     * Sends "yes"; contectOFF sends "no".
     */
    @Click
    void contectON() {
        updateContact("yes");
    }

    @Click
    void contectOFF() {
        updateContact("no");
    }

    /**
     * On success the whole record is reloaded, which rebuilds the Constants lists and all the
     * views.
     */
    private void updateContact(String type) {
        Api.updateContact(Constants.udb.getData().getUid(), type, new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
            @Override
            public void succeed(BaseResponse baseResponse) {
                Tip.show("更新成功");
                getUserDetailInfo();
            }
        });
    }

    /**
     * The title bar belongs to the host activity, so the cast needs a FragmentHostingActivity
     * host. Left closes the activity; right opens the payment page.
     */
    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.user_detail));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        mMyAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                FragmentHostingActivity.startFragment(getActivity(), FragmentRegister.PAYMENT_FRAGMENT);
            }
        });
    }

    /**
     * Paired with the registration in initView so the bus stops delivering events to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
