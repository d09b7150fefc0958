/*
 * Watches two LiveData values from the view model, selectedUsers and classDetailsLive, plus an
 * included time-slots binding, as local fields 0, 1 and 2; a change in any of them sets its dirty
 * bit and schedules a rebind. executeBindings derives flags from those values (whether the view
 * model, details, class data and user list are present, whether payment is required, whether more
 * than one user is selected) and records each outcome as an extra bit in a local copy of the
 * flags, which later steps test to decide what to read and set. It then passes the details to
 * image and text adapters, shows or hides two views, sets the button label and finally runs the
 * included binding's pending work. LiveData is observed only once setLifecycleOwner has been
 * called, and the owner is passed on to the included binding.
 */
package app.databinding;

import android.content.res.Resources;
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

import com.app.nobrokerhood.R;
import com.app.nobrokerhood.fragments.QuavoNorFragmentKt;
import com.app.nobrokerhood.models.ClassDetails;
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser;
import com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorViewModel;

import java.util.List;

/**
 * Binds the class subscription layout to a QuavoNorViewModel and routes the button click
 * to its subscribe call. All work on views happens in executeBindings, driven by bits in
 * mDirtyFlags.
 */
public class QuavoNorBindingImpl extends QuavoNorBinding implements ClickListener.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the 40 binding slots passed to mapBindings; slot 1, the inner layout, includes
        // layout_time_slots_empty, whose binding lands in slot 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(40);
        sIncludes.setIncludes(1, new String[] {"layout_time_slots_empty"}, new int[] {12}, new int[] {R.layout.layout_time_slots_empty});
        // Views found by id rather than by binding tag, each mapped to its slot number for
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.amenityHeader, 10);
        sViewsWithIds.put(R.id.time_slots, 13);
        sViewsWithIds.put(R.id.bookingBanner, 14);
        sViewsWithIds.put(R.id.subject, 15);
        sViewsWithIds.put(R.id.sessionCountTv, 16);
        sViewsWithIds.put(R.id.classStyleChipGroup, 17);
        sViewsWithIds.put(R.id.teacherFeedback, 18);
        sViewsWithIds.put(R.id.sessionHeader, 19);
        sViewsWithIds.put(R.id.tvSlotTimeHeader, 20);
        sViewsWithIds.put(R.id.ratingGroup, 21);
        sViewsWithIds.put(R.id.ratingText, 22);
        sViewsWithIds.put(R.id.ageText, 23);
        sViewsWithIds.put(R.id.levelText, 24);
        sViewsWithIds.put(R.id.tvAvailability, 25);
        sViewsWithIds.put(R.id.classSyllabus, 26);
        sViewsWithIds.put(R.id.syllabusShimmer, 27);
        sViewsWithIds.put(R.id.descriptionTv, 28);
        sViewsWithIds.put(R.id.reviewsRv, 29);
        sViewsWithIds.put(R.id.disclosureGroup, 30);
        sViewsWithIds.put(R.id.actionText, 31);
        sViewsWithIds.put(R.id.animatedHeader, 32);
        sViewsWithIds.put(R.id.infoText1, 33);
        sViewsWithIds.put(R.id.slotsLayout, 34);
        sViewsWithIds.put(R.id.tvOpenSlots, 35);
        sViewsWithIds.put(R.id.tvFreeSlots, 36);
        sViewsWithIds.put(R.id.slotsList, 37);
        sViewsWithIds.put(R.id.slotShimmer, 38);
        sViewsWithIds.put(R.id.originalAmount, 39);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * Nullable because slot 11 may be empty; it is wrapped only when that view exists.
     */
    @Nullable
    private final EmptyLayoutBinding mboundView11;
    @NonNull
    private final app.databinding.LayoutTimeSlotsEmptyBinding mboundView12;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback6;

    public QuavoNorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private QuavoNorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable local fields, matching the three cases in onFieldChange.
        // Slot 10 is wrapped in an AnimatedHeaderBinding only if that view exists; otherwise null
        // is passed.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.Group) bindings[31]
            , (android.widget.ImageView) bindings[5]
            , (bindings[10] != null) ? app.databinding.AnimatedHeaderBinding.bind((android.view.View) bindings[10]) : null
            , (androidx.constraintlayout.widget.Barrier) bindings[39]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[30]
            , (androidx.cardview.widget.CardView) bindings[34]
            , (com.google.android.material.chip.ChipGroup) bindings[21]
            , (android.widget.TextView) bindings[26]
            , (android.widget.EditText) bindings[32]
            , (androidx.constraintlayout.widget.Barrier) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (com.google.android.material.chip.Chip) bindings[35]
            , (com.google.android.material.chip.Chip) bindings[36]
            , (android.widget.TextView) bindings[27]
            , (androidx.constraintlayout.widget.Group) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[37]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[28]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (androidx.core.widget.NestedScrollView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[33]
            , (android.view.View) bindings[38]
            , (android.widget.TextView) bindings[18]
            , (app.databinding.LayoutTimeSlotsEmptyBinding) bindings[12]
            );
        this.contentGroup.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView11 = (bindings[11] != null) ? app.databinding.EmptyLayoutBinding.bind((android.view.View) bindings[11]) : null;
        this.mboundView12 = (app.databinding.LayoutTimeSlotsEmptyBinding) bindings[12];
        this.actionText.setTag(null);
        this.infoText1.setTag(null);
        this.infoText2.setTag(null);
        this.infoText6.setTag(null);
        // Registers the included binding as a child so its rebind requests are passed up to this
        // binding.
        setContainedBinding(mboundView12);
        setRootTag(root);
        // listeners
        mCallback6 = new ClickListener(this, 1);
        // Must come after all fields above are assigned, because the pass it schedules reads them.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside every mask that gates work (0x1b, 0x19, 0x1a and 0x10), so this
                // one bit forces a full pass; the included binding keeps its own flags and is
                // invalidated separately.
                mDirtyFlags = 0x10L;
        }
        mboundView12.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, since executeBindings runs it.
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any other id returns false, telling the caller this layout has no such variable.
            if (60 == variableId) {
                setViewModel((QuavoNorViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable QuavoNorViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies in both the users mask 0x19 and the details mask 0x1a, so a new view
            // model re-reads and re-registers both LiveData values.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding watches its own data, so it needs the same owner to observe
        // anything.
        mboundView12.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slots 0 and 1 match the first argument of the updateLiveDataRegistration calls in
            // executeBindings.
            case 0 :
                return onChangeViewModelSelectedUsers((LiveData<java.util.List<com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser>>) object, fieldId);
            case 1 :
                return onChangeViewModelClassDetailsLive((LiveData<com.app.nobrokerhood.models.ClassDetails>) object, fieldId);
            case 2 :
                return onChangeMboundView12((app.databinding.LayoutTimeSlotsEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectedUsers(LiveData<java.util.List<com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.data.model.SuggestedUser>> ViewModelSelectedUsers, int fieldId) {
        // fieldId 0 is a change to the whole object; any other id returns false and leaves the
        // flags alone. Returning true tells the caller a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelClassDetailsLive(LiveData<com.app.nobrokerhood.models.ClassDetails> ViewModelClassDetailsLive, int fieldId) {
        // Same rule as the users handler, for bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMboundView12(app.databinding.LayoutTimeSlotsEmptyBinding mboundView12, int fieldId) {
        // Same rule again, for the included binding's bit 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step keeps changes made during this pass for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QuavoNorViewModel viewModel = mViewModel;
        List<SuggestedUser> viewModelSelectedUsersGetValue;
        boolean selectedUsersNotNull;
        boolean viewModelNotNull;
        ClassDetails viewModelClassDetailsLiveGetValue;
        boolean classDetailsNotNull;

        // 0x1b is users changed (0x1), details changed (0x2), new view model (0x8) or full pass
        // (0x10). Example: when only selectedUsers emits, the flags are 0x1, so the users step
        // runs but the details step (mask 0x1a) does not, and the image, text and visibility views
        // tied to the details are left untouched.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                LiveData<List<SuggestedUser>> viewModelSelectedUsers = null;
                if (viewModel != null) {
                    // read viewModel.selectedUsers
                    viewModelSelectedUsers = viewModel.getSelectedUsers();
                }
                // Re-registers slot 0 on the current LiveData and drops the observer on any
                // previous one; a null LiveData clears the slot.
                updateLiveDataRegistration(0, viewModelSelectedUsers);

                viewModelSelectedUsersGetValue = null;
                if (viewModelSelectedUsers != null) {
                    // read viewModel.selectedUsers.getValue()
                    viewModelSelectedUsersGetValue = viewModelSelectedUsers.getValue();
                }
                selectedUsersNotNull = viewModelSelectedUsersGetValue != null;
                if (selectedUsersNotNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            else {
                viewModelSelectedUsersGetValue = null;
                selectedUsersNotNull = false;
            }

            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<ClassDetails> viewModelClassDetailsLive = null;
                if (viewModel != null) {
                    // read viewModel.classDetailsLive
                    viewModelClassDetailsLive = viewModel.getClassDetailsLive();
                }
                updateLiveDataRegistration(1, viewModelClassDetailsLive);

                viewModelNotNull = viewModel != null;
                // Records whether a view model is present; this and the other recorded bits live
                // only in the local copy for this pass.
                dirtyFlags |= viewModelNotNull ? 0x1000L : 0x800L;

                viewModelClassDetailsLiveGetValue = null;
                if (viewModelClassDetailsLive != null) {
                    // read viewModel.classDetailsLive.getValue()
                    viewModelClassDetailsLiveGetValue = viewModelClassDetailsLive.getValue();
                }
                classDetailsNotNull = viewModelClassDetailsLiveGetValue != null;
                if (classDetailsNotNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            else {
                viewModelClassDetailsLiveGetValue = null;
                viewModelNotNull = false;
                classDetailsNotNull = false;
            }
        }
        else {
            viewModelClassDetailsLiveGetValue = null;
            viewModelSelectedUsersGetValue = null;
            viewModelNotNull = false;
            selectedUsersNotNull = false;
            classDetailsNotNull = false;
        }

        com.app.nobrokerhood.models.Class classDetailsLiveClassData = null;
        boolean classDataNotNull = false;
        // 0x40 is set only when the details value is non-null, so getClassData is called only
        // then.
        if ((dirtyFlags & 0x40L) != 0) {
            if (viewModelClassDetailsLiveGetValue != null) {
                // read viewModel.classDetailsLive.getValue().getClassData()
                classDetailsLiveClassData = viewModelClassDetailsLiveGetValue.getClassData();
            }
            classDataNotNull = classDetailsLiveClassData != null;
        }

        int viewModelSelectedUsersGetValueSize = 0;
        boolean moreThanOneUser = false;
        if ((dirtyFlags & 0x4000L) != 0) {
            if (viewModelSelectedUsersGetValue != null) {
                viewModelSelectedUsersGetValueSize = viewModelSelectedUsersGetValue.size();
            }
            // Example: a list of 3 users gives size 3 and moreThanOneUser true; a list of 1 gives
            // false.
            moreThanOneUser = viewModelSelectedUsersGetValueSize > 1;
        }

        boolean showClassData = false;
        if ((dirtyFlags & 0x1aL) != 0) {
            // Needs both a view model and a details value; this gates whether the photo may be
            // shown.
            showClassData = viewModelNotNull ? classDetailsNotNull : false;
            if (showClassData) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }

        boolean checkPayment = false;
        if ((dirtyFlags & 0x1aL) != 0) {
            // Needs a details value that has class data; only then is isPaymentRequired read.
            checkPayment = classDetailsNotNull ? classDataNotNull : false;
            if (checkPayment) {
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x80L;
            }
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // A null list counts as at most one user.
            if (!selectedUsersNotNull) {
                moreThanOneUser = false;
            }
            if (moreThanOneUser) {
                    dirtyFlags |= 0x40000L;
            }
            else {
                    dirtyFlags |= 0x20000L;
            }
        }
        else {
            moreThanOneUser = false;
        }

        boolean safeUnboxGetValueclassDetailsLiveClassDatagetPaymentRequired = false;
        // 0x500 is showClassData (0x400) or checkPayment (0x100); the class data is read again
        // here.
        if ((dirtyFlags & 0x500L) != 0) {
            if (viewModelClassDetailsLiveGetValue != null) {
                classDetailsLiveClassData = viewModelClassDetailsLiveGetValue.getClassData();
            }
            if ((dirtyFlags & 0x400L) != 0) {
                classDataNotNull = classDetailsLiveClassData != null;
            }
            if ((dirtyFlags & 0x100L) != 0 && classDetailsLiveClassData != null) {
                // read viewModel.classDetailsLive.getValue().getClassData().isPaymentRequired()
                safeUnboxGetValueclassDetailsLiveClassDatagetPaymentRequired = classDetailsLiveClassData.isPaymentRequired();
            }
        }

        String selectedUsersText = null;
        if ((dirtyFlags & 0x40000L) != 0) {
            // Example: 3 selected users format more_people with 3; the string comes from
            // nameText's resources.
            int count = viewModelSelectedUsersGetValue != null ? viewModelSelectedUsersGetValue.size() : viewModelSelectedUsersGetValueSize;
            Resources resources = this.nameText.getResources();
            selectedUsersText = resources.getString(R.string.more_people, count);
        }

        int paymentVisibility = 0;
        boolean showPhoto = false;
        if ((dirtyFlags & 0x1aL) != 0) {
            // Each derived flag is forced false when its gate is false, so payment and photo show
            // only when every check in their chain passed.
            if (!checkPayment) {
                safeUnboxGetValueclassDetailsLiveClassDatagetPaymentRequired = false;
            }
            if (!showClassData) {
                classDataNotNull = false;
            }
            dirtyFlags |= safeUnboxGetValueclassDetailsLiveClassDatagetPaymentRequired ? 0x10000L : 0x8000L;
            if (classDataNotNull) {
                    dirtyFlags |= 0x100000L;
            }
            else {
                    dirtyFlags |= 0x80000L;
            }
            // Example: class data whose isPaymentRequired is true gives VISIBLE; no view model, no
            // details, no class data or false all give GONE.
            paymentVisibility = safeUnboxGetValueclassDetailsLiveClassDatagetPaymentRequired ? View.VISIBLE : View.GONE;
            showPhoto = classDataNotNull;
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // the button reads "Book" unless more than one user is selected
            if (!moreThanOneUser) {
                selectedUsersText = "Book";
            }
        }
        else {
            // Only taken when the label step below is skipped too, so this null is never applied.
            selectedUsersText = null;
        }

        String classPhoto = null;
        // 0x100000 is set only when class data is present and showClassData holds, so the photo is
        // read only then.
        if ((dirtyFlags & 0x100000L) != 0) {
            if (viewModelClassDetailsLiveGetValue != null) {
                classDetailsLiveClassData = viewModelClassDetailsLiveGetValue.getClassData();
            }
            if (classDetailsLiveClassData != null) {
                classPhoto = classDetailsLiveClassData.getPhoto();
            }
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            // When no photo may be shown, a null URL is passed along with the placeholder
            // drawable.
            String imageUrl = showPhoto ? classPhoto : null;
            FacilityBookingBindings.loadImage(this.contentGroup, imageUrl, AppCompatResources.getDrawable(this.contentGroup.getContext(), R.drawable.amenity_image_placeholder));
            // These adapters get the raw details value, which may be null.
            QuavoNorFragmentKt.setPerSlotLimit(this.priceText, viewModelClassDetailsLiveGetValue);
            QuavoNorFragmentKt.setSlotOpensText(this.actionText, viewModelClassDetailsLiveGetValue);
            // infoText1 and infoText6 take the same value, so they show and hide together.
            this.infoText1.setVisibility(paymentVisibility);
            QuavoNorFragmentKt.setClassTimings(this.infoText2, viewModelClassDetailsLiveGetValue);
            this.infoText6.setVisibility(paymentVisibility);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only on full passes; onClick reads the view model at tap time, so a later
            // setViewModel needs no re-attach.
            this.nameText.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Runs on user-list or view-model changes and sets either the more_people text or the
            // Book label.
            TextViewBindingAdapter.setText(this.nameText, selectedUsersText);
        }
        // Runs on every pass, after this binding's own views, so the included layout's pending
        // work is carried out in the same pass.
        ViewDataBinding.executeBindingsOn(mboundView12);
    }
    // callback impls
    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        // viewModel
        QuavoNorViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Reads mViewModel at tap time; a tap before any view model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.subscribe();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selectedUsers
        flag 1 (0x2L): viewModel.classDetailsLive
        flag 2 (0x4L): mboundView12
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
