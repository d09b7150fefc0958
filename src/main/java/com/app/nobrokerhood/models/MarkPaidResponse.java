package com.app.nobrokerhood.models;

/**
 * The reply to a payment the resident reports as made outside the app.
 */
public class MarkPaidResponse extends Response {
}
