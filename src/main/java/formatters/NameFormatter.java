package formatters;

/**
 * Tidies a contact's name before it is sent with an invitation.
 */
public final class NameFormatter {

    private NameFormatter() {
    }

    /** Trims the name and keeps only single spaces between its words; null stays null. */
    public static String formatName(String name) {
        return name == null ? null : name.trim().replaceAll("\\s+", " ");
    }
}
