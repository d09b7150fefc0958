package com.app.nobrokerhood.models;

import listitems.LineItem;

/**
 * Carries no data and serves only as a LineItem whose type can be told apart from the others.
 */
public class InvoiceBreakupHeader implements LineItem {

}
