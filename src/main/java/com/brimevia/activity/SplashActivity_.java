/*
 * Sets SplashActivity's layout once its onCreate has run, keeping the same notifier swap and
 * setContentView hooks as the other annotated screens.
 */
package com.brimevia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.brimevia.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of SplashActivity that sets its layout; start this class, not SplashActivity.
 * SplashActivity has no bound views, so nothing registers on the notifier.
 */
public final class SplashActivity_
    extends SplashActivity
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap still wraps super.onCreate, so the notifier that was current before this screen
        // is back in place afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_splash);
    }

    /**
     * Left empty, but still called between the notifier swaps, in the same place as the other
     * screens' init_.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // With no listener, this notify call has no effect; each variant still calls it after
        // super, like the sibling classes do.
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

}
