package com.quavolix.crsdk.view.problem

import android.content.Context
import android.util.AttributeSet

/**
 * App (download) ad of the problem lists, shown as its title and big picture.
 */
class CRProblemAppImage : CRProblemBigImage {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
