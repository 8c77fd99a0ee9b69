/*
 * Plain stand-in for the PSDK host framework: a result code and message for the game.
 */
package com.daltalin.packsdk.bean;

public class BaseBean {
    private final int code;
    private final String msg;

    public BaseBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
