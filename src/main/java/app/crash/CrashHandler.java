/*
 * Uncaught-exception handler whose callback has an empty body.
 */
package app.crash;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable ex){
    }
}
