/*
 * Holds app-wide shared state: a fixed device mark string and public static fields that screens
 * fill with server response beans and option lists, then read elsewhere instead of passing the
 * data along.
 */
package com.brimevia.app;

import com.brimevia.bean.Banner;
import com.brimevia.bean.HomeIndexBean;
import com.brimevia.bean.UserDetailBean;
import com.brimevia.bean.UserTabListBean;

import java.util.List;

public class Constants {


    /**
     * Value is sent nowhere in the app; any code reading it gets this literal text.
     */
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String PHONE_MARK = "android-saler";

    public static UserDetailBean udb;
    public static UserTabListBean userTabListBean;
    /**
     * HomeFragment reads this without a null check, so it must be filled before that screen's
     * views are set up.
     */
    public static Banner banner;
    public static List<String> classList;
    public static List<String> sex;
    public static List<String> licenseTypeArr;
    public static List<String> classMoney;
    public static List<String> payMethod;
    public static List<String> couponId;
    public static List<String> couponName;
    public static List<String> couponMoney;
    public static HomeIndexBean homeIndexBean;
}
