/*
 * Extends RemarkFragment so that its save TextView and remarkStr EditText are looked up in the
 * inflated layout and a click on save calls save(). onCreate registers the fragment with its own
 * OnViewChangedNotifier, onCreateView keeps the root (inflating fragment_remark if the superclass
 * gives none), and onViewCreated fires the notifier, which runs onViewChanged. findViewById
 * searches only the kept root, so lookups return null outside the span between onCreateView and
 * onDestroyView. builder() returns a FragmentBuilder_ whose build() attaches the collected
 * arguments.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views and clicks for RemarkFragment; FragmentRegister creates this class, not
 * RemarkFragment.
 */
public final class RemarkFragment_
    extends RemarkFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is put back so registrations made by other objects are not routed
        // to this fragment's notifier.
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
            contentView_ = inflater.inflate(R.layout.fragment_remark, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the root makes later findViewById calls return null rather than search a
        // detached hierarchy.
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

    public static RemarkFragment_ .FragmentBuilder_ builder() {
        return new RemarkFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        save = ((TextView) hasViews.findViewById(R.id.save));
        remarkStr = ((EditText) hasViews.findViewById(R.id.remarkStr));
        // The listener is set only when the layout has a save view; without it no click handler
        // exists and no exception is thrown.
        if (save!= null) {
            save.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Qualified with RemarkFragment_.this because inside the anonymous listener a
                    // bare save() would not name the fragment's method.
                    RemarkFragment_.this.save();
                }

            }
            );
        }
        // Runs after the listener is attached, so initView sees both fields assigned and the click
        // already wired.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RemarkFragment_.FragmentBuilder_, RemarkFragment>
    {


        @Override
        public RemarkFragment build() {
            RemarkFragment_ fragment_ = new RemarkFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
