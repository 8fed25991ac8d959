package com.brimevia.bean;

/**
 * 所有接口返回数据的公共部分：{"code": 1, "message": "...", "data": ...}
 * code 为 1 表示成功，其它值为业务错误，message 为提示文字。
 */
public class BaseResponse {
    /**
     * Gson sets these from the top level of every response; subclasses add their own data field.
     */
    public int code;
    public String message;
}
