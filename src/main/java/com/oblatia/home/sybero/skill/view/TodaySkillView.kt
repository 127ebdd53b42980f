/*
 * Compound view that inflates the today-skill layout into itself and shows a skill's content
 * together with a tag line passed in by the caller.
 */
package com.oblatia.home.sybero.skill.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.home.R
import com.oblatia.home.sybero.skill.model.SkillTodayModel

class TodaySkillView : LinearLayout {

    private var tvSkillTitle: TextView? = null
    private var tvSkillContent: TextView? = null
    private var tvSkillTag: TextView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors end here with null attrs and style 0. Inside with, the receiver is
     * the ViewFactory inflater, so the view is named explicitly as both the inflate parent and the
     * lookup target.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        with(ViewFactory.getInstance(context).getLayoutInflater()){
            inflate(R.layout.layout_today_skill, this@TodaySkillView)
            tvSkillContent = this@TodaySkillView.findViewById(R.id.tv_skill_content)
            tvSkillTitle = this@TodaySkillView.findViewById(R.id.tv_skill_title)
            tvSkillTag = this@TodaySkillView.findViewById(R.id.tv_skill_tag)
        }
    }

    /**
     * A null model returns at once and keeps the previous texts, while a null info clears the tag.
     */
    fun bindData(data: SkillTodayModel?,info:String?){
        data?:return
        tvSkillContent?.text = data.content
        tvSkillTag?.text = info
    }
}
