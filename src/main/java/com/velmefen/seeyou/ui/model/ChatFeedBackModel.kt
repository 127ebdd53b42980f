package com.velmefen.seeyou.ui.model

import java.io.Serializable

/**
 * The server's answer to a session score (feedback); the app only needs to know it succeeded.
 */
class ChatFeedBackModel : Serializable
