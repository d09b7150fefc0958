/*
 * Builds the view for one mention suggestion from the item, an existing view, the parent group,
 * context, inflater and resources.
 */
package suggestions;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface SuggestionViewFactory {
    View inflateView(MentionItem mentionItem, View view, ViewGroup viewGroup, Context context, LayoutInflater layoutInflater, Resources resources);
}
