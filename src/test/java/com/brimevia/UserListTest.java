/*
 * Tests the filtered student lists opened from the home shortcuts: first-page rows, drawer
 * filters, search, pull to refresh and paging. Its static helpers are shared with other tests.
 * openList logs in and waits for a non-empty adapter, and recycler, count and column read the list
 * through its adapter. pull, openDrawer, pickDate and select imitate user gestures. Row checks go
 * through the adapter, not the child views, so items outside the visible area are counted as well.
 */
package com.brimevia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The filtered lists (list_type 1-4) opened from the home shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest extends AppHarness {

    /** Logs in, taps the home shortcut and returns the list once its first page is shown. */
    static Activity openList(int shortcut) {
        Activity home = LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        // The shortcut id passed in decides which filtered list opens.
        home.findViewById(shortcut).performClick();
        Activity list = next(home);
        // The wait counts adapter items rather than child views, so it can end before the list has
        // been laid out.
        waitUntil(() -> count(list.getWindow().getDecorView()) > 0);
        return list;
    }

    static RecyclerView recycler(View root) {
        return (RecyclerView) root.findViewById(R.id.can_content_view);
    }

    static int count(View root) {
        RecyclerView.Adapter<?> adapter = recycler(root).getAdapter();
        // A list with no adapter yet counts as zero, so polling before the adapter is set does not
        // throw.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The text of view id in each row of the list, as the adapter binds it. */
    @SuppressWarnings("unchecked")
    static List<String> column(View root, int id) {
        RecyclerView rv = recycler(root);
        // The unchecked cast lets createViewHolder and bindViewHolder accept a plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        List<String> texts = new ArrayList<>();
        // A fresh holder of view type 0 is created and bound for every position, so each item's
        // text is read whether or not it is on screen. With no adapter the loop does not run and
        // the result is empty.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(row, i);
            texts.add(((TextView) row.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    static void waitForNames(View root, String... names) {
        // The whole list must equal the names in order, so any extra, missing or reordered row
        // keeps it waiting.
        waitUntil(() -> column(root, R.id.name).equals(Arrays.asList(names)));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger drag over the refresh layout: dy > 0 pulls down, dy < 0 pulls up (after scrolling to the end). */
    static void pull(View root, int dy) {
        if (dy < 0) {
            // For a pull up the list is first scrolled to its last item and the looper idled, so
            // the drag starts with the end in view.
            recycler(root).scrollToPosition(count(root) - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View v = root.findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // Four events are sent from the centre of the refresh view, 10 ms apart: down, a move
        // halfway, a move to the full distance, and up there. For example, dy 400 gives offsets 0,
        // 200, 400 and 400.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] moved = {0, dy / 2f, dy, dy};
        for (int i = 0; i < actions.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x, y + moved[i], 0));
        }
    }

    /** Clicks the view and waits until the drawer has slid open. */
    static void openDrawer(View root, View button) {
        DrawerLayout drawer = (DrawerLayout) root.findViewById(R.id.drawerLayout);
        button.performClick();
        waitUntil(() -> {
            // computeScroll is called on each poll to advance the drawer's slide, so that
            // isDrawerOpen can become true.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.END);
        });
    }

    static void pickDate(TextView field, LocalDate day) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, hence the minus one on the LocalDate month.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry as a user would and lets the spinner report it. */
    static void select(View panel, int spinnerId, String entry) {
        Spinner spinner = (Spinner) panel.findViewById(spinnerId);
        // Entries are compared with equals; if several match, the last one is selected. If none
        // matches, the selection stays as it was and the final assertion fails.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
        // Idling for 100 ms lets the spinner's posted selection callback reach its listener before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(entry, spinner.getSelectedItem());
    }

    @Test
    public void newUserListShowsItsRowsAndFiltersFromTheDrawer() {
        Activity list = openList(R.id.newUser);
        View root = list.getWindow().getDecorView();
        View title = root.findViewById(R.id.myAppTitle);
        assertEquals("新学员", text(title, R.id.titleText));
        assertEquals(10, count(root));
        assertEquals(Arrays.asList("张伟", "李娜", "王芳", "刘洋"), column(root, R.id.name).subList(0, 4));
        // Remarks are cut to four characters followed by three dots, and an empty remark stays
        // empty.
        assertEquals(Arrays.asList("", "只有周末...", "想学自动...", "电话未接"), column(root, R.id.remark).subList(0, 4));
        assertEquals(Arrays.asList("状态:", "解绑时间:", "来源:", "备注:"), Arrays.asList(text(root, R.id.userStatusStr),
                text(root, R.id.unbindTimeStr), text(root, R.id.fromStr), text(root, R.id.remarkStr)));
        assertEquals("海淀区", column(root, R.id.areaName).get(0));

        assertEquals("筛选", text(title, R.id.rightText));
        openDrawer(root, title.findViewById(R.id.rightLayout));
        // Only the newUser panel is visible for this list, while the payment panel and
        // filter_layout stay gone.
        View panel = root.findViewById(R.id.newUser);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.userPayment).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.filter_layout).getVisibility());
        // The status spinner has six entries, and position 0 is the placeholder that reset returns
        // to.
        assertEquals(6, ((Spinner) panel.findViewById(R.id.userStatus)).getCount());
        assertEquals("网络报名", ((Spinner) panel.findViewById(R.id.from)).getItemAtPosition(1));
        assertEquals("海淀区", ((Spinner) panel.findViewById(R.id.areaList)).getItemAtPosition(1));

        // Unbind day (assigned + 30) from today + 28 on, and status 已联系.
        TextView start = (TextView) panel.findViewById(R.id.releaseTimeStartNewUser);
        pickDate(start, LocalDate.now().plusDays(28));
        assertEquals(LocalDate.now().plusDays(28).toString(), start.getText().toString());
        select(panel, R.id.userStatus, "已联系");
        panel.findViewById(R.id.confirmNewUser).performClick();
        // Only one row meets both the date and status conditions.
        waitForNames(root, "王芳");

        panel.findViewById(R.id.resetNewUser).performClick();
        // Reset clears the start date text and puts the status spinner back to position 0. Idling
        // then lets that selection reach the listener before confirming, and all ten rows must
        // come back.
        assertEquals("", start.getText().toString());
        assertEquals(0, ((Spinner) panel.findViewById(R.id.userStatus)).getSelectedItemPosition());
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(R.id.confirmNewUser).performClick();
        waitUntil(() -> count(root) == 10);
    }

    @Test
    public void searchPullDownAndEmptyResultRetry() {
        Activity list = openList(R.id.newUser);
        View root = list.getWindow().getDecorView();
        EditText search = (EditText) root.findViewById(R.id.searchBar);
        search.requestFocus();
        // Focus is set on both the view and the activity shadow before IME_ACTION_SEARCH is sent,
        // as the keyboard's search key would do.
        shadowOf(list).setCurrentFocus(search);
        search.setText("张");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForNames(root, "张伟");

        // A pull down asks again with the search text, also when nothing matches.
        View header = root.findViewById(R.id.can_refresh_header);
        pull(root, 400);
        // The refresh header is visible during the pull and hidden once the refresh ends, and the
        // rows are still limited by the search text.
        assertEquals(View.VISIBLE, header.getVisibility());
        waitUntil(() -> header.getVisibility() == View.GONE);
        assertEquals(Arrays.asList("张伟"), column(root, R.id.name));

        search.setText("无此人");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View noData = root.findViewById(R.id.no_data);
        // A search with no matches shows no_data; a pull down keeps it shown, and tapping it
        // reloads until it is gone and ten rows are back.
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
        pull(root, 400);
        waitUntil(() -> header.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, noData.getVisibility());
        noData.performClick();
        waitUntil(() -> noData.getVisibility() == View.GONE && count(root) == 10);
    }

    @Test
    public void pullUpLoadsTheNextPageWhileHasMoreThenSaysNoMore() {
        Activity list = openList(R.id.userPayment);
        View root = list.getWindow().getDecorView();
        // The payment list fills the areaName, userStatus and unbindTime views with other data,
        // and its status label changes to match.
        assertEquals(Arrays.asList("科目一", "4000", "200"), Arrays.asList(column(root, R.id.areaName).get(0),
                column(root, R.id.userStatus).get(0), column(root, R.id.unbindTime).get(0)));
        assertEquals("缴费金额:", text(root, R.id.userStatusStr));
        assertEquals(10, count(root));
        pull(root, -400);
        // The first pull up adds a second page of six rows, 10 + 6 = 16, and shows no toast.
        waitUntil(() -> count(root) == 16);
        assertNull(ShadowToast.getTextOfLatestToast());

        pull(root, -400);
        // When no further page exists, a pull up shows the no-more-data toast at once, and the
        // count stays at 16 after settle.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(16, count(root));

        // A pull down starts again from page 1, so the next pull up brings page 2 again.
        recycler(root).scrollToPosition(0);
        // Settling after scrolling to the top lets the pull down start from the first item.
        settle();
        pull(root, 400);
        waitUntil(() -> count(root) == 10);
        pull(root, -400);
        waitUntil(() -> count(root) == 16);
    }

    @Test
    public void refundFiltersSendTheirValuesAndPlaceholdersSendNothing() {
        Activity list = openList(R.id.userRefund);
        View root = list.getWindow().getDecorView();
        assertEquals("退款金额:", text(root, R.id.userStatusStr));
        // The refund list's first page has four rows.
        assertEquals(4, count(root));
        openDrawer(root, root.findViewById(R.id.myAppTitle).findViewById(R.id.rightLayout));
        View panel = root.findViewById(R.id.userRefund);

        select(panel, R.id.refundStatusRefund, "申请中");
        select(panel, R.id.areaRefund, "海淀区");
        panel.findViewById(R.id.confirmRefund).performClick();
        // A real status and area are sent as filters, and only one row matches both.
        waitForNames(root, "唐亮");

        select(panel, R.id.refundStatusRefund, "退款状态");
        select(panel, R.id.areaRefund, "选择区域");
        ((EditText) panel.findViewById(R.id.phoneRefund)).setText("0124");
        panel.findViewById(R.id.confirmRefund).performClick();
        waitForNames(root, "冯雨");
    }
}
