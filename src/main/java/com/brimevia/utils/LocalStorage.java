/*
 * Keeps the app's login state, user profile fields, session ids and timestamps in the Hawk
 * key-value store, each value under one fixed key constant. Every getter supplies a default (an
 * empty string, false or 0L), so a key that was never written reads as that default. The password
 * is never kept as given: setPSD stores a salted PBKDF2 hash, and isPSD rehashes a candidate with
 * the stored salt to compare. Every call relies on Hawk having been initialised beforehand.
 */
package com.brimevia.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.orhanobut.hawk.Hawk;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 本类用于读写本地存储的数据
 */
public class LocalStorage {

    /**
     * Each constant is the Hawk key of one value; renaming a string orphans values saved under the
     * old key, and the getter then returns its default.
     */
    private static final String UPDATE_TIP_DATE = "update_tip_date";
    private static final String HAS_LOGIN = "has_login";
    private static final String HAS_PAY = "has_pay";
    private static final String CUR_PHONE = "cur_phone";
    private static final String PSD = "psd";
    private static final String UID = "uid";
    private static final String SID = "sid";
    private static final String NAME = "name";
    private static final String IDCARD = "idCard";
    private static final String SEX = "sex";
    private static final String CITYCODE = "cityCode";
    private static final String PROVINCE ="province";
    private static final String AREACODE = "areaCode";
    private static final String AREANAME = "areaName";

    private static final String FLUSH_SID_TIME = "flush_sid_time";

    /**
     * Private so the class is used only through its static methods.
     */
    private LocalStorage(){

    }

    /**
     * 保存上次提示更新的日期
     */
    public static void saveUpdateTipDate(String val) {
        Hawk.put(UPDATE_TIP_DATE, val);
    }

    /**
     * 获取上次提示更新的日期
     */
    public static String getUpdateTipDate() {
        return Hawk.get(UPDATE_TIP_DATE, "");
    }

    /**
     * 设置是否已登录
     */
    public static void setHasLogin(boolean value) {
        // Booleans pass through putBoolean and getBoolean, so a login flag that was never set
        // reads as false.
        putBoolean(HAS_LOGIN, value);
    }
    public static boolean hasLogin() {
        return getBoolean(HAS_LOGIN);
    }
    /**
     * 设置是否有支付
     */
    public static void setHasPay(boolean value) {
        putBoolean(HAS_PAY, value);
    }

    public static boolean hasPay() {
        return getBoolean(HAS_PAY);
    }
    /**
     * 设置当前手机号
     */
    public static void setCurPhone(String value) {
        Hawk.put(CUR_PHONE, value);
    }
    public static String getCurPhone() {
        return Hawk.get(CUR_PHONE, "");
    }

    /**
     * 密码
     */
    public static void setPSD(String value) {
        // Only a salted PBKDF2 hash of the password is stored under the key "psd"; "" clears it.
        if (TextUtils.isEmpty(value)) {
            // A null or empty value stores "", which isPSD never matches because it has no ':'
            // separator.
            Hawk.put(PSD, "");
        } else {
            byte[] salt = new byte[16];
            // Each save draws a fresh 16-byte random salt, so saving the same password twice gives
            // different stored strings.
            new SecureRandom().nextBytes(salt);
            Hawk.put(PSD, hashPSD(value, salt));
        }
    }
    public static String getPSD() {
        return Hawk.get(PSD, "");
    }

    /**
     * 是否与保存的密码一致
     */
    public static boolean isPSD(String value) {
        String stored = getPSD();
        int split = stored.indexOf(':');
        // The stored text is salt, ':', hash; for "S:H" split is 1, S is decoded and the candidate
        // is rehashed with it, and the whole "S:H" string must match; a split of -1 (nothing
        // stored) or 0 (empty salt part) returns false.
        return split > 0 && stored.equals(hashPSD(value, Base64.decode(stored.substring(0, split), Base64.NO_WRAP)));
    }

    private static String hashPSD(String value, byte[] salt) {
        try {
            // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit output, so the hash is 32
            // bytes.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(value.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps the text on one line, and since the Base64 alphabet has no ':', the
            // first ':' always separates salt from hash.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wraps the checked exception, so setPSD and isPSD throw unchecked when the algorithm
            // is unavailable.
            throw new IllegalStateException(e);
        }
    }

    /**
     * sid
     */
    public static void setSID(String value) {
        Hawk.put(SID, value);
    }
    public static String getSID() {
        return Hawk.get(SID, "");
    }

    /**
     * uid
     */
    public static void setUID(String value) {
        Hawk.put(UID, value);
    }
    public static String getUID() {
        return Hawk.get(UID, "");
    }
    /**
     * 姓名
     */
    public static void setNAME(String value) {
        Hawk.put(NAME, value);
    }
    public static String getNAME() {
        return Hawk.get(NAME, "");
    }
    /**
     * 身份证
     */
    public static void setIDCARD(String value) {
        Hawk.put(IDCARD, value);
    }
    public static String getIDCARD() {
        return Hawk.get(IDCARD, "");
    }

    /**
     *性别
     */
    public static void setSEX(String value) {
        Hawk.put(SEX, value);
    }
    public static String getSEX() {
        return Hawk.get(SEX, "");
    }

    /**
     * 城市代码
     */
    public static void setCITYCODE(String value) {
        Hawk.put(CITYCODE, value);
    }
    public static String getCITYCODE() {
        return Hawk.get(CITYCODE, "");
    }
    /**
     * 地区代码
     */
    public static void setAREACODE(String value) {
        Hawk.put(AREACODE, value);
    }
    public static String getAREACODE() {
        return Hawk.get(AREACODE, "");
    }
    /**
     * 地区名字
     */
    public static void setAREANAME(String value) {
        Hawk.put(AREANAME, value);
    }
    public static String getAREANAME() {
        return Hawk.get(AREANAME, "");
    }
    /**
     * 省份
     */
    public static void setPROVINCE(String value) {
        Hawk.put(PROVINCE, value);
    }
    public static String getPROVINCE() {
        return Hawk.get(PROVINCE, "");
    }

    /**
     * Deletes every Hawk entry, so afterwards all getters here return their defaults and hasLogin
     * reads false.
     */
    public static void clearEverything() {
        Hawk.deleteAll();
    }

    private static void putBoolean(String key, boolean value) {
        Hawk.put(key, value);
    }

    private static boolean getBoolean(String key) {
        return Hawk.get(key, false);
    }

    public static void saveFlushSidTime(long time) {
        Hawk.put(FLUSH_SID_TIME, time);
    }

    public static long getFlushSidTime() {
        // Returns 0 when no time has been saved.
        return Hawk.get(FLUSH_SID_TIME, 0L);
    }
}
