/*
 * Builds form parameters for each server endpoint and posts them with HttpClient.post to a fixed
 * URL, with the response going only to the caller's AsyncHttpResponseHandler. Every request method
 * follows the same path: create a fresh RequestParams, put each argument under a fixed key,
 * usually add the session id through appendSID, then post. doLogin and checkNewVersion send no
 * session id. Every other public method reads the stored session id at call time, so whatever
 * LocalStorage holds at that moment is sent. The endpoint URLs are public static fields shared by
 * all callers, and the methods keep no other state and return nothing.
 */
package com.brimevia.http;

import android.text.TextUtils;

import com.brimevia.utils.LocalStorage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 与Api相关的业务级别的操作。
 * 
 */
public class Api {

	public static String SECRET_KEY = "";
	/**
	 * Final compile-time constant, so each endpoint field below is fixed once when the class
	 * initialises, by concatenating this prefix with a path, for example the prefix plus "login".
	 */
	public static final String HTTP_URL_BASE = "https://api.school-app.example/zs/";
	public static final String HOHOXC_URL = "www.school-app.example";
	/**
	 * These endpoint fields are not final, so code that assigns one of them changes the URL used
	 * by every later call of the matching method.
	 */
	public static String HTTP_URL_POST_LOGIN = HTTP_URL_BASE + "login"; // 登录
	public static String HTTP_URL_POST_NEWSID = HTTP_URL_BASE + "newsid"; // 会话续期
	public static String HTTP_URL_POST_SEND_SMSCODE = HTTP_URL_BASE + "send/smscode";// 发送验证码
	public static String HTTP_URL_POST_EDITPSD = HTTP_URL_BASE+"saler/editpwd";// 验证码修改密码
	public static String HTTP_URL_POST_USER_DETAIL = HTTP_URL_BASE+"user/detail";// 用户详情
	public static String HTTP_URL_POST_USER_COUNT = HTTP_URL_BASE+"usercount";// 统计数
	public static String HTTP_URL_POST_USER_EDIT = HTTP_URL_BASE+"user/edit";// 编辑会员
	public static String HTTP_URL_POST_USER_BANNERS = HTTP_URL_BASE+"banners";// 首页banner列表
	public static String HTTP_URL_POST_USER_SALER = HTTP_URL_BASE+"saler/index";//获取销售基本信息
	public static String HTTP_URL_POST_NEWUSER_LIST = HTTP_URL_BASE+"saler/newuser/list";// 新用户列表
	public static String HTTP_URL_POST_TABUSER_LIST = HTTP_URL_BASE+"saler/user/list";// 获取分配会员列表
	public static String HTTP_URL_POST_PAYLIST = HTTP_URL_BASE+"saler/user/paylist";// 获取缴费列表
	public static String HTTP_URL_POST_FINALPAY_LIST = HTTP_URL_BASE+"saler/user/finalpaylist";// 获取尾款用户列表
	public static String HTTP_URL_POST_USER_REFUNDLIST = HTTP_URL_BASE+"saler/user/refundlist";// 获取退款列表
	public static String HTTP_URL_POST_USER_INFO = HTTP_URL_BASE+"saler/info";// 获取个人资料
	public static String HTTP_URL_POST_EDIT_NEXTCONTACT = HTTP_URL_BASE+"saler/user/edit/contact";// 编辑联系
	public static String HTTP_URL_POST_EDIT_REMARK = HTTP_URL_BASE+"saler/user/edit/remark";// 编辑备注
	public static String HTTP_URL_POST_MESSAG_LIST = HTTP_URL_BASE+"saler/message/list";// 消息列表
	public static String HTTP_URL_POST_MESSAG_READ = HTTP_URL_BASE+"saler/message/read";// 阅读消息
	public static String HTTP_URL_POST_USER_PAY = HTTP_URL_BASE+"saler/user/pay";// 缴费
	public static String HTTP_URL_POST_USER_SMS = HTTP_URL_BASE+"send/user/sms";// 缴费发送短信
	public static String HTTP_URL_POST_NUOMI =HTTP_URL_BASE+"saler/user/order/nuomisn";// 糯米订单号
	public static String HTTP_URL_POST_UPDATE_CONTACT =HTTP_URL_BASE+"saler/user/update/contact";// 更改联系人时间
	public static String HTTP_URL_POST_ADD_USER =HTTP_URL_BASE+"saler/user/add";// 新增会员
	public static String HTTP_URL_POST_VERSION = HTTP_URL_BASE+"version";//检测新版本

	/**************************************************会员列表*****************************************/
	
