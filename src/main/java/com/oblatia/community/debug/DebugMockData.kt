/*
 * Supplies fixed sample community content for debugging. json is a response-shaped string with
 * code 0, three 854 by 854 image entries under data, and an empty message. createSampleModel
 * builds a CommunityYoungModel in code, with three images, a title, body text and a publish time.
 * The two are independent, because the builder does not parse json.
 */
package com.oblatia.community.debug

import com.oblatia.community.model.CommunityImageModel
import com.oblatia.community.model.CommunityYoungModel

object DebugMockData {
    /**
     * trimIndent strips the shared leading indentation, so the JSON text starts at column zero.
     */
    val json = """
            {
                "code": 0,
                "data": {
                    "images_list": [
                        {
                            "image_url": "http://images.example/news/img/d7367625c43b1ea34d4fb6c6cb58ba35_854_854.jpg",
                            "width": 854,
                            "height": 854
                        },
                        {
                            "image_url": "http://images.example/news/img/d7367625c43b1ea34d4fb6c6cb58ba35_854_854.jpg",
                            "width": 854,
                            "height": 854
                        },
                        {
                            "image_url": "http://images.example/news/img/d7367625c43b1ea34d4fb6c6cb58ba35_854_854.jpg",
                            "width": 854,
                            "height": 854
                        }
                    ]
                },
                "message": ""
            }
        """.trimIndent()

    fun createSampleModel(): CommunityYoungModel {
        return CommunityYoungModel().apply {
            // Only image_url is set on each image, so width and height are left as the model gives
            // them.
            images_list = mutableListOf<CommunityImageModel>().apply {
                add(CommunityImageModel().apply {
                    image_url = "http://images.example/news/img/d7367625c43b1ea34d4fb6c6cb58ba35_854_854.jpg"
                })
                add(CommunityImageModel().apply {
                    image_url = "http://images.example/news/img/d7367625c43b1ea34d4fb6c6cb58ba35_854_854.jpg"
                })
                add(CommunityImageModel().apply {
                    image_url = "http://images.example/news/img/d7367625c43b1ea34d4fb6c6cb58ba35_854_854.jpg"
                })
            }
            title = "Women Work Less Than Men And Other Myths "
            // Each literal carries its own boundary space, so the joined text reads as one
            // paragraph.
            content = "This man was my co-founder; we had been working side by side for over seven years. " +
                    "When we went to our first conference, we had stayed in a youth hostel together," +
                    " where I spent four consecutive nights in a bunk room with six snoring men."
            published_date = "2022-08-26T11:46:02+08:00"
        }
    }
}
