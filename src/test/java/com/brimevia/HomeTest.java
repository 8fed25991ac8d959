/*
 * Checks the home tab after a real login against the stub server: the four counts, the banner area
 * and the page each banner opens, the list screen each shortcut opens, the once-a-day session
 * renewal and the CALL_PHONE request. Screens are reached through the LoginTest helpers, and
 * HomeActivity_ is rebuilt directly when a test needs a second visit after changing shared state.
 */
package com.brimevia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.activity.HomeActivity_;
import com.brimevia.activity.WebViewActivity;
import com.brimevia.app.Constants;
import com.brimevia.fragment.FragmentRegister;
import com.brimevia.utils.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brimevia.UserListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab: HomeFragment in HomeActivity_. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHarness {

    /** The shown view holding the text, or null. */
    private static View shownText(View v, String text) {
        // The view is matched before its children, so the first shown match in depth-first child
        // order wins; a hidden TextView with the same text is passed over.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // For a view that is not a group the loop condition fails at once and the method falls
        // through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertVisibility(Activity home, int slider, int staticBanner, int blank) {
        // Takes the expected visibility of the slider, the static banner and the blank image, in
        // that order.
        assertEquals(slider, home.findViewById(R.id.bannerSlider).getVisibility());
        assertEquals(staticBanner, home.findViewById(R.id.staticBanner).getVisibility());
        assertEquals(blank, home.findViewById(R.id.blankBanner).getVisibility());
    }

    private static void assertOpensPage(Activity home, String url, String title) {
        // Takes the next started intent off the queue, so each call checks one click; only the end
        // of the url is fixed, leaving the part before the path free.
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith(url));
        assertEquals(title, web.getStringExtra("title"));
    }

    @Test
    public void homeShowsFiguresAndBannersAndItsShortcutsOpenTheLists() {
        Activity home = LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        // Waits only for the first count; the other three are read straight after, so they are
        // expected to be filled by then.
        waitUntil(() -> "10个".equals(text(home.getWindow().getDecorView(), R.id.newUserCount)));
        assertEquals("16条", text(home.getWindow().getDecorView(), R.id.payedCount));
        assertEquals("7条", text(home.getWindow().getDecorView(), R.id.payFinalCount));
        assertEquals("4条", text(home.getWindow().getDecorView(), R.id.refundCount));

        assertVisibility(home, View.VISIBLE, View.GONE, View.GONE);
        View slide = shownText(home.findViewById(R.id.bannerSlider), "老带新有礼");
        // The matched text need not carry the click listener itself, so the walk climbs to the
        // nearest ancestor that does.
        while (!slide.hasOnClickListeners()) {
            slide = (View) slide.getParent();
        }
        slide.performClick();
        assertOpensPage(home, "/page/2", "老带新有礼");

        int[] shortcuts = {R.id.newUser, R.id.userPayment, R.id.pendingPayment, R.id.userRefund};
        String[] titles = {"新学员", "已缴费", "待缴费", "退款申请"};
        for (int i = 0; i < shortcuts.length; i++) {
            home.findViewById(shortcuts[i]).performClick();
            Intent list = shadowOf(home).getNextStartedActivity();
            assertEquals(FragmentHostingActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(FragmentRegister.USER_LIST_FRAGMENT, list.getIntExtra(FragmentRegister.FRAGMENT_ID, 0));
            // list_type is the shortcut's position plus one, so newUser expects 1 and userRefund
            // 4; the default 0 of getIntExtra makes a missing extra fail.
            assertEquals(i + 1, list.getIntExtra("list_type", 0));
            assertEquals(titles[i], list.getStringExtra("list_title"));
        }
    }

    @Test
    public void oneBannerIsShownStaticAndNoneLeavesTheBlankImage() {
        // Logging in fills the shared Constants.banner; removing index 1 of its two entries leaves
        // only the one that opens /page/1, and a freshly built home reads that changed list.
        LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        Constants.banner.getData().remove(1);
        Activity home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        assertVisibility(home, View.GONE, View.VISIBLE, View.GONE);
        home.findViewById(R.id.staticBanner).performClick();
        assertOpensPage(home, "/page/1", "春季报名优惠");

        // Emptying the shared list makes the next home hide the static banner and show the blank
        // image.
        Constants.banner.getData().clear();
        home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.staticBanner).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.blankBanner).getVisibility());
    }

    @Test
    public void homeRenewsTheSessionOnceADay() {
        // started returns the intent without launching home, so the session id written by login
        // can be taken before home runs.
        Intent home = started(LoginTest.submit(LoginTest.PHONE, LoginTest.PASSWORD));
        String loginSid = LocalStorage.getSID();
        follow(home);
        waitUntil(() -> !loginSid.equals(LocalStorage.getSID()));
        assertTrue(System.currentTimeMillis() - LocalStorage.getFlushSidTime() < 60_000);

        String renewed = LocalStorage.getSID();
        Activity again = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        // A second visit the same day waits for the figures and then settles, so a late renewal
        // would already have changed the id before the comparison.
        waitUntil(() -> "10个".equals(text(again.getWindow().getDecorView(), R.id.newUserCount)));
        settle();
        assertEquals(renewed, LocalStorage.getSID());
    }

    @Test
    public void homeAsksForTheCallPermissionUntilItIsGranted() {
        // Denying here undoes the harness grant for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        Activity home = LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity again = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        // With the permission granted, a new home makes no request at all.
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
