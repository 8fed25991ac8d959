/*
 * Uses the same binding scheme for LoginActivity. While its onCreate runs, this instance's
 * notifier is current, so the registration lands there. The layout is then inflated, and each
 * setContentView variant triggers onViewChanged, which binds the phoneNum, password and loginBtn
 * fields, makes a click on loginBtn call loginBtn(), and then calls initView.
 */
package com.brimevia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of LoginActivity that sets its layout, binds its views and wires its clicks; start
 * this class, not LoginActivity.
 */
public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after the parent's onCreate, so later registrations
        // elsewhere do not go to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_login);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Inflating again binds the fields again and runs initView again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        // Non-generic override so this class satisfies HasViews.findViewById(int).
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are filled before initView runs below, so it can use them; absent views stay
        // null, and loginBtn then gets no listener.
        phoneNum = ((EditText) hasViews.findViewById(R.id.phoneNum));
        password = ((EditText) hasViews.findViewById(R.id.password));
        loginBtn = ((TextView) hasViews.findViewById(R.id.loginBtn));
        if (loginBtn != null) {
            loginBtn.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.loginBtn();
                }

            }
            );
        }
        initView();
    }

}
