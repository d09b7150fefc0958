/*
 * Binds an amenity booking approval screen to an AmenityApprovalViewModel. It fills the facility
 * name, location, date, time, people count, status label, timer icon visibility and user list, and
 * sets the labels and icons of two included action buttons. Changes arrive as bits in mDirtyFlags:
 * setViewModel, invalidateAll and the observed LiveData for timer count, timer text and additional
 * users each set a bit and request a rebind. executeBindings snapshots and clears those bits, then
 * derives further branch bits while it evaluates chained null checks, so a getter is read only
 * when its value can reach a view. It writes the affected views and finally flushes the three
 * included bindings. Taps on the two buttons go through ClickListener back into the view model's
 * updateStatus.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.adapters.FacilityBookingBindings;
import callback.ClickListener;
import app.util2.MyTimer;

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.AmenityBookingStatusFragmentKt;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.data.model.Area;
import com.app.nobrokerhood.models.Facility;
import com.app.nobrokerhood.models.FacilityBooking;
import com.app.nobrokerhood.models.FacilityBookingWrapper;
import com.app.nobrokerhood.models.UnitDetail;
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.AmenityApprovalViewModel;
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.model.AdditionalUser;

import java.util.List;

/**
 * The view fields such as tvStatus, and the viewModel field read below, are used as inherited
 * members; as a ClickHandler this class receives taps routed by the two ClickListener instances.
 */
public class AmenityApprovalStatusBinding extends CompositeBinding implements ClickListener.ClickHandler {

    /**
     * Layout metadata shared by every instance: which of the 15 binding slots hold included
     * layouts, and which plain views with ids map to which slot.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 15 is the size of the slot array that mapBindings fills; it is the highest slot index
        // used here (14) plus one.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // Slot 0 is the root; slots 10, 11 and 12 receive the bindings for the included
        // timer_layout and the two button_with_image layouts, in that order.
        sIncludes.setIncludes(0, 
            new String[] {"timer_layout", "button_with_image", "button_with_image"},
            new int[] {10, 11, 12},
            new int[] {com.app.nobrokerhood.R.layout.timer_layout, com.app.nobrokerhood.R.layout.button_with_image, com.app.nobrokerhood.R.layout.button_with_image});
        // Views that carry an id but no binding expression are recorded here so mapBindings can
        // still place them, at slots 9, 13 and 14.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.app.nobrokerhood.R.id.scrollView_top, 9);
        sViewsWithIds.put(com.app.nobrokerhood.R.id.tv_header_2, 13);
        sViewsWithIds.put(com.app.nobrokerhood.R.id.barrier5, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    // listeners
    private final android.view.View.OnClickListener primaryClickListener;
    /**
     * Both listener fields are created once in the constructor and attached to the button roots
     * only on a full-refresh pass.
     */
    private final android.view.View.OnClickListener secondaryClickListener;

