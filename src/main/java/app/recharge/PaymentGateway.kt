package app.recharge

/**
 * The gateway a payment goes through.
 */
enum class PaymentGateway {
    PAY_TM,
    RAZOR_PAY,
    RAZOR_PAY_HDFC
}
