/*
 * Base fragment giving subclasses a class-based Activity launcher and a year-month-day Date
 * formatter.
 */
package com.brimevia.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    /**
     * 打开一个Activity
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * 日期格式化为yyyy-MM-dd
     */
    public String getTime(Date date) {
        // Built per call, so no formatter state is shared across threads; it uses the device's
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(date);
    }
}
