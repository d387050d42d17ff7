package android.databinding;

/**
 * The component that the data binding compiler would generate. It is empty: every binding adapter
 * of the project is static.
 */
public interface DataBindingComponent {
}
