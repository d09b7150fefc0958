/*
 * Wraps a card layout whose root is a CardView holding one RecyclerView, giving typed access to
 * both after a single lookup in bind.
 */
package app.databinding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.nobrokerhood.R;

public final class CardRecyclerViewBinding implements ViewBinding {
    private final CardView rootView;
    public final RecyclerView recyclerView;

    private CardRecyclerViewBinding(final CardView rootView, final RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    /**
     * Looks up the card_recycler_view child once. The root is cast to CardView, so bind must
     * receive the card itself. A missing child throws NullPointerException whose message carries
     * the full resource name of that ID.
     */
    public static CardRecyclerViewBinding bind(final View view) {
        final RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.card_recycler_view);
        if (recyclerView != null) {
            return new CardRecyclerViewBinding((CardView)view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.card_recycler_view)));
    }

    @Override
    public CardView getRoot() {
        return this.rootView;
    }
}
