/*
 * Holds one HttpCall and one Store, set through the Builder, and wraps them in a new BufferCaller
 * on each createCall, so all calls made from one builder share that store.
 */
package com.oblatia.framework.requester.bufferstore;

import com.oblatia.framework.requester.BufferCaller;
import com.oblatia.framework.requester.http.BufferCall;
import com.oblatia.framework.requester.http.HttpCall;

/**
 * Pairs one request with the store that keeps its answers.
 */
public class BufferStoreBuilder {
    private final HttpCall call;
    private final Store store;

    private BufferStoreBuilder(HttpCall call, Store store) {
        this.call = call;
        this.store = store;
    }

    public <R> BufferCall<R> createCall() {
        return new BufferCaller<R>(call, store);
    }

    public static class Builder {
        private HttpCall call;
        private Store store;

        public Builder call(HttpCall call) {
            this.call = call;
            return this;
        }

        public Builder store(Store store) {
            this.store = store;
            return this;
        }

        /**
         * Fields left unset are passed on as null; nothing is checked here.
         */
        public BufferStoreBuilder build() {
            return new BufferStoreBuilder(call, store);
        }
    }
}
