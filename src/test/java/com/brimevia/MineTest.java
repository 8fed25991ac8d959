/*
 * Tests the Mine tab and the screens it opens: the period figures and tab colors, personal data, a
 * password change with an SMS code, the message list with paging and read marks, commission, store
 * rating, the about page and logout. Screens are opened through
 * FragmentHostingActivity.startFragment on the application and followed as started, while
 * serverFigures asks the stub server directly so the tab's text can be compared with the server's
 * own answer. The harness server also supplies the last SMS code and can empty the message list.
 */
package com.brimevia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.activity.HomeActivity_;
import com.brimevia.activity.LoginActivity_;
import com.brimevia.activity.WebViewActivity;
import com.brimevia.fragment.FragmentRegister;
import com.brimevia.fragment.MineFragment_;
import com.brimevia.utils.LocalStorage;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static com.brimevia.LoginTest.PASSWORD;
import static com.brimevia.LoginTest.PHONE;
import static com.brimevia.UserDetailTest.text;
import static com.brimevia.UserListTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppHarness {

    /** Opens a screen of FragmentRegister the way the app does, with FragmentHostingActivity.startFragment. */
    private static Activity open(int id) {
        // Starts the screen from the application context rather than an activity, so the started
        // intent is read from the application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        FragmentHostingActivity.startFragment(app, id);
        return follow(shadowOf(app).getNextStartedActivity());
    }

    private static int color(View v) {
        // Works only for views with a plain color background; any other drawable makes the cast
        // throw.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** The figures the stub server gives for a period, asked for directly. */
    private Map<?, ?> serverFigures(String period) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/zs/usercount").openConnection();
        // With output enabled HttpURLConnection sends a POST, whose form-encoded body below joins
        // period and session id with &.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("period=" + period + "&sid=" + LocalStorage.getSID()).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            // Parses the JSON reply as a map and returns its data object, the figures the tab is
            // expected to show.
            return (Map<?, ?>) new Gson().fromJson(in, Map.class).get("data");
        }
    }

    @Test
    public void mineTabShowsTodaysFiguresLoadsPeriodsAndOpensItsScreens() throws Exception {
        HomeActivity_ home = (HomeActivity_) LoginTest.logIn(PHONE, PASSWORD);
        // The tab fills after the click, so settle runs the looper until the fragment has its
        // view.
        home.findViewById(R.id.tabMine).performClick();
        settle();
        View mine = null;
        // The last MineFragment_ found supplies the view; with none attached, mine stays null and
        // the lookups below throw.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment_) {
                mine = f.getView();
            }
        }
        TextView userCount = mine.findViewById(R.id.userCount);
        TextView pushMoney = mine.findViewById(R.id.pushMoney);
        // The day tab is selected on open, so these are the day figures and are checked without
        // waiting.
        assertEquals("2人", userCount.getText().toString());
        assertEquals("2人", ((TextView) mine.findViewById(R.id.signupCount)).getText().toString());
        assertEquals("1人", ((TextView) mine.findViewById(R.id.refundCount)).getText().toString());
        assertEquals("250元", pushMoney.getText().toString());

        int white = home.getResources().getColor(R.color.white);
        int gray = home.getResources().getColor(R.color.gray_background);
        int[] tabs = {R.id.day, R.id.week, R.id.month};
        // Starts at 1, skipping the day tab: 1 is week and 2 is month. For each, the server is
        // asked first, and the wait holds until both the count and the money match its answer with
        // their units added.
        for (int chosen = 1; chosen < 3; chosen++) {
            Map<?, ?> figures = serverFigures(chosen == 1 ? "week" : "month");
            mine.findViewById(tabs[chosen]).performClick();
            waitUntil(() -> (figures.get("userCount") + "人").equals(userCount.getText().toString())
                    && (figures.get("pushMoney") + "元").equals(pushMoney.getText().toString()));
            for (int tab = 0; tab < 3; tab++) {
                // Only the chosen tab is white; the other two are gray.
                assertEquals(tab == chosen ? white : gray, color(mine.findViewById(tabs[tab])));
            }
        }

        // rows and screens pair up by index, so myInfo must start MY_INFO_FRAGMENT and the right
        // title button SETTING_FRAGMENT.
        int[] rows = {R.id.myInfo, R.id.changePsd, R.id.myMsg, R.id.commission, R.id.rightLayout};
        int[] screens = {FragmentRegister.MY_INFO_FRAGMENT, FragmentRegister.CHANGE_PSD_FRAGMENT,
                FragmentRegister.MSG_LIST_FRAGMENT, FragmentRegister.COMMISSION_FRAGMENT, FragmentRegister.SETTING_FRAGMENT};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i], started.getIntExtra(FragmentRegister.FRAGMENT_ID, 0));
        }
    }

    @Test
    public void myInfoShowsTheServersData() {
        LoginTest.logIn(PHONE, PASSWORD);
        Activity info = open(FragmentRegister.MY_INFO_FRAGMENT);
        // Waits on the name, which comes from the server; the other fields are read afterwards.
        waitUntil(() -> "王明".equals(text(info, R.id.name)));
        assertEquals(PHONE, text(info, R.id.phone));
        assertEquals("110108198805201234", text(info, R.id.idCard));
        assertEquals("北京市海淀区", text(info, R.id.area));
        assertEquals("我的资料", text(info, R.id.titleText));
    }

    @Test
    public void changePasswordWithSmsCodeThenLogInWithTheNewOne() {
        LoginTest.logIn(PHONE, PASSWORD);
        Activity a = open(FragmentRegister.CHANGE_PSD_FRAGMENT);
        View save = a.findViewById(R.id.save);
        // Save stays disabled until a code has been sent.
        assertFalse(save.isClickable());
        ((EditText) a.findViewById(R.id.oldPwd)).setText(PASSWORD);
        ((EditText) a.findViewById(R.id.newPwd)).setText("654321");
        ((EditText) a.findViewById(R.id.newPwdTwice)).setText("654321");
        a.findViewById(R.id.sendVerifyCode).performClick();
        // Save turning clickable is the sign that the code request succeeded.
        waitUntil(save::isClickable);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.verifyCode)).setText(server.lastSmsCode(PHONE));
        save.performClick();
        // A successful change returns to the login screen and clears the stored password and
        // phone, checked below as empty strings.
        Activity login = next(a);
        assertEquals(LoginActivity_.class, login.getClass());
        assertEquals("修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", LocalStorage.getPSD());
        assertEquals("", LocalStorage.getCurPhone());

        // Logging in with the new password shows the server took the change.
        assertEquals(HomeActivity_.class, LoginTest.logIn(PHONE, "654321").getClass());
    }

    @Test
    public void passwordChecksRunInOrderAndGateTheSmsCode() {
        LoginTest.logIn(PHONE, PASSWORD);
        Activity a = open(FragmentRegister.CHANGE_PSD_FRAGMENT);
        EditText oldPwd = a.findViewById(R.id.oldPwd);
        EditText newPwd = a.findViewById(R.id.newPwd);
        EditText newPwdTwice = a.findViewById(R.id.newPwdTwice);
        View send = a.findViewById(R.id.sendVerifyCode);

        // All three fields start wrong, and each click reports only the first failing check: old
        // password, then match, then length; the five-character new password fails only the last.
        oldPwd.setText("111111");
        newPwd.setText("12345");
        newPwdTwice.setText("54321");
        send.performClick();
        assertEquals("请输入正确旧密码", ShadowToast.getTextOfLatestToast());
        oldPwd.setText(PASSWORD);
        send.performClick();
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        newPwdTwice.setText("12345");
        send.performClick();
        assertEquals("密码为6-16位字符", ShadowToast.getTextOfLatestToast());
        // Settling gives any late request time to reach the server before checking that no code
        // was issued and save is still disabled.
        settle();
        assertNull(server.lastSmsCode(PHONE));
        assertFalse(a.findViewById(R.id.save).isClickable());
    }

    @Test
    public void messagesShowUnreadDotsAndATapMarksItReadAndOpensItsText() {
        LoginTest.logIn(PHONE, PASSWORD);
        Activity a = open(FragmentRegister.MSG_LIST_FRAGMENT);
        RecyclerView list = a.findViewById(R.id.can_content_view);
        waitUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("缴费到账", ((TextView) row.findViewById(R.id.message)).getText().toString());
        // The first message starts unread, with its dot visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.dot).getVisibility());

        row.findViewById(R.id.curMsg).performClick();
        Activity detail = next(a);
        // A tap hides the dot at once but keeps its space (INVISIBLE); after the pull-down reload
        // below, the read row comes back with the dot GONE while the second row is still unread.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.dot).getVisibility());
        assertEquals("消息详情", text(detail, R.id.titleText));
        assertEquals("学员朱琳已全款缴费4000元（C2普通班）。", text(detail, R.id.content));

        // A positive distance pulls down to refresh; a negative one pulls up to load more.
        pull(a.getWindow().getDecorView(), 300);
        waitUntil(() -> list.getChildAt(0) != null && list.getChildAt(0).findViewById(R.id.dot).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.dot).getVisibility());
    }

    @Test
    public void messagesPageWhileHasMoreAndRefreshStartsAgain() {
        LoginTest.logIn(PHONE, PASSWORD);
        Activity a = open(FragmentRegister.MSG_LIST_FRAGMENT);
        RecyclerView list = a.findViewById(R.id.can_content_view);
        waitUntil(() -> list.getAdapter() != null);
        // The first page holds 10 messages.
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling to the last row and settling puts the list at its end, so the upward pull
        // loads the next page, which adds 5 and reaches 15.
        list.scrollToPosition(9);
        settle();
        pull(a.getWindow().getDecorView(), -300);
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        list.scrollToPosition(14);
        settle();
        pull(a.getWindow().getDecorView(), -300);
        // With no page left the pull only shows a toast, and the count stays at 15.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(15, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        settle();
        // Refreshing from the top drops back to the first page of 10.
        pull(a.getWindow().getDecorView(), 300);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void noMessagesShowsTheEmptyNote() {
        LoginTest.logIn(PHONE, PASSWORD);
        // Emptied before the screen opens, so its first request finds no messages.
        server.clearMessages();
        Activity a = open(FragmentRegister.MSG_LIST_FRAGMENT);
        waitUntil(() -> a.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        settle();
        // Settling first lets any late reply add rows before the count is checked.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.can_content_view)).getChildCount());
    }

    @Test
    public void commissionShowsItsTitleAndAnEmptyList() {
        // Opens without logging in; the list is expected to stay empty.
        Activity a = open(FragmentRegister.COMMISSION_FRAGMENT);
        assertEquals("我的提成", text(a, R.id.titleText));
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.can_content_view)).getAdapter().getItemCount());
    }

    @Test
    public void rateOpensTheStoreWhenOneIsThereElseSaysItCannot() {
        Activity a = open(FragmentRegister.SETTING_FRAGMENT);
        a.findViewById(R.id.aboutApp).performClick();
        // No activity is registered for the market intent yet, so the screen shows a toast and
        // starts nothing.
        assertEquals("您的手机暂不支持跳转到应用商店", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        Intent market = new Intent().setData(Uri.parse("market://details?id=com.brimevia"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "StoreActivity";
        // Registering a ResolveInfo for an intent with only this market data lets the same click
        // resolve and start it.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(market, store);
        a.findViewById(R.id.aboutApp).performClick();
        assertEquals(market.getData(), shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void aboutOpensTheWebPageWithItsTitleAndBackClosesIt() {
        Activity a = open(FragmentRegister.SETTING_FRAGMENT);
        a.findViewById(R.id.aboutAppSystem).performClick();
        Activity web = next(a);
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals("关于系统", text(web, R.id.titleText));
        assertEquals("http://m.vendor.example/zs/about",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The left title button acts as back and finishes the web screen.
        web.findViewById(R.id.leftLayout).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void logoutClearsTheStoreOpensLoginAndTheNextStartGoesToLogin() throws Exception {
        LoginTest.logIn(PHONE, PASSWORD);
        Activity a = open(FragmentRegister.SETTING_FRAGMENT);
        a.findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity_.class, next(a).getClass());
        assertFalse(LocalStorage.hasLogin());
        // Logout leaves session id, phone and password as empty strings, not null.
        assertEquals("", LocalStorage.getSID());
        assertEquals("", LocalStorage.getCurPhone());
        assertEquals("", LocalStorage.getPSD());
        // With no stored login, a cold start from the splash screen ends on the login screen.
        assertEquals(LoginActivity_.class, AppStart.launch().getClass());
    }
}
