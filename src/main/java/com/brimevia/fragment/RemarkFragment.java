/*
 * Edits the remark for one user. The text box is prefilled from the intent's "remark" extra, and
 * saving sends the text with the "uid" extra to Api.editRemark. On success it shows a
 * confirmation, posts a RemarkEvent carrying the text on the default EventBus, and finishes the
 * hosting activity.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.bean.BaseResponse;
import com.brimevia.event.RemarkEvent;
import com.brimevia.http.Api;
import com.brimevia.http.GsonResponseHandler;
import com.brimevia.utils.Tip;
import com.brimevia.view.MyAppTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_remark)
public class RemarkFragment extends BaseFragment {

    @ViewById
    TextView save;
    @ViewById
    EditText remarkStr;
    MyAppTitle mMyAppTitle;
    private Bundle bundle;

    @AfterViews
    public void initView() {

        setMyAppTitle();
        bundle = getActivity().getIntent().getExtras();

        // TextUtils.isEmpty treats a missing remark and an empty one alike, leaving the box blank
        // in both cases.
        if (!TextUtils.isEmpty(bundle.getString("remark"))) {
            remarkStr.setText(bundle.getString("remark"));
        }
    }

    @Click
    void save() {
        // Compares with the empty string, so text made only of spaces counts as filled and is
        // sent.
        if (remarkStr.getText().toString().equalsIgnoreCase("")) {
            Tip.show("请填写备注内容");
        } else {
            // Uses the bundle read in initView for the user id, so the same intent extras must
            // carry "uid".
            Api.editRemark(bundle.getString("uid"), remarkStr.getText().toString(), new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
                @Override
                public void succeed(BaseResponse baseResponse) {
                    Tip.show("添加备注成功");
                    // The text is read again when the response arrives, so the event carries
                    // whatever the box holds at that moment, which may differ from what was sent.
                    EventBus.getDefault().post(new RemarkEvent(remarkStr.getText().toString()));
                    getActivity().finish();
                }
            });
        }
    }

    private void setMyAppTitle() {
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, "", 0);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.user_add_new_comment));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
    }
}
