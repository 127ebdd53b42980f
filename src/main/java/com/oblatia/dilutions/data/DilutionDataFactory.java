/*
 * Returns a builder pre-filled with a key, a source and a value whose type parameter must agree.
 * The caller still has to call build().
 */
package com.oblatia.dilutions.data;

import dilution.DilutionKey;
import dilution.DilutionSource;

public class DilutionDataFactory {
    public static <T> DilutionData.Builder newBuilder(DilutionKey<T> key, DilutionSource<T> source, T value) {
        return new DilutionData.Builder<T>()
                .setKey(key)
                .setSource(source)
                .setValue(value);
    }
}
