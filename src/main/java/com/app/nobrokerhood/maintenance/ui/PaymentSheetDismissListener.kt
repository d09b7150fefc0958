package com.app.nobrokerhood.maintenance.ui

import app.billpayment.RechargeView

/**
 * The recharge a payment-mode sheet was opened for: the screen, the meter and the amount.
 */
class PaymentSheetDismissListener(
    val razorPay: Boolean,
    val view: RechargeView,
    val meterId: String?,
    val amount: Float,
    val phoneNumber: String?,
    val planId: String?,
    val vendorId: String?
) : PaymentModeSheet.DismissListener
