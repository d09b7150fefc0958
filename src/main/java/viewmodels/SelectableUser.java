/*
 * Pairs a SuggestedUser with a ticked flag; the user is fixed at construction, while the flag can
 * change in place.
 */
package viewmodels;

import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser;

/**
 * A suggested person in a pick list, with whether it is ticked.
 */
public class SelectableUser {
    private final SuggestedUser user;
    private boolean selected;

    public SelectableUser(SuggestedUser user, boolean selected) {
        this.user = user;
        this.selected = selected;
    }

    public SuggestedUser getUser() {
        return user;
    }

    /**
     * getSelected and isSelected read the same field, so callers that use either getter naming
     * style find it.
     */
    public boolean getSelected() {
        return selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
