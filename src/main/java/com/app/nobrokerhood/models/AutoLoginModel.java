/*
 * Stores three strings through plain getters and setters with no checks. Any of them can be null
 * or empty, and the order in which they are set does not matter.
 */
package com.app.nobrokerhood.models;

/**
 * The parameters of a magic link or install-referrer auto-login (sc1, sc2, sc3), kept until the
 * sign-in screen sends them.
 */
public class AutoLoginModel {
    private String param1;
    private String param2;
    private String param3;

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }
}
