/*
 * Holds a key, a source and a typed value that are set only through the nested Builder. The
 * builder's chained setters fill its own fields, and build() passes the builder to the private
 * constructor, which copies all three. The holder has no setters, so its fields cannot change
 * after build().
 */
package com.oblatia.dilutions.data;

import dilution.DilutionKey;
import dilution.DilutionSource;

public class DilutionData<T> {
    private DilutionKey key;
    private DilutionSource source;
    private T value;

    public DilutionKey getKey() {
        return key;
    }

    public DilutionSource getSource() {
        return source;
    }

    public T getValue() {
        return value;
    }

    /**
     * Reads the builder's fields once. Later changes to the same builder do not affect objects
     * that were already built.
     */
    private DilutionData(Builder<T> builder) {
        key = builder.key;
        source = builder.source;
        value = builder.value;
    }

    public static class Builder<T> {
        private DilutionKey key;
        private DilutionSource source;
        private T value;

        /**
         * The constructor is package-private, so only code in this package, such as the factory,
         * can start a builder.
         */
        Builder() {
        }

        public DilutionData build() {
            return new DilutionData(this);
        }

        public Builder setKey(DilutionKey key) {
            this.key = key;
            return this;
        }

        public Builder setSource(DilutionSource source) {
            this.source = source;
            return this;
        }

        public Builder setValue(T value) {
            this.value = value;
            return this;
        }
    }
}
