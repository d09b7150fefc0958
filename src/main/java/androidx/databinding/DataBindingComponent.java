package androidx.databinding;

/**
 * The app's data binding component. The app's binding adapters are all static, so it gives
 * access to none of them.
 */
public interface DataBindingComponent {
}
