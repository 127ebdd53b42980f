/*
 * Opens the material list of one user's personal details. The static starter puts the int user id
 * in the intent. On first creation, onCreate adds a PersonalContentMaterialFragment for that user
 * to the layout's container.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentMaterialFragment;
import com.quavolix.circle.R;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * Native page of a user's personal details (the material list), hosting
 * {@link PersonalContentMaterialFragment} for the given user.
 */
public class PersonalContentMaterialActivity extends TorneViaActivity {
    public static final String EXTRA_USER_ID = "userId";

    /**
     * The id is put as an int, which onCreate reads back with getIntExtra; FLAG_ACTIVITY_NEW_TASK
     * allows a non-activity context.
     */
    public static void toPersonalContentMaterialActivityIntent(Context context, int userId) {
        Intent intent = new Intent(context, PersonalContentMaterialActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_content_material;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // another here would put two fragments in the container.
        if (savedInstanceState == null) {
            PersonalContentMaterialFragment fragment = new PersonalContentMaterialFragment();
            // A missing extra gives user id 0.
            fragment.setViewedUserId(getIntent().getIntExtra(EXTRA_USER_ID, 0));
            // commitAllowingStateLoss does not throw if state is already saved, but such a commit
            // may be lost.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.personal_material_container, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
