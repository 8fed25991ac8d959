/*
 * Tests a list row's call, SMS and detail actions under Robolectric by opening the new-user list
 * and clicking buttons on its first two rows. confirmDialog and confirm are used as a pair: the
 * first checks that the newest dialog is showing the expected message, and the second presses its
 * positive button and idles the main looper so the click's posted work runs before any assertion.
 * CALL_PHONE is set on the shared application shadow, so the denied case must run before the
 * granted one.
 */
package com.brimevia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brimevia.adapter.UserAdapter;
import com.brimevia.bean.NewUserListBean;
import com.brimevia.fragment.FragmentRegister;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.brimevia.UserListTest.openList;
import static com.brimevia.UserListTest.recycler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call, SMS and detail actions of a list row (UserAdapter). */
@RunWith(RobolectricTestRunner.class)
public class RowActionsTest extends AppHarness {

    /**
     * Returns the newest dialog after checking that it is visible and that its message view holds
     * the given text. The cast throws ClassCastException if that dialog is not an AlertDialog.
     */
    private static AlertDialog confirmDialog(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted, so any started activity or toast exists
        // before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callSmsAndDetailFromARow() {
        Activity list = openList(R.id.newUser);
        RecyclerView rv = recycler(list.getWindow().getDecorView());
        // Two bound rows are needed because the call checks use the first row and the SMS and
        // detail checks use the second.
        waitUntil(() -> rv.getChildCount() > 1);
        View first = rv.getChildAt(0), second = rv.getChildAt(1);

        // A row whose phone is empty: its call button shows no dialog.
        NewUserListBean bean = new Gson().fromJson("{\"code\":1,\"data\":{\"hasMore\":\"0\",\"list\":"
                + "[{\"uid\":\"7\",\"name\":\"无号\",\"phone\":\"\",\"remark\":\"\"}]}}", NewUserListBean.class);
        // A separate adapter over one parsed row with an empty phone lets that case be bound into
        // a fresh holder without changing the list on screen.
        UserAdapter adapter = new UserAdapter(list, bean.getData().getList(), null, null, null, null, "1");
        UserAdapter.ViewHolder noPhone = adapter.onCreateViewHolder(rv, 0);
        adapter.onBindViewHolder(noPhone, 0);
        // Keeping the newest dialog before the click lets assertSame show that the click created
        // no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        noPhone.callPhone.performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        // With the permission denied, confirming the dialog must still start no activity, so
        // getNextStartedActivity returns null.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        first.findViewById(R.id.callPhone).performClick();
        confirm(confirmDialog("13912340101"));
        assertNull(shadowOf(list).getNextStartedActivity());

        // After the grant, the same click-and-confirm steps must produce an ACTION_CALL intent
        // whose data is the row's phone as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        first.findViewById(R.id.callPhone).performClick();
        confirm(confirmDialog("13912340101"));
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912340101", call.getDataString());

        second.findViewById(R.id.sendMsg).performClick();
        confirm(confirmDialog("13912340102"));
        // The SMS result shows only as a toast, so it is polled for rather than asserted once.
        waitUntil(() -> "已向学员李娜发送短信提醒".equals(ShadowToast.getTextOfLatestToast()));

        second.findViewById(R.id.userItem).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        // Tapping the row body starts the detail fragment with the row's uid and phone; the area
        // extra is expected true here, while UserDetailTest.detail passes false.
        assertEquals(FragmentRegister.USER_DETAIL_FRAGMENT, detail.getIntExtra(FragmentRegister.FRAGMENT_ID, 0));
        assertEquals("102", detail.getStringExtra("uid"));
        assertEquals("13912340102", detail.getStringExtra("phone"));
        assertTrue(detail.getBooleanExtra("area", false));
    }
}
