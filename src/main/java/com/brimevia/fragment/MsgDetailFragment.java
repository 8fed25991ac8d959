/*
 * Shows one message's text, taken from the "content" extra of the hosting activity's intent, under
 * a title bar whose back arrow closes that activity.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.view.MyAppTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_msg_detail)
public class MsgDetailFragment extends BaseFragment{

    @ViewById
    TextView content;
    MyAppTitle mMyAppTitle;
    private Bundle bundle;

    @AfterViews
    public void initView() {

        setMyAppTitle();
        // Extras come from the activity intent rather than from fragment arguments, so the
        // launcher must put "content" there. With no extras the bundle is null and the next line
        // throws.
        bundle = getActivity().getIntent().getExtras();

        content.setText(bundle.getString("content"));
    }

    private void setMyAppTitle() {
        // The cast requires the host to be FragmentHostingActivity, whose shared title bar this
        // screen reconfigures.
        mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setRightButtonTitleOrImage(true, "", 0);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.msg_detail));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
    }
}
