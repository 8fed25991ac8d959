/*
 * Extends SettingFragment so that its aboutAppSystem and aboutApp rows are looked up in the
 * inflated layout and three views get click handlers. Taps on those rows call aboutApp() and
 * aboutAppSystem(), and a tap on the logout view calls logout(). Registration happens in onCreate
 * through the fragment's own OnViewChangedNotifier; onViewCreated fires it, and onViewChanged does
 * the lookups and wiring before initView. findViewById searches only the root kept from
 * onCreateView, so it returns null after onDestroyView.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brimevia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views and clicks for SettingFragment; FragmentRegister creates this class, not
 * SettingFragment.
 */
public final class SettingFragment_
    extends SettingFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must bracket init_ and super.onCreate; registering outside it would
        // attach this listener to whichever notifier was current.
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
            // fragment_setting is inflated only when the superclass returns no view of its own.
            contentView_ = inflater.inflate(R.layout.fragment_setting, container, false);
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

    public static SettingFragment_ .FragmentBuilder_ builder() {
        return new SettingFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        aboutAppSystem = ((RelativeLayout) hasViews.findViewById(R.id.aboutAppSystem));
        aboutApp = ((RelativeLayout) hasViews.findViewById(R.id.aboutApp));
        // Each row gets its listener only if the layout has that id; a missing row is skipped
        // rather than failing.
        if (aboutApp!= null) {
            aboutApp.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingFragment_.this.aboutApp();
                }

            }
            );
        }
        if (aboutAppSystem!= null) {
            aboutAppSystem.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    SettingFragment_.this.aboutAppSystem();
                }

            }
            );
        }
        {
            // The logout view is not kept in a field; it is looked up in its own block only to
            // attach the click handler, and may be any View type.
            View view = hasViews.findViewById(R.id.logout);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The handler calls logout() on the fragment each time the view is tapped;
                        // nothing here asks for confirmation first.
                        SettingFragment_.this.logout();
                    }

                }
                );
            }
        }
        // initView runs after every listener is attached, so it may change the rows without losing
        // their handlers.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SettingFragment_.FragmentBuilder_, SettingFragment>
    {


        @Override
        public SettingFragment build() {
            SettingFragment_ fragment_ = new SettingFragment_();
            // Arguments set on the builder are attached here, before the fragment is added
            // anywhere, which Fragment.setArguments requires.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
