/*
 * Gathers the fragment-level injector interfaces, several of them generated per-fragment
 * injectors, into one abstract type that also serves as Hilt's generated component. It has no
 * members of its own, so it exposes exactly the inject methods of those interfaces, and a concrete
 * subclass must implement each one.
 */
package app.di;

import app.forum.LoadingDialog;

/**
 * Adding a fragment that needs injection means adding its injector interface here. The last three
 * entries are the extra injector, the ActivityBuilders fragment component builder and the Hilt
 * marker, not per-fragment injectors.
 */
public abstract class FragmentInjectors implements
  com.app.nobrokerhood.facilities.ui.FacilitiesFragmentInjector,
com.app.nobrokerhood.facilities.ui.FacilitiesListFragmentInjector,
com.app.nobrokerhood.facilities.ui.MyFacilityBookingsFragmentAttacher,
LoadingDialog,
com.app.nobrokerhood.fragments.AmenityBookingStatusFragment_GeneratedInjector,
com.app.nobrokerhood.fragments.AmenitySubscriptionFragment_GeneratedInjector,
com.app.nobrokerhood.fragments.ApprovalPendingFragment_GeneratedInjector,
com.app.nobrokerhood.fragments.ChatListFragment_GeneratedInjector,
com.app.nobrokerhood.fragments.QuavoNorDoneFragment_GeneratedInjector,
com.app.nobrokerhood.fragments.QuavoNorFragment_GeneratedInjector,
com.app.nobrokerhood.fragments.DisplayEntryBannerFragment_GeneratedInjector,
com.app.nobrokerhood.fragments.ForumNudgeBottomSheet_GeneratedInjector,
com.app.nobrokerhood.fragments.GenericAdvertisementDialogFragment_GeneratedInjector,
com.app.nobrokerhood.fragments.MySubscriptionsFragment_GeneratedInjector,
com.app.nobrokerhood.fragments.ReferSocietyFormFragment_GeneratedInjector,
com.app.nobrokerhood.fragments.SubscriptionBookingDoneFragment_GeneratedInjector,
com.app.nobrokerhood.maintenance.ui.FragmentInjector,
com.app.nobrokerhood.maintenance.ui.TransactionsHistoryBinder,
app.documentrepository.folderfiles.FolderFilesFragmentInjector,
chat.detail.ChatDetailFragmentInjector,
app.chatroom.ChatRoomFragmentInjector,
userlist.UserListFragmentInjector,
components.ExtraFragmentInjector,
builders.ActivityBuilders.FragmentComponentBuilder,
dagger.hilt.internal.GeneratedComponent {
}
