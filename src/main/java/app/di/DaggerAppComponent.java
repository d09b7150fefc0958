/*
 * Builds and wires the app's dependency graph as a chain of nested components: an application-wide
 * root, an activity-retained scope, per-activity and per-fragment scopes, and a scope built for
 * each ViewModel. The root keeps cached providers for the network stack and the chat database. One
 * OkHttp client feeds one Retrofit instance, and the API bindings in root cases 1, 4–6 and 9–25
 * are all made from it, so each of these objects is created at most once per root. Child scopes
 * reach those singletons through a reference to the root, while repositories, DAOs and ViewModels
 * are constructed fresh on every request. The root must be built through Builder with an
 * ApplicationContextModule; each child scope is then made through a builder that needs its one
 * input before build().
 */
package app.di;

import amenity.booking.AmenityApprovalApis;
import amenity.booking.AmenityApprovalRepository;
import amenityapproval.AmenityApprovalViewModelKey;
import amenityapproval.MyFacilityBookingsListingViewModelKey;

import amenity.subscription.AmenitySubscriptionApis;
import amenity.subscription.AmenitySubscriptionRepository;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import approvalpending.ApprovalPendingViewModelKey;
import approval.ApprovalReminderApi;

import approvalreminder.ApprovalReminderRepository;

import database.CampaignCacheDao;
import database.CampaignDao;

import chat.CometChatApiClient;

import chat.detail.ChatDetailFragment;
import chatdetail.ChatDetailViewModelKey;

import app.chat.store.ChatLocalDataSourceImpl;

import chatmain.MainViewModelKey;

import app.chat.messages.MessageUseCase;

import chatmodules.CampaignCacheDaoModule;
import chatmodules.CampaignCacheHelper;
import chatmodules.CampaignDaoModule;
import chatmodules.CampaignModule;
import chatmodules.ChatBaseUrlModule;
import chatmodules.ChatDatabaseModule;
import chatmodules.ChatModule;
import chatmodules.UserModule;
import chatmodules.UserPagingModule;
import chatmodules.UserRequestModule;

import app.chatroom.ChatRoomFragment;
import app.chatroom.ChatRoomPager;
import chatroom.ChatRoomViewModelKey;

import chat.sync.ConversationSyncWorkManager;
import chat.sync.GroupUserSyncWorkManager;
import chat.sync.MessagesSyncWorkManager;

import app.quavonor.QuavoNorApi;
import app.quavonor.QuavoNorDoneViewModelKey;
import app.quavonor.QuavoNorRepository;
import app.quavonor.QuavoNorViewModelKey;

import com.app.nobrokerhood.activities.ActivityNotificationTroubleshoot;
import com.app.nobrokerhood.activities.BannerCardActivity;
import com.app.nobrokerhood.activities.CreateTicketActivity;
import com.app.nobrokerhood.activities.DoorSplashScreen;
import com.app.nobrokerhood.activities.DummyActivtity;
import com.app.nobrokerhood.activities.HomeActivity;
import com.app.nobrokerhood.activities.NoticeBoardDetailsActivity;
import com.app.nobrokerhood.activities.NotificationActivityForApproval;
import com.app.nobrokerhood.activities.NotificationSettingsActivity;
import com.app.nobrokerhood.activities.PromotionBaseActivity;
import com.app.nobrokerhood.activities.ResidentByBlockActivity;
import com.app.nobrokerhood.activities.ResidentDirectoryActivity;
import com.app.nobrokerhood.activities.ResidentDirectorySearchActivity;
import com.app.nobrokerhood.admin.ui.NewAdminActivity;
import com.app.nobrokerhood.app.DoorAppController;
import com.app.nobrokerhood.facilities.ui.FacilitiesActivity;
import com.app.nobrokerhood.facilities.ui.FacilityBookingDetailFragment;
import com.app.nobrokerhood.facilities.ui.FacilityBookingTimeSlotsFragment;
import com.app.nobrokerhood.facilities.ui.MyFacilityBookingsListingFragment;
import com.app.nobrokerhood.features.preapprovalbanner.PreApprovalBannerActivity;
import com.app.nobrokerhood.fragments.AmenityBookingStatusFragment;
import com.app.nobrokerhood.fragments.AmenitySubscriptionFragment;
import com.app.nobrokerhood.fragments.ApprovalPendingFragment;
import com.app.nobrokerhood.fragments.ChatListFragment;
import com.app.nobrokerhood.fragments.QuavoNorDoneFragment;
import com.app.nobrokerhood.fragments.QuavoNorFragment;
import com.app.nobrokerhood.fragments.DisplayEntryBannerFragment;
import com.app.nobrokerhood.fragments.ForumNudgeBottomSheet;
import com.app.nobrokerhood.fragments.GenericAdvertisementDialogFragment;
import com.app.nobrokerhood.fragments.MySubscriptionsFragment;
import com.app.nobrokerhood.fragments.ReferSocietyFormFragment;
import com.app.nobrokerhood.fragments.SubscriptionBookingDoneFragment;
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity;
import com.app.nobrokerhood.maintenance.ui.RechargePaymentStatusFragment;
import com.app.nobrokerhood.maintenance.ui.TransactionsHistoryFragment;
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.AmenityApprovalViewModel;
import com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.MyFacilityBookingsListingViewModel;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.AmenitySubscriptionViewModel;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.MySubscriptionsVewModel;
import com.app.nobrokerhood.newnobrokerhood.amenitySubscription.SubscriptionBookingDoneViewModel;
import com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.SuggestedUsersViewModel;
import com.app.nobrokerhood.newnobrokerhood.approval_pending.ApprovalPendingViewModel;
import com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorDoneViewModel;
import com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorViewModel;
import com.app.nobrokerhood.newnobrokerhood.createTicket.CreateTicketViewModel;
import com.app.nobrokerhood.newnobrokerhood.default_chat.DefaultGroupViewModel;
import com.app.nobrokerhood.newnobrokerhood.default_chat.SharedDefaultViewModel;
import com.app.nobrokerhood.newnobrokerhood.document_repository.ui.SocietyDocumentsActivity;
import com.app.nobrokerhood.newnobrokerhood.document_repository.ui.activity.DocumentDetailActivity;
import com.app.nobrokerhood.newnobrokerhood.document_repository.ui.viewmodel.DocumentDetailViewModel;
import com.app.nobrokerhood.newnobrokerhood.document_repository.ui.viewmodel.DocumentListViewModel;
import com.app.nobrokerhood.newnobrokerhood.forum.ForumViewModel;
import com.app.nobrokerhood.newnobrokerhood.meterrefresh.RechargeStatusViewModel;
import com.app.nobrokerhood.newnobrokerhood.noticeboard.NoticeBoardActivity;
import com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel.NoticeBoardDetailViewModel;
import com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel.NoticeBoardViewModel;
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationsViewModel;
import com.app.nobrokerhood.newnobrokerhood.notificationsettings.NotificationSettingsViewModel;
import com.app.nobrokerhood.newnobrokerhood.nps.NPSActivity;
import com.app.nobrokerhood.newnobrokerhood.nps.NPSViewModel;
import com.app.nobrokerhood.newnobrokerhood.nps.NpsValueProvider;
import com.app.nobrokerhood.newnobrokerhood.parent.ParentViewModel;
import com.app.nobrokerhood.newnobrokerhood.parent.ui.GetContactActivity;
import com.app.nobrokerhood.newnobrokerhood.postApprovalCard.PostApprovalViewModel;
import com.app.nobrokerhood.newnobrokerhood.referFom.ReferFormViewModel;
import com.app.nobrokerhood.newnobrokerhood.residentDirectorySearch.ResidentDirectorySearchViewModel;
import com.app.nobrokerhood.trainingfeedback.BarcodeApi;
import com.app.nobrokerhood.trainingfeedback.ScanBarcodeRepository;
import com.app.nobrokerhood.trainingfeedback.ScanBarcodeViewModel;
import com.app.nobrokerhood.trainingfeedback.ScanBarcodeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.app.nobrokerhood.trainingfeedback.ScannedBarcodeActivity;
import com.app.nobrokerhood.trainingfeedback.TrainingFeedbackActivity;
import com.app.nobrokerhood.trainingfeedback.TrainingFeedbackViewModel;
import com.app.nobrokerhood.trainingfeedback.TrainingFeedbackViewModel_HiltModules_KeyModule_ProvideFactory;
import com.app.nobrokerhood.viewmodels.HomeViewModel;
import com.cometchat.pro.core.UsersRequest;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.selrezo.chatSdk.base.BaseActivity;
import com.selrezo.chatSdk.data.local.AppDatabase;
import com.selrezo.chatSdk.ui.chat_detail_screen.ChatDetailViewModel;
import com.selrezo.chatSdk.ui.chat_room.ChatRoomViewModel;
import com.selrezo.chatSdk.ui.main.MainViewModel;
import com.selrezo.chatSdk.ui.user_list.UserListViewModel;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import ticket.repository.CreateTicketApis;
import ticket.repository.CreateTicketRepository;
import createticket.CreateTicketViewModelKey;

