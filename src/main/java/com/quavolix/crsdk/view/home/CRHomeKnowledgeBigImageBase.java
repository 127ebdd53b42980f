/*
 * Big-image variant of the card. Its initContentView inflates a layout into the content container
 * once and keeps the view with id core_container in mVgContainer for subclasses. updateContentView
 * does nothing here, so subclasses fill content on each bind.
 */
package com.quavolix.crsdk.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavolix.crsdk.R;
import com.oblatia.framework.skin.ViewFactory;

public abstract class CRHomeKnowledgeBigImageBase extends CRHomeKnowledgeBase {

    protected ViewGroup mVgContainer;

    protected CRHomeKnowledgeBigImageBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected CRHomeKnowledgeBigImageBase(Context context) {
        super(context);
    }

    @Override
    protected void initContentView(Context context, LinearLayout llcontent) {
        // The inflated layout must contain core_container, or mVgContainer ends up null.
        mVgContainer = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_home_knowledge_big_image_base, llcontent).findViewById(R.id.core_container);
    }

    @Override
    protected void updateContentView(Params params) {

    }
}
