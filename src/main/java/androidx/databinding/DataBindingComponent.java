package androidx.databinding;

/**
 * The component the generated bindings hand to their binding adapters. The app's adapters are all static, so it
 * offers none.
 */
public interface DataBindingComponent {
}
