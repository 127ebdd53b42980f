package loader;

/**
 * Makes a loader from its class name (a class with a public no-argument constructor); null when
 * the class can't be made.
 */
public class LoaderFactory {

    private LoaderFactory() {
    }

    public static Object createLoader(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
