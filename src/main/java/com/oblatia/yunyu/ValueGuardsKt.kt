/*
 * Null and empty guards: each runWith* helper calls its job with the value only when the matching
 * isNotEmpty* check passes, using Boolean.runIf. The size helpers return 0 for null, the same as
 * for an empty value.
 */
package com.oblatia.yunyu

import com.oblatia.dratevio.base.utils.DratevioLog

fun <T> T.logErrorPassThrough(): T{
    DratevioLog.logError("Error" , "FUCK")
    return this
}

/**
 * The `!!` runs only after the check has ruled out null. The job's result is dropped, and null or
 * empty input runs nothing.
 */
fun runWithNonEmptyString(value: String?, job: (String) -> Any?){
    isNotEmptyString(value)
        .runIf { job(value!!) }
}

fun <T> runWithNonEmptyCollection(value: Collection<T>?, job: (Collection<T>) -> Any?){
    isNotEmptyCollection(value)
        .runIf { job(value!!) }
}

fun <K,V> runWithNonEmptyMap(value: Map<K,V>?, job: (Map<K,V>) -> Any?){
    isNotEmptyMap(value)
        .runIf { job(value!!) }
}

fun isNotEmptyString(value: String?): Boolean{
    return value!=null && value.isNotEmpty()
}

fun isNotEmptyCollection(value: Collection<*>?): Boolean{
    return value!=null && value.isNotEmpty()
}

fun isNotEmptyMap(value: Map<*,*>?): Boolean{
    return value!=null && value.isNotEmpty()
}


fun stringLength(value: String?): Int{
    return value?.length ?: 0
}

fun collectionSize(value: Collection<*>?): Int{
    return value?.size ?: 0
}

fun mapSize(value: Map<*,*>?): Int{
    return value?.size ?: 0
}

/**
 * The job runs only when the receiver is true, and its return value is discarded.
 */
fun Boolean.runIf(job: () -> Any?){
    when(this){
        true ->{
            job()
        }
        else -> Unit
    }
}
