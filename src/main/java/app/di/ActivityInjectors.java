/*
 * Gathers the activity-level injector and component interfaces into one abstract type that also
 * serves as Hilt's generated component. It declares no members, so its abstract methods are
 * exactly those of the listed interfaces, and a concrete subclass must implement every one. Along
 * with the activity injectors it implements the ActivityBuilders component builder and Hilt's
 * fragment component builder entry point, through which Hilt's fragment component manager asks for
 * a builder of fragment components.
 */
package app.di;

/**
 * Adding an activity that needs injection means adding its injector interface to this list, so
 * that it is part of the generated component.
 */
public abstract class ActivityInjectors implements
  com.app.nobrokerhood.activities.NotificationTroubleshootComponent,
com.app.nobrokerhood.activities.BannerCardComponent,
com.app.nobrokerhood.activities.CreateTicketInjector,
com.app.nobrokerhood.activities.DoorSplashComponent,
com.app.nobrokerhood.activities.DummyActivityComponent,
com.app.nobrokerhood.activities.HomeActivityComponent,
com.app.nobrokerhood.activities.ActivityAttachCallback,
com.app.nobrokerhood.activities.NoticeBoardDetailsInjector,
com.app.nobrokerhood.activities.NotificationApprovalInjector,
com.app.nobrokerhood.activities.NotificationSettingsInjector,
com.app.nobrokerhood.activities.ResidentByBlockCallback,
com.app.nobrokerhood.activities.ActivityMembersInjector,
com.app.nobrokerhood.activities.ActivityFieldsInjector,
com.app.nobrokerhood.admin.ui.AdminActivityInjector,
com.app.nobrokerhood.facilities.ui.FacilitiesActivityInjector,
com.app.nobrokerhood.features.preapprovalbanner.PreApprovalBannerComponent,
com.app.nobrokerhood.maintenance.ui.MaintenanceActivityInjector,
com.app.nobrokerhood.newnobrokerhood.document_repository.ui.SocietyDocumentsComponent,
com.app.nobrokerhood.newnobrokerhood.document_repository.ui.activity.DocumentDetailComponent,
com.app.nobrokerhood.newnobrokerhood.noticeboard.NoticeBoardComponent,
com.app.nobrokerhood.newnobrokerhood.nps.NPSComponent,
com.app.nobrokerhood.newnobrokerhood.parent.ui.GetContactComponent,
com.app.nobrokerhood.trainingfeedback.ScannedBarcodeActivity_GeneratedInjector,
com.app.nobrokerhood.trainingfeedback.TrainingFeedbackActivity_GeneratedInjector,
com.selrezo.chatSdk.base.ChatBaseComponent,
components.ExtraActivityInjector,
builders.ActivityBuilders.ActivityComponentBuilder,
dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
dagger.hilt.internal.GeneratedComponent {
}
