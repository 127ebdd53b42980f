/*
 * Declares callbacks through which an implementer receives process and rotation values, rotation
 * state and scale.
 */
package app.rotate

interface RotateCallback {
    fun setProcess(process: Float)
    fun setIsRotate(isRotate: Boolean)
    fun onRotateProcess(rotateProcess: Float)
    fun setScale(scale: Float)
}
