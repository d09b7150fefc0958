package listeners;

import android.view.View;

import com.app.nobrokerhood.models.HomeTileNames;

/**
 * A click on a home screen tile.
 */
public interface OnTileClickListener {
    void onTileClickNavigation(View view, HomeTileNames homeTileNames);
}
