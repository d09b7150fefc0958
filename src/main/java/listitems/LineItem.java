package listitems;

/**
 * A row of an invoice breakup list: header, charge, entry or footer.
 */
public interface LineItem {
}
