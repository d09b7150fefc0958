package app.di;

/**
 * The component kept for an activity across configuration changes; it builds the activity
 * components and holds the retained lifecycle.
 */
public abstract class ActivityRetainedComponent extends ViewModelInjectors
    implements dagger.hilt.android.components.ActivityRetainedComponent {
}
