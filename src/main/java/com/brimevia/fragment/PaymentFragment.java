/*
 * Shows a payment form for the user held in Constants.udb and submits it through Api. When
 * LocalStorage.hasPay() is true, the stored payment is shown with its fields locked; otherwise the
 * user picks values from lists. Spinner listeners turn each choice into a string field (sexStr,
 * licenseTypeArrStr, classNameStr, classId, classMoney, couponMoneyStr, couponIDStr,
 * payMethodStr), and sendVerifyCode and pay read these fields later. The shared Constants lists
 * back every adapter, so initView rebuilds them before any adapter is created. Two text watchers
 * keep userMoney equal to the amount after the coupon and hold the total near the class price
 * minus 200.
 */
package com.brimevia.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.app.Constants;
import com.brimevia.bean.BaseResponse;
import com.brimevia.bean.PaymentBean;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.utils.DialogUtils;
import com.brimevia.utils.LocalStorage;
import com.brimevia.utils.Tip;
import com.brimevia.view.MyAppTitle;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_payment)
public class PaymentFragment extends BaseFragment {
    /**
     * Each selection in these spinners is copied into the matching string field below, and
     * submission reads those fields rather than the spinners.
     */
    @ViewById
    Spinner sex, licenseTypeArr, className, couponMoney, payMethod;
    /**
     * userMoney is disabled in initView and is written only by code, as the amount paid after the
     * coupon is taken off.
     */
    @ViewById
    EditText totalMoney, userMoney, realMoney, payMoney, payTime, verifyCode, phone, name, idCard,pactNum;
    @ViewById
    TextView sendVerifyCode, pay;

    /**
     * Set in setMyAppTitle from the host activity's title bar.
     */
    MyAppTitle mMyAppTitle;
    /*sex     1 男 2女
     *
     */
    private String sexStr = "", licenseTypeArrStr = "", classNameStr = "", classMoney = "", couponMoneyStr = "",
            couponIDStr = "", payMethodStr = "", classId = "";// couponIdStr0=不使用优惠劵

    /**
     * isInit and isLicenseInit are one-shot flags. initView sets them, and the first selection
     * callback of the sex or license spinner clears them, so the stored default is applied once.
     * isEdit gates totalMoneyTextWatcher: a focus change sets it, and a class pick or a clamp
     * clears it.
     */
    private boolean isInit = false,isLicenseInit = false,isEdit=false;

