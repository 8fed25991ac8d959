/*
 * Unchecked exception that only passes its message string to RuntimeException.
 */
package com.brimevia.http;

/**
 * Json格式的数据中包含了业务异常，如用户余额不足。
 * 
 */
public class JsonDataException extends RuntimeException {

	public JsonDataException(String msg){
		super(msg);
	}
}
