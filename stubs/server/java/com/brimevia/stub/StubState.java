/*
 * A small stand-in replacing the app's real API server (Api.HTTP_URL_BASE), which can't be had here:
 * the data and rules behind StubServer. The data is loaded from stub-seed.json (dates there are days
 * relative to the start day); every answer is computed from this state and the request.
 */
package com.brimevia.stub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class StubState {
    static final int PAGE_SIZE = 10;
    static final List<String> USER_STATUS = Arrays.asList("未联系", "已联系", "未接通", "已报名", "已退款");
    static final List<String> PAY_STATUS = Arrays.asList("已结清", "未结清", "已退款");
    static final List<String> REFUND_STATUS = Arrays.asList("申请中", "已退款", "已驳回");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern DATE = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}");
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** A refused request: answered with this code and message. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An accepted request: the message and data of the answer. */
    static final class Ok {
        final String message;
        final Object data;

        Ok(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    static final class Saler { String uid, phone, password, name, idCard, sex, province, cityCode, areaCode; double pushRate; }
    static final class Area { String areaCode, areaName, cityCode; }
    static final class ClassItem { String classId, className; long money; }
    static final class Coupon { String couponId, classId; long couponMoney; }
    static final class PayMethod { String methodId, methodName; }
    static final class Payment { String id, method, couponId, orderSn, nuomiSn; long money, coupon; LocalDate day; }
    static final class Refund { long money; LocalDate day; String status; }
    static final class Message { String messageId, title, content, time, isRead; LocalDate day; }
    static final class Banner { String bannerId, cityId, type, name, img, content; }
    static final class Version { String version, isHave, isForce, content, apk; }

    static final class Student {
        String uid, name, phone, sex, idCard, area, from, course, status, learn, classId;
        String remark = "", licenseType = "", pactNum = "", headImg = "";
        LocalDate assigned, firstContact, lastContact, nextContact, nextPay;
        long total;
        List<Payment> payments = new ArrayList<>();
        Refund refund;

        boolean paid() { return classId != null; }
        long payed() { return payments.stream().mapToLong(m -> m.money).sum(); }
        long balance() { return paid() ? total - payed() : 0; }
        boolean refunded() { return refund != null && "已退款".equals(refund.status); }
        LocalDate firstPay() { return payments.stream().map(m -> m.day).min(Comparator.naturalOrder()).orElse(null); }
        LocalDate lastPay() { return payments.stream().map(m -> m.day).max(Comparator.naturalOrder()).orElse(null); }
        LocalDate unbind() { return paid() || assigned == null ? null : assigned.plusDays(30); }
        String userStatus() { return refunded() ? "已退款" : paid() ? "已报名" : status; }
        String payStatus() { return refunded() ? "已退款" : balance() <= 0 ? "已结清" : "未结清"; }
    }

    static final class Seed {
        Saler saler;
        List<Area> areas;
        List<ClassItem> classes;
        List<Coupon> coupons;
        List<PayMethod> payMethods;
        List<String> licenseTypes, from, learnSchedule;
        List<Student> students;
        List<Message> messages;
        List<Banner> banners;
        Version version;
    }

    private final Seed seed;
    private final Set<String> sids = new HashSet<>();
    private final Map<String, String> openCodes = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextPaymentId = 5001;

    StubState(InputStream json) {
        final LocalDate start = LocalDate.now();
        seed = new GsonBuilder()
                .registerTypeAdapter(LocalDate.class, (JsonDeserializer<LocalDate>) (j, t, c) -> start.plusDays(j.getAsLong()))
                .create().fromJson(new InputStreamReader(json, StandardCharsets.UTF_8), Seed.class);
        for (Student s : seed.students) {
            for (Payment m : s.payments) {
                m.id = String.valueOf(nextPaymentId++);
                m.orderSn = orderSn(m);
            }
        }
    }

    // ---------------------------------------------------------------- account

    synchronized Ok login(Map<String, String> p) {
        need(p, "phone", "pwd");
        if (!seed.saler.phone.equals(opt(p, "phone"))) throw fail("账号不存在");
        if (!seed.saler.password.equals(opt(p, "pwd"))) throw fail("密码错误");
        Saler a = seed.saler;
        Map<String, Object> info = map("uid", a.uid, "name", a.name, "idCard", a.idCard, "sex", a.sex,
                "cityCode", a.cityCode, "areaCode", a.areaCode, "areaName", areaName(a.areaCode), "province", a.province);
        return ok("登录成功", map("sid", newSid(), "salerInfo", info));
    }

    synchronized Ok newSid(Map<String, String> p) {
        session(p);
        return ok("操作成功", map("sid", newSid()));
    }

    synchronized Ok sendSmsCode(Map<String, String> p) {
        need(p, "phone");
        String phone = opt(p, "phone");
        if (!seed.saler.phone.equals(phone)) throw fail("该手机号未注册");
        String code = newCode(phone);
        sms(phone, "您的验证码为" + code + "，用于修改登录密码，请勿泄露。");
        return ok("验证码已发送", null);
    }

    synchronized Ok editPwd(Map<String, String> p) {
        session(p);
        need(p, "oldPwd", "newPwd", "smsCode");
        if (!seed.saler.password.equals(opt(p, "oldPwd"))) throw fail("原密码错误");
        checkCode(seed.saler.phone, opt(p, "smsCode"));
        String pwd = opt(p, "newPwd");
        if (pwd.length() < 6 || pwd.length() > 16) throw fail("密码为6-16位字符");
        seed.saler.password = pwd;
        openCodes.remove(seed.saler.phone);
        return ok("修改成功", null);
    }

    synchronized Ok salerInfo(Map<String, String> p) {
        session(p);
        Saler a = seed.saler;
        return ok("操作成功", map("name", a.name, "phone", a.phone, "idCard", a.idCard, "area", a.province + areaName(a.areaCode)));
    }

    synchronized Ok homeIndex(Map<String, String> p) {
        session(p);
        long newUsers = seed.students.stream().filter(this::isNewUser).count();
        long payed = seed.students.stream().filter(Student::paid).count();
        long pending = seed.students.stream().filter(this::isPending).count();
        long refunds = seed.students.stream().filter(s -> s.refund != null).count();
        return ok("操作成功", map("newUserCount", String.valueOf(newUsers), "payedCount", String.valueOf(payed),
                "payFinalCount", String.valueOf(pending), "refundCount", String.valueOf(refunds), "userList", figures("day")));
    }

    synchronized Ok userCount(Map<String, String> p) {
        session(p);
        need(p, "period");
        return ok("操作成功", figures(opt(p, "period")));
    }

    /** The figures since the start of the day, week (Monday) or month, up to today. */
    private Map<String, Object> figures(String period) {
        LocalDate to = LocalDate.now(), from;
        switch (period) {
            case "day": from = to; break;
            case "week": from = to.with(DayOfWeek.MONDAY); break;
            case "month": from = to.withDayOfMonth(1); break;
            default: throw fail("统计周期错误");
        }
        int users = 0, signups = 0, refunds = 0;
        double push = 0;
        for (Student s : seed.students) {
            if (within(s.assigned, from, to)) users++;
            if (within(s.firstPay(), from, to)) signups++;
            for (Payment m : s.payments) if (within(m.day, from, to)) push += m.money * seed.saler.pushRate;
            if (s.refund != null && !"已驳回".equals(s.refund.status) && within(s.refund.day, from, to)) {
                refunds++;
                if (s.refunded()) push -= s.refund.money * seed.saler.pushRate;
            }
        }
        return map("userCount", String.valueOf(users), "signupCount", String.valueOf(signups),
                "refundCount", String.valueOf(refunds), "pushMoney", money(push));
    }

    synchronized Ok banners(Map<String, String> p, String base) {
        session(p);
        need(p, "cityId");
        String city = opt(p, "cityId"), type = opt(p, "type");
        List<Object> list = new ArrayList<>();
        for (Banner b : seed.banners) {
            if (city.equals(b.cityId) && (type.isEmpty() || type.equals(b.type))) {
                list.add(map("bannerId", b.bannerId, "name", b.name, "imgUrl", base + b.img, "redirectUrl", base + "/page/" + b.bannerId));
            }
        }
        return ok("操作成功", list);
    }

    /** The page a banner leads to, or null. */
    synchronized String bannerPage(String bannerId) {
        for (Banner b : seed.banners) {
            if (b.bannerId.equals(bannerId)) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + b.name + "</title></head><body><h1>"
                        + b.name + "</h1><p>" + b.content + "</p></body></html>";
            }
        }
        return null;
    }

    synchronized Ok version(String base) {
        Version v = seed.version;
        return ok("操作成功", map("version", v.version, "isHave", v.isHave, "isForce", v.isForce, "content", v.content, "appUrl", base + v.apk));
    }

    synchronized void setVersion(String version, String isHave, String isForce) {
        seed.version.version = version;
        seed.version.isHave = isHave;
        seed.version.isForce = isForce;
    }

    // ---------------------------------------------------------------- lists

    synchronized Ok newUserList(Map<String, String> p) {
        session(p);
        Predicate<Student> f = common(p).and(eq(p, "userStatus", Student::userStatus)).and(eq(p, "from", s -> s.from))
                .and(dates(p, "unbind", Student::unbind));
        return page(p, seed.students.stream().filter(this::isNewUser).filter(f), latest(s -> s.assigned),
                condition("userStatus", "from"),
                s -> row(s, "areaName", areaName(s.area), "userStatus", s.userStatus(), "unbindTime", day(s.unbind()), "from", s.from));
    }

    synchronized Ok tabUserList(Map<String, String> p) {
        session(p);
        Predicate<Student> f = common(p).and(eq(p, "userStatus", Student::userStatus)).and(eq(p, "learnSchedule", s -> s.learn))
                .and(eq(p, "from", s -> s.from)).and(dates(p, "unbind", Student::unbind))
                .and(dates(p, "firstContact", s -> s.firstContact)).and(dates(p, "lastContact", s -> s.lastContact))
                .and(dates(p, "nextContact", s -> s.nextContact)).and(dates(p, "signup", Student::firstPay));
        return page(p, seed.students.stream().filter(f), latest(s -> s.assigned), condition("userStatus", "learnSchedule"),
                s -> row(s, "learnSchedule", s.learn, "userStatus", s.userStatus(), "nextContactTime", day(s.nextContact), "from", s.from));
    }

    synchronized Ok payList(Map<String, String> p) {
        session(p);
        String method = opt(p, "payMethod");
        Predicate<Student> f = common(p).and(eq(p, "payStatus", Student::payStatus)).and(eq(p, "userStatus", Student::userStatus))
                .and(s -> method.isEmpty() || s.payments.stream().anyMatch(m -> method.equals(m.method) || method.equals(methodName(m.method))))
                .and(dates(p, "firstPay", Student::firstPay)).and(dates(p, "lastPay", Student::lastPay));
        return page(p, seed.students.stream().filter(Student::paid).filter(f), latest(Student::lastPay),
                condition("userStatus", "payStatus", "payMethod"),
                s -> row(s, "learnSchedule", s.learn, "payMoney", money(s.payed()), "pushMoney", money(s.payed() * seed.saler.pushRate),
                        "payTime", day(s.lastPay())));
    }

    synchronized Ok pendingPayList(Map<String, String> p) {
        session(p);
        Predicate<Student> f = common(p).and(eq(p, "from", s -> s.from)).and(eq(p, "learnSchedule", s -> s.learn))
                .and(dates(p, "firstPay", Student::firstPay)).and(dates(p, "lastPay", Student::lastPay))
                .and(dates(p, "nextPay", s -> s.nextPay)).and(amounts(p, "finalMoney", Student::balance));
        Comparator<Student> soonest = Comparator.comparing((Student s) -> s.nextPay, Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparing(s -> s.uid);
        return page(p, seed.students.stream().filter(this::isPending).filter(f), soonest, condition("learnSchedule", "from"),
                s -> row(s, "learnSchedule", s.learn, "finalPayMoney", money(s.balance()),
                        "pushMoney", money(s.balance() * seed.saler.pushRate), "nextPayTime", day(s.nextPay)));
    }

    synchronized Ok refundList(Map<String, String> p) {
        session(p);
        Predicate<Student> f = common(p).and(eq(p, "refundStatus", s -> s.refund.status)).and(eq(p, "from", s -> s.from))
                .and(amounts(p, "refundMoney", s -> s.refund.money)).and(dates(p, "refundTime", s -> s.refund.day))
                .and(dates(p, "signup", Student::firstPay));
        return page(p, seed.students.stream().filter(s -> s.refund != null).filter(f), latest(s -> s.refund.day),
                condition("refundStatus", "from"),
                s -> row(s, "refundStatus", s.refund.status, "refundMoney", money(s.refund.money),
                        "deductPushMoney", money("已驳回".equals(s.refund.status) ? 0 : s.refund.money * seed.saler.pushRate),
                        "refundTime", day(s.refund.day)));
    }

    private boolean isNewUser(Student s) { return !s.paid() && s.refund == null; }

    private boolean isPending(Student s) { return s.paid() && s.balance() > 0 && !s.refunded(); }

    /** Name and phone contain the given text, area code equal; empty means no filter. */
    private Predicate<Student> common(Map<String, String> p) {
        String name = opt(p, "name"), phone = opt(p, "phone");
        return eq(p, "area", s -> s.area).and(s -> s.name.contains(name) && s.phone.contains(phone));
    }

    private static Predicate<Student> eq(Map<String, String> p, String key, Function<Student, String> field) {
        String v = opt(p, key);
        return s -> v.isEmpty() || v.equals(field.apply(s));
    }

    /** The date lies within keyFrom..keyTo, both inclusive and optional; a missing date fails a set range. */
    private static Predicate<Student> dates(Map<String, String> p, String key, Function<Student, LocalDate> field) {
        LocalDate from = date(opt(p, key + "From")), to = date(opt(p, key + "To"));
        return s -> (from == null && to == null) || within(field.apply(s), from, to);
    }

    private static Predicate<Student> amounts(Map<String, String> p, String key, ToDoubleFunction<Student> field) {
        String a = opt(p, key + "From"), b = opt(p, key + "To");
        double from = a.isEmpty() ? Double.NEGATIVE_INFINITY : amount(a), to = b.isEmpty() ? Double.POSITIVE_INFINITY : amount(b);
        return s -> field.applyAsDouble(s) >= from && field.applyAsDouble(s) <= to;
    }

    private static boolean within(LocalDate d, LocalDate from, LocalDate to) {
        return d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    private static Comparator<Student> latest(Function<Student, LocalDate> field) {
        return Comparator.comparing(field, Comparator.nullsLast(Comparator.<LocalDate>reverseOrder())).thenComparing(s -> s.uid);
    }

    private Map<String, Object> condition(String... keys) {
        Map<String, Object> c = new LinkedHashMap<>();
        for (String k : keys) {
            switch (k) {
                case "userStatus": c.put(k, USER_STATUS); break;
                case "payStatus": c.put(k, PAY_STATUS); break;
                case "refundStatus": c.put(k, REFUND_STATUS); break;
                case "from": c.put(k, seed.from); break;
                case "learnSchedule": c.put(k, seed.learnSchedule); break;
                case "payMethod": c.put(k, seed.payMethods.stream().map(m -> m.methodName).collect(Collectors.toList())); break;
                default: throw new IllegalArgumentException(k);
            }
        }
        c.put("areaList", areaList(seed.saler.cityCode));
        return c;
    }

    private <T> Ok page(Map<String, String> p, java.util.stream.Stream<T> rows, Comparator<T> order, Map<String, Object> condition,
                        Function<T, Map<String, Object>> toRow) {
        List<T> all = rows.sorted(order).collect(Collectors.toList());
        int page = Math.max(1, integer(opt(p, "p"))), start = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int end = Math.min(all.size(), start + PAGE_SIZE);
        Map<String, Object> data = map("hasMore", end < all.size() ? "1" : "0",
                "list", all.subList(start, end).stream().map(toRow).collect(Collectors.toList()));
        if (condition != null) data.put("condition", condition);
        return ok("操作成功", data);
    }

    private static Map<String, Object> row(Student s, Object... more) {
        Map<String, Object> r = map("uid", s.uid, "name", s.name, "phone", s.phone, "headImg", s.headImg, "remark", s.remark);
        r.putAll(map(more));
        return r;
    }

    // ---------------------------------------------------------------- one student

    synchronized Ok userDetail(Map<String, String> p) {
        session(p);
        need(p, "uid");
        Student s = student(opt(p, "uid"));
        String city = opt(p, "cityCode").isEmpty() ? seed.saler.cityCode : opt(p, "cityCode");
        ClassItem c = s.paid() ? classItem(s.classId) : null;
        Map<String, Object> payment = map("classId", s.classId, "className", c == null ? "" : c.className,
                "totalMoney", money(s.total), "payedMoney", money(s.payed()), "pushMoney", money(s.payed() * seed.saler.pushRate),
                "payNum", String.valueOf(s.payments.size()), "signupTime", day(s.firstPay()), "learnSchedule", s.learn,
                "nextPayTime", day(s.nextPay));
        Map<String, Object> d = map("uid", s.uid, "name", s.name, "phone", s.phone, "sex", s.sex, "idCard", s.idCard,
                "headImg", s.headImg, "areaName", areaName(s.area), "remark", s.remark, "userStatus", s.userStatus(), "from", s.from,
                "course", s.course, "licenseType", s.licenseType, "pactNum", s.pactNum, "firstContactTime", day(s.firstContact),
                "lastContactTime", day(s.lastContact), "nextContactTime", day(s.nextContact), "unbindTime", day(s.unbind()),
                "payment", payment);
        d.put("classList", seed.classes.stream().map(k -> map("classId", k.classId, "className", k.className, "money", money(k.money)))
                .collect(Collectors.toList()));
        d.put("couponList", seed.coupons.stream().map(k -> map("couponId", k.couponId, "classId", k.classId, "couponMoney", money(k.couponMoney)))
                .collect(Collectors.toList()));
        d.put("payMethod", seed.payMethods.stream().map(m -> map("methodId", m.methodId, "methodName", m.methodName))
                .collect(Collectors.toList()));
        d.put("licenseTypeArr", seed.licenseTypes);
        d.put("areaList", areaList(city));
        return ok("操作成功", d);
    }

    synchronized Ok addUser(Map<String, String> p) {
        session(p);
        need(p, "name", "phone", "area", "sex", "idCard");
        String phone = opt(p, "phone");
        checkPerson(phone, opt(p, "idCard"), opt(p, "area"));
        if (seed.students.stream().anyMatch(s -> s.phone.equals(phone))) throw fail("该手机号已存在");
        Student s = new Student();
        s.uid = String.valueOf(seed.students.stream().mapToLong(x -> Long.parseLong(x.uid)).max().orElse(100) + 1);
        s.name = opt(p, "name");
        s.phone = phone;
        s.sex = sex(opt(p, "sex"));
        s.idCard = opt(p, "idCard");
        s.area = opt(p, "area");
        s.from = "销售录入";
        s.course = "";
        s.status = "未联系";
        s.learn = seed.learnSchedule.get(0);
        s.assigned = LocalDate.now();
        seed.students.add(s);
        return ok("添加成功", map("uid", s.uid));
    }

    synchronized Ok editUser(Map<String, String> p) {
        session(p);
        need(p, "uid", "name", "phone", "idCard", "area");
        Student s = student(opt(p, "uid"));
        String name = opt(p, "name"), phone = opt(p, "phone"), idCard = opt(p, "idCard");
        checkPerson(phone, idCard, opt(p, "area"));
        if (s.paid() && !(s.name.equals(name) && s.phone.equals(phone) && s.idCard.equals(idCard))) {
            throw fail("已缴费学员只能修改区域");
        }
        if (seed.students.stream().anyMatch(x -> x != s && x.phone.equals(phone))) throw fail("该手机号已被其他学员使用");
        String sex = opt(p, "sex");
        if (!sex.isEmpty()) s.sex = sex(sex);
        s.name = name;
        s.phone = phone;
        s.idCard = idCard;
        s.area = opt(p, "area");
        return ok("编辑成功", null);
    }

    synchronized Ok editRemark(Map<String, String> p) {
        session(p);
        need(p, "uid");
        Student s = student(opt(p, "uid"));
        if (opt(p, "remark").isEmpty()) throw fail("请填写备注内容");
        s.remark = p.get("remark");
        return ok("编辑成功", null);
    }

    /** type pay: the agreed day of the next payment; type contact: the day of the next contact. */
    synchronized Ok editContact(Map<String, String> p) {
        session(p);
        need(p, "uid", "type", "nextTime");
        Student s = student(opt(p, "uid"));
        LocalDate next = date(opt(p, "nextTime"));
        switch (opt(p, "type")) {
            case "pay":
                if (!isPending(s)) throw fail("该学员没有待缴尾款");
                s.nextPay = next;
                break;
            case "contact":
                s.nextContact = next;
                break;
            default:
                throw fail("类型错误");
        }
        return ok("编辑成功", null);
    }

    /** type yes: reached today; type no: tried today without reaching. */
    synchronized Ok updateContact(Map<String, String> p) {
        session(p);
        need(p, "uid", "type");
        Student s = student(opt(p, "uid"));
        String type = opt(p, "type");
        if (!type.equals("yes") && !type.equals("no")) throw fail("类型错误");
        LocalDate today = LocalDate.now();
        if (s.firstContact == null) s.firstContact = today;
        s.lastContact = today;
        s.status = type.equals("yes") ? "已联系" : "未接通";
        return ok("更新成功", null);
    }

    /** smsType userpay: a code for the payment; smsType salercontact: a reminder text. */
    synchronized Ok sendUserSms(Map<String, String> p) {
        session(p);
        need(p, "uid", "phone", "smsType");
        Student s = student(opt(p, "uid"));
        String phone = opt(p, "phone");
        if (!PHONE.matcher(phone).matches()) throw fail("手机号格式错误");
        switch (opt(p, "smsType")) {
            case "userpay":
                String code = newCode(phone);
                sms(phone, "您的缴费验证码为" + code + "，请将验证码告知招生老师" + seed.saler.name + "以确认缴费。");
                return ok("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7), null);
            case "salercontact":
                sms(phone, s.name + "您好，我是驾校招生老师" + seed.saler.name + "（" + seed.saler.phone + "），报名和学车安排有疑问请随时联系我。");
                return ok("已向学员" + s.name + "发送短信提醒", null);
            default:
                throw fail("短信类型错误");
        }
    }

    synchronized Ok pay(Map<String, String> p) {
        session(p);
        need(p, "uid", "phone", "classId", "realMoney", "payMethod", "smsCode");
        Student s = student(opt(p, "uid"));
        boolean first = !s.paid();
        if (first) need(p, "name", "sex", "idCard", "totalMoney", "licenseType");
        String phone = opt(p, "phone"), classId = opt(p, "classId");
        if (first) checkPerson(phone, opt(p, "idCard"), s.area);
        checkCode(phone, opt(p, "smsCode"));
        ClassItem c = classItem(classId);
        if (!first && !classId.equals(s.classId)) throw fail("套餐与已报名套餐不一致");
        PayMethod method = seed.payMethods.stream().filter(m -> m.methodId.equals(opt(p, "payMethod"))).findFirst()
                .orElseThrow(() -> fail("支付方式错误"));
        String sex = first ? sex(opt(p, "sex")) : s.sex;
        if (first && !seed.licenseTypes.contains(opt(p, "licenseType"))) throw fail("驾照类型错误");
        long total = first ? whole(opt(p, "totalMoney")) : s.total, real = whole(opt(p, "realMoney"));
        if (total < c.money - 200 || total > c.money) throw fail("总金额须在" + (c.money - 200) + "至" + c.money + "元之间");
        if (real <= 0) throw fail("缴费金额必须大于0");
        if (real > total - s.payed()) throw fail("缴费金额超过应缴金额" + money(total - s.payed()) + "元");
        String couponId = opt(p, "couponId");
        Coupon coupon = null;
        if (!couponId.isEmpty() && !couponId.equals("0")) {
            coupon = seed.coupons.stream().filter(k -> k.couponId.equals(couponId) && k.classId.equals(classId)).findFirst()
                    .orElseThrow(() -> fail("优惠券不可用"));
            if (s.payments.stream().anyMatch(m -> couponId.equals(m.couponId))) throw fail("优惠券已使用");
            if (real < coupon.couponMoney) throw fail("本次缴费金额不能低于优惠券金额");
        }
        openCodes.remove(phone);
        if (first) {
            s.classId = classId;
            s.total = total;
            s.name = opt(p, "name");
            s.phone = phone;
            s.sex = sex;
            s.idCard = opt(p, "idCard");
            s.licenseType = opt(p, "licenseType");
            s.course = c.className;
            if (seed.learnSchedule.get(0).equals(s.learn)) s.learn = seed.learnSchedule.get(1);
        }
        if (!opt(p, "pactNum").isEmpty()) s.pactNum = opt(p, "pactNum");
        Payment m = new Payment();
        m.id = String.valueOf(nextPaymentId++);
        m.money = real;
        m.method = method.methodId;
        m.day = LocalDate.now();
        if (coupon != null) {
            m.couponId = coupon.couponId;
            m.coupon = coupon.couponMoney;
        }
        m.orderSn = orderSn(m);
        s.payments.add(m);
        LocalDate today = LocalDate.now();
        s.nextPay = s.balance() <= 0 ? null : s.nextPay != null && s.nextPay.isAfter(today) ? s.nextPay : today.plusDays(30);
        return ok("缴费成功", map("detailOrderId", m.id, "orderSn", m.orderSn));
    }

    synchronized Ok nuomiSn(Map<String, String> p) {
        session(p);
        need(p, "detailOrderId", "orderSn");
        Payment m = seed.students.stream().flatMap(s -> s.payments.stream()).filter(x -> x.id.equals(opt(p, "detailOrderId")))
                .findFirst().orElseThrow(() -> fail("订单不存在"));
        if (!"6".equals(m.method)) throw fail("该订单不是百度糯米订单");
        m.nuomiSn = opt(p, "orderSn");
        return ok("操作成功", null);
    }

    // ---------------------------------------------------------------- messages

    synchronized Ok messageList(Map<String, String> p) {
        session(p);
        Comparator<Message> newest = Comparator.comparing((Message m) -> m.day).thenComparing(m -> m.time).reversed();
        return page(p, seed.messages.stream(), newest, null, m -> map("messageId", m.messageId, "title", m.title,
                "content", m.content, "time", LocalDateTime.of(m.day, java.time.LocalTime.parse(m.time)).format(MINUTES), "isRead", m.isRead));
    }

    synchronized Ok readMessage(Map<String, String> p) {
        session(p);
        need(p, "messageId");
        Message m = seed.messages.stream().filter(x -> x.messageId.equals(opt(p, "messageId"))).findFirst()
                .orElseThrow(() -> fail("消息不存在"));
        m.isRead = "1";
        return ok("操作成功", null);
    }

    synchronized void clearMessages() {
        seed.messages.clear();
    }

    synchronized String lastSmsCode(String phone) {
        return sentCodes.get(phone);
    }

    // ---------------------------------------------------------------- helpers

    private void session(Map<String, String> p) {
        if (!sids.contains(opt(p, "sid"))) throw new ApiError(StubServer.SID_EXPIRED, "登录已过期，请重新登录");
    }

    private String newSid() {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sids.add(sid);
        return sid;
    }

    private String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        openCodes.put(phone, code);
        sentCodes.put(phone, code);
        return code;
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(openCodes.get(phone))) throw fail("验证码错误");
    }

    /** Stands in for the SMS gateway. */
    private static void sms(String phone, String text) {
        // Prints the number and text to standard output instead of delivering an SMS, so no phone
        // receives the text. A code made by newCode can be read from the console or through
        // lastSmsCode.
        System.out.println("[stub sms] " + phone + ": " + text);
    }

    private void checkPerson(String phone, String idCard, String area) {
        if (!PHONE.matcher(phone).matches()) throw fail("手机号格式错误");
        if (!ID_CARD.matcher(idCard).matches()) throw fail("身份证号格式错误");
        if (seed.areas.stream().noneMatch(a -> a.areaCode.equals(area))) throw fail("区域不存在");
    }

    private Student student(String uid) {
        return seed.students.stream().filter(s -> s.uid.equals(uid)).findFirst().orElseThrow(() -> fail("学员不存在"));
    }

    private ClassItem classItem(String classId) {
        return seed.classes.stream().filter(c -> c.classId.equals(classId)).findFirst().orElseThrow(() -> fail("套餐不存在"));
    }

    private String areaName(String code) {
        return seed.areas.stream().filter(a -> a.areaCode.equals(code)).map(a -> a.areaName).findFirst().orElse("");
    }

    private String methodName(String id) {
        return seed.payMethods.stream().filter(m -> m.methodId.equals(id)).map(m -> m.methodName).findFirst().orElse("");
    }

    private List<Object> areaList(String cityCode) {
        return seed.areas.stream().filter(a -> a.cityCode.equals(cityCode))
                .map(a -> (Object) map("areaCode", a.areaCode, "areaName", a.areaName)).collect(Collectors.toList());
    }

    private static String orderSn(Payment m) {
        return "ZS" + m.day.format(DateTimeFormatter.BASIC_ISO_DATE) + m.id;
    }

    private static String sex(String v) {
        switch (v) {
            case "1": case "男": return "男";
            case "2": case "女": return "女";
            default: throw fail("性别错误");
        }
    }

    private static LocalDate date(String v) {
        if (v.isEmpty()) return null;
        try {
            if (DATE.matcher(v).find()) return LocalDate.parse(v.substring(0, 10));
        } catch (RuntimeException ignored) {
            // falls through to the refusal below
        }
        throw fail("日期格式错误");
    }

    private static double amount(String v) {
        try {
            double d = Double.parseDouble(v);
            if (d >= 0 && !Double.isInfinite(d)) return d;
        } catch (NumberFormatException ignored) {
            // falls through to the refusal below
        }
        throw fail("金额格式错误");
    }

    private static long whole(String v) {
        return Math.round(amount(v));
    }

    private static int integer(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Whole yuan without decimals ("3800"), otherwise two decimals ("12.50"). */
    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    private static String day(LocalDate d) {
        return d == null ? "" : d.toString();
    }

    private static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static void need(Map<String, String> p, String... keys) {
        for (String k : keys) if (opt(p, k).isEmpty()) throw fail("请填写完整信息");
    }

    private static ApiError fail(String message) {
        return new ApiError(StubServer.ERROR, message);
    }

    private static Ok ok(String message, Object data) {
        return new Ok(message, data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
