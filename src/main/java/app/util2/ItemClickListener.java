/*
 * Callback receiving a clicked item, the tapped view and its position.
 */
package app.util2;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(T item, View view, int position);
}
