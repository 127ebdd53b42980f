package com.velmefen.seeyou.ui.model

/**
 * Posted when the more dialog is opened: the red dot on the chat's more/message icon is cleared.
 */
class ChatAiClearMoreRedDotEvent
