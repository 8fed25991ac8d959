/*
 * Binds MineFragment to the fragment_mine layout through the AndroidAnnotations notifier cycle:
 * onCreate registers this fragment as a view listener, onCreateView supplies the layout, and
 * onViewCreated fires the notifier so onViewChanged runs. That pass fills the title, the four
 * counter TextViews and the day, week and month tabs, routes clicks on seven views to the matching
 * MineFragment methods, and finally calls initView. findViewById reads contentView_, so lookups
 * return views only between onCreateView and onDestroyView.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevia.R;
import com.brimevia.view.MyAppTitle;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views and clicks for MineFragment; HomeActivity creates this class through
 * builder(), not MineFragment.
 */
public final class MineFragment_
    extends MineFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener targets the current notifier, so this instance's notifier
        // is installed before init_ and the earlier one put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the view's lifetime, which the null checks in onViewChanged guard
        // against.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating the layout when the superclass returns no view; attachToRoot
            // is false because the fragment manager adds it.
            contentView_ = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference stops findViewById from reaching a destroyed hierarchy until
        // onCreateView runs again.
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

    public static MineFragment_ .FragmentBuilder_ builder() {
        return new MineFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the id names a different widget type; an id
        // absent from the layout leaves the field null.
        myAppTitle = ((MyAppTitle) hasViews.findViewById(R.id.myAppTitle));
        userCount = ((TextView) hasViews.findViewById(R.id.userCount));
        signupCount = ((TextView) hasViews.findViewById(R.id.signupCount));
        refundCount = ((TextView) hasViews.findViewById(R.id.refundCount));
        pushMoney = ((TextView) hasViews.findViewById(R.id.pushMoney));
        day = ((TextView) hasViews.findViewById(R.id.day));
        week = ((TextView) hasViews.findViewById(R.id.week));
        month = ((TextView) hasViews.findViewById(R.id.month));
        {
            View view = hasViews.findViewById(R.id.myInfo);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment_.this.myInfo();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.changePsd);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment_.this.changePsd();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.myMsg);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment_.this.myMsg();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.commission);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MineFragment_.this.commission();
                    }

                }
                );
            }
        }
        // day, week and month are both kept as fields and made clickable, reusing the references
        // just bound instead of a second lookup.
        if (day!= null) {
            day.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.day();
                }

            }
            );
        }
        if (week!= null) {
            week.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.week();
                }

            }
            );
        }
        if (month!= null) {
            month.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MineFragment_.this.month();
                }

            }
            );
        }
        // Runs last, so initView can rely on the fields and click handlers already being in place;
        // it runs again whenever the view is recreated.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MineFragment_.FragmentBuilder_, MineFragment>
    {


        @Override
        public MineFragment build() {
            // Instantiates the binding subclass so the wiring above takes effect, and attaches the
            // builder's arguments before returning it as MineFragment.
            MineFragment_ fragment_ = new MineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
