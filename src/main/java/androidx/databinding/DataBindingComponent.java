package androidx.databinding;

/**
 * The binding component type that databinding-runtime refers to and the app provides; this app
 * has no binding adapters that need an instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
