package com.brimevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.activity.HomeActivity_;
import com.brimevia.fragment.FragmentRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.brimevia.UserListTest.column;
import static com.brimevia.UserListTest.count;
import static com.brimevia.UserListTest.openDrawer;
import static com.brimevia.UserListTest.pull;
import static com.brimevia.UserListTest.select;
import static com.brimevia.UserListTest.text;
import static com.brimevia.UserListTest.waitForNames;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Users tab: UserListFragment without extras in HomeActivity_. */
@RunWith(RobolectricTestRunner.class)
public class UsersTabTest extends AppHarness {

    @Test
    public void usersTabShowsTheCachedPageLoadsMoreFiltersAndAddsAUser() {
        Activity home = LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        home.findViewById(R.id.tabUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.findViewById(R.id.drawerLayout);
        assertEquals(10, count(root));
        View title = root.findViewById(R.id.myAppTitle);
        assertEquals("学员列表", text(title, R.id.titleText));
        assertEquals("下次访问:", text(root, R.id.unbindTimeStr));

        List<String> firstPage = column(root, R.id.name);
        pull(root, -400);
        waitUntil(() -> count(root) == 20);

        // A new home shows the first page again, and the next pull brings page 2 after it.
        Activity again = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        again.findViewById(R.id.tabUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View rootAgain = again.findViewById(R.id.drawerLayout);
        assertEquals(firstPage, column(rootAgain, R.id.name));
        pull(rootAgain, -400);
        waitUntil(() -> count(rootAgain) == 20);
        assertEquals(column(root, R.id.name), column(rootAgain, R.id.name));

        // The 课程进度 spinner above the list queries as soon as an entry is chosen.
        select(root, R.id.learnScheduleTab, "科目二");
        waitForNames(root, "宋涛", "罗勇", "徐丽");

        openDrawer(root, root.findViewById(R.id.filter));
        View panel = root.findViewById(R.id.userTab);
        assertEquals(View.VISIBLE, panel.getVisibility());
        select(panel, R.id.userTabFilterStatus, "未接通");
        select(panel, R.id.userTabFilterArea, "海淀区");
        panel.findViewById(R.id.confirmTab).performClick();
        waitForNames(root, "刘洋");

        title.findViewById(R.id.rightLayout).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentHostingActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(FragmentRegister.USER_EDIT_FRAGMENT, add.getIntExtra(FragmentRegister.FRAGMENT_ID, 0));
        assertEquals("add", add.getStringExtra("edit_type"));
    }
}
