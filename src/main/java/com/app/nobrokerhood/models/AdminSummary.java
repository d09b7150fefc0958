package com.app.nobrokerhood.models;

/**
 * A summary of one admin task (e.g. pending approvals) for a society, kept in
 * AdminActivity.SummaryCache.
 */
public class AdminSummary {
}
