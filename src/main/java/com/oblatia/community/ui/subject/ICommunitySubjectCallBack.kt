/*
 * The host activity reports the visible pager tab index through getCurrentPos.
 */
package com.oblatia.community.ui.subject

/**
 *
 * 热门与新帖 页面接口
 **/
interface ICommunitySubjectCallBack {
     fun getCurrentPos(): Int
}