	public static void addUser(String name,String phone,String area,String sex,String idCard,AsyncHttpResponseHandler handler) {
		// Sends the five member fields under keys that match the parameter names. The key strings
		// are what the server reads, so renaming a key breaks the request even if the Java still
		// compiles.
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("phone", phone);
		params.put("area", area);
		params.put("sex", sex);
		params.put("idCard", idCard);
		// appendSID looks up the session id when the request is built, not when the class loads,
		// so a session renewed just before this call is picked up.
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_ADD_USER, params, handler);
	}
	
	/**
	 * Takes the same uid and type pair as editTime but posts to a different endpoint and sends no
	 * nextTime value.
	 */
	public static void updateContact(String uid,String type,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_UPDATE_CONTACT, params, handler);
	}
	
	/**
	 * Both order identifiers are passed on as the caller's strings, with no parsing or checks
	 * here.
	 */
	public static void nuoMi(String detailOrderId,String orderSn,AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("detailOrderId", detailOrderId);
		params.put("orderSn", orderSn);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_NUOMI, params, handler);
	}
	
	/**************************************************缴费模块******************************************/
	
	public static void userPay(String uid,String sex,String phone,String name,String classId,String className
			,String totalMoney,String realMoney,String couponId,String couponMoney,
			String payMethod,String pactNum,String idCard,String smsCode,String licenseType,AsyncHttpResponseHandler handler) {
		// Sends fifteen fields. The amounts such as totalMoney, realMoney and couponMoney stay
		// strings, so a caller value like "99.50" reaches the server exactly as formatted, with no
		// rounding done here.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("sex", sex);
		params.put("phone", phone);
		params.put("name", name);
		params.put("classId", classId);
		params.put("className", className);
		params.put("totalMoney", totalMoney);
		params.put("realMoney", realMoney);
		params.put("couponId", couponId);
		params.put("couponMoney", couponMoney);
		params.put("payMethod", payMethod);
		params.put("pactNum", pactNum);
		params.put("idCard", idCard);
		params.put("smsCode", smsCode);
		params.put("licenseType", licenseType);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_USER_PAY, params, handler);
	}
	
	public static void sendUserSms(String uid,String phone,String smsType,String name,String classId,String className
			,String totalMoney,String realMoney,String couponId,String couponMoney,String idCard,AsyncHttpResponseHandler handler) {
		// Ten of these keys match the ones userPay sends. smsType is the only extra key, and sex,
		// payMethod, pactNum, smsCode and licenseType are not sent.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("phone", phone);
		params.put("smsType", smsType);
		params.put("name", name);
		params.put("classId", classId);
		params.put("className", className);
		params.put("totalMoney", totalMoney);
		params.put("realMoney", realMoney);
		params.put("couponId", couponId);
		params.put("couponMoney", couponMoney);
		params.put("idCard", idCard);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_USER_SMS, params, handler);
	}
	
	/**************************************************消息列表*****************************************/
	
	public static void readMessage(String messageId,AsyncHttpResponseHandler handler) {
		// Sends only the message id plus the session id.
		RequestParams params = new RequestParams();
		params.put("messageId", messageId);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_MESSAG_READ, params, handler);
	}
	
	/**************************************************会员详情*****************************************/
	// 编辑备注
	public static void editRemark(String uid,String remark,AsyncHttpResponseHandler handler) {
		// Sends the uid and the remark text, unchanged.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("remark", remark);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_EDIT_REMARK, params, handler);
	}
	// 编辑时间
	public static void editTime(String uid,String type,String nextTime,AsyncHttpResponseHandler handler) {
		// nextTime is forwarded as the caller's string, so its date format is whatever the caller
		// chose.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("type", type);
		params.put("nextTime", nextTime);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_EDIT_NEXTCONTACT, params, handler);
	}
	
	/**************************************************消息列表*****************************************/
	
	public static void getMsgList(int p,AsyncHttpResponseHandler handler) {
		// The int p is stored by RequestParams as its decimal string, for example 2 becomes "2".
		RequestParams params = new RequestParams();
		params.put("p", p);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_MESSAG_LIST, params, handler);
	}
	
	/**************************************************登录模块*****************************************/
	/**
	 * 登录接口。
	 *
	 * @param phone 用户手机号
	 * @param psd   用户密码
	 */
	public static void doLogin(String phone, String psd, AsyncHttpResponseHandler handler) {
		// No session id is appended here, because this call is made before a session exists.
		RequestParams params = new RequestParams();
		// Long.parseLong throws NumberFormatException for null, empty, non-digit or more than
		// 19-digit input, and it drops leading zeros. For example, "0138" is sent as 138, while
		// sendSmsCode sends its phone as the original string.
		params.put("phone", Long.parseLong(phone));
		params.put("pwd", psd);
		HttpClient.post(HTTP_URL_POST_LOGIN, params, handler);
	}
	
	//获取新会话ID
	public static void updateSid(AsyncHttpResponseHandler handler) {
		// The request carries only the session id, so the value the server renews is the stored
		// one, or the fallback when nothing is stored.
		RequestParams params = new RequestParams();
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_NEWSID, params, handler);
	}
	
	public static void editPsd(String newPwd,String oldPwd,String smsCode,AsyncHttpResponseHandler handler) {
		// Sends both the old password and the SMS code, so the server decides which of them it
		// checks.
		RequestParams params = new RequestParams();
		params.put("newPwd", newPwd);
		params.put("oldPwd", oldPwd);
		params.put("smsCode", smsCode);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_EDITPSD, params, handler);
	}
	
	/**************************************************公共模块*****************************************/
	//发送验证码
	public static void sendSmsCode(String phone,AsyncHttpResponseHandler handler) {
		// phone is sent as the raw string, with no numeric conversion.
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_SEND_SMSCODE, params, handler);
	}
	
	/**************************************************用户信息*****************************************/
	//获取用户详情
	public static void getUserDetail(String uid,String cityCode,AsyncHttpResponseHandler handler) {
		// uid and cityCode are both forwarded as strings.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("cityCode", cityCode);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_USER_DETAIL, params, handler);
	}
	//获取首页信息
	public static void getHomeIndex(AsyncHttpResponseHandler handler) {
		// Posts only the session id. The response depends on which user that session belongs to.
		RequestParams params = new RequestParams();
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_USER_SALER, params, handler);
	}
	
	//获取banner列表
	public static void getBanner(String cityId,String type,AsyncHttpResponseHandler handler) {
		// cityId and type are forwarded unchanged.
		RequestParams params = new RequestParams();
		params.put("cityId", cityId);
		params.put("type", type);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_USER_BANNERS, params, handler);
	}
	
	//编辑会员信息
	public static void editUser(String uid,String name,String phone,String idCard,String sex,String area,AsyncHttpResponseHandler handler) {
		// Uses the same keys as addUser, plus uid to select the member being edited.
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("name", name);
		params.put("phone", phone);
		params.put("idCard", idCard);
		params.put("sex", sex);
		params.put("area", area);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_USER_EDIT, params, handler);
	}

	/********************************************统计信息*********************************************/
	// 统计数
	public static void getUserCount(String period,AsyncHttpResponseHandler handler) {
		// period is forwarded as the caller's string, with no checks here.
		RequestParams params = new RequestParams();
		params.put("period", period);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_USER_COUNT, params, handler);
	}
	
	// 个人资料
	public static void getUserInfo(AsyncHttpResponseHandler handler) {
		// Like getHomeIndex, this posts only the session id, but to the info endpoint.
		RequestParams params = new RequestParams();
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_USER_INFO, params, handler);
	}
	// 新会员
	public static void getNewUserList(int p,String phone,String name,String area
			,String userStatus,String from,String unbindFrom,String unbindTo,AsyncHttpResponseHandler handler) {
		// The From and To pairs, such as unbindFrom and unbindTo, are range bounds passed as
		// strings. This code does no ordering check between them.
		RequestParams params = new RequestParams();
		params.put("p", p);
		params.put("phone", phone);
		params.put("name", name);
		params.put("area", area);
		params.put("userStatus", userStatus);
		params.put("from", from);
		params.put("unbindFrom", unbindFrom);
		params.put("unbindTo", unbindTo);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_NEWUSER_LIST, params, handler);
	}
	
	// 分配会员列表
	public static void getTabUserList(int p,String phone,String name,String area
			,String userStatus,String learnSchedule,String from,String unbindFrom,String unbindTo
			,String firstContactFrom,String firstContactTo,String lastContactFrom, String lastContactTo,String nextContactFrom,String nextContactTo
			,String signupFrom,String signupTo,AsyncHttpResponseHandler handler) {
		// Sends p plus sixteen string filters. Many String parameters sit next to each other, so
		// swapping two arguments, for example lastContactTo and nextContactFrom, still compiles
		// but sends the values under the wrong keys.
		RequestParams params = new RequestParams();
		params.put("p", p);
		params.put("phone", phone);
		params.put("name", name);
		params.put("area", area);
		params.put("userStatus", userStatus);
		params.put("learnSchedule", learnSchedule);
		params.put("from", from);
		params.put("unbindFrom", unbindFrom);
		params.put("unbindTo", unbindTo);
		params.put("firstContactFrom", firstContactFrom);
		params.put("firstContactTo", firstContactTo);
		params.put("lastContactFrom", lastContactFrom);
		params.put("lastContactTo", lastContactTo);
		params.put("nextContactFrom", nextContactFrom);
		params.put("nextContactTo", nextContactTo);
		params.put("signupFrom", signupFrom);
		params.put("signupTo", signupTo);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_TABUSER_LIST, params, handler);
	}
	
	//缴费列表
	public static void getPayList(int p,String phone,String name,String area,String payMethod,
			String payStatus,String userStatus,String firstPayFrom,String firstPayTo,String lastPayFrom,String lastPayTo,AsyncHttpResponseHandler handler) {
		// Range filters come in First and Last pairs, each split into From and To bounds, and all
		// of them are forwarded unchanged.
		RequestParams params = new RequestParams();
		params.put("p", p);
		params.put("phone", phone);
		params.put("name", name);
		params.put("area", area);
		params.put("payMethod", payMethod);
		params.put("payStatus", payStatus);
		params.put("userStatus", userStatus);
		params.put("firstPayFrom", firstPayFrom);
		params.put("firstPayTo", firstPayTo);
		params.put("lastPayFrom", lastPayFrom);
		params.put("lastPayTo", lastPayTo);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_PAYLIST, params, handler);
	}
	
	//尾款缴费列表
	public static void getPendingPayList(int p,String phone,String name,String area,String from
			,String firstPayFrom,String firstPayTo,String lastPayFrom,String lastPayTo,String learnSchedule,String finalMoneyFrom,String finalMoneyTo,String nextPayFrom,String nextPayTo,
			AsyncHttpResponseHandler handler) {
		// The parameter order is not grouped like the keys, since learnSchedule comes between
		// lastPayTo and finalMoneyFrom. Callers must follow the signature order, not the key
		// groups.
		RequestParams params = new RequestParams();
		params.put("p", p);
		params.put("phone", phone);
		params.put("name", name);
		params.put("area", area);
		params.put("from", from);
		params.put("firstPayFrom", firstPayFrom);
		params.put("firstPayTo", firstPayTo);
		params.put("lastPayFrom", lastPayFrom);
		params.put("lastPayTo", lastPayTo);
		params.put("learnSchedule", learnSchedule);
		params.put("finalMoneyFrom", finalMoneyFrom);
		params.put("finalMoneyTo", finalMoneyTo);
		params.put("nextPayFrom", nextPayFrom);
		params.put("nextPayTo", nextPayTo);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_FINALPAY_LIST, params, handler);
	}
	
	//退款列表
	public static void getRefundList(int p,String phone,String name,String area
			,String refundStatus,String from,String refundMoneyFrom,String refundMoneyTo
			,String refundTimeFrom,String refundTimeTo,String signupFrom, String signupTo,AsyncHttpResponseHandler handler) {
		// Besides the status and date ranges, refundMoneyFrom and refundMoneyTo bound the refund
		// amount, and both are passed as strings.
		RequestParams params = new RequestParams();
		params.put("p", p);
		params.put("phone", phone);
		params.put("name", name);
		params.put("area", area);
		params.put("refundStatus", refundStatus);
		params.put("from", from);
		params.put("refundMoneyFrom", refundMoneyFrom);
		params.put("refundMoneyTo", refundMoneyTo);
		params.put("refundTimeFrom", refundTimeFrom);
		params.put("refundTimeTo", refundTimeTo);
		params.put("signupFrom", signupFrom);
		params.put("signupTo", signupTo);
		appendSID(params);
		HttpClient.post(HTTP_URL_POST_USER_REFUNDLIST, params, handler);
	}
	
	//检测新版本
	public static void checkNewVersion(AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// Posts empty parameters with no session id to an absolute address written inline, rather
		// than to any of the endpoint fields above.
		HttpClient.post("https://api.school-app.example/version", params, handler);
	}
	
	/******************************************Private Method***********************************************/

	private static void appendSID(RequestParams params){
		// Read from LocalStorage on every call, so the value is never cached in this class.
		String sid = LocalStorage.getSID();
		// When the stored id is null or empty, the literal "_SID_" is sent instead, so the sid key
		// is present on every request that calls this method.
		if (TextUtils.isEmpty(sid)) sid = "_SID_";
		params.put("sid", sid);
	}

	private static void checkParams(boolean exp){
		// Throws IllegalArgumentException with a fixed message when the condition is false, and
		// does nothing when it is true.
		if (!exp){
			throw new IllegalArgumentException("checkParams failed.");
		}
	}
}
