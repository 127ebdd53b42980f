package com.velmefen.seeyou.ui.activity.main.guide.event;

/**
 * Posted when the identity setting is done and the app enters home; the guide closes on it.
 */
public class GuideCompleteEvent {
}
