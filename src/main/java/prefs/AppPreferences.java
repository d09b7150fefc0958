/*
 * Returns the shared PreferenceStore singleton under another name.
 */
package prefs;

/**
 * The app's preferences, as the More screen reads them.
 */
public class AppPreferences {
    public static PreferenceStore getInstance() {
        return PreferenceStore.getInstance();
    }
}
