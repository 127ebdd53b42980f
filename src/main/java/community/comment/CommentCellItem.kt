/*
 * Holds one comment list cell with a cell type, an action code and the comment model, all
 * read-only and set once in the constructor.
 */
package community.comment

import com.oblatia.community.model.CommunityCommentsItem

class CommentCellItem {

    val cellType: Int
    val action: Int
    val model: CommunityCommentsItem

    constructor(cellType : Int, action : Int, model : CommunityCommentsItem) {
        this.cellType = cellType
        this.action = action
        this.model = model
    }

    /**
     * The cell type codes are plain integers 0 to 7; nothing here checks that cellType is one of
     * them.
     */
    companion object {
        const val CELL_TYPE_0 = 0
        const val CELL_TYPE_1 = 1
        const val CELL_TYPE_2 = 2
        const val CELL_TYPE_3 = 3
        const val CELL_TYPE_4 = 4
        const val CELL_TYPE_5 = 5
        const val CELL_TYPE_6 = 6
        const val CELL_TYPE_7 = 7
    }
}
