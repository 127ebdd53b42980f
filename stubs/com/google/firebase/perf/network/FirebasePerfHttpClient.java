// Stand-in for Firebase Performance Monitoring (firebase-perf), not served; sends nothing: FirebasePerfHttpClient.
package com.google.firebase.perf.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Runs the request as it is; nothing is measured.
 */
public class FirebasePerfHttpClient {
    public static HttpResponse execute(HttpClient httpClient, HttpUriRequest request) throws IOException {
        return httpClient.execute(request);
    }
}
