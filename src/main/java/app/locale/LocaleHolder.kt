/*
 * Holds a language string that is fixed when the object is built.
 */
package app.locale

class LocaleHolder(lang: String) {
    val lang: String = lang
}
