package androidx.databinding;

/** Stand-in for the data-binding runtime's DataBindingComponent; the app's bindings need none. */
public interface DataBindingComponent {
}
