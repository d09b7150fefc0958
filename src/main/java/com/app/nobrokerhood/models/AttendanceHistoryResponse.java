/*
 * Adds to Response a single data object that wraps the list of Attendance visits one level down.
 * Either level can be null when absent, so reaching the list takes two null checks.
 */
package com.app.nobrokerhood.models;

import java.util.ArrayList;

/**
 * The visits of one daily help in a time range.
 */
public class AttendanceHistoryResponse extends Response {
    private AttendanceHistoryData data;

    public AttendanceHistoryData getData() {
        return data;
    }

    /**
     * A nested holder whose only job is to carry the attendances list under data.
     */
    public static class AttendanceHistoryData {
        private ArrayList<Attendance> attendances;

        public ArrayList<Attendance> getAttendances() {
            return attendances;
        }
    }
}
