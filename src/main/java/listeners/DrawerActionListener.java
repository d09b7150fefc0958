package listeners;

import android.view.View;

import com.app.nobrokerhood.epoxy.drawer.GroupItemsModel;
import com.app.nobrokerhood.models.DrawerModel;

/**
 * Clicks in the side drawer: an item, its action icon, a group header and an item inside a group.
 * The group binding calls the item click as onItemClick.
 */
public interface DrawerActionListener {
    void onDrawerItemClick(View view, DrawerModel model);

    void onActionIconClick(View view);

    void onGroupClicked(View view, boolean expand, int position);

    void onGroupItemClicked(GroupItemsModel groupItem);

    default void onItemClick(View view, DrawerModel model) {
        onDrawerItemClick(view, model);
    }
}
