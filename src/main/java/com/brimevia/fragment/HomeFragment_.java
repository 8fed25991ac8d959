/*
 * Subclass of HomeFragment that supplies its view binding and click wiring. In onCreate it
 * registers itself with its own notifier. onCreateView inflates fragment_home when the parent
 * class returns no view. onViewCreated then fires onViewChanged, which looks up every view field
 * by id, attaches the four tile click listeners and finally calls initView. findViewById resolves
 * only inside the current content view, and the nested builder creates an instance carrying the
 * arguments set on it.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.brimevia.R;
import com.brimevia.view.MyAppTitle;
import com.brimevia.view.RoundRectImageView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so the registration goes to this
        // instance's notifier. The previous notifier is then put back, so registrations made
        // elsewhere are not mixed in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since only the stored content
        // view is searched.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when one is returned. Otherwise the layout is inflated with
        // attachToRoot false, because the fragment manager adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Only the content view reference is dropped before the parent runs, so
        // HomeFragment.onDestroyView can still reach bannerSlider to stop cycling.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent so the view exists; the notification leads to onViewChanged
        // binding the fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomeFragment_ .FragmentBuilder_ builder() {
        return new HomeFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when the layout has no view with that id. Each click listener below
        // is attached only when its view was found.
        bannerSlider = ((SliderLayout) hasViews.findViewById(R.id.bannerSlider));
        myAppTitle = ((MyAppTitle) hasViews.findViewById(R.id.myAppTitle));
        payFinalCount = ((TextView) hasViews.findViewById(R.id.payFinalCount));
        newUser = ((LinearLayout) hasViews.findViewById(R.id.newUser));
        staticBanner = ((RoundRectImageView) hasViews.findViewById(R.id.staticBanner));
        pendingPayment = ((LinearLayout) hasViews.findViewById(R.id.pendingPayment));
        newUserCount = ((TextView) hasViews.findViewById(R.id.newUserCount));
        payedCount = ((TextView) hasViews.findViewById(R.id.payedCount));
        userPayment = ((LinearLayout) hasViews.findViewById(R.id.userPayment));
        refundCount = ((TextView) hasViews.findViewById(R.id.refundCount));
        blankBanner = ((RoundRectImageView) hasViews.findViewById(R.id.blankBanner));
        userRefund = ((LinearLayout) hasViews.findViewById(R.id.userRefund));
        if (userPayment!= null) {
            userPayment.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.userPayment();
                }

            }
            );
        }
        if (userRefund!= null) {
            userRefund.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.userRefund();
                }

            }
            );
        }
        if (pendingPayment!= null) {
            pendingPayment.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.pendingPayment();
                }

            }
            );
        }
        if (newUser!= null) {
            newUser.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeFragment_.this.newUser();
                }

            }
            );
        }
        // Called last, so every field HomeFragment.initView relies on is already bound.
        initView();
    }

    /**
     * Builds HomeFragment_ instances. The args bundle collected through the base builder becomes
     * the new fragment's arguments in build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<HomeFragment_.FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
