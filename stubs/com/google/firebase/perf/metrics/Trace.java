// Stand-in for Firebase Performance Monitoring (firebase-perf), not served; sends nothing: Trace.
package com.google.firebase.perf.metrics;

/**
 * A named span of time with string attributes; nothing is recorded or sent.
 */
public class Trace {
    public Trace(String name) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void putAttribute(String attribute, String value) {
    }
}
