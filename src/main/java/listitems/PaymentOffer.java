package listitems;

/**
 * A row of the maintenance summary list: the total, an invoice, a header or a past payment.
 */
public interface PaymentOffer {
}
