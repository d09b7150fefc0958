/*
 * Carries no data and serves only as a PaymentOffer whose type can be told apart from the others.
 */
package com.app.nobrokerhood.models;

import listitems.PaymentOffer;

public class MaintenanceInvoiceHeaderView implements PaymentOffer {
}
