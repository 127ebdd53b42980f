/*
 * Named entry whose index and count both start at -1.
 */
package app.data.model

class ItemInfo {
    var name: String = ""
    var index: Int = -1
    var count: Int = -1
}
