/*
 * Describes one payment option row: icon, title, message, selection state and its gateway mode.
 */
package com.app.nobrokerhood.models

class PaymentModeItem(var iconUrl: String,
                      var title: String,
                      var message: String,
                      var isSelected: Boolean,
                      var paymentMode: PaymentGatewayListResponse.PaymentMode)