import app.threads.ui.DefaultGroupRepository;
import defaultchat.DefaultGroupViewModelKey;
import defaultchat.SharedDefaultViewModelKey;

import document.DocumentService;

import app.documentrepository.viewmodel.DocumentDetailViewModelNameProvider;
import app.documentrepository.viewmodel.DocumentListViewModelNameProvider;

import documentrepository.DocumentRepository;

import app.documentrepository.folderfiles.FolderFilesFragment;

import forumapi.ForumViewModelKey;
import forum.ForumApi;

import repository.ForumRepository;

import app.forum.ForumFragment;

import homescreen.HomeScreenApi;
import homescreen.TagCountApi;

import homekeys.HomeViewModelKey;

import app.repository.HomeActivityRepository;
import oldhome.OldHomeRepository;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;

import app.message.db.ChatMessageDbHelperImpl;
import app.message.db.MessageDeliveryMarkerImpl;

import meterrecharge.SuggestedUsersApi;
import suggestedusers.SuggestedUsersRepository;

import moveinconfiguration.MoveInConfigurationApis;
import moveinconfig.MoveInConfigurationRepository;

import network.AmenityApprovalApiModule;
import network.AmenitySubscriptionApiModule;
import network.ApprovalReminderApiModule;
import network.BarcodeApiModule;
import network.ClassSubscriptionApiModule;
import network.CometChatClientModule;
import network.CreateTicketApiModule;
import network.DocumentApiModule;
import network.HomeScreenApiModule;
import network.MoveInConfigurationApiModule;
import network.NoticeBoardApiModule;
import network.NotificationSettingsApiModule;
import network.NotificationsApiModule;
import network.NpsApiModule;
import network.OkHttpModule;
import network.PostApprovalApiModule;
import network.PromotionApiModule;
import network.ForumApiModule;
import network.ResidentDirectoryApiModule;
import network.RetrofitModule;
import network.StateCityApiModule;
import network.TagCountApiModule;

import app.noticeboard.NoticeBoardApi;
import app.noticeboard.NoticeBoardRepository;

import noticeboardkeys.NoticeBoardDetailViewModelKey;
import noticeboardkeys.NoticeBoardViewModelKey;

import app.notification.data.NotificationsDataRepository;
import notificationsdata.NotificationsViewModelKey;

import app.nps.NpsApi;
import app.nps.NpsRepository;

import okhttp3.OkHttpClient;

import paging.UserPagingConfig;

import parentkeys.ParentViewModelKey;

import postapproval.PostApprovalCardApi;
import postapproval.PostApprovalViewModelKey;

import postapprovalrepo.PostApprovalRepository;

import promotion.PromotionApi;

import repository.ParentRepository;

import recharge.RechargeStatusViewModelKey;
import recharge.SocietyApiModule;

import rechargedata.RechargeApi;
import repository.RechargeRepository;

import referform.ReferFormViewModelKey;
import app.location.ReferFromRepo;
import app.location.StateCityApiClient;

import residentdirectory.ResidentDirectoryApi;
import repository.ResidentDirectorySearchRepo;
import viewmodels.ViewModelNameProvider;

import app.notification.network.NotificationSettingsApi;

import settingskeys.NotificationSettingsViewModelKey;

import repository.NotificationSettingRepository;

import subscriptionkeys.AmenitySubscriptionViewModelKey;
import subscriptionkeys.MySubscriptionsVewModelKey;
import subscriptionkeys.SubscriptionBookingDoneViewModelKey;

import suggestedusers.SuggestedUsersApiModule;
import suggestedusers.SuggestedUsersViewModelKey;

import userlist.UserListFragment;
import userlist.UserListPagingSource;
import userlist.UserListRepository;
import userlist.UserListViewModelKey;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Callers reach the root component only through builder(). This outer class holds no state; its
 * nested types carry the whole graph and link to one another by passing component references down.
 */
public final class DaggerAppComponent {
  /**
   * Each call returns a new, empty Builder. Nothing is shared between builders, so building twice
   * yields two independent graphs, each with its own cached OkHttp client, Retrofit and database.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the root's inputs. Only the application context module can be supplied from outside.
   * The chat module field has no setter in this class and is filled in by build().
   */
  public static final class Builder {
    /**
     * Required input. build() throws IllegalStateException if it is still null when called.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Stays null until build(), because no method assigns it earlier. build() then puts a default
     * ChatModule here.
     */
    private ChatModule chatModule;

    /**
     * A null module is rejected at once by Preconditions.checkNotNull with a NullPointerException,
     * rather than failing later in build(). Calling this again replaces the module given earlier.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * The required module is checked first. If applicationContextModule was never set,
     * checkBuilderRequirement throws and no component is created. The chat module is then
     * defaulted, and both are handed to AppComponentImpl, whose constructor assigns every root
     * provider before it returns.
     */
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (chatModule == null) {
        this.chatModule = new ChatModule();
      }
      return new AppComponentImpl(applicationContextModule, chatModule);
    }

