// Stand-in for androidx.databinding.DataBindingComponent, the interface that the data-binding
// compiler generates into each app to hand out its binding-adapter instances. The given
// *Binding/*BindingImpl classes only pass it along, and the app declares no @BindingAdapter,
// so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
