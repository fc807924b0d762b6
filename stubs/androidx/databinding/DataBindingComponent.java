/*
 * Stand-in for the data-binding runtime's androidx.databinding.DataBindingComponent (the interface
 * the data-binding compiler generates for an app's binding adapters; databinding-runtime is not
 * served). The app's bindings only pass it on.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