    /**
     * Private, so builder() is the only way to obtain a Builder.
     */
    private Builder() {
    }
  }

  /**
   * Root graph: it owns the two modules and one provider field per application-wide binding. Every
   * provider field wraps a SwitchingProvider in DoubleCheck, so a binding is built on its first
   * get() and that same instance is returned for the rest of this component's life.
   */
  private static final class AppComponentImpl extends ApplicationComponent {
    private Provider<StateCityApiClient> stateCityApiClientProvider;

    private Provider<ResidentDirectoryApi> residentDirectoryApiProvider;

    private Provider<BarcodeApi> barcodeApiProvider;

    private Provider<CometChatApiClient> cometChatApiClientProvider;

    /**
     * Read only by the Retrofit binding (case 2); nothing else in this class asks for the client
     * directly.
     */
    private Provider<OkHttpClient> okHttpClientProvider;

    /**
     * Shared by every Retrofit-based API binding, so all of them use one Retrofit instance and,
     * through it, one OkHttp client.
     */
    private Provider<Retrofit> retrofitClientProvider;

    /**
     * Holds the NotificationSettingsApi type from app.notification.data.
     * notificationSettingsApiProvider below holds a type with the same simple name from
     * app.notification.network. They are distinct types, which is why this one is written fully
     * qualified.
     */
    private Provider<app.notification.data.NotificationSettingsApi> notificationsApiProvider;

    private Provider<AmenityApprovalApis> amenityApprovalApisProvider;

    private Provider<AmenitySubscriptionApis> amenitySubscriptionApisProvider;

    private Provider<ApprovalReminderApi> approvalReminderApiProvider;

    /**
     * Read only by the database binding (case 7). The value comes from ChatBaseUrlModule and the
     * chat module, not from Retrofit.
     */
    private Provider<String> baseUrlProvider;

    /**
     * One database object per root component. Every chat DAO, local data source and message helper
     * built in ViewModelComponentImpl reads it through this provider.
     */
    private Provider<AppDatabase> appDatabaseProvider;

    private Provider<QuavoNorApi> quavoNorApiProvider;

    /**
     * Built by SuggestedUsersApiModule (case 10). It reaches ViewModels only through
     * meterRechargeRepository().
     */
    private Provider<SuggestedUsersApi> meterRechargeApiProvider;

    private Provider<CreateTicketApis> createTicketApisProvider;

    private Provider<DocumentService> documentServiceProvider;

    /**
     * Built by ForumApiModule (case 13). It reaches ForumViewModel through referRepository().
     */
    private Provider<ForumApi> referApiProvider;

    private Provider<TagCountApi> tagCountApiProvider;

    private Provider<HomeScreenApi> homeScreenApiProvider;

    private Provider<MoveInConfigurationApis> moveInConfigurationApisProvider;

    private Provider<NpsApi> npsApiProvider;

    private Provider<NoticeBoardApi> noticeBoardApiProvider;

    private Provider<NotificationSettingsApi> notificationSettingsApiProvider;

    private Provider<PromotionApi> promotionApiProvider;

    private Provider<PostApprovalCardApi> postApprovalCardApiProvider;

    private Provider<RechargeApi> rechargeApiProvider;

    /**
     * Self-reference handed to every SwitchingProvider, so their get() can read this component's
     * provider fields and modules.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Read by cases 7 and 8, so it must be assigned before any provider is first asked for a
     * value. The constructor guarantees this.
     */
    private final ChatModule chatModule;

    /**
     * Source of the application Context and Application objects. The database binding,
     * MessageUseCase, HomeViewModel and the ViewModel factory all take them from here.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Only assigns provider fields; nothing is built here. Each SwitchingProvider reads its
     * sibling providers through appComponentImpl only when its own get() runs. The order of these
     * assignments therefore does not matter, as long as all of them finish before the first get().
     * The numeric id selects the case in SwitchingProvider.get(). A wrong id would build a
     * different object, and the mismatch would surface as a ClassCastException where the value is
     * used.
     */
    private void initialize(ApplicationContextModule applicationContextModule,
        ChatModule chatModule) {
      // Its only reader in this class is injectDoorAppControllerMembers. Caching means every
      // injection receives the same client.
      this.cometChatApiClientProvider = DoubleCheck.provider(new SwitchingProvider<CometChatApiClient>(appComponentImpl, 0));
      this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(appComponentImpl, 3));
      this.retrofitClientProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(appComponentImpl, 2));
      this.notificationsApiProvider = DoubleCheck.provider(new SwitchingProvider<app.notification.data.NotificationSettingsApi>(appComponentImpl, 1));
      // Worked example: the first amenityApprovalApisProvider.get() runs case 4, which calls
      // retrofitClientProvider.get(). That runs case 2, which calls okHttpClientProvider.get() and
      // so case 3. All three results are cached, so a later first call to
      // approvalReminderApiProvider (case 6) creates only its own API and reuses the stored
      // Retrofit.
      this.amenityApprovalApisProvider = DoubleCheck.provider(new SwitchingProvider<AmenityApprovalApis>(appComponentImpl, 4));
      this.amenitySubscriptionApisProvider = DoubleCheck.provider(new SwitchingProvider<AmenitySubscriptionApis>(appComponentImpl, 5));
      this.approvalReminderApiProvider = DoubleCheck.provider(new SwitchingProvider<ApprovalReminderApi>(appComponentImpl, 6));
      this.baseUrlProvider = DoubleCheck.provider(new SwitchingProvider<String>(appComponentImpl, 8));
      // The database (id 7) depends on the base URL (id 8) and the application Context. Both are
      // resolved lazily, the first time the database itself is requested.
      this.appDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(appComponentImpl, 7));
      this.quavoNorApiProvider = DoubleCheck.provider(new SwitchingProvider<QuavoNorApi>(appComponentImpl, 9));
      this.meterRechargeApiProvider = DoubleCheck.provider(new SwitchingProvider<SuggestedUsersApi>(appComponentImpl, 10));
      this.createTicketApisProvider = DoubleCheck.provider(new SwitchingProvider<CreateTicketApis>(appComponentImpl, 11));
      this.documentServiceProvider = DoubleCheck.provider(new SwitchingProvider<DocumentService>(appComponentImpl, 12));
      this.referApiProvider = DoubleCheck.provider(new SwitchingProvider<ForumApi>(appComponentImpl, 13));
      this.tagCountApiProvider = DoubleCheck.provider(new SwitchingProvider<TagCountApi>(appComponentImpl, 14));
      this.homeScreenApiProvider = DoubleCheck.provider(new SwitchingProvider<HomeScreenApi>(appComponentImpl, 15));
      this.moveInConfigurationApisProvider = DoubleCheck.provider(new SwitchingProvider<MoveInConfigurationApis>(appComponentImpl, 16));
      this.npsApiProvider = DoubleCheck.provider(new SwitchingProvider<NpsApi>(appComponentImpl, 17));
      this.noticeBoardApiProvider = DoubleCheck.provider(new SwitchingProvider<NoticeBoardApi>(appComponentImpl, 18));
      this.notificationSettingsApiProvider = DoubleCheck.provider(new SwitchingProvider<NotificationSettingsApi>(appComponentImpl, 19));
      this.promotionApiProvider = DoubleCheck.provider(new SwitchingProvider<PromotionApi>(appComponentImpl, 20));
      this.postApprovalCardApiProvider = DoubleCheck.provider(new SwitchingProvider<PostApprovalCardApi>(appComponentImpl, 21));
      this.rechargeApiProvider = DoubleCheck.provider(new SwitchingProvider<RechargeApi>(appComponentImpl, 22));
      // The last three providers back ReferFromRepo, ResidentDirectorySearchRepo and
      // ScanBarcodeRepository in the ViewModel scope. Like the rest, they resolve Retrofit only
      // when first used.
      this.stateCityApiClientProvider = DoubleCheck.provider(new SwitchingProvider<StateCityApiClient>(appComponentImpl, 23));
      this.residentDirectoryApiProvider = DoubleCheck.provider(new SwitchingProvider<ResidentDirectoryApi>(appComponentImpl, 24));
      this.barcodeApiProvider = DoubleCheck.provider(new SwitchingProvider<BarcodeApi>(appComponentImpl, 25));
    }

    /**
     * Sets the controller's CometChatApiClient through DoorAppControllerMembersInjector. The
     * client comes from the cached provider, so repeated injections hand over one instance.
     * Returns the same controller object it was given.
     */
    private DoorAppController injectDoorAppControllerMembers(DoorAppController controller) {
      DoorAppControllerMembersInjector.injectCometChatApiClient(controller, cometChatApiClientProvider.get());
      return controller;
    }

    /**
     * Exposes the cached data-package NotificationSettingsApi to code holding the root component.
     * Repeated calls return one instance, the same one NotificationsDataRepository receives.
     */
    @Override
    public app.notification.data.NotificationSettingsApi notificationsApi() {
      return notificationsApiProvider.get();
    }

    /**
     * Entry point for the application object. It delegates to the member-injection helper and
     * discards the returned reference.
     */
    @Override
    public void injectDoorAppController(DoorAppController controller) {
      injectDoorAppControllerMembers(controller);
    }

    /**
     * Returns an empty immutable set on every call; this graph contributes no Boolean values to
     * this set.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
    }

    /**
     * Returns a new builder each time. Each retained component built from it gets its own
     * lifecycle, but all of them share this root's cached singletons.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(appComponentImpl);
    }

    /**
     * The modules are stored before initialize() runs. Providers created there read chatModule and
     * applicationContextModule from this object once they are asked for values.
     */
    private AppComponentImpl(ApplicationContextModule applicationContextModule,
        ChatModule chatModule) {
      this.chatModule = chatModule;
      this.applicationContextModule = applicationContextModule;
      initialize(applicationContextModule, chatModule);
    }

    // Creates the application-wide bindings, selected by index.
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Back-reference used to reach sibling providers and modules. This class caches nothing
       * itself; caching comes from the DoubleCheck wrapper placed around it in initialize().
       */
      private final AppComponentImpl appComponentImpl;

      /**
       * Selects the case in get() and stays fixed for the provider's life.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      /**
       * Each case calls one module's provide method. Its dependencies are fetched through the
       * root's provider fields, so shared objects come from their caches. The cast to T is
       * unchecked, so the field type chosen in initialize() must match the type the case returns.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // The chat client needs no other binding; it is built from its module alone.
          return (T) CometChatClientModule.provide();

          case 1:
          // Needs the shared Retrofit. On first use this also forces the OkHttp client (case 3)
          // into existence.
          return (T) NotificationsApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 2:
          // The only binding that reads okHttpClientProvider. Every Retrofit-based API case reuses
          // its cached result.
          return (T) RetrofitModule.provide(appComponentImpl.okHttpClientProvider.get());

          case 3:
          // Takes no inputs. DoubleCheck caches the result, so the client is built once per root
          // component.
          return (T) OkHttpModule.provide();

          case 4:
          return (T) AmenityApprovalApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 5:
          return (T) AmenitySubscriptionApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 6:
          return (T) ApprovalReminderApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 7:
          // Reads three inputs: the root's chat module, the cached base URL from case 8, and the
          // application Context from the context module.
          return (T) ChatDatabaseModule.provide(appComponentImpl.chatModule, appComponentImpl.baseUrlProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 8:
          // Derived from the chat module alone and cached, so the database sees the same string on
          // every read.
          return (T) ChatBaseUrlModule.provide(appComponentImpl.chatModule);

          // Cases 9 through 25 all follow one pattern: a module turns the shared Retrofit into one
          // API interface, which is then cached by its DoubleCheck wrapper.
          case 9:
          return (T) ClassSubscriptionApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 10:
          return (T) SuggestedUsersApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 11:
          return (T) CreateTicketApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 12:
          return (T) DocumentApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 13:
          return (T) ForumApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 14:
          return (T) TagCountApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 15:
          return (T) HomeScreenApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 16:
          return (T) MoveInConfigurationApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 17:
          return (T) NpsApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 18:
          return (T) NoticeBoardApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 19:
          return (T) NotificationSettingsApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 20:
          return (T) PromotionApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 21:
          return (T) PostApprovalApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 22:
          // SocietyApiModule supplies the RechargeApi that rechargeRepository() wraps.
          return (T) SocietyApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 23:
          return (T) StateCityApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 24:
          return (T) ResidentDirectoryApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          case 25:
          return (T) BarcodeApiModule.provide(appComponentImpl.retrofitClientProvider.get());

          // Reached only if a provider was created with an id outside 0–25. It throws an
          // AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Scope that persists across configuration changes of an activity. It holds only a cached
   * ActivityRetainedLifecycle and passes the root on to the activity components it creates.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    private Provider<ActivityRetainedLifecycle> retainedLifecycleProvider;

    /**
     * Passed to child builders so activity and ViewModel components can refer back to this scope.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * Wraps the single lifecycle binding in DoubleCheck, so one lifecycle object serves this
     * component's whole life.
     */
    private void initialize() {
      this.retainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(appComponentImpl, activityRetainedComponentImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return retainedLifecycleProvider.get();
    }

    /**
     * The root reference is stored before initialize(), so the provider created there is
     * constructed with it.
     */
    private ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      initialize();
    }

    /**
     * Only id 0 is valid here. get() reads neither stored component reference.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Any id other than 0 is rejected with an AssertionError carrying the id.
        if (id != 0) {
          throw new AssertionError(id);
        }
        return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
      }
    }
  }

  /**
   * Scope built by ViewModelCBuilder.build() with a SavedStateHandle. It holds that handle plus
   * its own CampaignModule and UserModule, and builds repositories, DAOs and helpers on demand
   * from the root's cached APIs and database. None of its ViewModel providers is wrapped in
   * DoubleCheck, so every get() constructs a new ViewModel with new repositories.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponent {
    private Provider<NotificationsViewModel> notificationsViewModelProvider;

    private Provider<ParentViewModel> parentViewModelProvider;

    private Provider<PostApprovalViewModel> postApprovalViewModelProvider;

    private Provider<RechargeStatusViewModel> rechargeStatusViewModelProvider;

    private Provider<ReferFormViewModel> referFormViewModelProvider;

    private Provider<ResidentDirectorySearchViewModel> residentDirectorySearchViewModelProvider;

    private Provider<ScanBarcodeViewModel> scanBarcodeViewModelProvider;

    private Provider<SharedDefaultViewModel> sharedDefaultViewModelProvider;

    private Provider<SubscriptionBookingDoneViewModel> subscriptionBookingDoneViewModelProvider;

    private Provider<SuggestedUsersViewModel> suggestedUsersViewModelProvider;

    private Provider<TrainingFeedbackViewModel> trainingFeedbackViewModelProvider;

    private Provider<UserListViewModel> userListViewModelProvider;

    private Provider<AmenityApprovalViewModel> amenityApprovalViewModelProvider;

    private Provider<AmenitySubscriptionViewModel> amenitySubscriptionViewModelProvider;

    private Provider<ApprovalPendingViewModel> approvalPendingViewModelProvider;

    private Provider<ChatDetailViewModel> chatDetailViewModelProvider;

    private Provider<ChatRoomViewModel> chatRoomViewModelProvider;

    private Provider<QuavoNorDoneViewModel> quavoNorDoneViewModelProvider;

    private Provider<QuavoNorViewModel> quavoNorViewModelProvider;

    private Provider<CreateTicketViewModel> createTicketViewModelProvider;

    private Provider<DefaultGroupViewModel> defaultGroupViewModelProvider;

    private Provider<DocumentDetailViewModel> documentDetailViewModelProvider;

    private Provider<DocumentListViewModel> documentListViewModelProvider;

    private Provider<ForumViewModel> forumViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MyFacilityBookingsListingViewModel> myFacilityBookingsListingViewModelProvider;

    private Provider<MySubscriptionsVewModel> mySubscriptionsVewModelProvider;

    private Provider<NPSViewModel> nPSViewModelProvider;

    private Provider<NoticeBoardDetailViewModel> noticeBoardDetailViewModelProvider;

    private Provider<NoticeBoardViewModel> noticeBoardViewModelProvider;

    private Provider<NotificationSettingsViewModel> notificationSettingsViewModelProvider;

    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Created new in ViewModelCBuilder.build(), so each component has its own instance. It is read
     * by campaignDao() and campaignCacheDao().
     */
    private final CampaignModule campaignModule;

    /**
     * Passed directly only in cases 3 and 6; no other ViewModel receives it.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * Also created per component. It is the source of the paging config, the users request and the
     * first argument to UserListPagingSource.
     */
    private final UserModule userModule;

    /**
     * Builds a new repository on every call around the root's cached API. AmenityApprovalViewModel
     * and MyFacilityBookingsListingViewModel each get their own.
     */
    private AmenityApprovalRepository amenityApprovalRepository() {
      return new AmenityApprovalRepository(appComponentImpl.amenityApprovalApisProvider.get());
    }

    /**
     * Called by cases 1, 15, 28 and 29. Each receives a separate repository over the one shared
     * API.
     */
    private AmenitySubscriptionRepository amenitySubscriptionRepository() {
      return new AmenitySubscriptionRepository(appComponentImpl.amenitySubscriptionApisProvider.get());
    }

    private ApprovalReminderRepository approvalReminderRepository() {
      return new ApprovalReminderRepository(appComponentImpl.approvalReminderApiProvider.get());
    }

    /**
     * Built from this component's CampaignModule and the root's cached database. Every call goes
     * through CampaignDaoModule again.
     */
    private CampaignDao campaignDao() {
      return CampaignDaoModule.provide(campaignModule, appComponentImpl.appDatabaseProvider.get());
    }

    /**
     * Combines the module, a helper from CampaignCacheHelper and the result of campaignDao(). Each
     * call therefore also runs campaignDao() once.
     */
    private CampaignCacheDao campaignCacheDao() {
      return CampaignCacheDaoModule.provide(campaignModule, CampaignCacheHelper.provide(campaignModule), campaignDao());
    }

    /**
     * Wraps the cached database and is constructed anew for each caller: ChatDetailViewModel and
     * messagesSyncWorkManager().
     */
    private ChatMessageDbHelperImpl chatMessageDbHelperImpl() {
      return new ChatMessageDbHelperImpl(appComponentImpl.appDatabaseProvider.get());
    }

    private ChatRoomPager chatRoomPager() {
      return new ChatRoomPager(chatLocalDataSourceImpl());
    }

    /**
     * Builds a new instance per call over the shared database. Five builders call it:
     * chatRoomPager, the three sync work managers and userListRepository.
     */
    private ChatLocalDataSourceImpl chatLocalDataSourceImpl() {
      return new ChatLocalDataSourceImpl(appComponentImpl.appDatabaseProvider.get());
    }

    /**
     * Case 6 calls this once and case 5 twice, each call constructing a new repository over the
     * same cached API.
     */
    private QuavoNorRepository quavoNorRepository() {
      return new QuavoNorRepository(appComponentImpl.quavoNorApiProvider.get());
    }

    /**
     * Conversation sync and group-user sync each receive their own local data source built by
     * chatLocalDataSourceImpl().
     */
    private ConversationSyncWorkManager conversationSyncWorkManager() {
      return new ConversationSyncWorkManager(chatLocalDataSourceImpl());
    }

    private CreateTicketRepository createTicketRepository() {
      return new CreateTicketRepository(appComponentImpl.createTicketApisProvider.get());
    }

    private DocumentRepository documentRepository() {
      return new DocumentRepository(appComponentImpl.documentServiceProvider.get());
    }

    /**
     * Builds the ForumRepository over referApiProvider; only case 11 calls it.
     */
    private ForumRepository referRepository() {
      return new ForumRepository(appComponentImpl.referApiProvider.get());
    }

    private GroupUserSyncWorkManager groupUserSyncWorkManager() {
      return new GroupUserSyncWorkManager(chatLocalDataSourceImpl());
    }

    /**
     * Its sole caller is HomeViewModel (case 12), together with tagCountRepository(),
     * moveInConfigurationRepository() and npsRepository().
     */
    private HomeActivityRepository homeActivityRepository() {
      return new HomeActivityRepository(appComponentImpl.homeScreenApiProvider.get());
    }

    private OldHomeRepository tagCountRepository() {
      return new OldHomeRepository(appComponentImpl.tagCountApiProvider.get());
    }

    /**
     * Assigns one plain SwitchingProvider per ViewModel, with ids 0 through 31 and no DoubleCheck
     * wrapper, so each get() builds a new ViewModel. The ids must line up with the cases in
     * SwitchingProvider.get(), and the fields must line up with the entries in getViewModelKeys().
     */
    private void initialize(final CampaignModule campaignModule, final UserModule userModule,
        final SavedStateHandle savedStateHandle) {
      this.amenityApprovalViewModelProvider = new SwitchingProvider<AmenityApprovalViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.amenitySubscriptionViewModelProvider = new SwitchingProvider<AmenitySubscriptionViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.approvalPendingViewModelProvider = new SwitchingProvider<ApprovalPendingViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.chatDetailViewModelProvider = new SwitchingProvider<ChatDetailViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.chatRoomViewModelProvider = new SwitchingProvider<ChatRoomViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      this.quavoNorDoneViewModelProvider = new SwitchingProvider<QuavoNorDoneViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.quavoNorViewModelProvider = new SwitchingProvider<QuavoNorViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6);
      this.createTicketViewModelProvider = new SwitchingProvider<CreateTicketViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
      this.defaultGroupViewModelProvider = new SwitchingProvider<DefaultGroupViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
      this.documentDetailViewModelProvider = new SwitchingProvider<DocumentDetailViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9);
      this.documentListViewModelProvider = new SwitchingProvider<DocumentListViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
      this.forumViewModelProvider = new SwitchingProvider<ForumViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11);
      this.homeViewModelProvider = new SwitchingProvider<HomeViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 12);
      this.mainViewModelProvider = new SwitchingProvider<MainViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 13);
      this.myFacilityBookingsListingViewModelProvider = new SwitchingProvider<MyFacilityBookingsListingViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 14);
      this.mySubscriptionsVewModelProvider = new SwitchingProvider<MySubscriptionsVewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 15);
      this.nPSViewModelProvider = new SwitchingProvider<NPSViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 16);
      this.noticeBoardDetailViewModelProvider = new SwitchingProvider<NoticeBoardDetailViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 17);
      this.noticeBoardViewModelProvider = new SwitchingProvider<NoticeBoardViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 18);
      this.notificationSettingsViewModelProvider = new SwitchingProvider<NotificationSettingsViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 19);
      this.notificationsViewModelProvider = new SwitchingProvider<NotificationsViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 20);
      this.parentViewModelProvider = new SwitchingProvider<ParentViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 21);
      this.postApprovalViewModelProvider = new SwitchingProvider<PostApprovalViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 22);
      this.rechargeStatusViewModelProvider = new SwitchingProvider<RechargeStatusViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 23);
      this.referFormViewModelProvider = new SwitchingProvider<ReferFormViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 24);
      this.residentDirectorySearchViewModelProvider = new SwitchingProvider<ResidentDirectorySearchViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 25);
      this.scanBarcodeViewModelProvider = new SwitchingProvider<ScanBarcodeViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 26);
      this.sharedDefaultViewModelProvider = new SwitchingProvider<SharedDefaultViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 27);
      this.subscriptionBookingDoneViewModelProvider = new SwitchingProvider<SubscriptionBookingDoneViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 28);
      this.suggestedUsersViewModelProvider = new SwitchingProvider<SuggestedUsersViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 29);
      this.trainingFeedbackViewModelProvider = new SwitchingProvider<TrainingFeedbackViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 30);
      this.userListViewModelProvider = new SwitchingProvider<UserListViewModel>(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 31);
    }

    /**
     * Pairs a campaignCacheDao() result with the application Context. Case 3 also calls
     * campaignCacheDao() directly, so one ChatDetailViewModel request runs that builder twice.
     */
    private MessageUseCase messageUseCase() {
      return new MessageUseCase(campaignCacheDao(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));
    }

    /**
     * All three arguments are built here: a local data source, a DB helper over the shared
     * database, and a new MessageDeliveryMarkerImpl, which takes no dependencies.
     */
    private MessagesSyncWorkManager messagesSyncWorkManager() {
      return new MessagesSyncWorkManager(chatLocalDataSourceImpl(), chatMessageDbHelperImpl(), new MessageDeliveryMarkerImpl());
    }

    private MoveInConfigurationRepository moveInConfigurationRepository() {
      return new MoveInConfigurationRepository(appComponentImpl.moveInConfigurationApisProvider.get());
    }

    private NpsRepository npsRepository() {
      return new NpsRepository(appComponentImpl.npsApiProvider.get());
    }

    private NoticeBoardRepository noticeBoardRepository() {
      return new NoticeBoardRepository(appComponentImpl.noticeBoardApiProvider.get());
    }

    private NotificationSettingRepository notificationSettingRepository() {
      return new NotificationSettingRepository(appComponentImpl.notificationSettingsApiProvider.get());
    }

    private NotificationsDataRepository notificationsDataRepository() {
      return new NotificationsDataRepository(appComponentImpl.notificationsApiProvider.get());
    }

    /**
     * Passes the module together with the value of its own provide() to UserPagingModule.
     */
    private UserPagingConfig userPagingConfig() {
      return UserPagingModule.provide(userModule, userModule.provide());
    }

    /**
     * Builds the ParentRepository over the cached promotion API. Only ParentViewModel (case 21)
     * uses it.
     */
    private ParentRepository promotionRepository() {
      return new ParentRepository(appComponentImpl.promotionApiProvider.get());
    }

    private PostApprovalRepository postApprovalRepository() {
      return new PostApprovalRepository(appComponentImpl.postApprovalCardApiProvider.get());
    }

    private RechargeRepository rechargeRepository() {
      return new RechargeRepository(appComponentImpl.rechargeApiProvider.get());
    }

    private ReferFromRepo referFromRepo() {
      return new ReferFromRepo(appComponentImpl.stateCityApiClientProvider.get());
    }

    private ResidentDirectorySearchRepo residentDirectoryRepository() {
      return new ResidentDirectorySearchRepo(appComponentImpl.residentDirectoryApiProvider.get());
    }

    private ScanBarcodeRepository scanBarcodeRepository() {
      return new ScanBarcodeRepository(appComponentImpl.barcodeApiProvider.get());
    }

    /**
     * Used by cases 6 and 29. Each call makes a new SuggestedUsersRepository over the cached API
     * from meterRechargeApiProvider.
     */
    private SuggestedUsersRepository meterRechargeRepository() {
      return new SuggestedUsersRepository(appComponentImpl.meterRechargeApiProvider.get());
    }

    /**
     * Pairs userModule.provide() with a request from usersRequest(). userListRepository() passes
     * this method as a method reference instead of calling it.
     */
    private UserListPagingSource userListPagingSource() {
      return new UserListPagingSource(userModule.provide(), usersRequest());
    }

    private UserListRepository userListRepository() {
      // The paging source and its users request are built fresh each time the pager starts the list.
      return new UserListRepository(this::userListPagingSource, userPagingConfig(), chatLocalDataSourceImpl());
    }

    /**
     * Like userPagingConfig(), it feeds the module and the value of its own provide() to a module
     * method.
     */
    private UsersRequest usersRequest() {
      return UserRequestModule.provide(userModule, userModule.provide());
    }

    /**
     * Maps 32 fully qualified class names to their providers, and builderWithExpectedSize(32)
     * sizes the map for exactly that many entries. Each provider is cast to a raw Provider so it
     * fits Provider<ViewModel>. Guava's build() throws IllegalArgumentException on a repeated key,
     * so a new ViewModel needs a unique name and a matching case id. Example: the NPSViewModel key
     * returns nPSViewModelProvider, whose id 16 builds NPSViewModel(npsRepository()).
     */
    @Override
    public Map<String, Provider<ViewModel>> getViewModelKeys() {
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(32)
          .put("com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.AmenityApprovalViewModel", (Provider) amenityApprovalViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.amenitySubscription.AmenitySubscriptionViewModel", (Provider) amenitySubscriptionViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.approval_pending.ApprovalPendingViewModel", (Provider) approvalPendingViewModelProvider)
          .put("com.selrezo.chatSdk.ui.chat_detail_screen.ChatDetailViewModel", (Provider) chatDetailViewModelProvider)
          .put("com.selrezo.chatSdk.ui.chat_room.ChatRoomViewModel", (Provider) chatRoomViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorDoneViewModel", (Provider) quavoNorDoneViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorViewModel", (Provider) quavoNorViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.createTicket.CreateTicketViewModel", (Provider) createTicketViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.default_chat.DefaultGroupViewModel", (Provider) defaultGroupViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.document_repository.ui.viewmodel.DocumentDetailViewModel", (Provider) documentDetailViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.document_repository.ui.viewmodel.DocumentListViewModel", (Provider) documentListViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.forum.ForumViewModel", (Provider) forumViewModelProvider)
          .put("com.app.nobrokerhood.viewmodels.HomeViewModel", (Provider) homeViewModelProvider)
          .put("com.selrezo.chatSdk.ui.main.MainViewModel", (Provider) mainViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.MyFacilityBookingsListingViewModel", (Provider) myFacilityBookingsListingViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.amenitySubscription.MySubscriptionsVewModel", (Provider) mySubscriptionsVewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.nps.NPSViewModel", (Provider) nPSViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel.NoticeBoardDetailViewModel", (Provider) noticeBoardDetailViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel.NoticeBoardViewModel", (Provider) noticeBoardViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.notificationsettings.NotificationSettingsViewModel", (Provider) notificationSettingsViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationsViewModel", (Provider) notificationsViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.parent.ParentViewModel", (Provider) parentViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.postApprovalCard.PostApprovalViewModel", (Provider) postApprovalViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.meterrefresh.RechargeStatusViewModel", (Provider) rechargeStatusViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.referFom.ReferFormViewModel", (Provider) referFormViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.residentDirectorySearch.ResidentDirectorySearchViewModel", (Provider) residentDirectorySearchViewModelProvider)
          .put("com.app.nobrokerhood.trainingfeedback.ScanBarcodeViewModel", (Provider) scanBarcodeViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.default_chat.SharedDefaultViewModel", (Provider) sharedDefaultViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.amenitySubscription.SubscriptionBookingDoneViewModel", (Provider) subscriptionBookingDoneViewModelProvider)
          .put("com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.SuggestedUsersViewModel", (Provider) suggestedUsersViewModelProvider)
          .put("com.app.nobrokerhood.trainingfeedback.TrainingFeedbackViewModel", (Provider) trainingFeedbackViewModelProvider)
          .put("com.selrezo.chatSdk.ui.user_list.UserListViewModel", (Provider) userListViewModelProvider)
          .build();
    }

    /**
     * All five inputs are stored before initialize(). The providers read savedStateHandle, and the
     * builder methods read campaignModule and userModule, through viewModelComponentImpl.
     */
    private ViewModelComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, CampaignModule campaignModule,
        UserModule userModule, SavedStateHandle savedStateHandle) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.campaignModule = campaignModule;
      this.savedStateHandle = savedStateHandle;
      this.userModule = userModule;
      initialize(campaignModule, userModule, savedStateHandle);
    }

    /**
     * Holds references to all three enclosing scopes and switches on id to construct one ViewModel
     * type per case.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      /**
       * Each case calls the constructor directly, with arguments from viewModelComponentImpl's
       * builder methods, which in turn read the root's cached APIs. Nothing is cached at this
       * level.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.AmenityApprovalViewModel
          return (T) new AmenityApprovalViewModel(viewModelComponentImpl.amenityApprovalRepository());

          case 1: // com.app.nobrokerhood.newnobrokerhood.amenitySubscription.AmenitySubscriptionViewModel
          return (T) new AmenitySubscriptionViewModel(viewModelComponentImpl.amenitySubscriptionRepository());

          case 2: // com.app.nobrokerhood.newnobrokerhood.approval_pending.ApprovalPendingViewModel
          return (T) new ApprovalPendingViewModel(viewModelComponentImpl.approvalReminderRepository());

          case 3: // com.selrezo.chatSdk.ui.chat_detail_screen.ChatDetailViewModel
          // Four arguments: a campaign cache DAO, a MessageUseCase that builds its own campaign
          // cache DAO, a message DB helper, and this component's SavedStateHandle.
          return (T) new ChatDetailViewModel(viewModelComponentImpl.campaignCacheDao(), viewModelComponentImpl.messageUseCase(), viewModelComponentImpl.chatMessageDbHelperImpl(), viewModelComponentImpl.savedStateHandle);

          case 4: // com.selrezo.chatSdk.ui.chat_room.ChatRoomViewModel
          return (T) new ChatRoomViewModel(viewModelComponentImpl.chatRoomPager());

          case 5: // com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorDoneViewModel
          // Both arguments are separate QuavoNorRepository instances built from the same
          // singleton API.
          return (T) new QuavoNorDoneViewModel(viewModelComponentImpl.quavoNorRepository(), viewModelComponentImpl.quavoNorRepository());

          case 6: // com.app.nobrokerhood.newnobrokerhood.quavoNor.QuavoNorViewModel
          // Combines the SavedStateHandle with a QuavoNorRepository and the
          // SuggestedUsersRepository from meterRechargeRepository().
          return (T) new QuavoNorViewModel(viewModelComponentImpl.savedStateHandle, viewModelComponentImpl.quavoNorRepository(), viewModelComponentImpl.meterRechargeRepository());

          case 7: // com.app.nobrokerhood.newnobrokerhood.createTicket.CreateTicketViewModel
          return (T) new CreateTicketViewModel(viewModelComponentImpl.createTicketRepository());

          case 8: // com.app.nobrokerhood.newnobrokerhood.default_chat.DefaultGroupViewModel
          // DefaultGroupRepository is constructed with no arguments and takes nothing from the
          // graph.
          return (T) new DefaultGroupViewModel(new DefaultGroupRepository());

          case 9: // com.app.nobrokerhood.newnobrokerhood.document_repository.ui.viewmodel.DocumentDetailViewModel
          // The document detail and list ViewModels (cases 9 and 10) each get their own
          // DocumentRepository over the single cached DocumentService.
          return (T) new DocumentDetailViewModel(viewModelComponentImpl.documentRepository());

          case 10: // com.app.nobrokerhood.newnobrokerhood.document_repository.ui.viewmodel.DocumentListViewModel
          return (T) new DocumentListViewModel(viewModelComponentImpl.documentRepository());

          case 11: // com.app.nobrokerhood.newnobrokerhood.forum.ForumViewModel
          return (T) new ForumViewModel(viewModelComponentImpl.referRepository());

          case 12: // com.app.nobrokerhood.viewmodels.HomeViewModel
          // Needs four repositories plus the Application. Traced through, a first HomeViewModel
          // request can create the tag-count, home-screen, move-in and NPS APIs, all from one
          // cached Retrofit, if none of them exists yet.
          return (T) new HomeViewModel(viewModelComponentImpl.tagCountRepository(), viewModelComponentImpl.homeActivityRepository(), viewModelComponentImpl.moveInConfigurationRepository(), viewModelComponentImpl.npsRepository(), ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.applicationContextModule));

          case 13: // com.selrezo.chatSdk.ui.main.MainViewModel
          // Builds a campaign cache DAO and three sync work managers. Each manager gets its own
          // local data source, so one request constructs three ChatLocalDataSourceImpl objects.
          return (T) new MainViewModel(viewModelComponentImpl.campaignCacheDao(), viewModelComponentImpl.conversationSyncWorkManager(), viewModelComponentImpl.groupUserSyncWorkManager(), viewModelComponentImpl.messagesSyncWorkManager());

          case 14: // com.app.nobrokerhood.newnobrokerhood.amenityApprovalStatus.MyFacilityBookingsListingViewModel
          return (T) new MyFacilityBookingsListingViewModel(viewModelComponentImpl.amenityApprovalRepository());

          case 15: // com.app.nobrokerhood.newnobrokerhood.amenitySubscription.MySubscriptionsVewModel
          return (T) new MySubscriptionsVewModel(viewModelComponentImpl.amenitySubscriptionRepository());

          case 16: // com.app.nobrokerhood.newnobrokerhood.nps.NPSViewModel
          return (T) new NPSViewModel(viewModelComponentImpl.npsRepository());

          case 17: // com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel.NoticeBoardDetailViewModel
          return (T) new NoticeBoardDetailViewModel(viewModelComponentImpl.noticeBoardRepository());

          case 18: // com.app.nobrokerhood.newnobrokerhood.noticeboard.viewmodel.NoticeBoardViewModel
          return (T) new NoticeBoardViewModel(viewModelComponentImpl.noticeBoardRepository());

          case 19: // com.app.nobrokerhood.newnobrokerhood.notificationsettings.NotificationSettingsViewModel
          return (T) new NotificationSettingsViewModel(viewModelComponentImpl.notificationSettingRepository());

          case 20: // com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationsViewModel
          return (T) new NotificationsViewModel(viewModelComponentImpl.notificationsDataRepository());

          case 21: // com.app.nobrokerhood.newnobrokerhood.parent.ParentViewModel
          return (T) new ParentViewModel(viewModelComponentImpl.promotionRepository());

          case 22: // com.app.nobrokerhood.newnobrokerhood.postApprovalCard.PostApprovalViewModel
          return (T) new PostApprovalViewModel(viewModelComponentImpl.postApprovalRepository());

          case 23: // com.app.nobrokerhood.newnobrokerhood.meterrefresh.RechargeStatusViewModel
          return (T) new RechargeStatusViewModel(viewModelComponentImpl.rechargeRepository());

          case 24: // com.app.nobrokerhood.newnobrokerhood.referFom.ReferFormViewModel
          return (T) new ReferFormViewModel(viewModelComponentImpl.referFromRepo());

          case 25: // com.app.nobrokerhood.newnobrokerhood.residentDirectorySearch.ResidentDirectorySearchViewModel
          return (T) new ResidentDirectorySearchViewModel(viewModelComponentImpl.residentDirectoryRepository());

          case 26: // com.app.nobrokerhood.trainingfeedback.ScanBarcodeViewModel
          return (T) new ScanBarcodeViewModel(viewModelComponentImpl.scanBarcodeRepository());

          case 27: // com.app.nobrokerhood.newnobrokerhood.default_chat.SharedDefaultViewModel
          // Takes no dependencies, so nothing from the root is touched.
          return (T) new SharedDefaultViewModel();

          case 28: // com.app.nobrokerhood.newnobrokerhood.amenitySubscription.SubscriptionBookingDoneViewModel
          return (T) new SubscriptionBookingDoneViewModel(viewModelComponentImpl.amenitySubscriptionRepository());

          case 29: // com.app.nobrokerhood.newnobrokerhood.amenitysuggestedusers.SuggestedUsersViewModel
          // Reuses the amenity-subscription and meterRecharge repository builders, each producing
          // a new instance for this ViewModel.
          return (T) new SuggestedUsersViewModel(viewModelComponentImpl.amenitySubscriptionRepository(), viewModelComponentImpl.meterRechargeRepository());

          case 30: // com.app.nobrokerhood.trainingfeedback.TrainingFeedbackViewModel
          return (T) new TrainingFeedbackViewModel(viewModelComponentImpl.scanBarcodeRepository());

          case 31: // com.selrezo.chatSdk.ui.user_list.UserListViewModel
          return (T) new UserListViewModel(viewModelComponentImpl.userListRepository());

          // Any id outside 0–31 throws an AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-activity scope. It supplies the ViewModel factory and creates fragment components. Its
   * inject methods accept the listed activities but have empty bodies, so calling them has no
   * effect.
   */
  private static final class ActivityComponentImpl extends ActivityComponent {
    private final ActivityComponentImpl activityComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Each call creates a new factory-factory from the Application, the key set from
     * viewModelKeys() and a new ViewModelCBuilder. Every ViewModel built through it therefore gets
     * a fresh ViewModelComponentImpl tied to this activity's retained scope.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory viewModelFactories() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.applicationContextModule), viewModelKeys(), new ViewModelCBuilder(appComponentImpl, activityRetainedComponentImpl));
    }

    /**
     * Empty body: this activity, like every other one accepted by an inject method here, receives
     * nothing from this component.
     */
    @Override
    public void injectDocumentDetailActivity(DocumentDetailActivity documentDetailActivity) {
    }

    @Override
    public void injectFacilitiesActivity(FacilitiesActivity facilitiesActivity) {
    }

    @Override
    public void injectMaintenanceActivity(MaintenanceActivity maintenanceActivity) {
    }

    @Override
    public void injectActivityNotificationTroubleshoot(
        ActivityNotificationTroubleshoot activityNotificationTroubleshoot) {
    }

    @Override
    public void injectNPSActivity(NPSActivity nPSActivity) {
    }

    @Override
    public void injectResidentByBlockActivity(ResidentByBlockActivity residentByBlockActivity) {
    }

    @Override
    public void injectHomeActivity(HomeActivity homeActivity) {
    }

    @Override
    public void injectBannerCardActivity(BannerCardActivity bannerCardActivity) {
    }

    @Override
    public void injectScannedBarcodeActivity(ScannedBarcodeActivity scannedBarcodeActivity) {
    }

    @Override
    public void injectTrainingFeedbackActivity(
        TrainingFeedbackActivity trainingFeedbackActivity) {
    }

    @Override
    public void injectPreApprovalBannerActivity(
        PreApprovalBannerActivity preApprovalBannerActivity) {
    }

    @Override
    public void injectCreateTicketActivity(CreateTicketActivity createTicketActivity) {
    }

    @Override
    public void injectResidentDirectorySearchActivity(
        ResidentDirectorySearchActivity residentDirectorySearchActivity) {
    }

    @Override
    public void injectNewAdminActivity(NewAdminActivity newAdminActivity) {
    }

    @Override
    public void injectNoticeBoardDetailsActivity(
        NoticeBoardDetailsActivity noticeBoardDetailsActivity) {
    }

    @Override
    public void injectDoorSplashScreen(DoorSplashScreen doorSplashScreen) {
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
    }

    @Override
    public void injectNoticeBoardActivity(NoticeBoardActivity noticeBoardActivity) {
    }

    @Override
    public void injectGetContactActivity(GetContactActivity getContactActivity) {
    }

    @Override
    public void injectResidentDirectoryActivity(
        ResidentDirectoryActivity residentDirectoryActivity) {
    }

    @Override
    public void injectPromotionBaseActivity(PromotionBaseActivity promotionBaseActivity) {
    }

    @Override
    public void injectSocietyDocumentsActivity(SocietyDocumentsActivity societyDocumentsActivity) {
    }

    @Override
    public void injectDummyActivtity(DummyActivtity dummyActivtity) {
    }

    @Override
    public void injectNotificationActivityForApproval(
        NotificationActivityForApproval notificationActivityForApproval) {
    }

    @Override
    public void injectNotificationSettingsActivity(
        NotificationSettingsActivity notificationSettingsActivity) {
    }

    /**
     * Hands all three enclosing scopes to the builder, so fragment components can forward factory
     * requests to this activity component.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    /**
     * Uses Guava's ImmutableSet.of overload that takes six elements plus a varargs array, giving 6
     * + 26 = 32 entries, the same count as getViewModelKeys(). Hilt's default factory checks this
     * set to decide which requested ViewModel classes are built through the ViewModel component.
     * Duplicate keys collapse into one entry instead of failing.
     */
    public Set<String> viewModelKeys() {
      return ImmutableSet.of(AmenityApprovalViewModelKey.provide(), AmenitySubscriptionViewModelKey.provide(), ApprovalPendingViewModelKey.provide(), ChatDetailViewModelKey.provide(), ChatRoomViewModelKey.provide(), QuavoNorDoneViewModelKey.getKey(),
          new String[]{QuavoNorViewModelKey.getKey(), CreateTicketViewModelKey.provide(), DefaultGroupViewModelKey.provide(), DocumentDetailViewModelNameProvider.getViewModelKey(), DocumentListViewModelNameProvider.getViewModelKey(), ForumViewModelKey.provide(), HomeViewModelKey.provide(),
          MainViewModelKey.provide(), MyFacilityBookingsListingViewModelKey.provide(), MySubscriptionsVewModelKey.provide(), NpsValueProvider.getValue(), NoticeBoardDetailViewModelKey.provide(),
          NoticeBoardViewModelKey.provide(), NotificationSettingsViewModelKey.provide(), NotificationsViewModelKey.provide(), ParentViewModelKey.provide(), PostApprovalViewModelKey.provide(), RechargeStatusViewModelKey.provide(), ReferFormViewModelKey.provide(), ViewModelNameProvider.getViewModelName(),
          ScanBarcodeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SharedDefaultViewModelKey.provide(), SubscriptionBookingDoneViewModelKey.provide(),
          SuggestedUsersViewModelKey.provide(), TrainingFeedbackViewModel_HiltModules_KeyModule_ProvideFactory.provide(), UserListViewModelKey.provide()});
    }

    /**
     * Stores only the two outer scopes; later calls need nothing else from construction.
     */
    private ActivityComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * Per-fragment scope. It adds no bindings of its own, forwards ViewModel factory requests to its
   * activity component, and every inject method here has an empty body.
   */
  private static final class FragmentComponentImpl extends FragmentComponent {
    private final FragmentComponentImpl fragmentComponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory viewModelFactories() {
      // Delegates, so a fragment's factory uses the same key set, Application and retained scope
      // as its activity's. Each call still produces a new factory-factory.
      return activityComponentImpl.viewModelFactories();
    }

    @Override
    public void injectFacilityBookingDetailFragment(
        FacilityBookingDetailFragment facilityBookingDetailFragment) {
    }

    @Override
    public void injectMyFacilityBookingsListingFragment(
        MyFacilityBookingsListingFragment myFacilityBookingsListingFragment) {
    }

    @Override
    public void injectChatDetailFragment(ChatDetailFragment chatDetailFragment) {
    }

    @Override
    public void injectFacilityBookingTimeSlotsFragment(
        FacilityBookingTimeSlotsFragment facilityBookingTimeSlotsFragment) {
    }

    @Override
    public void injectForumFragment(ForumFragment forumFragment) {
    }

    @Override
    public void injectRechargePaymentStatusFragment(
        RechargePaymentStatusFragment rechargePaymentStatusFragment) {
    }

    @Override
    public void injectFolderFilesFragment(FolderFilesFragment folderFilesFragment) {
    }

    @Override
    public void injectChatRoomFragment(ChatRoomFragment chatRoomFragment) {
    }

    @Override
    public void injectAmenityBookingStatusFragment(
        AmenityBookingStatusFragment amenityBookingStatusFragment) {
    }

    @Override
    public void injectAmenitySubscriptionFragment(
        AmenitySubscriptionFragment amenitySubscriptionFragment) {
    }

    @Override
    public void injectApprovalPendingFragment(ApprovalPendingFragment approvalPendingFragment) {
    }

    @Override
    public void injectChatListFragment(ChatListFragment chatListFragment) {
    }

    @Override
    public void injectQuavoNorDoneFragment(
        QuavoNorDoneFragment quavoNorDoneFragment) {
    }

    @Override
    public void injectQuavoNorFragment(
        QuavoNorFragment quavoNorFragment) {
    }

    @Override
    public void injectDisplayEntryBannerFragment(
        DisplayEntryBannerFragment displayEntryBannerFragment) {
    }

    @Override
    public void injectForumNudgeBottomSheet(ForumNudgeBottomSheet forumNudgeBottomSheet) {
    }

    @Override
    public void injectGenericAdvertisementDialogFragment(
        GenericAdvertisementDialogFragment genericAdvertisementDialogFragment) {
    }

    @Override
    public void injectMySubscriptionsFragment(MySubscriptionsFragment mySubscriptionsFragment) {
    }

    @Override
    public void injectReferSocietyFormFragment(
        ReferSocietyFormFragment referSocietyFormFragment) {
    }

    @Override
    public void injectSubscriptionBookingDoneFragment(
        SubscriptionBookingDoneFragment subscriptionBookingDoneFragment) {
    }

    /**
     * Like the other fragment inject methods, this one has an empty body and sets nothing on the
     * fragment.
     */
    @Override
    public void injectUserListFragment(UserListFragment userListFragment) {
    }

    @Override
    public void injectTransactionsHistoryFragment(
        TransactionsHistoryFragment transactionsHistoryFragment) {
    }

    private FragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }
  }

  /**
   * The SavedStateHandle must be set before build(). Null arguments are
   * rejected immediately.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    /**
     * Null until savedStateHandle() is called with a non-null value.
     */
    private SavedStateHandle savedStateHandle;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * New CampaignModule and UserModule objects are created on every build. Modules are therefore
     * never shared between two ViewModel components, even when both come from one builder.
     */
    @Override
    public ViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, new CampaignModule(), new UserModule(), savedStateHandle);
    }

    /**
     * Returns the same builder, so this call can be chained directly into build().
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Takes the root and the retained scope from the activity component that created it. Both are
     * forwarded to every ViewModel component it builds.
     */
    private ViewModelCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * Requires a Fragment before build(). fragment() rejects null with a NullPointerException, and
   * build() throws IllegalStateException if no fragment was set.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private Fragment fragment;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    @Override
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    private FragmentCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }
  }

  /**
   * Same contract for an Activity: activity() must be called with a non-null value before build(),
   * or build() throws.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private Activity activity;

    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Creates a new ActivityComponentImpl on each build, sharing the retained scope passed in
      // when this builder was made.
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }

    private ActivityCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * Needs no inputs, so build() can be called immediately after construction.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    @Override
    public ActivityRetainedComponent build() {
      // Each call makes a separate retained component with its own lifecycle instance. The root's
      // cached APIs and database remain shared across all of them.
      return new ActivityRetainedComponentImpl(appComponentImpl);
    }

    private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }
}
