/*
 * Extends MyInfoFragment so that its four TextView fields are filled from the inflated layout
 * before initView runs. onCreate makes this instance's OnViewChangedNotifier the current one while
 * init_ registers the fragment as its listener. onCreateView keeps the root view, and
 * onViewCreated fires the notifier, which calls onViewChanged to do the lookups. findViewById
 * searches only that kept root, so it returns null before onCreateView and after onDestroyView.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views and clicks for MyInfoFragment; FragmentRegister creates this class, not
 * MyInfoFragment.
 */
public final class MyInfoFragment_
    extends MyInfoFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the prior notifier so it can be restored afterwards; init_
        // must run while this notifier is current, or onViewChanged is never called.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass supplies no view; attachToRoot is false because the
            // fragment manager attaches the returned root.
            contentView_ = inflater.inflate(R.layout.fragment_my_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass hook, so code there still sees the view fields unbound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyInfoFragment_ .FragmentBuilder_ builder() {
        return new MyInfoFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and a view of another class with that id throws
        // ClassCastException.
        name = ((TextView) hasViews.findViewById(R.id.name));
        phone = ((TextView) hasViews.findViewById(R.id.phone));
        idCard = ((TextView) hasViews.findViewById(R.id.idCard));
        area = ((TextView) hasViews.findViewById(R.id.area));
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyInfoFragment_.FragmentBuilder_, MyInfoFragment>
    {


        @Override
        public MyInfoFragment build() {
            MyInfoFragment_ fragment_ = new MyInfoFragment_();
            // args is the Bundle filled by the FragmentBuilder setters, so those values reach
            // getArguments().
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
