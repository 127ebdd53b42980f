/*
 * Contract for objects that release their resources through onDestroy.
 */
package config

interface Destroyable {
    fun onDestroy()
}
