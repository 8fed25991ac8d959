/*
 * Subclass of UserDetailFragment that binds its views and click handlers. onCreate registers this
 * fragment with its own notifier through init_. onCreateView keeps the parent's view or inflates
 * fragment_user_detail. onViewCreated fires the notifier, and onViewChanged then looks up each
 * view by id, attaches listeners that forward to the parent's click methods, and finally runs
 * initView. findViewById searches only the stored content view, which is cleared in onDestroyView.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimevia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserDetailFragment_
        extends UserDetailFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so the registration in init_ lands on this fragment's
        // notifier, and the previous one is restored afterwards so registrations elsewhere are not
        // redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Otherwise the layout is inflated with
        // attachToRoot false, since the fragment manager attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference makes later lookups return null and lets the old view hierarchy
        // be released.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view exists; this triggers onViewChanged and, through it, the
        // data load.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserDetailFragment_.FragmentBuilder_ builder() {
        return new UserDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to its field's type; an id missing from the layout leaves that field
        // null.
        sex = ((TextView) hasViews.findViewById(R.id.sex));
        headImg = ((ImageView) hasViews.findViewById(R.id.headImg));
        remark = ((RelativeLayout) hasViews.findViewById(R.id.remark));
        editNextContactLayout = ((RelativeLayout) hasViews.findViewById(R.id.editNextContactLayout));
        from = ((TextView) hasViews.findViewById(R.id.from));
        contectOFF = ((TextView) hasViews.findViewById(R.id.contectOFF));
        paymentNextTime = ((RelativeLayout) hasViews.findViewById(R.id.paymentNextTime));
        remarkStr = ((TextView) hasViews.findViewById(R.id.remarkStr));
        course = ((TextView) hasViews.findViewById(R.id.course));
        areaName = ((TextView) hasViews.findViewById(R.id.areaName));
        dataPage = ((ScrollView) hasViews.findViewById(R.id.dataPage));
        unbindTime = ((TextView) hasViews.findViewById(R.id.unbindTime));
        contactLayout = ((LinearLayout) hasViews.findViewById(R.id.contactLayout));
        payedMoney = ((TextView) hasViews.findViewById(R.id.payedMoney));
        firstContactTime = ((TextView) hasViews.findViewById(R.id.firstContactTime));
        callPhone = ((ImageView) hasViews.findViewById(R.id.callPhone));
        pushMoney = ((TextView) hasViews.findViewById(R.id.pushMoney));
        loading = ((ProgressBar) hasViews.findViewById(R.id.loading));
        contectON = ((TextView) hasViews.findViewById(R.id.contectON));
        className = ((TextView) hasViews.findViewById(R.id.className));
        nextContactTime = ((TextView) hasViews.findViewById(R.id.nextContactTime));
        nextContactTimeStr = ((TextView) hasViews.findViewById(R.id.nextContactTimeStr));
        userEdit = ((ImageView) hasViews.findViewById(R.id.userEdit));
        signupTime = ((TextView) hasViews.findViewById(R.id.signupTime));
        name = ((TextView) hasViews.findViewById(R.id.name));
        payDetail = ((LinearLayout) hasViews.findViewById(R.id.payDetail));
        nextPayTimeStr = ((TextView) hasViews.findViewById(R.id.nextPayTimeStr));
        learnSchedule = ((TextView) hasViews.findViewById(R.id.learnSchedule));
        phone = ((TextView) hasViews.findViewById(R.id.phone));
        lastContactTime = ((TextView) hasViews.findViewById(R.id.lastContactTime));
        userStatus = ((TextView) hasViews.findViewById(R.id.userStatus));

        // A listener is attached only when the view was found, and each one calls the parent
        // method of the same name.
        if (contectON != null) {
            contectON.setOnClickListener(new View.OnClickListener() {
                                             public void onClick(View view) {
                                                 UserDetailFragment_.this.contectON();
                                             }
                                         }
            );
        }
        if (paymentNextTime != null) {
            paymentNextTime.setOnClickListener(new View.OnClickListener() {
                                                   public void onClick(View view) {
                                                       UserDetailFragment_.this.paymentNextTime();
                                                   }
                                               }
            );
        }
        if (userEdit != null) {
            userEdit.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                UserDetailFragment_.this.userEdit();
                                            }
                                        }
            );
        }
        if (callPhone != null) {
            callPhone.setOnClickListener(new View.OnClickListener() {
                                             public void onClick(View view) {
                                                 UserDetailFragment_.this.callPhone();
                                             }
                                         }
            );
        }
        if (remark != null) {
            remark.setOnClickListener(new View.OnClickListener() {
                                          public void onClick(View view) {
                                              UserDetailFragment_.this.remark();
                                          }
                                      }
            );
        }
        if (editNextContactLayout != null) {
            editNextContactLayout.setOnClickListener(new View.OnClickListener() {
                                                         public void onClick(View view) {
                                                             UserDetailFragment_.this.editNextContactLayout();
                                                         }
                                                     }
            );
        }
        if (contectOFF != null) {
            contectOFF.setOnClickListener(new View.OnClickListener() {
                                              public void onClick(View view) {
                                                  UserDetailFragment_.this.contectOFF();
                                              }
                                          }
            );
        }

        // Called last because it uses loading, dataPage and the title bar, which need the fields
        // above to be set.
        initView();
    }

    /**
     * The builder collects arguments in args and build hands them to the new fragment.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<UserDetailFragment_.FragmentBuilder_, UserDetailFragment> {

        @Override
        public UserDetailFragment build() {
            // Builds the subclass rather than UserDetailFragment, so the view binding and click
            // wiring above take effect.
            UserDetailFragment_ fragment_ = new UserDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
