/*
 * Wraps a single read-only success flag fixed at construction.
 */
package common.result

class SuccessResult(val isSuccess:Boolean )
