package app.databinding;

/**
 * Click listener variable of the card item binding; the binding only stores it.
 */
public interface ItemListener {
}
