// Stands in for androidx.databinding.DataBindingComponent of the data binding runtime (not served by
// any registry). The app's layouts use no binding adapters, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
