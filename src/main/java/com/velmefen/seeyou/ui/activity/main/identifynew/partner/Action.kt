/*
 * Names the two partner invite-code operations: checking and matching.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.partner

enum class Action {
    CHECK_CODE,
    MATCH_CODE
}
