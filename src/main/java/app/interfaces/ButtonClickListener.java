package app.interfaces;

import android.view.View;

/**
 * A click on a card's optional button, with the button's action.
 */
public interface ButtonClickListener {
    void onClick(View view, String action);
}
