/*
 * Generic host screen. A caller picks a fragment by id, the id travels in the Intent extras beside
 * any caller bundle, and onCreate asks FragmentRegister to build the fragment and its tag from
 * those extras. A shared title bar stays in the layout for fragments that request it through
 * getAppTitle.
 */
package com.brimevia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brimevia.R;
import com.brimevia.fragment.FragmentRegister;
import com.brimevia.view.MyAppTitle;

/**
 * 承载FragmentRegister中登记的Fragment的页面
 */
public class FragmentHostingActivity extends BaseActivity {
    private MyAppTitle appTitle;

    public static void startFragment(Context context, int id) {
        startFragment(context, id, null);
    }

    /**
     * 打开id对应的Fragment，bundle作为Intent的extras传入
     */
    public static void startFragment(Context context, int id, Bundle bundle) {
        Intent intent = new Intent(context, FragmentHostingActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Put after the caller's extras, so a FRAGMENT_ID key inside the bundle is overwritten by
        // id.
        intent.putExtra(FragmentRegister.FRAGMENT_ID, id);
        // Starting an activity from a non-activity Context, such as the application, requires
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_hosting);
        appTitle = findViewById(R.id.appTitle);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            Fragment fragment = FragmentRegister.getFragment(extras);
            // No fragment matches the extras, so the screen closes instead of staying empty.
            if (fragment == null) {
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, fragment, FragmentRegister.getFragmentTag(extras))
                    .commit();
        }
    }

    /**
     * 显示并返回标题栏，供自身没有标题栏的Fragment使用
     */
    public MyAppTitle getAppTitle() {
        // Every call sets VISIBLE, so any fragment that asks shows the bar; nothing here hides it
        // again.
        appTitle.setVisibility(View.VISIBLE);
        return appTitle;
    }
}
