/*
 * Keeps only the checked Invoice rows of a list, using the list stored by setItems when null is
 * passed.
 */
package app.bill.meter;

import com.app.nobrokerhood.models.Invoice;

import java.util.ArrayList;
import java.util.List;

import listitems.PaymentOffer;

/**
 * Picks the invoices to pay out of a list of summary rows: the invoices that are checked. Without
 * a list of its own the rows last given by setItems are used (the maintenance summary).
 */
public class InvoiceFilter {

    private List<PaymentOffer> items;

    public void setItems(List<PaymentOffer> items) {
        this.items = items;
    }

    public List<Invoice> getInvoices(List<PaymentOffer> offers) {
        List<PaymentOffer> source = offers != null ? offers : items;
        if (source == null) {
            // Null, not an empty list, comes back when neither list exists.
            return null;
        }
        List<Invoice> invoices = new ArrayList<>();
        for (PaymentOffer offer : source) {
            // Rows that are not Invoice instances are skipped even if checked; three rows with one
            // checked Invoice give a one-item list.
            if (offer instanceof Invoice && ((Invoice) offer).isChecked()) {
                invoices.add((Invoice) offer);
            }
        }
        return invoices;
    }
}