    /**
     * Runs once the views are bound and sets up all the lists, adapters and listeners. The flags
     * are raised first so that the spinners' first callbacks can see them.
     */
    @AfterViews
    public void initView() {
        isInit = true;
        isLicenseInit = true;
        setMyAppTitle();
        // Stored-payment mode. Each spinner list is cut down to the single stored value, and
        // fields are filled from the stored payment and disabled, so the user can only choose the
        // coupon and the payment method.
        if (LocalStorage.hasPay()) {
            phone.setText(Constants.udb.getData().getPhone());
            name.setText(Constants.udb.getData().getName());
            idCard.setText(Constants.udb.getData().getIdCard());
            totalMoney.setText(Constants.udb.getData().getPayment().getTotalMoney());
            payMoney.setText(Constants.udb.getData().getPayment().getPayedMoney());
            payTime.setText(Constants.udb.getData().getPayment().getPayNum());
            pactNum.setText(Constants.udb.getData().getPactNum());
            phone.setEnabled(false);
            name.setEnabled(false);
            idCard.setEnabled(false);
            sex.setEnabled(false);
            licenseTypeArr.setEnabled(false);
            className.setEnabled(false);
            totalMoney.setEnabled(false);
            payMoney.setEnabled(false);
            payTime.setEnabled(false);
            pactNum.setEnabled(false);
            // With only one entry, the sex listener cannot work out sexStr from a user choice, so
            // it is set here: 男 gives "1" and 女 gives "2". Any other value leaves sexStr as it
            // was.
            Constants.sex = new ArrayList<>();
            Constants.sex.add(Constants.udb.getData().getSex());
            switch (Constants.udb.getData().getSex()) {
                case "男":
                    sexStr = "1";
                    break;
                case "女":
                    sexStr = "2";
                    break;
            }
            Constants.licenseTypeArr = new ArrayList<>();
            Constants.licenseTypeArr.add(Constants.udb.getData().getLicenseType());
            Constants.classList = new ArrayList<>();
            Constants.classList.add(Constants.udb.getData().getPayment().getClassName());
            // pay() reads this id again from the stored payment before submitting.
            classId = Constants.udb.getData().getPayment().getClassId();
        } else {
            // New-payment mode. The amount paid and the payment count are fixed at "0" and locked.
            payMoney.setEnabled(false);
            payTime.setEnabled(false);
            payMoney.setText("0");
            payTime.setText("0");
            phone.setText(Constants.udb.getData().getPhone());
            name.setText(Constants.udb.getData().getName());
            idCard.setText(Constants.udb.getData().getIdCard());
            // Index 0 of each list is a placeholder heading. The listeners map it to an empty
            // string, which checkParams and sendVerifyCode treat as missing.
            Constants.sex = new ArrayList<>();
            Constants.sex.add("性别");
            Constants.sex.add("男");
            Constants.sex.add("女");
            Constants.licenseTypeArr = new ArrayList<>();
            Constants.licenseTypeArr.add("驾照类型");
            Constants.licenseTypeArr.addAll(Constants.udb.getData().getLicenseTypeArr());
            Constants.classList = new ArrayList<>();
            // classMoney runs parallel to classList. Index 0 holds "" for the placeholder, and
            // index i+1 holds the price of class i, so one spinner position picks the same class
            // in both lists and in getClassList().get(position - 1).
            Constants.classMoney=new ArrayList<>();
            Constants.classList.add("套餐类型");
            Constants.classMoney.add("");
            List<String> list = new ArrayList<>();
            List<String> listMoney=new ArrayList<>();
            // Names and prices are copied in the same order, which keeps the two lists aligned.
            for (int i = 0; i < Constants.udb.getData().getClassList().size(); i++) {
                list.add(Constants.udb.getData().getClassList().get(i).getClassName());
                listMoney.add(Constants.udb.getData().getClassList().get(i).getMoney());
            }
            Constants.classList.addAll(list);
            Constants.classMoney.addAll(listMoney);
        }
        // The realMoney watcher is attached once here. The totalMoney watcher is attached instead
        // when a class is picked.
        realMoney.addTextChangedListener(realMoneyTextWatcher);
        // 失去焦点时总金额不能低于套餐金额减200
        totalMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // isEdit goes true on both gaining and losing focus, so later edits to the total
                // pass through totalMoneyTextWatcher. Example: with classMoney "3000" and a typed
                // total of "2500", 2500 < 2800, so the text becomes "2800.0". The watcher then
                // sees 2800 > 2800 as false, and isEdit is cleared. Text that is not a number
                // makes Float.parseFloat throw NumberFormatException.
                isEdit = true;
                if (!hasFocus && !totalMoney.getText().toString().equalsIgnoreCase("")
                        && !classMoney.equalsIgnoreCase("")
                        && Float.parseFloat(totalMoney.getText().toString()) < Float.parseFloat(classMoney) - 200) {
                    totalMoney.setText("" + (Float.parseFloat(classMoney) - 200));
                    isEdit = false;
                }
            }
        });
        // userMoney is only ever a computed display.
        userMoney.setEnabled(false);
        // The adapter is built over the Constants.sex list object itself, so that list must
        // already be rebuilt at this point.
        ArrayAdapter<String> sexAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, Constants.sex);
        sexAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 加载适配器
        sex.setAdapter(sexAdapter);
        sex.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // Turns the shown text into the code sent to the server. The placeholder clears
                // sexStr.
                switch (Constants.sex.get(position)) {
                    case "男":
                        sexStr = "1";
                        break;
                    case "女":
                        sexStr = "2";
                        break;
                    case "性别":
                        sexStr = "";
                        break;
                }
                // On the first callback in new-payment mode, the spinner moves to the user's
                // stored sex: 男 selects index 1, and any other value selects index 2. The next
                // callback sets sexStr, and because isInit is already false it does not move the
                // spinner again.
                if (isInit){
                    if (!LocalStorage.hasPay()) {
                        if (Constants.udb.getData().getSex().equalsIgnoreCase("男")) {
                            sex.setSelection(1);
                        } else {
                            sex.setSelection(2);
                        }
                    }
                    isInit=false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> licenseTypeArrAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, Constants.licenseTypeArr);
        licenseTypeArrAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 加载适配器
        licenseTypeArr.setAdapter(licenseTypeArrAdapter);
        licenseTypeArr.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // The selected label is used as it is. Only the placeholder is turned into "".
                licenseTypeArrStr = Constants.licenseTypeArr.get(position);
                if (licenseTypeArrStr.equalsIgnoreCase("驾照类型")) {
                    licenseTypeArrStr = "";
                }
                // Works like the sex default: a stored type equal to "C1" (ignoring case) selects
                // index 1, and any other type selects index 2, the second entry from
                // getLicenseTypeArr.
                if (isLicenseInit){
                    if (!LocalStorage.hasPay()) {
                        if (Constants.udb.getData().getLicenseType().equalsIgnoreCase("C1")) {
                            licenseTypeArr.setSelection(1);
                        } else {
                            licenseTypeArr.setSelection(2);
                        }
                    }
                    isLicenseInit=false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> classNameAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, Constants.classList);
        classNameAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 加载适配器
        className.setAdapter(classNameAdapter);
        className.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // In new-payment mode, each class pick clears isEdit, so resetting the total does
                // not get clamped until the field is focused again. Removing the watcher before
                // adding it keeps exactly one copy registered, however many picks are made.
                if (!LocalStorage.hasPay()) {
                    isEdit=false;
                    totalMoney.removeTextChangedListener(totalMoneyTextWatcher);
                    totalMoney.addTextChangedListener(totalMoneyTextWatcher);
                    // The coupon lists are rebuilt from scratch on every pick, so coupons from an
                    // earlier class never carry over.
                    Constants.couponId = new ArrayList<>();
                    Constants.couponMoney = new ArrayList<>();
                    // The placeholder row clears classId and classMoney, which leaves the form
                    // incomplete for checkParams.
                    if (position == 0) {
                        classId="";
                        Constants.couponMoney.add("不使用优惠券");
                        classMoney="";
                    } else {
                        // position - 1 skips the placeholder. Example: position 2 reads
                        // getClassList().get(1) for both its price and its id.
                        classMoney=Constants.udb.getData().getClassList().get(position-1).getMoney();
                        classId = Constants.udb.getData().getClassList().get(position - 1).getClassId();
                        Constants.couponMoney.add("不使用优惠券");
                        Constants.couponId.add("");
                        // Only coupons whose classId matches the picked class are offered
                        // (ignoring case), and their ids and amounts are appended in step.
                        for (int j = 0; j < Constants.udb.getData().getCouponList().size(); j++) {
                            if (Constants.udb.getData().getClassList().get(position - 1).getClassId().equalsIgnoreCase
                                    (Constants.udb.getData().getCouponList().get(j).getClassId())) {
                                Constants.couponId.add(Constants.udb.getData().getCouponList().get(j).getCouponId());
                                Constants.couponMoney.add(Constants.udb.getData().getCouponList().get(j).getCouponMoney());
                            }
                        }
                    }
                    if (Constants.couponMoney.size() == 0) {
                        Constants.couponMoney.add("无可用优惠券");
                    }
                    // Rebinds the coupon spinner to the lists just built, with a fresh listener.
                    setCouponMoney();
                } else {
                    // Stored-payment mode takes its coupons from the stored payment's class, not
                    // from the spinner position.
                    bindCouponData();
                }
                // classNameStr tracks the shown name, with the placeholder mapped to "".
                classNameStr = Constants.classList.get(position);
                if (classNameStr.equalsIgnoreCase("套餐类型")) {
                    classNameStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<String> payMethodAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, Constants.payMethod);
        payMethodAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 加载适配器
        payMethod.setAdapter(payMethodAdapter);
        payMethod.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {

                // Maps the shown method to the code that pay() branches on: 百度糯米 gives "6", pos机
                // gives "3", 现金 gives "4", and the placeholder gives "". Any other label keeps the
                // previous value. Constants.payMethod is not rebuilt in this class.
                switch (Constants.payMethod.get(position)) {
                    case "百度糯米":
                        payMethodStr = "6";
                        break;
                    case "pos机":
                        payMethodStr = "3";
                        break;
                    case "现金":
                        payMethodStr = "4";
                        break;
                    case "支付方式":
                        payMethodStr = "";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Asks the server to send a verification SMS for the payment details as they stand. An empty
     * coupon id is sent as "0".
     */
    @Click
    void sendVerifyCode() {
        if (couponIDStr.equalsIgnoreCase("")) {
            couponIDStr = "0";
        }
        // The length check comes first, so an empty or short phone shows the phone message rather
        // than the incomplete-form message.
        if (phone.getText().toString().length() < 11) {
            Tip.show("错误手机号");
        } else if (sexStr.equalsIgnoreCase("") || licenseTypeArrStr.equalsIgnoreCase("")
                || classNameStr.equalsIgnoreCase("") || totalMoney.getText().toString().equalsIgnoreCase("")
                || realMoney.getText().toString().equalsIgnoreCase("") || payMethodStr.equalsIgnoreCase("")
                || phone.getText().toString().equalsIgnoreCase("") || name.getText().toString().equalsIgnoreCase("")
                || idCard.getText().toString().equalsIgnoreCase("") || classId.equalsIgnoreCase("")) {
            Tip.show("请填写完整信息");
        } else {
            // The server's reply message is shown whatever it says. The verification code must
            // then be typed into verifyCode before pay().
            Api.sendUserSms(Constants.udb.getData().getUid(), phone.getText().toString(), "userpay"
                    , name.getText().toString(), classId, classNameStr, totalMoney.getText().toString(),
                    realMoney.getText().toString(), couponIDStr, couponMoneyStr, idCard.getText().toString(),
                    new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
                        @Override
                        public void succeed(BaseResponse baseResponse) {
                            Tip.show(baseResponse.message);
                        }
                    });
        }
    }

    /**
     * Validates the form according to mode, then submits. A new payment needs every field in
     * checkParams. A stored payment needs only a payment method and a verification code, and takes
     * classId from the stored payment.
     */
    @Click
    void pay() {
        if (!LocalStorage.hasPay()) {
            if (!checkParams()) {
                return;
            }
        } else {
            classId = Constants.udb.getData().getPayment().getClassId();
            if (payMethodStr.equalsIgnoreCase("")) {
                Tip.show("请选择支付方式");
                return;
            }
            if (verifyCode.getText().toString().equalsIgnoreCase("")) {
                Tip.show("请发送验证码");
                return;
            }
        }
        // An empty coupon id is sent as "0", the same as in sendVerifyCode.
        if (couponIDStr.equalsIgnoreCase("")) {
            couponIDStr = "0";
        }
        // Sends the fields in the order userPay takes them. couponMoneyStr is "" when no coupon is
        // chosen.
        Api.userPay(Constants.udb.getData().getUid(), sexStr, phone.getText().toString(), name.getText().toString(), classId,
                classNameStr, totalMoney.getText().toString(), realMoney.getText().toString(),
                couponIDStr, couponMoneyStr,payMethodStr,pactNum.getText().toString(),idCard.getText().toString(), verifyCode.getText().toString
                        (),licenseTypeArrStr,
                new GsonResponseHandler<PaymentBean>(PaymentBean.class) {
                    @Override
                    public void succeed(final PaymentBean paymentBean) {
                        // For method "6", success is reported only after the user enters an
                        // external order number and Api.nuoMi accepts it together with the detail
                        // order id the server returned. Cancel closes the dialog and stays on this
                        // page.
                        if (payMethodStr.equalsIgnoreCase("6")) {
                            // Built in code as the dialog's only content, and read when the
                            // positive button is pressed.
                            final EditText inputOrderSn = new EditText(getActivity());
                            inputOrderSn.setFocusable(true);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("请输入百度糯米订单号").setIcon(null)
                                    .setView(inputOrderSn).setNegativeButton("取消", null);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Api.nuoMi(paymentBean.getData().getDetailOrderId(), inputOrderSn.getText()
                                                    .toString(),
                                            new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
                                                @Override
                                                public void succeed(BaseResponse baseResponse) {
                                                    Tip.show("缴费成功");
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("uid",Constants.udb.getData().getUid());
                                                    bundle.putString("phone", phone.getText().toString());
                                                    // The detail page is opened with the user id and phone in
                                                    // the bundle on every success path.
                                                    FragmentHostingActivity.startFragment(getActivity(),
                                                            FragmentRegister.USER_DETAIL_FRAGMENT, bundle);
                                                }
                                            });
                                }
                            });
                            builder.show();
                        } else if (payMethodStr.equalsIgnoreCase("3")) {
                            // For method "3", the returned order number is shown in a dialog, and
                            // the detail page opens only when the user confirms.
                            DialogUtils.showDialog(getActivity(),"pos机订单号",paymentBean.getData().getOrderSn(),
                                    getActivity().getString(R.string.confirm_dialog), getActivity().getString(R
                                            .string.cancel), new
                                            DialogUtils.DialogCallback() {
                                        @Override
                                        public void onPositiveClicked() {
                                            Tip.show("缴费成功");
                                            Bundle bundle = new Bundle();
                                            bundle.putString("uid",Constants.udb.getData().getUid());
                                            bundle.putString("phone", phone.getText().toString());
                                            FragmentHostingActivity.startFragment(getActivity(),
                                                    FragmentRegister.USER_DETAIL_FRAGMENT, bundle);
                                        }
                                    });
                        } else {
                            // Any other method, such as cash ("4"), counts as paid as soon as
                            // userPay succeeds.
                            Tip.show("缴费成功");
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", Constants.udb.getData().getUid());
                            bundle.putString("phone", phone.getText().toString());
                            FragmentHostingActivity.startFragment(getActivity(),
                                    FragmentRegister.USER_DETAIL_FRAGMENT,bundle);
                        }
                    }
                });
    }

    /**
     * Checks only that each required value is non-empty and says nothing about format. It shows
     * one generic message and returns false when any value is missing.
     */
    private boolean checkParams() {
        if (sexStr.equalsIgnoreCase("") || licenseTypeArrStr.equalsIgnoreCase("") || classNameStr
                .equalsIgnoreCase("") || totalMoney.getText().toString().equalsIgnoreCase("")
                || realMoney.getText().toString().equalsIgnoreCase("") || payMethodStr.equalsIgnoreCase("")
                || phone.getText().toString().equalsIgnoreCase("") || name.getText().toString().equalsIgnoreCase("")
                || idCard.getText().toString().equalsIgnoreCase("") || verifyCode.getText().toString()
                .equalsIgnoreCase("") || classId.equalsIgnoreCase("")) {
            Tip.show("请填写完整信息");
            return false;
        }
        return true;
    }

    /**
     * Keeps userMoney equal to realMoney minus the chosen coupon amount.
     */
    private TextWatcher realMoneyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With no coupon in effect, userMoney simply mirrors realMoney, and an empty realMoney
            // gives an empty userMoney.
            if (couponMoneyStr.equalsIgnoreCase("不使用优惠券") || couponMoneyStr.equalsIgnoreCase("无可用优惠券")
                    || couponMoneyStr.equalsIgnoreCase("")) {
                userMoney.setText(realMoney.getText().toString());
            } else if (!couponMoneyStr.equalsIgnoreCase("") && !realMoney.getText().toString().equalsIgnoreCase("")) {
                // Example: coupon "100" and realMoney "50" gives 50 < 100, so realMoney is set to
                // "100". That change runs this watcher again, and 100 - 100 gives userMoney "0".
                // With realMoney "500", userMoney becomes "400". Text that is not an integer, such
                // as "12.5", makes Integer.valueOf throw NumberFormatException.
                if (Integer.valueOf(realMoney.getText().toString()) < Integer.valueOf(couponMoneyStr)) {
                    Tip.show("本次缴费金额不能低于优惠券金额");
                    realMoney.setText(couponMoneyStr);
                } else {
                    userMoney.setText("" + (Integer.valueOf(realMoney.getText().toString())
                            - Integer.valueOf(couponMoneyStr)));
                }
            }
        }
    };

    /**
     * Active only while isEdit is true. It stops the total from rising above the class price minus
     * 200.
     */
    private TextWatcher totalMoneyTextWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: with classMoney "3000", a typed total of "2900" is above 2800 and above
            // 200, so it becomes "2700.0". The setText runs the watcher again, 2700 > 2800 is
            // false, and it stops there.
            if (isEdit){
                if (!totalMoney.getText().toString().equalsIgnoreCase("") &&
                        !classMoney.equalsIgnoreCase("")) {
                    float totalNum = Float.parseFloat(totalMoney.getText().toString());
                    float classNum = Float.parseFloat(classMoney) - 200;
                    if (totalNum > classNum) {
                        float money = Float.parseFloat(totalMoney.getText().toString());
                        if (money > 200)
                            totalMoney.setText("" + (money - 200));
                    }
                } else if (!classId.equalsIgnoreCase("") && !totalMoney.getText().toString().equalsIgnoreCase
                        ("") && !classMoney.equalsIgnoreCase("")) {
                    float totalNum = Float.parseFloat(totalMoney.getText().toString());
                    float classNum = Float.parseFloat(classMoney) - 200;
                    if (totalNum > classNum) {
                        float money = Float.parseFloat(classMoney);
                        totalMoney.setText("" + (money - 200));
                    }
                }
            }
        }
    };


    /**
     * Used only in stored-payment mode. Rebuilds the coupon lists for the stored payment's class,
     * with the 不使用优惠券 entry and an empty id at index 0, and sets userMoney from the stored total.
     */
    private void bindCouponData() {
        Constants.couponId = new ArrayList<>();
        Constants.couponMoney = new ArrayList<>();
        if (LocalStorage.hasPay()) {
            Constants.couponMoney.add("不使用优惠券");
            Constants.couponId.add("");
            for (int i = 0; i < Constants.udb.getData().getCouponList().size(); i++) {
                if (Constants.udb.getData().getPayment().getClassId().equalsIgnoreCase(Constants.udb.getData()
                        .getCouponList().get(i).getClassId())) {
                    Constants.couponId.add(Constants.udb.getData().getCouponList().get(i).getCouponId());
                    Constants.couponMoney.add(Constants.udb.getData().getCouponList().get(i).getCouponMoney());
                }
            }
        }
        // With the placeholder at index 0, userMoney shows the stored total unchanged. An empty
        // list is given the single entry 无可用优惠券 and also shows the stored total.
        if (Constants.couponMoney.size() > 0) {
            if (!Constants.couponMoney.get(0).equalsIgnoreCase("不使用优惠券")) {
                userMoney.setText("" + (Integer.valueOf(Constants.udb.getData().getPayment().getTotalMoney())
                        - Integer.valueOf(Constants.couponMoney.get(0))));
            } else {
                userMoney.setText(Constants.udb.getData().getPayment().getTotalMoney());
            }
        } else {
            Constants.couponMoney.clear();
            Constants.couponMoney.add("无可用优惠券");
            userMoney.setText(Constants.udb.getData().getPayment().getTotalMoney());
        }
        // Rebinds the coupon spinner so it shows the lists just built.
        setCouponMoney();
    }

    /**
     * Builds a new adapter over the current Constants.couponMoney and replaces the spinner's
     * listener. It must run after the coupon lists are rebuilt.
     */
    private void setCouponMoney(){
        ArrayAdapter<String> couponMoneyStrAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, Constants.couponMoney);
        couponMoneyStrAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // 加载适配器
        couponMoney.setAdapter(couponMoneyStrAdapter);
        couponMoney.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // Reads the amount at the picked position. Both placeholder labels clear the
                // coupon amount and id, so submission sends "0" as the id and realMoney passes
                // straight to userMoney.
                if (Constants.couponMoney.size() != 0) {
                    couponMoneyStr = Constants.couponMoney.get(position);
                    if (couponMoneyStr.equalsIgnoreCase("不使用优惠券") || couponMoneyStr.equalsIgnoreCase
                            ("无可用优惠券")) {
                        couponMoneyStr = "";
                        couponIDStr = "";
                        // In new-payment mode, changing the coupon puts the total back to the
                        // class price, which drops any earlier edit.
                        if (!LocalStorage.hasPay()) {
                            totalMoney.setText(classMoney);
                        }
                        userMoney.setText(realMoney.getText().toString());
                    } else {
                        // Index zero of the coupon list is always the "不使用优惠券" entry, and both
                        // paths put a matching empty id at index zero of couponId, so the position
                        // picks the id for this coupon.
                        couponIDStr = Constants.couponId.get(position);
                        // The total is reset to the class price here as well, before the coupon is
                        // checked against realMoney.
                        if (!LocalStorage.hasPay()) {
                            totalMoney.setText(classMoney);
                        }
                        // Same rule as realMoneyTextWatcher. Example: coupon "200" and realMoney
                        // "150" raises realMoney to "200" and userMoney shows "0". With realMoney
                        // "800", userMoney shows "600". An empty realMoney leaves userMoney
                        // untouched.
                        if (!realMoney.getText().toString().equalsIgnoreCase("")) {
                            if (Integer.valueOf(realMoney.getText().toString()) < Integer.valueOf
                                    (couponMoneyStr)) {
                                realMoney.setText(couponMoneyStr);
                                userMoney.setText("0");
                                Tip.show("本次缴费金额不能低于优惠券金额");
                            } else {
                                userMoney.setText("" + (Integer.valueOf(realMoney.getText().toString())
                                        - Integer.valueOf(couponMoneyStr)));
                            }
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Configures the host's title bar. The cast requires the hosting activity to be a
     * FragmentHostingActivity, and anything else throws ClassCastException.
     */
    private void setMyAppTitle() {
        mMyAppTitle=((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, "", 0);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.user_payment));
        // The back arrow finishes the whole host activity, not just this fragment.
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }
}
