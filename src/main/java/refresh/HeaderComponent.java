package refresh;

/**
 * A header view of a refresh layout, as the smartrefresh listeners receive it.
 */
public interface HeaderComponent {
}
