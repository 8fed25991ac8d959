/*
 * Tests the payment screen reached from a student's detail: which fields are filled or locked for
 * each student, the class and coupon arithmetic, the cash, pos and nuomi methods, and the checks
 * made before a payment is sent. Each test logs in, opens a detail through UserDetailTest.detail
 * and presses its right title button. sendCode asks for an SMS code and types the one the stub
 * server last issued, and a successful payment returns to a loaded detail whose paid amount is
 * checked.
 */
package com.brimevia;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.brimevia.UserDetailTest.confirmLatestDialog;
import static com.brimevia.UserDetailTest.loaded;
import static com.brimevia.UserDetailTest.select;
import static com.brimevia.UserDetailTest.text;
import static com.brimevia.UserDetailTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment screen, opened from the detail's right title button. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppHarness {


    private static Activity payment(Activity detail) {
        detail.findViewById(R.id.rightLayout).performClick();
        Activity pay = next(detail);
        // Runs the looper 100 ms so the screen can fill before its title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("学员缴费", text(pay, R.id.titleText));
        return pay;
    }

    private static Activity payment(String uid, String phone) {
        return payment(UserDetailTest.detail(LoginTest.logIn(LoginTest.PHONE, LoginTest.PASSWORD), uid, phone));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static List<String> items(Activity activity, int id) {
        Spinner spinner = activity.findViewById(id);
        List<String> items = new ArrayList<>();
        // Reads every adapter entry as a string, the placeholder first item included.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add((String) spinner.getAdapter().getItem(i));
        }
        return items;
    }

    private void sendCode(Activity pay, String phone) {
        pay.findViewById(R.id.sendVerifyCode).performClick();
        // The toast masks the phone: the first three digits, four asterisks, then the rest from
        // index 7, so 13912340102 becomes 139****0102.
        waitUntil(() -> ("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7)).equals(toast()));
        // The code typed is the one the stub server last issued for that phone.
        type(pay, R.id.verifyCode, server.lastSmsCode(phone));
    }

    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // Depth-first; the first EditText found is returned, or null if there is none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText field = field(((ViewGroup) view).getChildAt(i));
            if (field != null) {
                return field;
            }
        }
        return null;
    }

    private static Dialog nextDialog(Dialog before) {
        // Waits for a showing dialog other than before; passing null accepts any shown dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cashPaymentOfANewStudentOpensItsDetail() {
        Activity pay = payment("102", "13912340102");
        // A new student has paid nothing yet, so paid amount and payment count read 0 and are
        // locked.
        assertEquals("0", text(pay, R.id.payMoney));
        assertEquals("0", text(pay, R.id.payTime));
        assertFalse(pay.findViewById(R.id.payMoney).isEnabled() || pay.findViewById(R.id.payTime).isEnabled());
        assertEquals("女", ((Spinner) pay.findViewById(R.id.sex)).getSelectedItem());
        assertEquals(Arrays.asList("套餐类型", "C1普通班", "C1VIP班", "C2普通班", "C1周末班"), items(pay, R.id.className));

        assertEquals("C1", ((Spinner) pay.findViewById(R.id.licenseTypeArr)).getSelectedItem());
        select(pay, R.id.className, "C1普通班");
        // Choosing the class fills the total with its price.
        assertEquals("3800", text(pay, R.id.totalMoney));
        type(pay, R.id.realMoney, "1000");
        select(pay, R.id.payMethod, "现金");
        sendCode(pay, "13912340102");
        pay.findViewById(R.id.pay).performClick();
        // loaded waits for the detail to fill; the paid amount is the 1000 just paid.
        Activity detail = loaded(next(pay));
        assertEquals("缴费成功", toast());
        assertEquals("1000", text(detail, R.id.payedMoney));
        assertEquals("C1普通班", text(detail, R.id.className));
        assertEquals(detail.getString(R.string.left_paymemt), text(detail, R.id.rightText));

        // Calling asks for confirmation first; once confirmed, the dial intent carries the
        // student's number.
        detail.findViewById(R.id.callPhone).performClick();
        confirmLatestDialog();
        assertEquals("tel:13912340102", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void couponsMoneyAndTotalFollowTheChosenClass() {
        Activity pay = payment("101", "13912340101");
        assertEquals("男", ((Spinner) pay.findViewById(R.id.sex)).getSelectedItem());
        // Before a class is chosen only the no-coupon entry is offered; the list changes with the
        // class.
        assertEquals(Arrays.asList("不使用优惠券"), items(pay, R.id.couponMoney));
        select(pay, R.id.className, "C1VIP班");
        assertEquals("5200", text(pay, R.id.totalMoney));
        assertEquals(Arrays.asList("不使用优惠券", "300"), items(pay, R.id.couponMoney));
        select(pay, R.id.className, "C1普通班");
        assertEquals("3800", text(pay, R.id.totalMoney));
        assertEquals(Arrays.asList("不使用优惠券", "100", "200"), items(pay, R.id.couponMoney));

        select(pay, R.id.couponMoney, "200");
        type(pay, R.id.realMoney, "1000");
        // The amount owed is the paid amount minus the coupon: 1000 − 200 = 800.
        assertEquals("800", text(pay, R.id.userMoney));
        type(pay, R.id.realMoney, "150");
        assertEquals("本次缴费金额不能低于优惠券金额", toast());
        // Paying less than the coupon, 150 against 200, is refused with a toast and the amount is
        // raised to the coupon, leaving 200 − 200 = 0.
        assertEquals("200", text(pay, R.id.realMoney));
        assertEquals("0", text(pay, R.id.userMoney));
        select(pay, R.id.couponMoney, "不使用优惠券");
        // Without a coupon the whole 200 counts.
        assertEquals("200", text(pay, R.id.userMoney));

        EditText total = pay.findViewById(R.id.totalMoney);
        total.requestFocus();
        total.setText("3000");
        pay.findViewById(R.id.realMoney).requestFocus();
        // The typed total is not kept: once focus leaves the field, it shows 3600.0.
        assertEquals("3600.0", total.getText().toString());
    }

    @Test
    public void posShowsTheOrderNumberAndNuomiSendsItsOwn() {
        Activity pay = payment("118", "13912340118");
        type(pay, R.id.realMoney, "500");
        select(pay, R.id.payMethod, "pos机");
        sendCode(pay, "13912340118");
        pay.findViewById(R.id.pay).performClick();
        Dialog pos = nextDialog(null);
        String orderSn = ((TextView) pos.findViewById(android.R.id.message)).getText().toString();
        // The dialog's message is the order number, which begins with ZS and today's date as
        // yyyyMMdd.
        assertTrue(orderSn, orderSn.startsWith("ZS" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)));
        // Nothing starts until the pos dialog is confirmed.
        assertNull(shadowOf(pay).getNextStartedActivity());
        confirmLatestDialog();
        Activity detail = loaded(next(pay));
        assertEquals("缴费成功", toast());
        // 2500 after paying 500, so 2000 had already been paid.
        assertEquals("2500", text(detail, R.id.payedMoney));

        pay = payment(detail);
        type(pay, R.id.realMoney, "700");
        select(pay, R.id.payMethod, "百度糯米");
        sendCode(pay, "13912340118");
        pay.findViewById(R.id.pay).performClick();
        // Passing the pos dialog makes the wait skip it and take the new nuomi dialog.
        Dialog nuomi = nextDialog(pos);
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The nuomi dialog takes its own number in its first text field.
        field(nuomi.getWindow().getDecorView()).setText("NM20990001");
        confirmLatestDialog();
        // 2500 + 700 = 3200.
        assertEquals("3200", text(loaded(next(pay)), R.id.payedMoney));
        assertEquals("缴费成功", toast());
    }

    @Test
    public void codeNeedsAFullPhoneACompleteFormAndIsCheckedByTheServer() {
        Activity pay = payment("101", "13912340101");
        // Ten digits are one short, so the code request is refused.
        type(pay, R.id.phone, "1391234010");
        pay.findViewById(R.id.sendVerifyCode).performClick();
        assertEquals("错误手机号", toast());
        type(pay, R.id.phone, "13912340101");
        pay.findViewById(R.id.sendVerifyCode).performClick();
        // A full phone with an unfilled form still gets no code.
        assertEquals("请填写完整信息", toast());

        select(pay, R.id.licenseTypeArr, "C2");
        select(pay, R.id.className, "C2普通班");
        type(pay, R.id.realMoney, "500");
        select(pay, R.id.payMethod, "现金");
        // Counting toasts shows that the pay click without a code gives exactly one toast, and no
        // late reply adds another.
        int shown = ShadowToast.shownToastCount();
        pay.findViewById(R.id.pay).performClick();
        assertEquals("请填写完整信息", toast());
        settle();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        sendCode(pay, "13912340101");
        // Picks a code sure to differ from the issued one: 000000, or 000001 when 000000 was
        // issued.
        type(pay, R.id.verifyCode, "000000".equals(server.lastSmsCode("13912340101")) ? "000001" : "000000");
        pay.findViewById(R.id.pay).performClick();
        waitUntil(() -> "验证码错误".equals(toast()));
        settle();
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void paidStudentIsAskedOnlyForMethodAndCode() {
        Activity pay = payment("120", "13912340120");
        // A student who has paid before arrives with amounts, count and contract number filled in,
        // and all these fields locked.
        assertEquals("4500", text(pay, R.id.totalMoney));
        assertEquals("2500", text(pay, R.id.payMoney));
        assertEquals("1", text(pay, R.id.payTime));
        assertEquals("HT0120", text(pay, R.id.pactNum));
        for (int id : new int[]{R.id.phone, R.id.name, R.id.idCard, R.id.totalMoney, R.id.payMoney, R.id.payTime,
                R.id.pactNum, R.id.sex, R.id.licenseTypeArr, R.id.className}) {
            assertFalse(pay.findViewById(id).isEnabled());
        }
        assertEquals("C1周末班", ((Spinner) pay.findViewById(R.id.className)).getSelectedItem());
        assertEquals(Arrays.asList("不使用优惠券", "150"), items(pay, R.id.couponMoney));

        pay.findViewById(R.id.pay).performClick();
        // The checks run in order: pay method first, then the code.
        assertEquals("请选择支付方式", toast());
        select(pay, R.id.payMethod, "现金");
        pay.findViewById(R.id.pay).performClick();
        assertEquals("请发送验证码", toast());

        type(pay, R.id.realMoney, "500");
        sendCode(pay, "13912340120");
        select(pay, R.id.couponMoney, "150");
        // 500 − 150 = 350.
        assertEquals("350", text(pay, R.id.userMoney));
        pay.findViewById(R.id.pay).performClick();
        // The server turns the coupon down as already used; paying again without it goes through,
        // 2500 + 500 = 3000.
        waitUntil(() -> "优惠券已使用".equals(toast()));
        select(pay, R.id.couponMoney, "不使用优惠券");
        pay.findViewById(R.id.pay).performClick();
        assertEquals("3000", text(loaded(next(pay)), R.id.payedMoney));
    }
}
