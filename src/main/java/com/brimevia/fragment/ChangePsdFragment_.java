/*
 * Binds ChangePsdFragment to the fragment_change_psd layout through the AndroidAnnotations
 * notifier cycle: onCreate registers this fragment as a view listener, onCreateView supplies the
 * layout, and onViewCreated fires the notifier, which calls onViewChanged to fill the input and
 * button fields, attach the sendVerifyCode and save handlers, then run initView. findViewById
 * reads from contentView_, so lookups work only between onCreateView and onDestroyView.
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
 * Subclass that binds views and clicks for ChangePsdFragment; FragmentRegister creates this class, not
 * ChangePsdFragment.
 */
public final class ChangePsdFragment_
    extends ChangePsdFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds to whichever notifier is current, so this instance's
        // notifier is swapped in first and the previous one restored afterwards, keeping
        // registration scoped to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view exists or after it is destroyed, which is why onViewChanged
        // null-checks its buttons.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass supplies no view; attachToRoot is false because the
            // fragment manager attaches the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_change_psd, container, false);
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

    public static ChangePsdFragment_ .FragmentBuilder_ builder() {
        return new ChangePsdFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts fail with ClassCastException if a layout id maps to another view type; a missing
        // id just leaves the field null.
        oldPwd = ((EditText) hasViews.findViewById(R.id.oldPwd));
        newPwd = ((EditText) hasViews.findViewById(R.id.newPwd));
        newPwdTwice = ((EditText) hasViews.findViewById(R.id.newPwdTwice));
        verifyCode = ((EditText) hasViews.findViewById(R.id.verifyCode));
        sendVerifyCode = ((TextView) hasViews.findViewById(R.id.sendVerifyCode));
        save = ((TextView) hasViews.findViewById(R.id.save));
        if (sendVerifyCode!= null) {
            sendVerifyCode.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePsdFragment_.this.sendVerifyCode();
                }

            }
            );
        }
        if (save!= null) {
            save.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangePsdFragment_.this.save();
                }

            }
            );
        }
        // Runs after all fields and listeners are set, and again on every view recreation.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ChangePsdFragment_.FragmentBuilder_, ChangePsdFragment>
    {


        @Override
        public ChangePsdFragment build() {
            // Instantiates the subclass so the binding above runs, while callers receive it typed
            // as ChangePsdFragment with the builder's arguments attached.
            ChangePsdFragment_ fragment_ = new ChangePsdFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
