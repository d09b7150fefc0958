/*
 * Handles the resident popup built by ResidentListAdapter, holding the adapter and the resident
 * the row was bound to. Block and unblock open a confirm dialog whose YES goes to
 * BlockConfirmListener or UnblockConfirmListener. Those listeners are given this object and read
 * the adapter and resident from it. The call item goes straight to the adapter's callback.
 */
package app.adapters;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.models.ResidentByBlockApartmentResident;

class ResidentMenuListener implements PopupMenu.OnMenuItemClickListener {
    final ResidentListAdapter adapter;
    final ResidentByBlockApartmentResident resident;

    ResidentMenuListener(ResidentListAdapter adapter, ResidentByBlockApartmentResident resident) {
        this.adapter = adapter;
        this.resident = resident;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_block:
                // The resident is recorded on the adapter before the dialog opens; NO closes the
                // dialog with no further action.
                adapter.actionResident = resident;
                new AlertDialog.Builder(adapter.activity)
                        .setMessage("Are you sure you want to block " + resident.getName() + "?")
                        .setPositiveButton("YES", new BlockConfirmListener(this))
                        .setNegativeButton("NO", null)
                        .show();
                break;
            case R.id.menu_unblock:
                adapter.actionResident = resident;
                new AlertDialog.Builder(adapter.activity)
                        .setMessage("Are you sure you want to unblock " + resident.getName() + "?")
                        .setPositiveButton("YES", new UnblockConfirmListener(this))
                        .setNegativeButton("NO", null)
                        .show();
                break;
            case R.id.menu_call:
                if (resident != null) {
                    adapter.callback.onCallResident(resident.getName(), resident.getId(), resident.getPhoto(), resident.getApartmentName());
                }

                break;
            default:
                // Unknown items return false, so the click counts as unhandled; the three handled
                // items return true.
                return false;
        }
        return true;
    }
}
