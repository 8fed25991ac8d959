/*
 * Wires HomeActivity's views and clicks through the AndroidAnnotations notifier. onCreate makes
 * this instance's notifier the current one while the parent's onCreate runs, and this instance
 * registers itself as the listener. It then restores the previous notifier and inflates the
 * layout. Every setContentView variant then makes the notifier call onViewChanged, which looks up
 * the tab and update views, attaches click listeners that call the tab methods, and finally calls
 * initView.
 */
package com.brimevia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.view.VersionUpdateDialog;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of HomeActivity that sets its layout, binds its views and wires its clicks; start
 * this class, not HomeActivity.
 */
public final class HomeActivity_
    extends HomeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so the swap must come before it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the superclass onCreate has finished, so the views bind on
        // a fully created activity.
        setContentView(R.layout.activity_home);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView call binds the fields again, and so runs initView again too.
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
        // A view missing from the layout leaves its field null, and the null checks below then
        // skip its listener.
        tabHome = ((TextView) hasViews.findViewById(R.id.tabHome));
        tabUser = ((TextView) hasViews.findViewById(R.id.tabUser));
        tabMine = ((TextView) hasViews.findViewById(R.id.tabMine));
        versionUpdate = ((VersionUpdateDialog) hasViews.findViewById(R.id.versionUpdate));
        if (tabHome != null) {
            tabHome.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.tabHome();
                }

            }
            );
        }
        if (tabUser != null) {
            tabUser.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.tabUser();
                }

            }
            );
        }
        if (tabMine != null) {
            tabMine.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.tabMine();
                }

            }
            );
        }
        // Runs last, once every field is bound, because initView reads the tab views right away.
        initView();
    }

}
