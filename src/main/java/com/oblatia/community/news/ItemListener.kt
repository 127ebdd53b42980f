/*
 * Position-based insert, remove, dislike and update callbacks; every method has an empty default.
 */
package com.oblatia.community.news

import com.oblatia.community.model.NotInterestedConfigModel

interface ItemListener<T> {

    fun onItemInserted(position: Int, t: T){}

    fun onItemRemoved(position: Int, t: T){}

    //不感兴趣回调
    fun onItemDisliked(position: Int, t: T, configModel: NotInterestedConfigModel?, contentPos: Int){}

    fun onItemUpdated(position: Int, t: T){}
}
