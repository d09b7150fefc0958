/*
 * Parcelable suggestion item that exposes the primary text shown for it.
 */
package suggestions;

import android.os.Parcelable;

public interface MentionItem extends Parcelable {
    String getSuggestiblePrimaryText();
}
