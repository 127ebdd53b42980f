package com.velmefen.seeyou.ui.model

import java.io.Serializable

/**
 * The server's answer to a like or dislike of a message; the app only needs to know it succeeded.
 */
class ChatAppraiseModel : Serializable
