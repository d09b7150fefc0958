package com.app.nobrokerhood.models;

/**
 * Present on a payment made in advance of any invoice.
 */
public class AdvancePayment {
}
