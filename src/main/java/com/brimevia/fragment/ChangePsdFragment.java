/*
 * Screen for changing the signed-in user's password with an SMS code. Once views are bound, the
 * save button starts disabled. Tapping send checks the old password against the locally stored one
 * and checks the two new entries, then requests a code for the stored phone; only a successful
 * send enables save. Saving runs the same checks, then submits the new password, old password and
 * code. On success it clears the stored password and phone and opens the login screen. The title
 * bar belongs to the hosting activity, and its back button finishes that activity.
 */
package com.brimevia.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.activity.LoginActivity_;
import com.brimevia.bean.BaseResponse;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.utils.LocalStorage;
import com.brimevia.utils.Tip;
import com.brimevia.view.MyAppTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_change_psd)
public class ChangePsdFragment extends BaseFragment{

    @ViewById
    EditText oldPwd;
    @ViewById
    EditText newPwd;
    @ViewById
    EditText newPwdTwice;
    @ViewById
    EditText verifyCode;
    @ViewById
    TextView sendVerifyCode;
    @ViewById
    TextView save;

    MyAppTitle mMyAppTitle;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @AfterViews
    public void initView(){
        setMyAppTitle();
        // Save stays unclickable and greyed until sendVerifyCode's success callback switches it
        // on.
        save.setClickable(false);
        save.setBackground(getActivity().getResources().getDrawable(R.drawable.verify_default_rect_bg));

        newPwdTwice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares only lengths, not contents: with newPwd "abc123", typing any 6
                // characters here highlights the send button. Nothing here resets the background
                // when the lengths differ again.
                if (s.length() == newPwd.getText().toString().length()){
                    sendVerifyCode.setBackground(getResources().getDrawable(R.drawable.save_rect_bg));
                }
            }
        });
    }

    @Click
    void sendVerifyCode(){
        if(isParamsOk()){

            Api.sendSmsCode(LocalStorage.getCurPhone()+"", new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void succeed(BaseResponse baseResponse) {
                    Tip.show("发送成功");
                    save.setClickable(true);
                    save.setBackground(getActivity().getResources().getDrawable(R.drawable.save_rect_bg));

                }
            });
        }
    }

    @Click
    void save(){
        if(isParamsOk()){
            Api.editPsd(newPwd.getText().toString(),oldPwd.getText().toString(),verifyCode.getText().toString(),new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
                @Override
                public void succeed(BaseResponse baseResponse) {
                    Tip.show("修改成功,请重新登录");
                    // Clearing the stored password and phone before opening login means the saved
                    // credentials no longer match, so the user must sign in again.
                    LocalStorage.setPSD("");
                    LocalStorage.setCurPhone("");
                    startActivity(LoginActivity_.class);
                }
            });
        }
    }


    /**
     * Checks run in order, and only the first failure shows its tip. Example: a correct old
     * password with "abc12" typed twice fails only the length check (5 < 6) and shows the 6-16
     * character tip. Only the lower bound is enforced here.
     */
    private boolean isParamsOk(){
        boolean isOk = false;
        if (!LocalStorage.isPSD(oldPwd.getText().toString())){
            Tip.show("请输入正确旧密码");
        }else if(!newPwd.getText().toString().equals(newPwdTwice.getText().toString())){
            Tip.show("两次输入密码不一致");
        }else if(newPwd.getText().length() < 6){
            Tip.show("密码为6-16位字符");
        }else{
            isOk = true;
        }
        return isOk;
    }

    /**
     * Casts the host to FragmentHostingActivity, so this fragment must be hosted there. Its back
     * arrow closes the whole activity rather than popping a fragment.
     */
    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, "", 0);

        mMyAppTitle.setAppTitle(getResources().getString(R.string.mine_psd_change));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }
}
