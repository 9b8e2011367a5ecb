// Stands in for the interface the Android Gradle plugin generates for data binding (no artifact serves it).
package androidx.databinding;

public interface DataBindingComponent {
}
