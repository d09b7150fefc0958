/*
 * Adds to Response a list of boxed Integers, so data and any element can be null.
 */
package com.app.nobrokerhood.models;

import java.util.List;

/**
 * A month of attendance, one value a day from day 1: 0 absent, 1 present, 2 not expected.
 */
public class AttendanceResponse extends Response {
    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
