package refresh;

/**
 * A footer view of a refresh layout, as the smartrefresh listeners receive it.
 */
public interface FooterComponent {
}
