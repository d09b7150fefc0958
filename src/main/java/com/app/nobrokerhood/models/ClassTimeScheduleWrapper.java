/*
 * Groups a class's TimeSlot entries under one day, which is held as a plain string.
 */
package com.app.nobrokerhood.models;

import java.util.List;

public class ClassTimeScheduleWrapper {
    private String day;
    private List<TimeSlot> schedules;

    public String getDay() {
        return day;
    }

    public List<TimeSlot> getSchedules() {
        return schedules;
    }
}
