/*
 * Drives the payment-pending strip inside a facility-booking card from three inputs: the booking
 * wrapper, a payment message and a BookingActionListener. Setters store their input, set its dirty
 * bit (1, 2 or 4) and request a rebind. executeBindings then derives marker bits, step by step, in
 * a local copy of the flags. These decide the root's visibility, the pay-within warning's
 * visibility and text, and the credits text. Clicks on the pay-now and credits views come back
 * through ClickListener into onClick, which calls the listener with the current wrapper.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.MyFacilityBookingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickListener;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.facilities.ui.FacilityBookingDoneFragment;
import com.app.nobrokerhood.models.FacilityBooking;
import com.app.nobrokerhood.models.FacilityBookingWrapper;

/**
 * Binds one facility booking row: a pay-now button, a credits message and a pay-within warning,
 * with the whole row hidden unless payment is pending.
 */
public class LayoutPaymentPendingBindingImpl extends BaseFacilityBookingBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    /**
     * Both callbacks are created once in the constructor and report source ids 1 and 2 to onClick.
     */
    private final View.OnClickListener mCallback1;

    private final View.OnClickListener mCallback2;

    /**
     * Starts with every bit set, so the first executeBindings pass treats every input as changed.
     */
    private long mDirtyFlags = -1L;

    public LayoutPaymentPendingBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Six views are mapped: the root, four views given by position and the view at index 5.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    /**
     * True while any input bit set by a setter or invalidateAll has not yet been consumed by
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reading under the same lock the setters use keeps a concurrent setter's bits from
            // being missed.
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is set, and every branch in executeBindings also tests it,
            // so every view is still refreshed.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The ids match the values passed to notifyPropertyChanged by each setter; any other id
        // returns false so a caller can try another binding.
        if (20 == variableId) {
            // Each cast follows its id: a value of another type throws ClassCastException, while
            // null is passed straight to the setter.
            setFacilityBookingWrapper((FacilityBookingWrapper) variable);
        } else if (5 == variableId) {
            setPaymentMessage((String) variable);
        } else if (29 != variableId) {
            return false;
        } else {
            setListener((MyFacilityBookingAdapter.BookingActionListener) variable);
        }
        return true;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Source 1 is the pay-now callback and source 2 the credits-message callback, as set in
        // the constructor. A missing listener makes the click do nothing.
        if (sourceId != 1) {
            if (sourceId == 2) {
                // onClick reads the listener and wrapper fields at click time. A click after a
                // setter but before the next pass already sees the new values.
                MyFacilityBookingAdapter.BookingActionListener bookingActionListener = listener;
                FacilityBookingWrapper wrapper = facilityBookingWrapper;
                if (bookingActionListener != null) {
                    bookingActionListener.onDetailsRequested(wrapper);
                }
            }
        } else {
            MyFacilityBookingAdapter.BookingActionListener bookingActionListener = listener;
            FacilityBookingWrapper wrapper = facilityBookingWrapper;
            if (bookingActionListener != null) {
                bookingActionListener.onPaymentRequested(wrapper);
            }
        }
    }

    @Override
    public void setPaymentMessage(String paymentMessage) {
        this.paymentMessage = paymentMessage;
        synchronized (this) {
            // Marking the bit before requestRebind makes the next pass refresh the credits text,
            // which is what bit 2 gates.
            mDirtyFlags |= 2;
        }
        // Sends a change for property id 5 to registered observers; the views themselves update
        // only when the requested rebind runs.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setFacilityBookingWrapper(FacilityBookingWrapper facilityBookingWrapper) {
        this.facilityBookingWrapper = facilityBookingWrapper;
        synchronized (this) {
            // The wrapper feeds the warning, the payment status and root visibility, so bits 1 and
            // 8 are tested together throughout.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * executeBindings tests no mask that contains bit 4, so a listener change on its own updates
     * no view. The new listener still takes effect, because onClick reads the field at click time.
     */
    @Override
    public void setListener(MyFacilityBookingAdapter.BookingActionListener bookingActionListener) {
        listener = bookingActionListener;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    // Dirty bits: 1 = wrapper, 2 = payment message, 4 = listener, 8 = full rebind; higher bits record derived conditions.
    @Override
    protected void executeBindings() {
        // The defaults leave the root visible. It is set to gone (8) only when the pending-payment
        // condition fails.
        int rootVisibility = 0;
        // Example of a pass with bits 0xf set: with a wrapper and booking present, status
        // PAYMENT_PENDING and a non-null message, the pass sets markers including 0x100000,
        // 0x2000000, 0x80, 0x8000, 0x20000 and 0x200, and the root stays VISIBLE. The same inputs
        // with a null message leave the root GONE, and so does a null wrapper.
        boolean showRoot = true;
        long dirtyFlags;
        // The flags are copied and cleared in one step, so a setter that runs during binding sets
        // fresh bits and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Each input is read once into a local, so every derivation in this pass sees one
        // consistent wrapper and message.
        FacilityBookingWrapper wrapper = facilityBookingWrapper;
        String message = paymentMessage;
        boolean wrapperIsNull;
        boolean wrapperNotNull;
        // 0xb is bits 1, 2 and 8. Wrapper, message or full rebind all reach the root-visibility
        // result.
        if ((dirtyFlags & 0xbL) != 0L) {
            // Mask 9 (bits 1 and 8) means the wrapper itself may have changed. Its nullness is
            // then recorded as 0x200000 (null) or 0x100000 (present).
            long wrapperDirty = dirtyFlags & 9L;
            if (wrapperDirty != 0L) {
                wrapperIsNull = wrapper == null;
                if (wrapperDirty != 0L) {
                    if (wrapperIsNull) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
            } else {
                wrapperIsNull = false;
            }
            // Any of bits 1, 2 or 8 records the wrapper as present (0x2000000) or absent
            // (0x1000000). This way a message-only pass still re-derives the booking and the root
            // visibility.
            wrapperNotNull = wrapper != null;
            if ((dirtyFlags & 0xbL) != 0L) {
                if (wrapperNotNull) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
        } else {
            wrapperIsNull = false;
            wrapperNotNull = false;
        }
        String noWarning = null;
        // Recomputed only when the message or full-rebind bit (0xa) is set. The resource formats
        // the message into its text.
        String creditsMessage = (dirtyFlags & 0xaL) != 0L ? creditsMessageView.getResources().getString(R.string.facility_credits_message, message) : null;
        FacilityBooking booking;
        boolean hasBooking;
        boolean noBooking;
        // Either present-marker allows the booking to be read; with neither, booking is null and
        // both booking flags stay false.
        if ((0x2100000L & dirtyFlags) != 0L) {
            if (wrapper != null) {
                booking = wrapper.getBooking();
            } else {
                booking = null;
            }
            // hasBooking needs the wrapper-not-null marker, and noBooking needs the
            // wrapper-present marker. A null wrapper leaves both false here.
            hasBooking = (0x2000000L & dirtyFlags) != 0L && booking != null;
            noBooking = (0x100000L & dirtyFlags) != 0L && booking == null;
        } else {
            booking = null;
            hasBooking = false;
            noBooking = false;
        }
        // 0x80000 records that there is no booking, which forces the warning hidden. 0x40000
        // records a booking whose warning text decides the visibility.
        long bookingDirty = dirtyFlags & 9L;
        if (bookingDirty != 0L) {
            if (wrapperIsNull) {
                // A null wrapper counts as having no booking, so the warning is hidden below.
                noBooking = true;
            }
            if (bookingDirty != 0L) {
                if (noBooking) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
        } else {
            noBooking = false;
        }
        // 0x80 (booking present) gates reading the payment status, and 0x40 marks its absence.
        // With bit 1 or 8 also set, 0x800 and 0x400 do the same for the warning text.
        long bookingShownDirty = dirtyFlags & 0xbL;
        if (bookingShownDirty != 0L) {
            if (!wrapperNotNull) {
                // No wrapper means there is no booking to show, whatever was derived earlier.
                hasBooking = false;
            }
            if (bookingShownDirty != 0L) {
                if (hasBooking) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 9L) != 0L) {
                if (hasBooking) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        } else {
            hasBooking = false;
        }
        String paymentStatus;
        boolean hasPaymentStatus;
        String payWithinWarning;
        boolean hideWarning;
        boolean hasWarning;
        // The booking is fetched again because the earlier fetch only ran under the 0x2100000
        // markers.
        if ((0x40880L & dirtyFlags) != 0L) {
            if (wrapper != null) {
                booking = wrapper.getBooking();
            }
            // The payment status counts only when it is non-empty: null and "" both give
            // hasPaymentStatus false.
            if ((dirtyFlags & 0x80L) != 0L) {
                if (booking != null) {
                    paymentStatus = booking.getPaymentStatus();
                } else {
                    paymentStatus = null;
                }
                hasPaymentStatus = !TextUtils.isEmpty(paymentStatus);
            } else {
                paymentStatus = null;
                hasPaymentStatus = false;
            }
            if ((dirtyFlags & 0x40800L) != 0L) {
                if (booking != null) {
                    payWithinWarning = booking.getPayWithinWarning();
                } else {
                    payWithinWarning = null;
                }
                if ((dirtyFlags & 0x40000L) != 0L) {
                    // An empty or null warning string hides the warning line.
                    hideWarning = TextUtils.isEmpty(payWithinWarning);
                } else {
                    hideWarning = false;
                }
                // hasWarning needs only a non-null string, while hideWarning uses isEmpty. An
                // empty warning is therefore hidden, and its text is set to "".
                hasWarning = (0x800L & dirtyFlags) != 0L && payWithinWarning != null;
            } else {
                payWithinWarning = null;
                hasWarning = false;
                hideWarning = false;
            }
        } else {
            paymentStatus = null;
            payWithinWarning = null;
            hasPaymentStatus = false;
            hasWarning = false;
            hideWarning = false;
        }
        // 0x8000 marks a booking with a non-empty payment status, which the pending checks below
        // need; 0x4000 marks every other case.
        long statusDirty = dirtyFlags & 0xbL;
        if (statusDirty != 0L) {
            if (!hasBooking) {
                hasPaymentStatus = false;
            }
            if (statusDirty != 0L) {
                if (hasPaymentStatus) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
        } else {
            hasPaymentStatus = false;
        }
        // Example: on a full pass, a null wrapper gives noBooking true and hasWarning false, so
        // the warning is GONE with text "". A booking with a non-empty warning shows it VISIBLE
        // with that text.
        long warningDirty = dirtyFlags & 9L;
        int warningVisibility;
        if (warningDirty != 0L) {
            if (!hasBooking) {
                hasWarning = false;
            }
            // A missing booking forces the warning hidden even when the warning text is non-null.
            if (noBooking) {
                hideWarning = true;
            }
            if (warningDirty != 0L) {
                if (hasWarning) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 9L) != 0L) {
                dirtyFlags |= hideWarning ? 32L : 16L;
            }
            // 8 is View.GONE and 0 is View.VISIBLE.
            warningVisibility = hideWarning ? 8 : 0;
        } else {
            warningVisibility = 0;
            hasWarning = false;
        }
        if ((dirtyFlags & 0xa000L) != 0L) {
            if (wrapper != null) {
                booking = wrapper.getBooking();
            }
            if ((dirtyFlags & 0x8000L) != 0L && booking != null) {
                paymentStatus = booking.getPaymentStatus();
            }
            if ((dirtyFlags & 0x2000L) != 0L && booking != null) {
                payWithinWarning = booking.getPayWithinWarning();
            }
        }
        // The status is compared with the enum constant's name() using equals, so it must match
        // exactly, case included: PAYMENT_PENDING matches, payment_pending does not.
        long pendingDirty = dirtyFlags & 0x8000L;
        boolean isPending;
        if (pendingDirty != 0L) {
            String pendingName = FacilityBookingDoneFragment.PaymentState.PAYMENT_PENDING.name();
            if (paymentStatus != null) {
                isPending = paymentStatus.equals(pendingName);
            } else {
                isPending = false;
            }
            if (pendingDirty != 0L) {
                if (isPending) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        } else {
            isPending = false;
        }
        // With a warning the text is shown, otherwise it is the empty string. Null is used only
        // when bits 1 and 8 are both clear, in which case the text is not applied.
        String warningText = (dirtyFlags & 9L) != 0L ? hasWarning ? payWithinWarning : "" : noWarning;
        boolean pendingPayment;
        if ((dirtyFlags & 0x10000L) != 0L) {
            // Partial-pending is checked only when the status is not plain pending. Either state
            // counts as a pending payment.
            String partialPendingName = FacilityBookingDoneFragment.PaymentState.PAYMENT_PARTIAL_PENDING.name();
            if (paymentStatus != null) {
                pendingPayment = paymentStatus.equals(partialPendingName);
            } else {
                pendingPayment = false;
            }
        } else {
            pendingPayment = false;
        }
        // Example: a PAYMENT_PENDING status sets 0x20000 and pendingPayment becomes true here. A
        // PAYMENT_PARTIAL_PENDING status sets 0x10000, matches in the step above and stays true.
        // Any other status leaves pendingPayment false.
        if ((dirtyFlags & 0x8000L) != 0L) {
            if (isPending) {
                pendingPayment = true;
            }
        } else {
            // Without the has-status marker neither pending state applies.
            pendingPayment = false;
        }
        // 0x200 marks a pending or partially pending status on a booking whose status is
        // non-empty. Without that marker, the root is hidden.
        long pendingShownDirty = dirtyFlags & 0xbL;
        if (pendingShownDirty != 0L) {
            if (!hasPaymentStatus) {
                pendingPayment = false;
            }
            if (pendingShownDirty != 0L) {
                if (pendingPayment) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        } else {
            pendingPayment = false;
        }
        // The root is shown only when payment is pending and a payment message exists. A null
        // message hides the whole row.
        if ((0x200L & dirtyFlags) == 0L || message == null) {
            showRoot = false;
        }
        long rootDirty = dirtyFlags & 0xbL;
        if (rootDirty != 0L) {
            if (!pendingPayment) {
                showRoot = false;
            }
            if (rootDirty != 0L) {
                dirtyFlags |= showRoot ? 8388608L : 4194304L;
            }
            if (!showRoot) {
                rootVisibility = 8;
            }
        }
        // Root visibility is written only when bit 1, 2 or 8 is set, so a listener-only pass
        // leaves it untouched.
        if ((0xbL & dirtyFlags) != 0L) {
            mboundView0.setVisibility(rootVisibility);
        }
        // The warning's visibility and text are written only when the wrapper bit or the
        // full-rebind bit is set; a message-only change leaves them as they were.
        if ((dirtyFlags & 9L) != 0L) {
            paymentMessageView.setVisibility(warningVisibility);
            TextViewBindingAdapter.setText(paymentMessageView, warningText);
        }
        // Click listeners are attached only on a full rebind, because the callbacks are final and
        // never change.
        if ((8L & dirtyFlags) != 0L) {
            payNowView.setOnClickListener(mCallback1);
            creditsMessageView.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xaL) != 0L) {
            TextViewBindingAdapter.setText(creditsMessageView, creditsMessage);
        }
    }

    /**
     * The indices follow the order passed to mapBindings: 0 is the root, 1 to 4 are TextViews and
     * 5 is a plain View.
     */
    private LayoutPaymentPendingBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (View) bindings[5]);
        mboundView0 = (ConstraintLayout) bindings[0];
        // Clearing the binding tags stops these views from being matched again by a later bind.
        mboundView0.setTag(null);
        paymentMessageView.setTag(null);
        payNowView.setTag(null);
        creditsMessageView.setTag(null);
        setRootTag(view);
        // Source ids 1 and 2 are the values onClick switches on, and the two must stay in step.
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        // Runs after the callbacks are created, so the first full pass (bit 8) attaches non-null
        // listeners. It also replaces the field's initial all-ones value with 8.
        invalidateAll();
    }

    static {
        sIncludes = null;
        // Views with the ids textView2 and textView3 fill slots 4 and 5 even without a binding
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView2, 4);
        sViewsWithIds.put(R.id.textView3, 5);
    }
}
