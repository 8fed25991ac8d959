/*
 * Binds CommissionFragment to the fragment_commission layout through the AndroidAnnotations
 * notifier cycle: onCreate registers this fragment as a view listener, onCreateView supplies the
 * layout, and onViewCreated fires the notifier so onViewChanged fills the RecyclerView, both
 * StoreHouseRefreshView pieces and the CanRefreshLayout before initView runs. No click handlers
 * are attached here, and findViewById reads contentView_, so lookups return views only while the
 * view exists.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.brimevia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views and clicks for CommissionFragment; FragmentRegister creates this class, not
 * CommissionFragment.
 */
public final class CommissionFragment_
    extends CommissionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier before init_ makes the static registration land on
        // it; restoring the previous notifier afterwards leaves other components unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so a field bound from here is also
        // null when its id is absent.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass returns no view, with attachToRoot false so the
            // container is not given the view twice.
            contentView_ = inflater.inflate(R.layout.fragment_commission, container, false);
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommissionFragment_ .FragmentBuilder_ builder() {
        return new CommissionFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        can_content_view = ((RecyclerView) hasViews.findViewById(R.id.can_content_view));
        can_refresh_header = ((StoreHouseRefreshView) hasViews.findViewById(R.id.can_refresh_header));
        can_refresh_footer = ((StoreHouseRefreshView) hasViews.findViewById(R.id.can_refresh_footer));
        refresh = ((CanRefreshLayout) hasViews.findViewById(R.id.refresh));
        // Called after every lookup with no null checks here, so initView sees whatever the layout
        // supplied, including nulls for missing ids.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CommissionFragment_.FragmentBuilder_, CommissionFragment>
    {


        @Override
        public CommissionFragment build() {
            // Creates the binding subclass and attaches the builder's collected arguments; the
            // return type hides the subclass from callers.
            CommissionFragment_ fragment_ = new CommissionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
