package listeners;

import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser;

/**
 * A person picked as a guest of an amenity booking.
 */
public interface SelectedUserListener {
    void selectedUser(SuggestedUser selectedUser);
}
