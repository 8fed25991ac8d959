/*
 * Signs a sales user in with a phone number and a password, or skips the form when a phone and
 * password are already stored. It then loads three data sets one after another (banner, home
 * index, customer list), stores each in a static field of Constants and opens HomeActivity_. Each
 * request is started only from the previous one's succeed callback, so the order is fixed. The two
 * text watchers gate the form: the password field is enabled only after a valid phone number, and
 * the login button is recoloured once six digits are typed. Each watcher detaches itself after its
 * first success.
 */
package com.brimevia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.app.Constants;
import com.brimevia.bean.Banner;
import com.brimevia.bean.HomeIndexBean;
import com.brimevia.bean.LoginBean;
import com.brimevia.bean.UserTabListBean;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.utils.LocalStorage;
import com.brimevia.utils.Tip;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewById
    EditText phoneNum, password;
    @ViewById
    TextView loginBtn;
    private ProgressDialog dialog;

    @AfterViews
    public void initView() {
        // Both stored values must be non-empty. saveUserInfo writes them after a successful login,
        // so a later launch takes this branch and starts the fetch chain without calling
        // Api.doLogin; in that case dialog stays null.
        if (!TextUtils.isEmpty(LocalStorage.getCurPhone()) && !TextUtils.isEmpty(LocalStorage.getPSD())) {
            // Only a hash of the password is stored: the stored session (sid) logs in again.
            phoneNum.setText(LocalStorage.getCurPhone());
            getBanner();
        } else {
            // The watchers are attached only on the fresh-login branch, and the password field
            // starts disabled until the phone watcher enables it.
            phoneNum.addTextChangedListener(mPhoneTextWatcher);
            password.addTextChangedListener(mPsdTextWatcher);
            password.setEnabled(false);
        }
    }

    private TextWatcher mPhoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String tempPhone = s.toString().trim();
            // Validation and its tips run only when the trimmed text is exactly 11 characters
            // long, so a partly typed number shows no tip. For example, "13800001111" enables the
            // password field, while "12800001111" shows the wrong-number tip and the watcher stays
            // attached, so editing the number tries again.
            if (tempPhone.length() == 11) {
                if (checkCellPhone(tempPhone, true)) {
                    password.setEnabled(true);
                    // After removal, later edits to the phone number no longer disable the
                    // password field.
                    phoneNum.removeTextChangedListener(mPhoneTextWatcher);
                }
            }
        }
    };

    private TextWatcher mPsdTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String tempPsd = s.toString().trim();
            // matches() needs the whole trimmed text to be exactly six digits: "123456" passes,
            // but "12345" and "1234567" do not. This only changes the button colour; loginBtn does
            // its own length check, and the colour is not reset afterwards.
            Pattern pattern = Pattern.compile("\\d{6}");
            Matcher matcher = pattern.matcher(tempPsd);
            if (matcher.matches()) {
                loginBtn.setBackgroundColor(getResources().getColor(R.color.theme_yellow));
                password.removeTextChangedListener(mPsdTextWatcher);
            }
        }
    };

    /**
     * Returns true only for 11 digits that start with 1 and have 3, 4, 5, 7 or 8 as the second
     * digit. isToast decides whether a tip is shown, and the keyboard is hidden only in the empty
     * case.
     */
    private boolean checkCellPhone(String cellPhone, boolean isToast) {
        if (TextUtils.isEmpty(cellPhone)) {
            if (isToast) {
                Tip.show(R.string.login_phone_null_tip);
                hideKeyboard();
            }
            return false;
        }
        Pattern pattern = Pattern.compile("^1[34578]\\d{9}$");
        Matcher matcher = pattern.matcher(cellPhone);
        if (!matcher.matches()) {
            if (isToast) {
                Tip.show(R.string.login_phone_wrong_tip);
            }
            return false;
        }
        return true;
    }

    @Click
    void loginBtn() {
        // The only checks here are a non-empty phone and a password of at least six characters.
        // The untrimmed texts are then passed on as they are.
        if (phoneNum.getText().toString().equalsIgnoreCase("")) {
            Tip.show("请填写手机号");
        } else if (password.getText().length() < 6) {
            Tip.show("密码为6-16位字符");
        } else {
            doLogin(phoneNum.getText().toString(), password.getText().toString());
        }
    }

    private void doLogin(String phone, String psd) {
        // The dialog is kept in a field because this handler's onFinish and the end of the chain
        // in getTabUserList both dismiss it.
        dialog = ProgressDialog.show(this, "", "正在登录");
        Api.doLogin(phone, psd, new GsonResponseHandler<LoginBean>(LoginBean.class) {

            @Override
            public void succeed(LoginBean obj) {
                // Saving must come first, because getBanner reads the city code from LocalStorage
                // and saveUserInfo is what sets it.
                saveUserInfo(obj);
                getBanner();
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Banner图
     */
    private void getBanner() {

        // Only succeed is overridden in this chain, so nothing in this class goes further or
        // navigates when one of the three requests does not succeed.
        Api.getBanner(LocalStorage.getCITYCODE(), "3",
                new GsonResponseHandler<Banner>(Banner.class) {

                    @Override
                    public void succeed(Banner obj) {
                        Constants.banner = obj;
                        getHomeInfo();
                    }

                });

    }

    /**
     * Home实时数据
     */
    private void getHomeInfo() {
        Api.getHomeIndex(new GsonResponseHandler<HomeIndexBean>(HomeIndexBean.class) {

            @Override
            public void succeed(HomeIndexBean obj) {
                Constants.homeIndexBean = obj;
                getTabUserList();
            }

        });
    }

    /**
     * 客户列表
     */
    private void getTabUserList() {
        // Requests page 1 with an empty string for every other parameter.
        Api.getTabUserList(1, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                new GsonResponseHandler<UserTabListBean>(UserTabListBean.class) {

                    @Override
                    public void succeed(UserTabListBean obj) {
                        Constants.userTabListBean = obj;
                        // The null check covers the stored-login branch of initView, where doLogin
                        // never ran and no dialog was created.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        gotoHome();
                    }
                });
    }

    /**
     * Stores the typed phone and password texts together with the sid and the profile values from
     * obj.getData() and its getSalerInfo(). initView later reads the phone and password, and
     * getBanner reads the city code.
     */
    private void saveUserInfo(LoginBean obj) {
        LocalStorage.setHasLogin(true);
        LocalStorage.setPSD(password.getText().toString());
        LocalStorage.setCurPhone(phoneNum.getText().toString());
        LocalStorage.setSID(obj.getData().getSid());
        LocalStorage.setUID(obj.getData().getSalerInfo().getUid());
        LocalStorage.setNAME(obj.getData().getSalerInfo().getName());
        LocalStorage.setIDCARD(obj.getData().getSalerInfo().getIdCard());
        LocalStorage.setSEX(obj.getData().getSalerInfo().getSex());
        LocalStorage.setCITYCODE(obj.getData().getSalerInfo().getCityCode());
        LocalStorage.setAREACODE(obj.getData().getSalerInfo().getAreaCode());
        LocalStorage.setAREANAME(obj.getData().getSalerInfo().getAreaName());
        LocalStorage.setPROVINCE(obj.getData().getSalerInfo().getProvince());
    }

    private void gotoHome() {
        // Unlike SplashActivity, this uses plain startActivity and never calls finish on this
        // activity.
        startActivity(new Intent(this, HomeActivity_.class));
    }
}
