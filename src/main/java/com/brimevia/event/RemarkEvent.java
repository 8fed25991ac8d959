/*
 * Immutable event object that carries a single remark string to whoever receives it.
 */
package com.brimevia.event;

public class RemarkEvent {
    private String remarkStr;

    public RemarkEvent(String remarkStr) {
        this.remarkStr = remarkStr;
    }

    public String getRemarkStr() {
        return remarkStr;
    }
}
