/*
 * Serializable topic entity. associate_type records whether the topic was fetched from the network
 * or inserted locally, using the two companion constants, and new instances default to network.
 */
package com.oblatia.community.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 话题实体类
 */
@Keep
class CommunityHashTagModel: Serializable {
    var id: Long = 0                           //话题id
    var name: String = ""                      //话题名称
    var status: Int = 0                        //话题状态
    var total_pv: Long = 0                     //话题热度
    var redirect_url: String = ""              //话题详情跳转 （跳转至话题详情页）
    var associate_type: Int = ASSOCIATE_NETWORK//联想类型

    companion object {
        /** 当前话题为网络获取 **/
        const val ASSOCIATE_NETWORK = 0

        /** 当前话题为本地插入 **/
        const val ASSOCIATE_LOCAL   = 1
    }

    /**
     * Lists every field, with the two string fields quoted.
     */
    override fun toString(): String {
        return "CommunityHashTagModel(id=$id, name='$name', status=$status, total_pv=$total_pv, redirect_url='$redirect_url', associate_type=$associate_type)"
    }


}
