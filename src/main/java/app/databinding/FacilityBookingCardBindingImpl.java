/*
 * Binds a FacilityBookingWrapper to a booking card, filling the facility photo, name,
 * area-and-unit line, members label, date, slot and status views. setBooking or invalidateAll
 * marks a dirty bit and requests a rebind, and the framework then runs executeBindings. That
 * method snapshots and clears the flags, then derives further bits stage by stage to decide which
 * getters to call. Whenever bit 0 or 1 was set, it writes every bound view. A missing wrapper,
 * facility, booking, name, label or unit turns into an empty string for the text views rather than
 * null.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.FacilityBookingBindings;
import app.util2.FacilityNameFormatter;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area;
import com.app.nobrokerhood.models.Facility;
import com.app.nobrokerhood.models.FacilityBooking;
import com.app.nobrokerhood.models.FacilityBookingWrapper;
import com.app.nobrokerhood.models.UnitDetail;

public class FacilityBookingCardBindingImpl extends FacilityBookingCardBinding  {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no bound expression to slots 8 to 15 of the bindings array,
     * while slots 0 to 7 hold the views that executeBindings writes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: booking changed, bit 1: invalidateAll
    private long mDirtyFlags = -1L;
    /**
     * This is the root RelativeLayout, taken from slot 0.
     */
    private final RelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.iv_calendar, 8);
        sViewsWithIds.put(R.id.booking_button_container, 9);
        sViewsWithIds.put(R.id.chat_wrapper, 10);
        sViewsWithIds.put(R.id.cancel_wrapper, 11);
        sViewsWithIds.put(R.id.iv_chevron, 12);
        sViewsWithIds.put(R.id.logo, 13);
        sViewsWithIds.put(R.id.btn_away, 14);
        sViewsWithIds.put(R.id.btn_checkin, 15);
    }

    public FacilityBookingCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and returns a 16-slot array, which the private
        // constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    /**
     * Reports pending work while any flag is set, and the initial value of -1 keeps this true
     * until the first executeBindings clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets bit 1 alone, which is enough because executeBindings treats either low bit as a full
     * rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * The local field count is 0, so no observable field is tracked and a field change never
     * triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only variable id 20 is accepted, matching the id notified in setBooking, and any other id
     * returns false to show it was ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        if (20 == variableId) {
            setBooking((FacilityBookingWrapper) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the wrapper, marks bit 0 under the lock, notifies property 20 and schedules
     * executeBindings; a null wrapper is accepted and later blanks the card's text.
     */
    @Override
    public void setBooking(FacilityBookingWrapper booking) {
        this.mBooking = booking;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Works in ordered stages, where each stage calls the wrapper's getters only if an earlier
     * stage set the matching bit. Reordering the stages would skip reads or bind stale values, and
     * bits added here live only on the local copy.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshotting and clearing under the lock means a setBooking that arrives during binding
        // leaves fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        FacilityBookingWrapper bookingWrapper = mBooking;
        int hasUnitName = 1;
        int showAreaAndUnit = 0;
        long wrapperDirty = dirtyFlags & 3L;
        int hasWrapper;
        if (wrapperDirty != 0L) {
            if (bookingWrapper != null) {
                hasWrapper = 1;
            } else {
                hasWrapper = 0;
            }
            if (wrapperDirty != 0L) {
                // With a wrapper, bits 0x80000, 0x200000 and 0x800000 are set to check the
                // booking, the name facility and the area facility. Without a wrapper, the paired
                // bits 0x40000, 0x100000 and 0x400000 are set instead and no getter runs.
                dirtyFlags |= hasWrapper != 0 ? 11010048L : 5505024L;
            }
        } else {
            hasWrapper = 0;
        }
        String areaUnitText = null;
        FacilityBooking facilityBooking;
        int hasFacilityBooking;
        // Fetches the booking only to learn whether it is present, and the facility is checked the
        // same way twice below, once for the name path and once for the area path.
        if ((0x80000L & dirtyFlags) != 0L) {
            if (bookingWrapper != null) {
                facilityBooking = bookingWrapper.getBooking();
            } else {
                facilityBooking = null;
            }
            if (facilityBooking != null) {
                hasFacilityBooking = 1;
            } else {
                hasFacilityBooking = 0;
            }
        } else {
            facilityBooking = null;
            hasFacilityBooking = 0;
        }
        Facility nameFacility;
        int hasNameFacility;
        if ((0x200000L & dirtyFlags) != 0L) {
            if (bookingWrapper != null) {
                nameFacility = bookingWrapper.getFacility();
            } else {
                nameFacility = null;
            }
            if (nameFacility != null) {
                hasNameFacility = 1;
            } else {
                hasNameFacility = 0;
            }
        } else {
            nameFacility = null;
            hasNameFacility = 0;
        }
        Facility areaFacility;
        int hasAreaFacility;
        if ((dirtyFlags & 0x800000L) != 0L) {
            if (bookingWrapper != null) {
                areaFacility = bookingWrapper.getFacility();
            } else {
                areaFacility = null;
            }
            if (areaFacility != null) {
                hasAreaFacility = 1;
            } else {
                hasAreaFacility = 0;
            }
        } else {
            areaFacility = null;
            hasAreaFacility = 0;
        }
        long visibilityDirty = dirtyFlags & 3L;
        if (visibilityDirty != 0L) {
            // A null wrapper forces all three presence flags to 0, so every later stage falls back
            // to empty values.
            if (hasWrapper == 0) {
                hasFacilityBooking = 0;
            }
            if (hasWrapper == 0) {
                hasNameFacility = 0;
            }
            if (hasWrapper == 0) {
                hasAreaFacility = 0;
            }
            if (visibilityDirty != 0L) {
                // Each presence flag picks one bit of a pair. 0x20000 reads the members label,
                // 0x20 reads the name, and 0x88 reads both the area (0x80) and the photo (0x8).
                // The other bit of each pair marks the empty case.
                if (hasFacilityBooking != 0) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (hasNameFacility != 0) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (hasAreaFacility != 0) {
                    dirtyFlags |= 0x88L;
                } else {
                    dirtyFlags |= 0x44L;
                }
            }
        } else {
            hasFacilityBooking = 0;
            hasNameFacility = 0;
            hasAreaFacility = 0;
        }
        String bookingMembersLabel;
        int hasMembersLabel;
        if ((dirtyFlags & 0x20000L) != 0L) {
            if (bookingWrapper != null) {
                facilityBooking = bookingWrapper.getBooking();
            }
            if (facilityBooking != null) {
                bookingMembersLabel = facilityBooking.getBookingMembersLabel();
            } else {
                bookingMembersLabel = null;
            }
            if (bookingMembersLabel != null) {
                hasMembersLabel = 1;
            } else {
                hasMembersLabel = 0;
            }
        } else {
            bookingMembersLabel = null;
            hasMembersLabel = 0;
        }
        String name;
        int hasName;
        if ((dirtyFlags & 0x20L) != 0L) {
            if (bookingWrapper != null) {
                nameFacility = bookingWrapper.getFacility();
            }
            if (nameFacility != null) {
                name = nameFacility.getName();
            } else {
                name = null;
            }
            if (name != null) {
                hasName = 1;
            } else {
                hasName = 0;
            }
        } else {
            name = null;
            hasName = 0;
        }
        Area area;
        int hasArea;
        String photoUrl;
        if ((dirtyFlags & 0x88L) != 0L) {
            if (bookingWrapper != null) {
                areaFacility = bookingWrapper.getFacility();
            }
            if ((dirtyFlags & 0x80L) != 0L) {
                if (areaFacility != null) {
                    area = areaFacility.getArea();
                } else {
                    area = null;
                }
                if (area != null) {
                    hasArea = 1;
                } else {
                    hasArea = 0;
                }
            } else {
                area = null;
                hasArea = 0;
            }
            // The photo is read only under bit 8, which is always set together with 0x80.
            photoUrl = (dirtyFlags & 8L) != 0L && areaFacility != null ? areaFacility.getPhoto() : null;
        } else {
            area = null;
            photoUrl = null;
            hasArea = 0;
        }
        long textDirty = dirtyFlags & 3L;
        // A missing facility gives loadImage an empty string rather than null. Missing facility,
        // booking, name, area or label data clears its flag before the next bit pair is chosen.
        if (textDirty != 0L) {
            if (hasAreaFacility == 0) {
                photoUrl = "";
            }
            if (hasNameFacility == 0) {
                hasName = 0;
            }
            if (hasAreaFacility == 0) {
                hasArea = 0;
            }
            if (hasFacilityBooking == 0) {
                hasMembersLabel = 0;
            }
            if (textDirty != 0L) {
                // Here 0x800 formats the name, 0x200 fetches the unit details and 0x2000 rereads
                // the members label, while 0x400, 0x100 and 0x1000 lead to empty text.
                if (hasName != 0) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (hasArea != 0) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (hasMembersLabel != 0) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            photoUrl = null;
            hasMembersLabel = 0;
            hasArea = 0;
            hasName = 0;
        }
        if ((dirtyFlags & 0x2000L) != 0L) {
            if (bookingWrapper != null) {
                facilityBooking = bookingWrapper.getBooking();
            }
            if (facilityBooking != null) {
                bookingMembersLabel = facilityBooking.getBookingMembersLabel();
            }
        }
        String facilityNameText;
        if ((dirtyFlags & 0x800L) != 0L) {
            if (bookingWrapper != null) {
                nameFacility = bookingWrapper.getFacility();
            }
            // FacilityNameFormatter gets the refetched facility's name, falling back to the name
            // read earlier when the facility is null.
            facilityNameText = FacilityNameFormatter.format(nameFacility != null ? nameFacility.getName() : name);
        } else {
            facilityNameText = null;
        }
        UnitDetail unitDetails;
        int hasUnitDetails;
        if ((dirtyFlags & 0x200L) != 0L) {
            if (bookingWrapper != null) {
                unitDetails = bookingWrapper.getUnitDetails();
            } else {
                unitDetails = null;
            }
            if (unitDetails != null) {
                hasUnitDetails = 1;
            } else {
                hasUnitDetails = 0;
            }
        } else {
            unitDetails = null;
            hasUnitDetails = 0;
        }
        long unitDirty = dirtyFlags & 3L;
        if (unitDirty != 0L) {
            // Unit details count only when an area exists, and a missing name or label becomes an
            // empty string so that the view is cleared.
            if (hasArea == 0) {
                hasUnitDetails = 0;
            }
            if (hasName == 0) {
                facilityNameText = "";
            }
            if (hasMembersLabel == 0) {
                bookingMembersLabel = "";
            }
            if (unitDirty != 0L) {
                if (hasUnitDetails != 0) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        } else {
            bookingMembersLabel = null;
            facilityNameText = null;
            hasUnitDetails = 0;
        }
        String unitName;
        if ((dirtyFlags & 0x8000L) != 0L) {
            if (bookingWrapper != null) {
                unitDetails = bookingWrapper.getUnitDetails();
            }
            if (unitDetails != null) {
                unitName = unitDetails.getUnitName();
            } else {
                unitName = null;
            }
            // hasUnitName starts at 1 and drops to 0 when the unit name is null or when bit 0x8000
            // was not set.
            if (unitName == null) {
                hasUnitName = 0;
            }
        } else {
            unitName = null;
            hasUnitName = 0;
        }
        long areaUnitDirty = dirtyFlags & 3L;
        if (areaUnitDirty != 0L) {
            // The area-and-unit line shows only when there are both unit details and a unit name.
            // Otherwise 0x1000000 is set and the view gets an empty string.
            if (hasUnitDetails != 0) {
                showAreaAndUnit = hasUnitName;
            }
            if (areaUnitDirty != 0L) {
                if (showAreaAndUnit != 0) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
        }
        String areaAndUnit;
        if ((dirtyFlags & 0x2000000L) != 0L) {
            if (bookingWrapper != null) {
                unitDetails = bookingWrapper.getUnitDetails();
                areaFacility = bookingWrapper.getFacility();
            }
            String unitNameValue = unitDetails != null ? unitDetails.getUnitName() : unitName;
            if (areaFacility != null) {
                area = areaFacility.getArea();
            }
            // Joins the area name and the unit name with a comma, so area "Block A" with unit
            // "101" gives "Block A, 101".
            String areaPrefix = (area != null ? area.getName() : null) + ", ";
            areaAndUnit = areaPrefix + unitNameValue;
        } else {
            areaAndUnit = null;
        }
        long bindDirty = dirtyFlags & 3L;
        if (bindDirty != 0L) {
            areaUnitText = showAreaAndUnit != 0 ? areaAndUnit : "";
        }
        // Views are written on every pass that has bit 0 or 1 set, including when the wrapper is
        // null. The date, slot and status adapters receive the whole wrapper rather than derived
        // strings.
        if (bindDirty != 0L) {
            ImageView facilityImageView = facilityImage;
            // The placeholder drawable is resolved from the view's context on each bind and passed
            // along with the photo URL.
            FacilityBookingBindings.loadImage(facilityImageView, photoUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(facilityImageView.getContext(), R.drawable.facility_image_placeholder));
            FacilityBookingBindings.setBookingDate(bookingDateView, bookingWrapper);
            FacilityBookingBindings.setBookingSlot(bookingSlotView, bookingWrapper);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(areaUnitView, areaUnitText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(facilityNameView, facilityNameText);
            FacilityBookingBindings.setBookingStatus(bookingStatusView, bookingWrapper);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(membersLabelView, bookingMembersLabel);
        }
    }

    /**
     * The casts must match the layout's view types, because a mismatch raises ClassCastException
     * when the binding is created.
     */
    private FacilityBookingCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[14], (AppCompatButton) bindings[15], (CardView) bindings[9],
                (ImageView) bindings[10], (ImageView) bindings[11], (ImageView) bindings[2], (ImageView) bindings[12],
                (ImageView) bindings[8], (ImageView) bindings[13], (TextView) bindings[4], (TextView) bindings[5],
                (TextView) bindings[6], (TextView) bindings[1], (TextView) bindings[3], (TextView) bindings[7]);
        // Clearing the tags on the bound views, and calling setRootTag on the root, lets this
        // binding be found from its root view.
        facilityImage.setTag(null);
        mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        bookingDateView.setTag(null);
        bookingSlotView.setTag(null);
        areaUnitView.setTag(null);
        facilityNameView.setTag(null);
        bookingStatusView.setTag(null);
        membersLabelView.setTag(null);
        setRootTag(root);
        // Schedules a first full bind before any booking is set, so the views start with empty
        // text.
        invalidateAll();
    }
}
