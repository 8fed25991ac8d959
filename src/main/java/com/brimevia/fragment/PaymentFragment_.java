/*
 * Subclass of PaymentFragment that supplies its view wiring. It inflates fragment_payment when the
 * parent creates no view, looks up the parent's form fields by id, attaches the sendVerifyCode and
 * pay click handlers, and then calls initView. onCreate registers this instance on its own
 * OnViewChangedNotifier, onViewCreated fires that notifier, and onViewChanged does the binding, so
 * fields are set only after the view exists.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brimevia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentFragment_
    extends PaymentFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; init_ registers this fragment on it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view. It is null before onCreateView and after onDestroyView, and at those times
     * findViewById returns null instead of searching.
     */
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier as the current one so init_'s registration lands on
        // it, then restores the previous one so later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent is kept. The layout is inflated only when the parent
        // returns null, with attachToRoot false so the container is not attached here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_payment, container, false);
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
        // Runs after super so contentView_ is already set and the lookups in onViewChanged can
        // find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.payTime = ((EditText) hasViews.findViewById(R.id.payTime));
        this.licenseTypeArr = ((Spinner) hasViews.findViewById(R.id.licenseTypeArr));
        this.payMoney = ((EditText) hasViews.findViewById(R.id.payMoney));
        this.realMoney = ((EditText) hasViews.findViewById(R.id.realMoney));
        this.className = ((Spinner) hasViews.findViewById(R.id.className));
        this.phone = ((EditText) hasViews.findViewById(R.id.phone));
        this.userMoney = ((EditText) hasViews.findViewById(R.id.userMoney));
        this.pay = ((TextView) hasViews.findViewById(R.id.pay));
        this.sex = ((Spinner) hasViews.findViewById(R.id.sex));
        this.sendVerifyCode = ((TextView) hasViews.findViewById(R.id.sendVerifyCode));
        this.verifyCode = ((EditText) hasViews.findViewById(R.id.verifyCode));
        this.payMethod = ((Spinner) hasViews.findViewById(R.id.payMethod));
        this.idCard = ((EditText) hasViews.findViewById(R.id.idCard));
        this.totalMoney = ((EditText) hasViews.findViewById(R.id.totalMoney));
        this.pactNum = ((EditText) hasViews.findViewById(R.id.pactNum));
        this.couponMoney = ((Spinner) hasViews.findViewById(R.id.couponMoney));
        this.name = ((EditText) hasViews.findViewById(R.id.name));
        // findViewById yields null for ids missing from the layout, so listeners are attached only
        // to views that exist.
        if (sendVerifyCode != null) {
            sendVerifyCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentFragment_.this.sendVerifyCode();
                }

            }
            );
        }
        if (pay != null) {
            pay.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentFragment_.this.pay();
                }

            }
            );
        }
        // Called last so initView sees every field bound and both click handlers in place.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PaymentFragment>
    {


        @Override
        public PaymentFragment build() {
            // Builds the subclass rather than PaymentFragment, so the hooks above run. args holds
            // the arguments collected through FragmentBuilder.
            PaymentFragment_ fragment_ = new PaymentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
