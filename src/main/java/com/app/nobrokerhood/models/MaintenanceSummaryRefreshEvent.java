package com.app.nobrokerhood.models;

/**
 * Posted on the event bus when the maintenance summary should reload.
 */
public class MaintenanceSummaryRefreshEvent {
}
