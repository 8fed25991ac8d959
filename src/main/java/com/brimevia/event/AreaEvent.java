/*
 * Immutable event object carrying one area string, read back through its getter.
 */
package com.brimevia.event;

public class AreaEvent {
    private String areaStr;

    public AreaEvent(String areaStr) {
        this.areaStr = areaStr;
    }

    public String getAreaStr() {
        return areaStr;
    }
}
