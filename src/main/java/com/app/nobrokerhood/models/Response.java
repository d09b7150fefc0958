/*
 * Base class that the reply classes extend with their own data field. An sts that was never filled
 * reads 0, which is not the success value.
 */
package com.app.nobrokerhood.models;

/**
 * The status (1 success) and message that every backend reply carries.
 */
public class Response {
    private int sts;
    private String msg;

    public int getSts() {
        return sts;
    }

    public void setSts(int sts) {
        this.sts = sts;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
