// Stand-in for Firebase Performance Monitoring (firebase-perf), not served; sends nothing: FirebasePerfUrlConnection.
package com.google.firebase.perf.network;

/**
 * Hands the connection back as it is; nothing is measured.
 */
public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
