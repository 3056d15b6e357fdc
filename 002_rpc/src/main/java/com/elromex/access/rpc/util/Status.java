/*
 * Two result codes, 200 for success and 500 for failure, each paired with a display text.
 */
package com.elromex.access.rpc.util;

public enum Status {
    SUCCESS(200, "成功"),
    ERROR(500, "失败");

    private final int code;
    private final String descript;

    Status(int code, String descript) {
        this.code = code;
        this.descript = descript;
    }

    public int getCode() {
        return code;
    }

    public String getDescript() {
        return descript;
    }
}
