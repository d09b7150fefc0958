/*
 * Activity-level component that DaggerAppComponent's generated subclass completes by implementing
 * the abstract inject methods and viewModelFactories(). The interfaces it implements each name
 * their own entry method (inject, onActivityAttached, onResidentByBlock), and each of these
 * forwards to the matching inject method. Code that holds the component as one of those interfaces
 * can therefore inject an activity without knowing the generated method names. Hilt's default view
 * model factory reaches the activity's factories through getHiltInternalFactoryFactory.
 */
package app.di;

import com.app.nobrokerhood.activities.CreateTicketActivity;
import com.app.nobrokerhood.activities.NoticeBoardDetailsActivity;
import com.app.nobrokerhood.activities.NotificationActivityForApproval;
import com.app.nobrokerhood.activities.NotificationSettingsActivity;
import com.app.nobrokerhood.activities.PromotionBaseActivity;
import com.app.nobrokerhood.activities.ResidentByBlockActivity;
import com.app.nobrokerhood.activities.ResidentDirectoryActivity;
import com.app.nobrokerhood.activities.ResidentDirectoryInjector;
import com.app.nobrokerhood.activities.ResidentDirectorySearchActivity;
import com.app.nobrokerhood.activities.ResidentDirectorySearchInjector;
import com.app.nobrokerhood.features.preapprovalbanner.PreApprovalBannerActivity;
import com.app.nobrokerhood.maintenance.ui.MaintenanceActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * The component of one activity. The activity bases cast it to their injector interface; the ones
 * whose method names differ from DaggerAppComponent's are forwarded here.
 */
public abstract class ActivityComponent extends ActivityInjectors
    implements dagger.hilt.android.components.ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    ResidentDirectoryInjector,
    ResidentDirectorySearchInjector {

  /**
   * Implemented by the generated subclass; it is the factory source for Hilt view models created
   * in this activity.
   */
  public abstract DefaultViewModelFactories.InternalFactoryFactory viewModelFactories();

  public abstract void injectPromotionBaseActivity(PromotionBaseActivity promotionBaseActivity);

  public abstract void injectCreateTicketActivity(CreateTicketActivity createTicketActivity);

  public abstract void injectResidentByBlockActivity(ResidentByBlockActivity residentByBlockActivity);

  public abstract void injectNoticeBoardDetailsActivity(
      NoticeBoardDetailsActivity noticeBoardDetailsActivity);

  public abstract void injectNotificationActivityForApproval(
      NotificationActivityForApproval notificationActivityForApproval);

  public abstract void injectNotificationSettingsActivity(
      NotificationSettingsActivity notificationSettingsActivity);

  public abstract void injectPreApprovalBannerActivity(
      PreApprovalBannerActivity preApprovalBannerActivity);

  public abstract void injectMaintenanceActivity(MaintenanceActivity maintenanceActivity);

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Fulfils Hilt's ActivityEntryPoint, so Hilt's default factory uses the factories of this
    // component.
    return viewModelFactories();
  }

  @Override
  public void onActivityAttached(PromotionBaseActivity activity) {
    // The interface names this method onActivityAttached, so it is mapped here to the generated
    // injectPromotionBaseActivity.
    injectPromotionBaseActivity(activity);
  }

  @Override
  public void inject(CreateTicketActivity createTicketActivity) {
    // The inject overloads are chosen by the argument's static type at the call site, so a caller
    // must pass the exact activity type to reach the right member injection.
    injectCreateTicketActivity(createTicketActivity);
  }

  @Override
  public void onResidentByBlock(ResidentByBlockActivity activity) {
    // The method name comes from the interface; it forwards so the activity's fields are set by
    // the generated injector.
    injectResidentByBlockActivity(activity);
  }

  @Override
  public void inject(NoticeBoardDetailsActivity noticeBoardDetailsActivity) {
    injectNoticeBoardDetailsActivity(noticeBoardDetailsActivity);
  }

  @Override
  public void inject(NotificationActivityForApproval notificationActivityForApproval) {
    injectNotificationActivityForApproval(notificationActivityForApproval);
  }

  @Override
  public void inject(NotificationSettingsActivity notificationSettingsActivity) {
    injectNotificationSettingsActivity(notificationSettingsActivity);
  }

  @Override
  public void inject(PreApprovalBannerActivity preApprovalBannerActivity) {
    injectPreApprovalBannerActivity(preApprovalBannerActivity);
  }

  @Override
  public void inject(MaintenanceActivity maintenanceActivity) {
    injectMaintenanceActivity(maintenanceActivity);
  }

  @Override
  public void inject(ResidentDirectoryActivity residentDirectoryActivity) {
    // injectResidentDirectoryActivity is not declared in this class and so comes from a supertype.
    // This override satisfies ResidentDirectoryInjector.
    injectResidentDirectoryActivity(residentDirectoryActivity);
  }

  @Override
  public void inject(ResidentDirectorySearchActivity residentDirectorySearchActivity) {
    // Satisfies ResidentDirectorySearchInjector by forwarding to the inherited
    // injectResidentDirectorySearchActivity.
    injectResidentDirectorySearchActivity(residentDirectorySearchActivity);
  }
}
