/*
 * A mutable pair of two integer positions, curPos and pos, with no other behavior.
 */
package app.editor.range

class TextRange(var curPos: Int, var pos: Int)
