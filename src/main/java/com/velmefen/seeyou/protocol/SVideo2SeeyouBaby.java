/*
 * Lets a video module go back to SeeyouActivity under the protocol name
 * "SVideo2SeeyouBabyProtocol".
 */
package com.velmefen.seeyou.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.oblatia.framework.summer.Protocol;

@Protocol("SVideo2SeeyouBabyProtocol")
public class SVideo2SeeyouBaby {



    public void backToMainActivity(Context context) {
        Intent main = new Intent(context, SeeyouActivity.class);
        // CLEAR_TOP removes activities above an existing SeeyouActivity in its task, and NEW_TASK
        // lets a non-Activity context start it.
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(main);
    }

    /**
     * description:选择图片裁剪
     */
    public void startCrop(Activity activity, @NonNull Uri uri, String path ) {
        if (activity == null) {
            return;
        }
        System.currentTimeMillis();
    }

    public void startCropTest(Context context) {
    }
}
