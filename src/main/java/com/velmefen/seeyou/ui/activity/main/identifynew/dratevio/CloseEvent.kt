/*
 * Event bus message holding a sender activity; each calculator step finishes on it.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.dratevio

import android.app.Activity

class CloseEvent(val sender: Activity)
