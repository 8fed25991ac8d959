/*
 * Drives the student detail, remark, add and edit screens after a login and checks what each save
 * shows. detail and loaded open a detail screen and wait until its data page is visible and its
 * loading view is gone. The other helpers read text and the latest toast, pick spinner entries,
 * confirm dialogs and set dates. Saved changes are proved by opening a second detail for the same
 * uid and reading it there.
 */
package com.brimevia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brimevia.activity.FragmentHostingActivity;
import com.brimevia.fragment.FragmentRegister;
import com.brimevia.fragment.UserListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Student detail, remark, add and edit student. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest extends AppHarness {


    /** Opens the detail screen with the extras a list row passes and waits for its data. */
    static Activity detail(Activity from, String uid, String phone) {
        // The bundle carries the extras a list row would send, with area set to false. The detail
        // screen reads uid and phone from it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("area", false);
        bundle.putString("uid", uid);
        bundle.putString("phone", phone);
        FragmentHostingActivity.startFragment(from, FragmentRegister.USER_DETAIL_FRAGMENT, bundle);
        // The activity returned by next(from) goes through loaded, so callers can read its fields
        // as soon as this returns.
        return loaded(next(from));
    }

    static Activity loaded(Activity detail) {
        // A visible data page marks the end of loading; asserting that the loading view is gone
        // then makes a half-loaded screen fail.
        waitUntil(() -> detail.findViewById(R.id.dataPage).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
        return detail;
    }

    static String text(Activity activity, int id) {
        // The cast also works for EditText, which extends TextView; any other view type throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the entry as a user would and lets the spinner report it. */
    static void select(Activity activity, int id, String item) {
        // Searches from the window's decor view, so any spinner in the activity can be reached.
        UserListTest.select(activity.getWindow().getDecorView(), id, item);
    }

    static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled after the positive click so the dialog's action has run before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero while LocalDate months run from 1 to 12, so a March date
        // is passed as month 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity addScreen(Activity home) {
        home.findViewById(R.id.tabUser).performClick();
        // Idling after the tab switch lets the users fragment attach. The loop then finds it among
        // the support fragments and clicks its right title button to open the add form.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment tab : ((AppCompatActivity) home).getSupportFragmentManager().getFragments()) {
            if (tab instanceof UserListFragment) {
                tab.getView().findViewById(R.id.rightLayout).performClick();
            }
        }
        Activity add = next(home);
        // The add and edit forms use the same ids, such as titleText, name and save, so the title
        // is what shows that the add form opened.
        assertEquals("添加学员", text(add, R.id.titleText));
        return add;
    }

    private static void fill(Activity form, String name, String phone, String idCard) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.phone)).setText(phone);
        ((EditText) form.findViewById(R.id.idCard)).setText(idCard);
    }

    @Test
    public void rowTapOpensTheDetailWhereContactDateAndStateAreSaved() {
        Activity home = LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        home.findViewById(R.id.tabUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = home.findViewById(R.id.can_content_view);
        // Rows are read straight from the recycler's children here, so at least one child must
        // exist before the first name is read.
        waitUntil(() -> rows.getChildCount() > 0);
        assertEquals("张伟", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.userItem).performClick();
        Activity detail = loaded(next(home));
        assertEquals("13912340101", text(detail, R.id.phone));
        assertEquals("海淀区", text(detail, R.id.areaName));
        assertEquals("报名缴费", text(detail, R.id.rightText));
        // This student's detail offers the enrolment action and hides payDetail, unlike the paid
        // student in the next test.
        assertEquals(View.GONE, detail.findViewById(R.id.payDetail).getVisibility());

        // The field must show the picked day as LocalDate.toString gives it, in the zero-padded
        // ISO year-month-day form.
        LocalDate day = LocalDate.now().plusDays(3);
        detail.findViewById(R.id.editNextContactLayout).performClick();
        pickDate(day);
        assertEquals(day.toString(), text(detail, R.id.nextContactTimeStr));
        waitUntil(() -> "编辑成功!".equals(toast()));

        // The contacted button must set the status and today's last-contact date and leave the
        // next-contact date picked above unchanged.
        detail.findViewById(R.id.contectON).performClick();
        waitUntil(() -> "已联系".equals(text(detail, R.id.userStatus)));
        assertEquals("更新成功", toast());
        assertEquals(LocalDate.now().toString(), text(detail, R.id.lastContactTime));
        assertEquals(day.toString(), text(detail, R.id.nextContactTimeStr));
        detail.findViewById(R.id.contectOFF).performClick();
        waitUntil(() -> "未接通".equals(text(detail, R.id.userStatus)));
    }

    @Test
    public void paidStudentsPayDateIsSavedAndTheCallIconDialsTheRowsPhone() {
        Activity home = LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        Activity detail = detail(home, "118", "13912340118");
        // Uid 118 is a paid student: the right title text comes from the left_paymemt string
        // resource and payDetail is visible.
        assertEquals(detail.getString(R.string.left_paymemt), text(detail, R.id.rightText));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.payDetail).getVisibility());

        LocalDate day = LocalDate.now().plusDays(20);
        detail.findViewById(R.id.paymentNextTime).performClick();
        pickDate(day);
        assertEquals(day.toString(), text(detail, R.id.nextPayTimeStr));
        waitUntil(() -> "编辑成功!".equals(toast()));
        // A second detail for the same uid shows the same pay date, which proves it was stored and
        // not only displayed.
        assertEquals(day.toString(), text(detail(home, "118", "13912340118"), R.id.nextPayTimeStr));

        // The call icon dials the phone passed to detail; confirming its dialog must produce an
        // ACTION_CALL intent for that number.
        detail.findViewById(R.id.callPhone).performClick();
        confirmLatestDialog();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13912340118", call.getDataString());
    }

    @Test
    public void remarkIsSavedAndTheDetailShowsItCut() {
        Activity home = LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        Activity detail = detail(home, "103", "13912340103");
        // The detail shows the remark cut to its first four characters followed by three dots,
        // while the remark screen shows it whole.
        assertEquals("想学自动...", text(detail, R.id.remarkStr));
        detail.findViewById(R.id.remark).performClick();
        Activity remark = next(detail);
        assertEquals("想学自动挡", text(remark, R.id.remarkStr));
        ((EditText) remark.findViewById(R.id.remarkStr)).setText("周末上午可以练车");
        remark.findViewById(R.id.save).performClick();
        // The screen is finishing once the save has succeeded; the toast and the updated cut
        // remark on the still-open detail are checked after that.
        waitUntil(remark::isFinishing);
        assertEquals("添加备注成功", toast());
        assertEquals("周末上午...", text(detail, R.id.remarkStr));
        // Opening the remark screen from a new detail for the same uid proves the full text was
        // saved.
        Activity again = detail(home, "103", "13912340103");
        again.findViewById(R.id.remark).performClick();
        assertEquals("周末上午可以练车", text(next(again), R.id.remarkStr));
    }

    @Test
    public void emptyRemarkIsRefused() {
        Activity detail = detail(LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD), "101", "13912340101");
        detail.findViewById(R.id.remark).performClick();
        Activity remark = next(detail);
        // Uid 101 has no remark, so the field starts empty and saving must be refused with a
        // toast.
        assertEquals("", text(remark, R.id.remarkStr));
        remark.findViewById(R.id.save).performClick();
        assertEquals("请填写备注内容", toast());
        settle();
        // After settle the remark screen is still not finishing, so the refusal did not close it
        // later either.
        assertFalse(remark.isFinishing());
    }

    @Test
    public void addFromTheUsersTabCreatesTheStudentInTheLists() {
        Activity home = LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        Activity add = addScreen(home);
        // The gender row is shown when adding; the edit test expects it hidden.
        assertEquals(View.VISIBLE, add.findViewById(R.id.genderLayout).getVisibility());
        fill(add, "赵新", "13912349999", "110108199001011234");
        select(add, R.id.gender, "女");
        select(add, R.id.area, "朝阳区");
        add.findViewById(R.id.save).performClick();
        waitUntil(add::isFinishing);
        assertEquals("添加成功", toast());

        home.findViewById(R.id.tabHome).performClick();
        home.findViewById(R.id.newUser).performClick();
        Activity list = next(home);
        RecyclerView rows = list.findViewById(R.id.can_content_view);
        waitUntil(() -> rows.getChildCount() > 0);
        // The recycler is measured and laid out at an exact 320 by 4000 pixels so that many rows
        // get child views and the new student's row can be found among them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 320, 4000);
        View row = null;
        // The last child whose name matches is kept and clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("赵新".equals(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                row = rows.getChildAt(i);
            }
        }
        row.findViewById(R.id.userItem).performClick();
        Activity detail = loaded(next(list));
        assertEquals("13912349999", text(detail, R.id.phone));
        assertEquals("女", text(detail, R.id.sex));
        assertEquals("朝阳区", text(detail, R.id.areaName));
    }

    @Test
    public void addNeedsEveryField() {
        Activity add = addScreen(LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD));
        // Each pass blanks exactly one of five required inputs: values 0 to 2 clear the name,
        // phone or id card, and values 3 and 4 select the gender or area placeholder entry. For
        // example, pass 3 fills all text fields but leaves gender on its placeholder. Every pass
        // must produce the same incomplete-form toast.
        for (int missing = 0; missing < 5; missing++) {
            fill(add, missing == 0 ? "" : "赵新", missing == 1 ? "" : "13912349999", missing == 2 ? "" : "110108199001011234");
            select(add, R.id.gender, missing == 3 ? "请选择性别" : "男");
            select(add, R.id.area, missing == 4 ? "请选择区域" : "朝阳区");
            add.findViewById(R.id.save).performClick();
            assertEquals("请填写完整信息", toast());
        }
        settle();
        // After settle the form is still open, so none of the five attempts was saved.
        assertFalse(add.isFinishing());
    }

    @Test
    public void editFromTheDetailChangesAPaidStudentsArea() {
        Activity home = LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        Activity detail = detail(home, "117", "13912340117");
        detail.findViewById(R.id.userEdit).performClick();
        Activity edit = next(detail);
        assertEquals("编辑学员", text(edit, R.id.titleText));
        // The area selection is polled for, because the edit form applies the student's area only
        // after its data loads.
        waitUntil(() -> "海淀区".equals(((Spinner) edit.findViewById(R.id.area)).getSelectedItem()));
        assertEquals("何斌", text(edit, R.id.name));
        assertEquals("110108199912121717", text(edit, R.id.idCard));
        // For this paid student the name, phone and id card fields are all disabled and gender is
        // hidden, so only the area can change.
        assertFalse(edit.findViewById(R.id.name).isEnabled() || edit.findViewById(R.id.phone).isEnabled()
                || edit.findViewById(R.id.idCard).isEnabled());
        assertEquals(View.GONE, edit.findViewById(R.id.genderLayout).getVisibility());

        select(edit, R.id.area, "昌平区");
        edit.findViewById(R.id.save).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("编辑成功", toast());
        // The detail that stayed open shows the new area, and a second detail for the same uid
        // confirms it was stored.
        assertEquals("昌平区", text(detail, R.id.areaName));
        assertEquals("昌平区", text(detail(home, "117", "13912340117"), R.id.areaName));
    }

    @Test
    public void editAreaSpinnerMapsPositionsToTheDetailsAreas() {
        Activity home = LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD);
        Activity detail = detail(home, "105", "13912340105");
        detail.findViewById(R.id.userEdit).performClick();
        Activity edit = next(detail);
        Spinner area = edit.findViewById(R.id.area);
        // The wait ends when the edit form has selected position 4, which must be the area shown
        // for uid 105. Unlike uid 117, this student's name field is enabled.
        waitUntil(() -> area.getSelectedItemPosition() == 4);
        assertEquals("丰台区", area.getSelectedItem());
        assertTrue(edit.findViewById(R.id.name).isEnabled());

        ((EditText) edit.findViewById(R.id.name)).setText("");
        edit.findViewById(R.id.save).performClick();
        assertEquals("请填写完整信息", toast());
        assertTrue(edit.findViewById(R.id.save).isClickable());
        ((EditText) edit.findViewById(R.id.name)).setText("陈静怡");
        select(edit, R.id.area, "海淀区");
        // The name and area are both changed before saving, and a fresh detail must show both.
        edit.findViewById(R.id.save).performClick();
        waitUntil(edit::isFinishing);
        Activity again = detail(home, "105", "13912340105");
        assertEquals("陈静怡", text(again, R.id.name));
        assertEquals("海淀区", text(again, R.id.areaName));
    }
}
