/*
 * Extends UserListFragment to inflate its fragment_user_list layout, fill the superclass's widget
 * fields by id, and route taps on clickable widgets to superclass methods of the same name.
 * Control runs through three lifecycle steps. onCreate registers this object with its own
 * OnViewChangedNotifier. onCreateView keeps the root view in contentView_. onViewCreated fires
 * that notifier, so onViewChanged looks up every widget, attaches listeners and finally calls
 * initView. findViewById searches only contentView_, so lookups outside the view's lifetime return
 * null, and FragmentBuilder_ creates instances that carry the builder's argument Bundle.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.canyinghao.canrefresh.storehouse.StoreHouseRefreshView;
import com.brimevia.R;
import com.brimevia.view.MyAppTitle;
import com.brimevia.view.SearchEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so the notifier can pass this fragment to onViewChanged as the place to look
 * up widgets, and OnViewChangedListener so the same object receives that callback; the subclass
 * must be the instance actually created, or none of this wiring runs.
 */
public final class UserListFragment_
    extends UserListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per fragment instance; only listeners registered while it is installed as the
     * current notifier, which in this class is just this object via init_, are called when
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the fragment's view hierarchy, set in onCreateView and cleared in onDestroyView;
     * every lookup made by findViewById, and so by onViewChanged, depends on it being non-null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the static current one and returns
        // whatever was current before; init_ must run while it is installed so the registration
        // lands in onViewChangedNotifier_ and not in some other object's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The superclass's onCreate runs after registration but while this notifier is still
        // current, so any registration made during it also goes into onViewChangedNotifier_.
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so registrations made after this call by other objects do
        // not end up in this fragment's notifier; dropping this line would leave this instance's
        // notifier installed globally.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView has stored a root, or after onDestroyView cleared it, there is
        // nothing to search, so null is returned rather than throwing; callers such as
        // onViewChanged then get null for every id.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass gets the first chance to build the view; only a null result falls through
        // to the default layout below.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself; passing container still lets the layout's root parameters be
            // resolved against it.
            contentView_ = inflater.inflate(R.layout.fragment_user_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call so that from this point findViewById reports no
        // views; the widget fields filled in onViewChanged are not reset here and still point at
        // the old views.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Runs once per onCreate, so the listener is registered once even though onViewChanged may be
     * fired again on each later view creation; the Bundle parameter is not read.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass handles its own onViewCreated work first, and only then is the notifier
        // fired.
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as the HasViews source, so onViewChanged resolves ids through the
        // overridden findViewById against contentView_, which onCreateView has already set by the
        // time onViewCreated is called.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments; callers chain the builder's argument
     * setters and then call build.
     */
    public static UserListFragment_.FragmentBuilder_ builder() {
        return new UserListFragment_.FragmentBuilder_();
    }

    /**
     * Called each time the view is created, so after the fragment's view is torn down and rebuilt
     * every field is reassigned to the new widgets and listeners are attached again; any id
     * missing from the layout yields a null field, and a widget whose type differs from the cast
     * throws ClassCastException here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through hasViews.findViewById, which for this fragment searches
        // contentView_; for example, a layout without phoneTab leaves phoneTab null with no error.
        phoneTab = ((EditText) hasViews.findViewById(R.id.phoneTab));
        lastContactToTab = ((TextView) hasViews.findViewById(R.id.lastContactToTab));
        phonePay = ((EditText) hasViews.findViewById(R.id.phonePay));
        firstPayFromPending = ((TextView) hasViews.findViewById(R.id.firstPayFromPending));
        nextPayFromPending = ((TextView) hasViews.findViewById(R.id.nextPayFromPending));
        nextContactFromTab = ((TextView) hasViews.findViewById(R.id.nextContactFromTab));
        learnScheduleTab = ((Spinner) hasViews.findViewById(R.id.learnScheduleTab));
        confirmRefund = ((TextView) hasViews.findViewById(R.id.confirmRefund));
        areaList = ((Spinner) hasViews.findViewById(R.id.areaList));
        fromRefund = ((Spinner) hasViews.findViewById(R.id.fromRefund));
        lastPayFromPending = ((TextView) hasViews.findViewById(R.id.lastPayFromPending));
        no_data = ((RelativeLayout) hasViews.findViewById(R.id.no_data));
        payStatusPay = ((Spinner) hasViews.findViewById(R.id.payStatusPay));
        fromPending = ((Spinner) hasViews.findViewById(R.id.fromPending));
        refundMoneyFromRefund = ((TextView) hasViews.findViewById(R.id.refundMoneyFromRefund));
        lastTimePayEnd = ((TextView) hasViews.findViewById(R.id.lastTimePayEnd));
        areaRefund = ((Spinner) hasViews.findViewById(R.id.areaRefund));
        userRefund = ((RelativeLayout) hasViews.findViewById(R.id.userRefund));
        refundStatusRefund = ((Spinner) hasViews.findViewById(R.id.refundStatusRefund));
        nameRefund = ((EditText) hasViews.findViewById(R.id.nameRefund));
        userPayment = ((RelativeLayout) hasViews.findViewById(R.id.userPayment));
        nextContactToTab = ((TextView) hasViews.findViewById(R.id.nextContactToTab));
        unbindFromTab = ((TextView) hasViews.findViewById(R.id.unbindFromTab));
        // The header and footer StoreHouseRefreshView widgets and the CanRefreshLayout assigned
        // later are stored separately; this method only assigns them and attaches no behaviour to
        // them.
        can_refresh_footer = ((StoreHouseRefreshView) hasViews.findViewById(R.id.can_refresh_footer));
        firstContactToTab = ((TextView) hasViews.findViewById(R.id.firstContactToTab));
        refundMoneyToRefund = ((TextView) hasViews.findViewById(R.id.refundMoneyToRefund));
        namePending = ((EditText) hasViews.findViewById(R.id.namePending));
        firstTimePayEnd = ((TextView) hasViews.findViewById(R.id.firstTimePayEnd));
        resetNewUser = ((TextView) hasViews.findViewById(R.id.resetNewUser));
        refundTimeToRefund = ((TextView) hasViews.findViewById(R.id.refundTimeToRefund));
        resetRefund = ((TextView) hasViews.findViewById(R.id.resetRefund));
        filter = ((TextView) hasViews.findViewById(R.id.filter));
        signupToRefund = ((TextView) hasViews.findViewById(R.id.signupToRefund));
        progressbar = ((RelativeLayout) hasViews.findViewById(R.id.progressbar));
        newUser = ((RelativeLayout) hasViews.findViewById(R.id.newUser));
        // The drawer container is fetched like any other widget; nothing in this method opens or
        // closes it.
        drawerLayout = ((DrawerLayout) hasViews.findViewById(R.id.drawerLayout));
        areaListPending = ((Spinner) hasViews.findViewById(R.id.areaListPending));
        signupFromTab = ((TextView) hasViews.findViewById(R.id.signupFromTab));
        finalMoneyToPending = ((EditText) hasViews.findViewById(R.id.finalMoneyToPending));
        confirmNewUser = ((TextView) hasViews.findViewById(R.id.confirmNewUser));
        nameTab = ((EditText) hasViews.findViewById(R.id.nameTab));
        confirmPending = ((TextView) hasViews.findViewById(R.id.confirmPending));
        phoneRefund = ((EditText) hasViews.findViewById(R.id.phoneRefund));
        firstPayToPending = ((TextView) hasViews.findViewById(R.id.firstPayToPending));
        phonePending = ((EditText) hasViews.findViewById(R.id.phonePending));
        learnSchedulePending = ((Spinner) hasViews.findViewById(R.id.learnSchedulePending));
        myAppTitle = ((MyAppTitle) hasViews.findViewById(R.id.myAppTitle));
        releaseTimeStartNewUser = ((TextView) hasViews.findViewById(R.id.releaseTimeStartNewUser));
        pendingPayment = ((RelativeLayout) hasViews.findViewById(R.id.pendingPayment));
        resetPending = ((TextView) hasViews.findViewById(R.id.resetPending));
        from = ((Spinner) hasViews.findViewById(R.id.from));
        unbindToTab = ((TextView) hasViews.findViewById(R.id.unbindToTab));
        userTab = ((RelativeLayout) hasViews.findViewById(R.id.userTab));
        searchBar = ((SearchEditText) hasViews.findViewById(R.id.searchBar));
        resetPay = ((TextView) hasViews.findViewById(R.id.resetPay));
        userTabFilterStatus = ((Spinner) hasViews.findViewById(R.id.userTabFilterStatus));
        confirmTab = ((TextView) hasViews.findViewById(R.id.confirmTab));
        nextPayToPending = ((TextView) hasViews.findViewById(R.id.nextPayToPending));
        finalMoneyFromPending = ((EditText) hasViews.findViewById(R.id.finalMoneyFromPending));
        resetTab = ((TextView) hasViews.findViewById(R.id.resetTab));
        refundTimeFromRefund = ((TextView) hasViews.findViewById(R.id.refundTimeFromRefund));
        firstTimePayStart = ((TextView) hasViews.findViewById(R.id.firstTimePayStart));
        filter_layout = ((LinearLayout) hasViews.findViewById(R.id.filter_layout));
        confirmPay = ((TextView) hasViews.findViewById(R.id.confirmPay));
        payMethodPay = ((Spinner) hasViews.findViewById(R.id.payMethodPay));
        // The list widget is only assigned here; populating it is left to superclass code.
        can_content_view = ((RecyclerView) hasViews.findViewById(R.id.can_content_view));
        phoneNewUser = ((EditText) hasViews.findViewById(R.id.phoneNewUser));
        firstContactFromTab = ((TextView) hasViews.findViewById(R.id.firstContactFromTab));
        areaListPay = ((Spinner) hasViews.findViewById(R.id.areaListPay));
        can_refresh_header = ((StoreHouseRefreshView) hasViews.findViewById(R.id.can_refresh_header));
        userStatusPay = ((Spinner) hasViews.findViewById(R.id.userStatusPay));
        userStatusTab = ((Spinner) hasViews.findViewById(R.id.userStatusTab));
        nameNewUser = ((EditText) hasViews.findViewById(R.id.nameNewUser));
        signupToTab = ((TextView) hasViews.findViewById(R.id.signupToTab));
        releaseTimeEndNewUser = ((TextView) hasViews.findViewById(R.id.releaseTimeEndNewUser));
        lastPayToPending = ((TextView) hasViews.findViewById(R.id.lastPayToPending));
        lastContactFromTab = ((TextView) hasViews.findViewById(R.id.lastContactFromTab));
        namePay = ((EditText) hasViews.findViewById(R.id.namePay));
        refresh = ((CanRefreshLayout) hasViews.findViewById(R.id.refresh));
        userStatus = ((Spinner) hasViews.findViewById(R.id.userStatus));
        signupFromRefund = ((TextView) hasViews.findViewById(R.id.signupFromRefund));
        userTabFilterArea = ((Spinner) hasViews.findViewById(R.id.userTabFilterArea));
        lastTimePayStart = ((TextView) hasViews.findViewById(R.id.lastTimePayStart));
        // Every listener block is guarded the same way, so an id absent from the layout is skipped
        // instead of causing a NullPointerException; for example, a layout lacking
        // releaseTimeStartNewUser simply leaves that tap unhandled.
        if (releaseTimeStartNewUser!= null) {
            releaseTimeStartNewUser.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    // The qualified UserListFragment_.this is needed because inside the anonymous
                    // listener plain this would refer to the listener, not the fragment; the call
                    // dispatches to the superclass method of the same name.
                    UserListFragment_.this.releaseTimeStartNewUser();
                }

            }
            );
        }
        // Only TextView and RelativeLayout widgets receive click listeners; the EditText and
        // Spinner fields assigned above are wired to nothing in this method.
        if (confirmPending!= null) {
            confirmPending.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    // The click's View argument is ignored; each handler is called with no
                    // parameters, so the superclass methods cannot tell which view fired except by
                    // which method was called.
                    UserListFragment_.this.confirmPending();
                }

            }
            );
        }
        if (resetPay!= null) {
            resetPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.resetPay();
                }

            }
            );
        }
        if (firstContactToTab!= null) {
            firstContactToTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.firstContactToTab();
                }

            }
            );
        }
        if (lastPayToPending!= null) {
            lastPayToPending.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.lastPayToPending();
                }

            }
            );
        }
        if (nextContactToTab!= null) {
            nextContactToTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.nextContactToTab();
                }

            }
            );
        }
        // Tapping filter forwards to the superclass filter method.
        if (filter!= null) {
            filter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.filter();
                }

            }
            );
        }
        if (nextContactFromTab!= null) {
            nextContactFromTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.nextContactFromTab();
                }

            }
            );
        }
        if (firstPayFromPending!= null) {
            firstPayFromPending.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.firstPayFromPending();
                }

            }
            );
        }
        if (lastTimePayEnd!= null) {
            lastTimePayEnd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.lastTimePayEnd();
                }

            }
            );
        }
        if (signupToTab!= null) {
            signupToTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.signupToTab();
                }

            }
            );
        }
        if (refundTimeFromRefund!= null) {
            refundTimeFromRefund.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.refundTimeFromRefund();
                }

            }
            );
        }
        if (confirmRefund!= null) {
            confirmRefund.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.confirmRefund();
                }

            }
            );
        }
        // Each reset and confirm button forwards in the same way to its own handler.
        if (resetNewUser!= null) {
            resetNewUser.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.resetNewUser();
                }

            }
            );
        }
        if (lastTimePayStart!= null) {
            lastTimePayStart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.lastTimePayStart();
                }

            }
            );
        }
        if (firstTimePayStart!= null) {
            firstTimePayStart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.firstTimePayStart();
                }

            }
            );
        }
        if (confirmNewUser!= null) {
            confirmNewUser.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.confirmNewUser();
                }

            }
            );
        }
        if (resetTab!= null) {
            resetTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.resetTab();
                }

            }
            );
        }
        if (confirmPay!= null) {
            confirmPay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.confirmPay();
                }

            }
            );
        }
        if (signupFromTab!= null) {
            signupFromTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.signupFromTab();
                }

            }
            );
        }
        if (resetPending!= null) {
            resetPending.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.resetPending();
                }

            }
            );
        }
        if (firstTimePayEnd!= null) {
            firstTimePayEnd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.firstTimePayEnd();
                }

            }
            );
        }
        if (signupFromRefund!= null) {
            signupFromRefund.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.signupFromRefund();
                }

            }
            );
        }
        if (nextPayFromPending!= null) {
            nextPayFromPending.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.nextPayFromPending();
                }

            }
            );
        }
        if (lastContactFromTab!= null) {
            lastContactFromTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.lastContactFromTab();
                }

            }
            );
        }
        if (firstContactFromTab!= null) {
            firstContactFromTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.firstContactFromTab();
                }

            }
            );
        }
        if (signupToRefund!= null) {
            signupToRefund.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.signupToRefund();
                }

            }
            );
        }
        if (lastContactToTab!= null) {
            lastContactToTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.lastContactToTab();
                }

            }
            );
        }
        if (resetRefund!= null) {
            resetRefund.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.resetRefund();
                }

            }
            );
        }
        if (releaseTimeEndNewUser!= null) {
            releaseTimeEndNewUser.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.releaseTimeEndNewUser();
                }

            }
            );
        }
        if (confirmTab!= null) {
            confirmTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.confirmTab();
                }

            }
            );
        }
        // The no_data container is a RelativeLayout, yet it is made clickable here like the text
        // buttons, so a tap on the empty-state area runs the superclass's no_data method.
        if (no_data!= null) {
            no_data.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.no_data();
                }

            }
            );
        }
        if (unbindFromTab!= null) {
            unbindFromTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.unbindFromTab();
                }

            }
            );
        }
        if (nextPayToPending!= null) {
            nextPayToPending.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.nextPayToPending();
                }

            }
            );
        }
        if (unbindToTab!= null) {
            unbindToTab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.unbindToTab();
                }

            }
            );
        }
        if (firstPayToPending!= null) {
            firstPayToPending.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.firstPayToPending();
                }

            }
            );
        }
        if (lastPayFromPending!= null) {
            lastPayFromPending.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.lastPayFromPending();
                }

            }
            );
        }
        // This is the last of the guarded listener blocks; each block wires exactly one widget
        // field to the superclass method with the same name.
        if (refundTimeToRefund!= null) {
            refundTimeToRefund.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    UserListFragment_.this.refundTimeToRefund();
                }

            }
            );
        }

        // Runs only after every field is assigned and every listener attached, so initView can use
        // the widgets; because it sits inside onViewChanged it runs again whenever the view is
        // recreated, not just once per fragment.
        initView();

    }

    /**
     * Builder typed on the public UserListFragment, so callers hold the base type while still
     * receiving this wired subclass from build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<UserListFragment_.FragmentBuilder_, UserListFragment>
    {


        @Override
        public UserListFragment build() {
            // A fresh UserListFragment_ is created on every call, so the view wiring above
            // applies; each build yields a separate instance sharing no view state with earlier
            // ones.
            UserListFragment_ fragment_ = new UserListFragment_();
            // args is the Bundle filled by the builder's argument methods; it is set on the new
            // instance before it is returned and before any lifecycle call, so it can be read from
            // onCreate onward.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