    /**
     * Public entry point: mapBindings walks the inflated tree under root and returns the 15-slot
     * array that the private constructor unpacks.
     */
    public AmenityApprovalStatusBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    /**
     * The 6 passed to the superclass is the count of local observable fields, matching
     * onFieldChange ids 0 to 5. Slot 9 is optional: when it is absent, the header binding is null
     * rather than a failed bind.
     */
    private AmenityApprovalStatusBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (ButtonWithImageBinding) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (ButtonWithImageBinding) bindings[12]
            , (AmenityApprovalBinding) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (bindings[9] != null) ? AnimatedHeaderBinding.bind((android.view.View) bindings[9]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.view.View) bindings[13]
            );
        // setContainedBinding links each included binding to this one, so the included binding
        // takes part in this binding's lifecycle and rebinds.
        setContainedBinding(this.primaryButton);
        // Clearing the tags removes the layout's binding markers, which were needed only while
        // mapBindings located these views.
        this.tvBookingDate.setTag(null);
        this.tvFacilityName.setTag(null);
        this.tvLocation.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.tvStatus.setTag(null);
        this.ivTimer.setTag(null);
        setContainedBinding(this.secondaryButton);
        setContainedBinding(this.timerLayout);
        this.tvBookingTime.setTag(null);
        this.tvPeopleList.setTag(null);
        this.usersRv.setTag(null);
        // Stores this binding on the root view so later lookups for the same root find it.
        setRootTag(root);
        // listeners
        primaryClickListener = new ClickListener(this, 1);
        secondaryClickListener = new ClickListener(this, 2);
        // Sets the full-refresh bit, replacing the all-ones initial value of mDirtyFlags, and
        // schedules the first executeBindings.
        invalidateAll();
    }

    /**
     * Bit 0x80 is the full-refresh bit. Every base mask tested in executeBindings (0xc0, 0xc1,
     * 0xc2, 0xd0) includes it, and the one-time listener and icon setup runs only under it. The
     * included bindings are invalidated as well, so they redraw in the same pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        timerLayout.invalidateAll();
        primaryButton.invalidateAll();
        secondaryButton.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or any of the three included bindings has unflushed
     * changes; the lock covers only this binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (timerLayout.hasPendingBindings()) {
            return true;
        }
        if (primaryButton.hasPendingBindings()) {
            return true;
        }
        if (secondaryButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 4, the view model, is accepted; any other id returns false so the caller
     * knows it was not handled here. A value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((AmenityApprovalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x40 drives every expression that reads the model. notifyPropertyChanged(4) lets
     * listeners on this binding react to the new variable before the rebind is requested.
     */
    @Override
    public void setViewModel(@Nullable AmenityApprovalViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Passing the owner to the included bindings lets their own LiveData expressions observe under
     * the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        timerLayout.setLifecycleOwner(lifecycleOwner);
        primaryButton.setLifecycleOwner(lifecycleOwner);
        secondaryButton.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed field changes. localFieldId is the id given to
     * updateLiveDataRegistration (0 timer count, 1 timer text, 4 users) or an included-binding id,
     * and each handler sets its own dirty bit. Returning true asks the framework to schedule a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTimer2Count((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeTimer2Text((LiveData<String>) object, fieldId);
            case 2 :
                return onChangePrimaryButton((ButtonWithImageBinding) object, fieldId);
            case 3 :
                return onChangeSecondaryButton((ButtonWithImageBinding) object, fieldId);
            case 4 :
                return onChangeViewModelUsers((LiveData<List<AdditionalUser>>) object, fieldId);
            case 5 :
                return onChangeTimerLayout((AmenityApprovalBinding) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole value changed; only then is bit 0x1 set, which re-evaluates the
     * secondary label path (mask 0xc1). Other field ids are ignored and return false.
     */
    private boolean onChangeTimer2Count(LiveData<Integer> Timer2Count, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds the status text and timer icon path (mask 0xc2).
     */
    private boolean onChangeTimer2Text(LiveData<String> Timer2Text, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePrimaryButton(ButtonWithImageBinding PrimaryButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondaryButton(ButtonWithImageBinding SecondaryButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 re-runs only the user list update (mask 0xd0).
     */
    private boolean onChangeViewModelUsers(LiveData<List<AdditionalUser>> ViewModelUsers, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimerLayout(AmenityApprovalBinding TimerLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are snapshotted and cleared under the lock, so changes that arrive during this
     * pass set fresh bits for the next one. Bits above 0xff are never stored. They are set in the
     * local copy as each condition is decided, and tell later sections which branch value is
     * needed, so a getter is called only when its result can reach a view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Each dirty-flag bit marks an expression that has to be re-evaluated.
        AmenityApprovalViewModel viewModel = this.viewModel;
        boolean viewModelNotNull;
        FacilityBookingWrapper bookingWrapper;
        boolean viewModelNull;
        List<AdditionalUser> users;
        // 0xd3 is the union of every base mask below; when none of its bits is set, the
        // model-derived locals keep neutral defaults.
        if ((0xd3L & dirtyFlags) != 0L) {
            // The not-null result is recorded twice as branch bits: one pair gates reading the
            // booking wrapper (0xc0), the other gates reading isBookingOwner (0xc1).
            if ((dirtyFlags & 0xc1L) != 0L) {
                if (viewModel != null) {
                    viewModelNotNull = true;
                } else {
                    viewModelNotNull = false;
                }
                if ((dirtyFlags & 0xc0L) != 0L) {
                    if (viewModelNotNull) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                if ((dirtyFlags & 0xc1L) != 0L) {
                    if (viewModelNotNull) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
            } else {
                viewModelNotNull = false;
            }
            // Reading the users LiveData also registers it under id 4, so a later list change
            // calls onChangeViewModelUsers.
            if ((dirtyFlags & 0xd0L) != 0L) {
                LiveData<List<AdditionalUser>> viewModelUsers;
                if (viewModel != null) {
                    viewModelUsers = viewModel.getAdditionalUsersData();
                } else {
                    viewModelUsers = null;
                }
                updateLiveDataRegistration(4, viewModelUsers);
                if (viewModelUsers != null) {
                    users = viewModelUsers.getValue();
                } else {
                    users = null;
                }
            } else {
                users = null;
            }
            // The wrapper is read only when the model changed or on full refresh; a timer-only
            // change leaves it null, and every wrapper-based view is written only under 0xc0.
            if ((dirtyFlags & 0xc0L) != 0L && viewModel != null) {
                bookingWrapper = viewModel.getBookingWrapper();
            } else {
                bookingWrapper = null;
            }
            // On the status path (0xc2) a null model gets its own branch bit, so the timer is
            // fetched only when a model exists.
            long viewModelFlags = dirtyFlags & 0xc2L;
            if (viewModelFlags != 0L) {
                if (viewModel == null) {
                    viewModelNull = true;
                } else {
                    viewModelNull = false;
                }
                if (viewModelFlags != 0L) {
                    if (viewModelNull) {
                        dirtyFlags |= 0x8000000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000000L;
                    }
                }
            } else {
                viewModelNull = false;
            }
        } else {
            viewModelNotNull = false;
            users = null;
            bookingWrapper = null;
            viewModelNull = false;
        }
        MyTimer timer;
        boolean timerNull;
        boolean isClose;
        // Runs when the timer is needed (model present on the status path) or the owner flag is
        // needed (model present on the label path).
        if ((dirtyFlags & 0x4000000800000L) != 0L) {
            if ((dirtyFlags & 0x4000000000000L) != 0L) {
                if (viewModel != null) {
                    timer = viewModel.getTimer();
                } else {
                    timer = null;
                }
                if (timer == null) {
                    timerNull = true;
                } else {
                    timerNull = false;
                }
                if ((dirtyFlags & 0x200L) != 0L) {
                    if (timerNull) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
            } else {
                timer = null;
                timerNull = false;
            }
            // isClose holds the model's isBookingOwner() result and decides between the two button
            // label sets below.
            if ((0x800000L & dirtyFlags) != 0L && viewModel != null) {
                isClose = viewModel.isBookingOwner();
            } else {
                isClose = false;
            }
        } else {
            timer = null;
            isClose = false;
            timerNull = false;
        }
        boolean hasWrapper;
        // hasWrapper needs both a non-null model and a non-null wrapper; it gates the facility and
        // booking reads.
        if ((dirtyFlags & 0x80000L) != 0L && bookingWrapper != null) {
            hasWrapper = true;
        } else {
            hasWrapper = false;
        }
        long wrapperFlags = dirtyFlags & 0xc0L;
        if (wrapperFlags != 0L) {
            if (!viewModelNotNull) {
                hasWrapper = false;
            }
            if (wrapperFlags != 0L) {
                dirtyFlags |= hasWrapper ? 36028799166447616L : 18014399583223808L;
            }
        } else {
            hasWrapper = false;
        }
        // Example: with a model and isBookingOwner() true, this gives ic_status_close,
        // ic_status_close_secondary and "Cancel Booking"; false gives the open icons and "Reject".
        // Bit 0x200 is set only for true, so the timer-based secondary label is evaluated only in
        // that case.
        long closeFlags = dirtyFlags & 0xc1L;
        Drawable primaryIcon;
        Drawable secondaryIcon;
        String primaryText;
        if (closeFlags != 0L) {
            if (!viewModelNotNull) {
                isClose = false;
            }
            if (closeFlags != 0L) {
                if (isClose) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xc0L) != 0L) {
                dirtyFlags |= isClose ? 9007199825166336L : 4503599912583168L;
            }
            if ((dirtyFlags & 0xc0L) != 0L) {
                // Drawables are resolved against the root view's context, so theme-dependent
                // resources match the screen.
                primaryIcon = AppCompatResources.getDrawable(getRoot().getContext(), isClose ? R.drawable.ic_status_close : R.drawable.ic_status_open);
                secondaryIcon = AppCompatResources.getDrawable(getRoot().getContext(), isClose ? R.drawable.ic_status_close_secondary : R.drawable.ic_status_open_secondary);
                primaryText = isClose ? "Cancel Booking" : "Reject";
            } else {
                primaryIcon = null;
                secondaryIcon = null;
                primaryText = null;
            }
        } else {
            primaryIcon = null;
            isClose = false;
            secondaryIcon = null;
            primaryText = null;
        }
        // noTimer is true when the model or its timer is null; it short-circuits the timer text
        // reads that follow.
        long noTimerFlags = dirtyFlags & 0xc2L;
        boolean noTimer;
        if (noTimerFlags != 0L) {
            if (viewModelNull) {
                noTimer = true;
            } else {
                noTimer = timerNull;
            }
            if (noTimerFlags != 0L) {
                if (noTimer) {
                    dirtyFlags |= 0x82000000000L;
                } else {
                    dirtyFlags |= 0x41000000000L;
                }
            }
        } else {
            noTimer = false;
        }
        boolean timerTextNull;
        String timerText;
        LiveData<String> timerTextData;
        // The timer is fetched again because the earlier block may have been skipped in this pass.
        if ((dirtyFlags & 0x41000000200L) != 0L) {
            if (viewModel != null) {
                timer = viewModel.getTimer();
            }
            if ((dirtyFlags & 0x41000000000L) != 0L) {
                if (timer != null) {
                    timerTextData = timer.getText();
                } else {
                    timerTextData = null;
                }
                // Registering id 1 makes each timer text change call onChangeTimer2Text, which
                // sets 0x2 so the status and icon are recomputed.
                updateLiveDataRegistration(1, timerTextData);
                if (timerTextData != null) {
                    timerText = timerTextData.getValue();
                } else {
                    timerText = null;
                }
                if (timerText == null) {
                    timerTextNull = true;
                } else {
                    timerTextNull = false;
                }
                // Whether the text is null picks the next step: non-null text is later compared
                // with "00:00".
                if ((dirtyFlags & 0x40000000000L) != 0L) {
                    dirtyFlags |= timerTextNull ? 576460752303423488L : 288230376151711744L;
                }
            } else {
                timerTextData = null;
                timerText = null;
                timerTextNull = false;
            }
            // In the owner case the timer null check is repeated, so the secondary label can treat
            // a missing timer like a missing count.
            long timerCheckFlags = dirtyFlags & 0x200L;
            if (timerCheckFlags != 0L) {
                if (timer == null) {
                    timerNull = true;
                } else {
                    timerNull = false;
                }
                if (timerCheckFlags != 0L) {
                    if (timerNull) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
            }
        } else {
            timerTextData = null;
            timerText = null;
            timerTextNull = false;
        }
        Facility facility;
        boolean hasFacility;
        // Facility and booking are read only when the wrapper is known to be non-null, through
        // bits derived from hasWrapper.
        if ((dirtyFlags & 0x80000000L) != 0L) {
            if (bookingWrapper != null) {
                facility = bookingWrapper.getFacility();
            } else {
                facility = null;
            }
            if (facility != null) {
                hasFacility = true;
            } else {
                hasFacility = false;
            }
        } else {
            facility = null;
            hasFacility = false;
        }
        FacilityBooking booking;
        boolean hasBooking;
        if ((dirtyFlags & 0x80000000000000L) != 0L) {
            if (bookingWrapper != null) {
                booking = bookingWrapper.getBooking();
            } else {
                booking = null;
            }
            if (booking != null) {
                hasBooking = true;
            } else {
                hasBooking = false;
            }
        } else {
            booking = null;
            hasBooking = false;
        }
        // A missing wrapper forces both facility and booking to count as absent. The resulting
        // bits choose between reading the facility name and area or falling back to empty text,
        // and between reading the user count or not.
        long detailFlags = dirtyFlags & 0xc0L;
        if (detailFlags != 0L) {
            if (!hasWrapper) {
                hasFacility = false;
            }
            if (!hasWrapper) {
                hasBooking = false;
            }
            if (detailFlags != 0L) {
                if (hasFacility) {
                    dirtyFlags |= 0x2008000000000L;
                } else {
                    dirtyFlags |= 0x1004000000000L;
                }
            }
            if ((dirtyFlags & 0xc0L) != 0L) {
                if (hasBooking) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }
        } else {
            hasFacility = false;
            hasBooking = false;
        }
        // timerMissing covers no model, no timer or null timer text; each of these leads to the
        // Confirmed status.
        long timerMissingFlags = dirtyFlags & 0xc2L;
        boolean timerMissing;
        if (timerMissingFlags != 0L) {
            if (noTimer) {
                timerMissing = true;
            } else {
                timerMissing = timerTextNull;
            }
            if (timerMissingFlags != 0L) {
                dirtyFlags |= timerMissing ? 35184372088832L : 17592186044416L;
            }
        } else {
            timerMissing = false;
        }
        boolean timerCountNull;
        LiveData<Integer> timerCountData;
        boolean timerTextZero;
        Integer timerCount;
        // The timer count is read only in the owner case with a timer, and the text is compared
        // with "00:00" only when the timer exists and its text is non-null.
        if ((dirtyFlags & 0x400100000004000L) != 0L) {
            if (viewModel != null) {
                timer = viewModel.getTimer();
            }
            if ((dirtyFlags & 0x4000L) != 0L) {
                if (timer != null) {
                    timerCountData = timer.getCount();
                } else {
                    timerCountData = null;
                }
                // Registering id 0 makes count changes set 0x1, which re-evaluates the secondary
                // label in the next pass.
                updateLiveDataRegistration(0, timerCountData);
                if (timerCountData != null) {
                    timerCount = timerCountData.getValue();
                } else {
                    timerCount = null;
                }
                timerCountNull = timerCount == null;
            } else {
                timerCountNull = false;
                timerCount = null;
                timerCountData = null;
            }
            if ((dirtyFlags & 0x400100000000000L) != 0L) {
                if (timer != null) {
                    timerTextData = timer.getText();
                }
                updateLiveDataRegistration(1, timerTextData);
                if (timerTextData != null) {
                    timerText = timerTextData.getValue();
                }
                if (timerText != null) {
                    // Example: text "00:00" gives true, "04:59" gives false, and null text stays
                    // false.
                    timerTextZero = timerText.equals("00:00");
                } else {
                    timerTextZero = false;
                }
            } else {
                timerTextZero = false;
            }
        } else {
            timerTextZero = false;
            timerCountNull = false;
            timerCount = null;
            timerCountData = null;
        }
        String facilityName;
        Area area;
        boolean hasArea;
        // Bit 0x8000000000 selects the facility name and 0x2000000000000 the area; both are set
        // only when a facility exists.
        if ((dirtyFlags & 0x2008000000000L) != 0L) {
            if (bookingWrapper != null) {
                facility = bookingWrapper.getFacility();
            }
            facilityName = (dirtyFlags & 0x8000000000L) != 0L && facility != null ? facility.getName() : null;
            if ((dirtyFlags & 0x2000000000000L) != 0L) {
                if (facility != null) {
                    area = facility.getArea();
                } else {
                    area = null;
                }
                if (area != null) {
                    hasArea = true;
                } else {
                    hasArea = false;
                }
            } else {
                area = null;
                hasArea = false;
            }
        } else {
            facilityName = null;
            area = null;
            hasArea = false;
        }
        String totalUserCount;
        boolean hasUserCount;
        // The user count is a string from the booking; it is present only when both the booking
        // and the count are non-null.
        if ((dirtyFlags & 0x200000000L) != 0L) {
            if (bookingWrapper != null) {
                booking = bookingWrapper.getBooking();
            }
            if (booking != null) {
                totalUserCount = booking.getTotalUserCount();
            } else {
                totalUserCount = null;
            }
            if (totalUserCount != null) {
                hasUserCount = true;
            } else {
                hasUserCount = false;
            }
        } else {
            totalUserCount = null;
            hasUserCount = false;
        }
        // In the owner case a null timer is treated as a null count, which later forces the
        // "Close" label.
        long closeLabelFlags = dirtyFlags & 0x200L;
        if (closeLabelFlags != 0L) {
            if (timerNull) {
                timerCountNull = true;
            }
            if (closeLabelFlags != 0L) {
                if (timerCountNull) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        } else {
            timerCountNull = false;
        }
        // An absent booking means no count, and an absent facility means an empty name and no
        // area. Bits 0x2000 and 0x800 then gate the people text and unit details reads.
        long textFlags = dirtyFlags & 0xc0L;
        if (textFlags != 0L) {
            if (!hasBooking) {
                hasUserCount = false;
            }
            if (!hasFacility) {
                facilityName = "";
            }
            if (!hasFacility) {
                hasArea = false;
            }
            if (textFlags != 0L) {
                if (hasUserCount) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0xc0L) != 0L) {
                if (hasArea) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        } else {
            facilityName = null;
            hasUserCount = false;
            hasArea = false;
        }
        // confirmedByTimer is true when the timer data is missing or the text reads "00:00".
        long confirmedFlags = dirtyFlags & 0xc2L;
        boolean confirmedByTimer;
        if (confirmedFlags != 0L) {
            if (timerMissing) {
                confirmedByTimer = true;
            } else {
                confirmedByTimer = timerTextZero;
            }
            if (confirmedFlags != 0L) {
                dirtyFlags |= confirmedByTimer ? 140737488355328L : 70368744177664L;
            }
        } else {
            confirmedByTimer = false;
        }
        // On the icon path, null text is folded into the "00:00" case, so both hide the timer
        // icon.
        long timerTextFlags = dirtyFlags & 0x40000000000L;
        if (timerTextFlags != 0L) {
            if (timerTextNull) {
                timerTextZero = true;
            }
            if (timerTextFlags != 0L) {
                dirtyFlags |= timerTextZero ? 144115188075855872L : 72057594037927936L;
            }
        } else {
            timerTextZero = false;
        }
        boolean hasTimerCount;
        boolean timerTextEmpty;
        // Reads the count for the secondary label and checks for empty text; with a null timer,
        // the LiveData values captured earlier in this pass are used.
        if ((dirtyFlags & 0x100400000010000L) != 0L) {
            if (viewModel != null) {
                timer = viewModel.getTimer();
            }
            long timerCountFlags = dirtyFlags & 0x10000L;
            if (timerCountFlags != 0L) {
                LiveData<Integer> countData = timer != null ? timer.getCount() : timerCountData;
                updateLiveDataRegistration(0, countData);
                if (countData != null) {
                    timerCount = countData.getValue();
                }
                if (timerCount != null) {
                    hasTimerCount = true;
                } else {
                    hasTimerCount = false;
                }
                if (timerCountFlags != 0L) {
                    if (hasTimerCount) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
            } else {
                hasTimerCount = false;
            }
            if ((dirtyFlags & 0x100400000000000L) != 0L) {
                if (timer != null) {
                    timerTextData = timer.getText();
                }
                updateLiveDataRegistration(1, timerTextData);
                // Example: "" gives true, while "03:12" and null both give false.
                String currentText = timerTextData != null ? timerTextData.getValue() : timerText;
                if (currentText != null) {
                    timerTextEmpty = currentText.equals("");
                } else {
                    timerTextEmpty = false;
                }
            } else {
                timerTextEmpty = false;
            }
        } else {
            timerTextEmpty = false;
            hasTimerCount = false;
        }
        boolean hasUnitDetails;
        UnitDetail unitDetails;
        // Unit details are read only when an area exists, since the location string needs both.
        if ((dirtyFlags & 0x800L) != 0L) {
            if (bookingWrapper != null) {
                unitDetails = bookingWrapper.getUnitDetails();
            } else {
                unitDetails = null;
            }
            if (unitDetails != null) {
                hasUnitDetails = true;
            } else {
                hasUnitDetails = false;
            }
        } else {
            unitDetails = null;
            hasUnitDetails = false;
        }
        String peopleText;
        // Example: count "4" gives "4 People"; when the booking or count is missing, the text
        // becomes "" below.
        if ((dirtyFlags & 0x2000L) != 0L) {
            if (bookingWrapper != null) {
                booking = bookingWrapper.getBooking();
            }
            peopleText = (booking != null ? booking.getTotalUserCount() : totalUserCount) + " People";
        } else {
            peopleText = null;
        }
        // Location is built only when the area and unit details are both present; otherwise bit
        // 0x1000000000000000 leads to empty text.
        long locationFlags = dirtyFlags & 0xc0L;
        if (locationFlags != 0L) {
            if (!hasArea) {
                hasUnitDetails = false;
            }
            if (!hasUserCount) {
                peopleText = "";
            }
            if (locationFlags != 0L) {
                dirtyFlags |= hasUnitDetails ? 2305843009213693952L : 1152921504606846976L;
            }
        } else {
            peopleText = null;
            hasUnitDetails = false;
        }
        // Example: timer text "04:59" gives "Pending"; "00:00", "" or a missing model, timer or
        // text gives "Confirmed".
        long statusFlags = dirtyFlags & 0xc2L;
        String statusText;
        if (statusFlags != 0L) {
            boolean confirmed;
            if (confirmedByTimer) {
                confirmed = true;
            } else {
                confirmed = timerTextEmpty;
            }
            if (statusFlags != 0L) {
                dirtyFlags |= confirmed ? 2199023255552L : 1099511627776L;
            }
            if (confirmed) {
                statusText = "Confirmed";
            } else {
                statusText = "Pending";
            }
        } else {
            statusText = null;
        }
        // On the icon path, "00:00" or null text marks the icon to hide, alongside the empty-text
        // case.
        if ((dirtyFlags & 0x40000000000L) != 0L) {
            if (timerTextZero) {
                timerTextEmpty = true;
            }
        } else {
            timerTextEmpty = false;
        }
        // Example: a missing timer or text "00:00" gives View.GONE, and "03:12" gives
        // View.VISIBLE. The 0 default is used only when the icon is not written.
        long visibilityFlags = dirtyFlags & 0xc2L;
        int timerIconVisibility;
        if (visibilityFlags != 0L) {
            if (noTimer) {
                timerTextEmpty = true;
            }
            if (visibilityFlags != 0L) {
                dirtyFlags |= timerTextEmpty ? 34359738368L : 17179869184L;
            }
            if (timerTextEmpty) {
                timerIconVisibility = View.GONE;
            } else {
                timerIconVisibility = View.VISIBLE;
            }
        } else {
            timerIconVisibility = 0;
        }
        String location;
        // Example: area name "Block A" and unit name "101" give "Block A, 101". The wrapper is
        // read again because the earlier locals may still be null on this path.
        if ((dirtyFlags & 0x2000000000000000L) != 0L) {
            if (bookingWrapper != null) {
                unitDetails = bookingWrapper.getUnitDetails();
                facility = bookingWrapper.getFacility();
            }
            String unitName;
            if (unitDetails != null) {
                unitName = unitDetails.getUnitName();
            } else {
                unitName = null;
            }
            if (facility != null) {
                area = facility.getArea();
            }
            String areaName;
            if (area != null) {
                areaName = area.getName();
            } else {
                areaName = null;
            }
            String areaPrefix = areaName + ", ";
            location = areaPrefix + unitName;
        } else {
            location = null;
        }
        boolean timerCountZero = (dirtyFlags & 0x200000L) != 0L && timerCount != null ? timerCount.equals("00:00") : false;
        boolean closeLabel = (dirtyFlags & 0x10000L) != 0L && hasTimerCount ? timerCountZero : false;
        // Without unit details, whether from no wrapper, facility, area or details, the location
        // shows "".
        if ((dirtyFlags & 0xc0L) != 0L) {
            if (!hasUnitDetails) {
                location = "";
            }
        } else {
            location = null;
        }
        // In the owner case a missing timer or count gives "Close"; otherwise closeLabel from the
        // count check chooses between "Close" and "Share".
        long secondaryLabelFlags = dirtyFlags & 0x200L;
        String secondaryText;
        if (secondaryLabelFlags != 0L) {
            if (timerCountNull) {
                closeLabel = true;
            }
            if (secondaryLabelFlags != 0L) {
                dirtyFlags |= closeLabel ? 134217728L : 67108864L;
            }
            secondaryText = closeLabel ? "Close" : "Share";
        } else {
            secondaryText = null;
        }
        // In the non-owner case the label is overridden with "Accept", which pairs with "Reject"
        // on the primary button.
        long secondaryTextFlags = dirtyFlags & 0xc1L;
        if (secondaryTextFlags != 0L) {
            if (!isClose) {
                secondaryText = "Accept";
            }
        } else {
            secondaryText = null;
        }
        // One-time setup on full refresh: the click listeners, start icons and tints do not depend
        // on the model.
        if ((0x80L & dirtyFlags) != 0L) {
            this.primaryButton.getRoot().setOnClickListener(primaryClickListener);
            this.primaryButton.setStartIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_approval_primary_action));
            this.primaryButton.setIconTint(getColorFromResource(getRoot(), R.color.primary_action_icon_tint));
            this.secondaryButton.getRoot().setOnClickListener(secondaryClickListener);
            this.secondaryButton.setStartIcon(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.ic_approval_secondary_action));
            this.secondaryButton.setIconTint(getColorFromResource(getRoot(), R.color.white));
        }
        // All model-driven texts and icons are written together whenever the model changes or on
        // full refresh; the included timerLayout receives the same model.
        if ((dirtyFlags & 0xc0L) != 0L) {
                this.primaryButton.setEndIcon(primaryIcon);
                this.primaryButton.setButtonText(primaryText);
                FacilityBookingBindings.setBookingDateText(this.tvBookingDate, bookingWrapper);
                TextViewBindingAdapter.setText(this.tvFacilityName, facilityName);
                TextViewBindingAdapter.setText(this.tvLocation, location);
                this.secondaryButton.setEndIcon(secondaryIcon);
                this.timerLayout.setViewModel(viewModel);
                FacilityBookingBindings.setBookingTimeText(this.tvBookingTime, bookingWrapper);
                TextViewBindingAdapter.setText(this.tvPeopleList, peopleText);
        }
        // Status and timer icon update on a model change, a full refresh or a timer text change.
        if ((dirtyFlags & 0xc2L) != 0L) {
                TextViewBindingAdapter.setText(this.tvStatus, statusText);
                this.ivTimer.setVisibility(timerIconVisibility);
        }
        // Written under mask 0xc1, so timer count changes also refresh the secondary label.
        if (secondaryTextFlags != 0L) {
                this.secondaryButton.setButtonText(secondaryText);
        }
        // The user list goes to the RecyclerView on a model change, a full refresh or a change of
        // the observed users LiveData; users may be null.
        if ((dirtyFlags & 0xd0L) != 0L) {
                AmenityBookingStatusFragmentKt.setUsersRv(this.usersRv, users);
        }
        // Flushes the included bindings after their variables were set above, so their views
        // reflect this pass.
        executeBindingsOn(timerLayout);
        executeBindingsOn(primaryButton);
        executeBindingsOn(secondaryButton);
    }

    /**
     * sourceId 1 (primary button) calls updateStatus(0) and sourceId 2 (secondary button) calls
     * updateStatus(1); taps are dropped while no model is set.
     */
    @Override
    public final void _internalCallbackHandleClick(int sourceId , android.view.View callbackArg_0) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                AmenityApprovalViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.updateStatus(1);
                }
            }
        } else {
            AmenityApprovalViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                viewModel.updateStatus(0);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
