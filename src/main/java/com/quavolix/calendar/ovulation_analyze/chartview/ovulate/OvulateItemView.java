/*
 * Inflates a cell layout holding two groups of four text views and two icon views, and switches
 * which of them show for one chart cell. Every method changes visibility only. Each uses INVISIBLE
 * rather than GONE, so hidden views keep their space and the constraint layout does not shift.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.ovulate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quavolix.calendar.R;

public class OvulateItemView extends ConstraintLayout {
    TextView firstTextA;
    TextView firstTextB;
    TextView firstTextC;
    TextView firstTextD;
    ImageView firstIconA;
    ImageView firstIconB;

    TextView secondTextA;
    TextView secondTextB;
    TextView secondTextC;
    TextView secondTextD;
    /**
     * Only this constructor inflates ovulate_item and binds the fields; the other constructors
     * leave them null, so the show and hide methods need this one.
     */
    public OvulateItemView(@NonNull Context context) {
        super(context);
        View inflate = inflate(getContext(), R.layout.ovulate_item, this);
        firstTextA = inflate.findViewById(R.id.ivOne);
        firstTextB = inflate.findViewById(R.id.ivOne2);
        firstTextC = inflate.findViewById(R.id.ivOne3);
        firstTextD = inflate.findViewById(R.id.ivOne4);
        firstIconA = inflate.findViewById(R.id.ivNoOne);
        firstIconB = inflate.findViewById(R.id.ivNoTwo);

        secondTextA = inflate.findViewById(R.id.ivTwo);
        secondTextB = inflate.findViewById(R.id.ivTwo2);
        secondTextC = inflate.findViewById(R.id.ivTwo3);
        secondTextD = inflate.findViewById(R.id.ivTwo4);
    }

    /**
     * Hides all ten child views, leaving an empty cell of the same size.
     */
    public void hideAll(){
        firstTextA.setVisibility(INVISIBLE);
        firstTextB.setVisibility(INVISIBLE);
        firstTextC.setVisibility(INVISIBLE);
        firstTextD.setVisibility(INVISIBLE);
        secondTextA.setVisibility(INVISIBLE);
        secondTextB.setVisibility(INVISIBLE);
        secondTextC.setVisibility(INVISIBLE);
        secondTextD.setVisibility(INVISIBLE);
        firstIconA.setVisibility(INVISIBLE);
        firstIconB.setVisibility(INVISIBLE);
    }

    /**
     * Shows firstIconA alone; every text and the other icon are hidden.
     */
    public void showFirstIcon(){
        firstTextA.setVisibility(INVISIBLE);
        firstTextB.setVisibility(INVISIBLE);
        firstTextC.setVisibility(INVISIBLE);
        firstTextD.setVisibility(INVISIBLE);
        secondTextA.setVisibility(INVISIBLE);
        secondTextB.setVisibility(INVISIBLE);
        secondTextC.setVisibility(INVISIBLE);
        secondTextD.setVisibility(INVISIBLE);
        firstIconA.setVisibility(VISIBLE);
        firstIconB.setVisibility(INVISIBLE);
    }
    /**
     * Shows firstIconB alone; every text and firstIconA are hidden.
     */
    public void showSecondIcon(){
        firstTextA.setVisibility(INVISIBLE);
        firstTextB.setVisibility(INVISIBLE);
        firstTextC.setVisibility(INVISIBLE);
        firstTextD.setVisibility(INVISIBLE);
        secondTextA.setVisibility(INVISIBLE);
        secondTextB.setVisibility(INVISIBLE);
        secondTextC.setVisibility(INVISIBLE);
        secondTextD.setVisibility(INVISIBLE);
        firstIconA.setVisibility(INVISIBLE);
        firstIconB.setVisibility(VISIBLE);
    }

    //第一组：只显示与取值(1-4)对应的文字
    public void setFirstItem(int breast){
        // The value picks one first-group text: 1 shows firstTextA, 2 firstTextB, 3 firstTextC and
        // 4 firstTextD, hiding the other three. Any other value leaves the group as it was.
        // Example: setFirstItem(3) leaves only firstTextC visible in the first group.
        if (breast == 1){
            firstTextA.setVisibility(VISIBLE);
            firstTextB.setVisibility(INVISIBLE);
            firstTextC.setVisibility(INVISIBLE);
            firstTextD.setVisibility(INVISIBLE);
        }
        if (breast == 2){
            firstTextA.setVisibility(INVISIBLE);
            firstTextB.setVisibility(VISIBLE);
            firstTextC.setVisibility(INVISIBLE);
            firstTextD.setVisibility(INVISIBLE);
        }
        if (breast == 3){
            firstTextA.setVisibility(INVISIBLE);
            firstTextB.setVisibility(INVISIBLE);
            firstTextC.setVisibility(VISIBLE);
            firstTextD.setVisibility(INVISIBLE);
        }
        if (breast == 4){
            firstTextA.setVisibility(INVISIBLE);
            firstTextB.setVisibility(INVISIBLE);
            firstTextC.setVisibility(INVISIBLE);
            firstTextD.setVisibility(VISIBLE);
        }
        // Afterwards secondTextA and both icons are hidden, while secondTextB to secondTextD keep
        // whatever visibility they had; call hideAll first when those must be cleared.
        secondTextA.setVisibility(INVISIBLE);
        firstIconA.setVisibility(INVISIBLE);
        firstIconB.setVisibility(INVISIBLE);

    }
    //第二组：只显示与取值(1-4)对应的文字
    public void setSecondItem(int breast){
        // Same mapping for the second group: 1 to 4 show secondTextA to secondTextD alone, and
        // other values leave the group unchanged.
        if (breast == 1){
            secondTextA.setVisibility(VISIBLE);
            secondTextB.setVisibility(INVISIBLE);
            secondTextC.setVisibility(INVISIBLE);
            secondTextD.setVisibility(INVISIBLE);
        }
        if (breast == 2){
            secondTextA.setVisibility(INVISIBLE);
            secondTextB.setVisibility(VISIBLE);
            secondTextC.setVisibility(INVISIBLE);
            secondTextD.setVisibility(INVISIBLE);
        }
        if (breast == 3){
            secondTextA.setVisibility(INVISIBLE);
            secondTextB.setVisibility(INVISIBLE);
            secondTextC.setVisibility(VISIBLE);
            secondTextD.setVisibility(INVISIBLE);
        }
        if (breast == 4){
            secondTextA.setVisibility(INVISIBLE);
            secondTextB.setVisibility(INVISIBLE);
            secondTextC.setVisibility(INVISIBLE);
            secondTextD.setVisibility(VISIBLE);
        }
        // Afterwards firstTextA and both icons are hidden, while firstTextB to firstTextD keep
        // their current visibility.
        firstTextA.setVisibility(INVISIBLE);
        firstIconA.setVisibility(INVISIBLE);
        firstIconB.setVisibility(INVISIBLE);
    }

    public OvulateItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OvulateItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
