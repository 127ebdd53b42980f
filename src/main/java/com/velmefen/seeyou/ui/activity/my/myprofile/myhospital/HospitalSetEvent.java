package com.velmefen.seeyou.ui.activity.my.myprofile.myhospital;

/**
 * Posted on the EventBus when the user has picked a hospital; the picker pages close on it.
 */
public class HospitalSetEvent {
}
