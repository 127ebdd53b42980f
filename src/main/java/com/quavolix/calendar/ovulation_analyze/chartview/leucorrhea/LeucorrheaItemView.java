/*
 * A ConstraintLayout that inflates leo_item into itself and keeps its image view, whose background
 * is switched between an empty-state drawable and any drawable resource the caller passes in.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.leucorrhea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quavolix.calendar.R;

public class LeucorrheaItemView extends ConstraintLayout {
    ImageView imageView;
    public LeucorrheaItemView(@NonNull Context context) {
        super(context);
        View.inflate(context, R.layout.leo_item, this);
        imageView = findViewById(R.id.ivOne);
    }

    public void setEmptyBackground(){
        imageView.setBackgroundResource(R.drawable.empty_bg);
    }

    /**
     * Changes the background of the inner image, not of this layout.
     */
    public void setBackgroundRes(int res){
        imageView.setBackgroundResource(res);
    }

    public LeucorrheaItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.leo_item, this);
        imageView = findViewById(R.id.ivOne);
    }

    public LeucorrheaItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Does not inflate the layout, so imageView stays null and the background setters depend
        // on one of the other constructors.
        super(context, attrs, defStyleAttr);
    }

}
