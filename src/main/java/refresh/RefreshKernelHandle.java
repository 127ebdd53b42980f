package refresh;

/**
 * The refresh layout's kernel as a header receives it when it is initialised.
 */
public interface RefreshKernelHandle {
}
