package com.velmefen.seeyou.ui.model

/**
 * Shows (true) or hides (false) the red dot of the AI companion's message icon.
 */
class ChatAiRedDotEvent(var isShowChatAiRedDot: Boolean)
