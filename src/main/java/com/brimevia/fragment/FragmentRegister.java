/*
 * Maps integer screen ids to new fragment instances for a hosting activity. A caller puts one of
 * the id constants under FRAGMENT_ID in a Bundle. getFragment(Bundle) reads that id, builds the
 * matching fragment and gives it the whole bundle as arguments, so the screen also sees any extra
 * keys such as list type or title.
 */
package com.brimevia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentRegister {
    public static final String FRAGMENT_ID = "fragment_id"; // fragment id
    public static final String COMMON = "common";
    public static final int USER_DETAIL_FRAGMENT = 101;

    public static final int MY_INFO_FRAGMENT = 102;

    public static final int MSG_LIST_FRAGMENT = 103;

    public static final int CHANGE_PSD_FRAGMENT = 104;

    public static final int COMMISSION_FRAGMENT = 105;

    public static final int USER_LIST_FRAGMENT = 106;

    public static final int MSG_DETAIL_FRAGMENT = 107;

    public static final int REMARK_FRAGMENT = 108;

    public static final int SETTING_FRAGMENT = 109;

    /**
     * The ids run 101 to 109 and then 111 to 112; no constant uses 110.
     */
    public static final int PAYMENT_FRAGMENT = 111;
    public static final int USER_EDIT_FRAGMENT = 112;

    /**
     * When the id has no case, for example 110 or a missing key (getInt then yields 0), this
     * returns null and sets no arguments, so callers must handle null.
     */
    public static Fragment getFragment(Bundle bundle) {
        int fragmentId = bundle.getInt(FRAGMENT_ID);
        Fragment f = getFragment(fragmentId);
        if (f != null) {
            f.setArguments(bundle);
        }

        return f;
    }

    private static Fragment getFragment(int fragmentId) {
        Fragment f = null;
        switch (fragmentId) {
            case USER_DETAIL_FRAGMENT:
                f = new UserDetailFragment_();
                break;
            case MY_INFO_FRAGMENT:
                f = new MyInfoFragment_();
                break;
            case MSG_LIST_FRAGMENT:
                f = new MsgListFragment_();
                break;
            case CHANGE_PSD_FRAGMENT:
                f = new ChangePsdFragment_();
                break;
            case COMMISSION_FRAGMENT:
                f = new CommissionFragment_();
                break;
            case USER_LIST_FRAGMENT:
                f = new UserListFragment_();
                break;
            case MSG_DETAIL_FRAGMENT:
                f = new MsgDetailFragment_();
                break;
            case REMARK_FRAGMENT:
                f = new RemarkFragment_();
                break;
            case SETTING_FRAGMENT:
                f = new SettingFragment_();
                break;
            case PAYMENT_FRAGMENT:
                f = new PaymentFragment_();
                break;
            case USER_EDIT_FRAGMENT:
                f = new UserEditFragment_();
                break;
            default:
                break;
        }

        return f;
    }

    /**
     * Ignores the bundle and returns COMMON for every screen, so all fragments placed through this
     * class share one tag.
     */
    public static String getFragmentTag(Bundle bundle) {
        return COMMON;
    }
}
