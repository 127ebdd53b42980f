/*
 * Binds the rows of the baby list and applies changes to which baby is checked. The constructor
 * reads identifyValue once from CalendarRouterProtocol and derives checkable, singleSelect and the
 * tip text from it. bindItemViewHolder uses these to pick icons and hide the check area, and it
 * attaches an ItemCheckListener to each row. A check change goes through checkBaby, which leaves
 * at most one baby checked, saves the baby through BabyController, shows a toast, refreshes the
 * list and reports the change.
 */
package com.velmefen.seeyou.ui.activity.baby.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppContextHolder;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;
import com.velmefen.seeyou.ui.activity.baby.controller.BabyController;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.velmefen.seeyou.util_seeyou.MineUserPrefs;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.circle.R;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

// 宝宝列表
public class MyBabyAdapter extends BasePtrAdapter<BabyModel, MyBabyAdapter.BabyItemViewHold> {
    /**
     * When true, the check area is hidden on every row regardless of identifyValue.
     */
    public boolean hideCheckBox = false;
    /**
     * False when identifyValue is 0 or 2; read by ItemCheckListener and getCheckIcon.
     */
    boolean checkable;
    /**
     * True only when identifyValue is 1, the one mode in which a checked baby can also be
     * unchecked.
     */
    boolean singleSelect;
    private int identifyValue;
    private ImageOptions imageOptions;
    private BaseViewHold.ItemClickListener listener;
    private String tipText;
    private int avatarSize;
    private int itemMargin;
    private int firstItemMargin;

    /**
     * When true, a finished updateBaby2 opens the mix success route; false by default.
     */
    public boolean notifyOnSuccess;
    /**
     * Matters only when identifyValue is 3, where true hides the check area.
     */
    public boolean checkEnabled;

    public MyBabyAdapter(BaseViewHold.ItemClickListener listener, boolean hideCheckBox) {
        super();
        this.hideCheckBox = hideCheckBox;
        this.listener = listener;
        // Read only here, so a later change to the value needs a new adapter.
        identifyValue = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).getIdentifyModelValue();
        // Avatar size in pixels, also used as the width and height of each image request.
        avatarSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 50.0F);
        imageOptions = new ImageOptions();
        imageOptions.width = avatarSize;
        imageOptions.height = avatarSize;
        tipText = DynamicLangController.getPluginString(identifyValue == 1 ? R.string.Seeyou_Mine_MyBabyAdapter_string_1 : R.string.Seeyou_Mine_MyBabyAdapter_string_2);
        checkable = (identifyValue != 0 && identifyValue != 2);
        singleSelect = identifyValue == 1;
        itemMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 5.0F);
        firstItemMargin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 11.0F);

        notifyOnSuccess = false;
        checkEnabled = false;
    }

    /**
     * The callback's result is ignored; navigation depends only on notifyOnSuccess at the moment
     * the callback runs.
     */
    private void notifyBabyChecked(final BabyModel baby) {
        BabyController.getInstance().updateBaby2(baby, new BabyController.ResultCallback() {
            @Override
            public void onResult(Object param) {
                if (notifyOnSuccess) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("bbj_json", "sync_from_baby_list");
                    params.put("byCheckBaby", true);
                    Router.getInstance().navigate("oblatia:///mother/mix_success", params);
                }
            }
        });
    }

    /**
     * @param index   被选中的宝宝在data中的索引
     * @param checked 是否选中
     */

    final void checkBaby(final int index, int checked) {

        // The loop unchecks every row and sets lastBaby to the id of the last checked baby in list
        // order, or 0 if none was checked, so afterwards at most the target is checked. index must
        // be a valid position in data.
        long lastBaby = 0;
        boolean isChecked = false;

        for (int i = 0, count = data.size(); i < count; i++) {
            BabyModel baby = data.get(i);
            if (baby.getIsChecked() == 1) {
                lastBaby = baby.getBabyId();
                isChecked = true;
            }

            baby.setIsChecked(0);
        }

        BabyModel baby = data.get(index);
        // With checked 0, no baby is left checked.
        baby.setIsChecked(checked);
        notifyBabyChecked(data.get(index));
        String tip;
        if (checked == 1) {
            tip = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyBabyAdapter_string_7);
        } else {
            tip = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyBabyAdapter_string_8);
        }
        ToastUtils2.showToastSafe(AppContextHolder.getContext(), tip);
        notifyDataSetChanged();

        // Report changed baby
        long currentBabyId = baby.getBabyId();
        // Example: single-select with nothing checked before and checked 1 gives lastBaby 0,
        // fromType 1 and toType 3; unchecking the current baby gives fromType 3 and toType 1.
        int fromType = !isChecked && singleSelect ? 1 : 3;
        int toType = checked == 1 ? 3 : 1;

        // Saved whether the baby was checked or unchecked.
        MineUserPrefs.getInstance().setLastVirtualBaby(baby.getBabyVirtualId());

        BabyController.reportBabyChange(lastBaby, currentBabyId, fromType, toType, "2");
    }

    private int getCheckIcon(int checked) {
        // Modes that are not checkable always use the same inactive icon, whatever the checked
        // value.
        if (checkable) {
            if (checked == 1) {
                return R.drawable.ertai_icon_yixuan;
            } else {
                return R.drawable.ertai_icon_weixuan;
            }
        } else {
            return R.drawable.ertai_icon_weixua_useless;
        }
    }

    private int getDefaultHead(int gender) {
        return BabyController.getInstance().getDefaultAvatar(gender);
    }

    /**
     * The view already shows the gender default; a failed load, or an exception while setting the
     * bitmap, puts that default back.
     */
    private void loadAvatar(String url, final int gender, final RoundedImageView imageView) {
        url = ImageUploadHelper.buildFullUrl(url);
        ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), url, imageOptions, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onExtend(Object... objects) {
            }

            @Override
            public void onFail(String s, Object... objects) {
                imageView.setImageResource(getDefaultHead(gender));
            }

            @Override
            public void onProgress(int i, int i1) {
            }

            @Override
            public void onSuccess(ImageView imageView1, Bitmap bitmap, String s, Object... objects) {
                try {
                    imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    imageView.setImageResource(getDefaultHead(gender));
                }
            }
        });
    }

    @Override
    protected BasePtrViewHold onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(R.layout.activity_my_baby_item, parent, false);
        return new BabyItemViewHold(itemView, listener);
    }

    @Override
    protected void bindItemViewHolder(final BabyItemViewHold holder, final BabyModel baby, final int position) {
        // The tip view is hidden on every row, the first included.
        holder.tipView.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        // Reset on each bind, because a recycled row may still carry the first row's larger
        // margin.
        params.topMargin = itemMargin;

        if (position == 0) {
            // 提示文字不显示，只调整首项的上边距
            if (identifyValue != 3) {
                holder.tipView.setVisibility(View.GONE);
                holder.tipView.setText(tipText);
                params.topMargin = firstItemMargin;
            } else {
                params.topMargin = firstItemMargin;
            }
        }

        holder.itemLayout.setLayoutParams(params);
        final int gender = baby.getGender();
        // Shown first, so the row has an image while the avatar loads or when there is none.
        holder.headView.setImageResource(getDefaultHead(gender));
        String avatar = baby.getAvatar();
        if (StringUtils.isNotEmpty(avatar)) {
            loadAvatar(avatar, gender, holder.headView);
        }
        String nickname = baby.getNickname();
        // An empty nickname is replaced in the model itself, so the placeholder stays in data
        // after binding.
        if (StringUtils.isEmpty(baby.getNickname())) {
            baby.setNickname(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyBabyAdapter_string_3));
        }
        if (StringUtils.isNotEmpty(baby.getNickname())) {
            nickname = baby.getNickname();
        } else {
            nickname = DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyBabyAdapter_string_3);
        }
        holder.nameView.getPaint().setFakeBoldText(true);
        holder.nameView.setText(nickname);
        holder.ageView.setText(BabyController.formatBabyDate(baby.getBirthday()));
        holder.checkView.setImageResource(getCheckIcon(baby.getIsChecked()));
        // A new listener on each bind captures this row's position and model.
        holder.checkView.setOnClickListener(new ItemCheckListener(this, baby, position));
        holder.checkedLabelView.setText(DynamicLangController.getPluginString(baby.getIsChecked() == 1 ? R.string.Seeyou_Mine_MyBabyAdapter_string_5 : R.string.Seeyou_Mine_MyBabyAdapter_string_6));
        // Hidden when identifyValue is 0 or 2, when it is 3 with checkEnabled set, or when
        // hideCheckBox is true.
        boolean hideCheck = (identifyValue == 0 || identifyValue == 2);
        if (identifyValue == 3 && checkEnabled) {
            hideCheck = true;
        }
        holder.checkLayout.setVisibility(hideCheck || hideCheckBox ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds one row's views, looked up by id once when the holder is created and then reused on
     * every bind.
     */
    static class BabyItemViewHold extends BasePtrViewHold {
        LinearLayout itemLayout;
        TextView tipView;
        RoundedImageView headView;
        TextView nameView;
        TextView ageView;
        ImageView checkView;
        TextView checkedLabelView;
        View checkLayout;


        public BabyItemViewHold(View itemView, BaseViewHold.ItemClickListener listener) {
            super(itemView, listener);
            itemLayout = (LinearLayout) getView(R.id.my_baby_item_ll);
            tipView = (TextView) getView(R.id.my_baby_item_tip_tv);
            headView = (RoundedImageView) getView(R.id.my_baby_item_head_iv);
            nameView = (TextView) getView(R.id.my_baby_item_name_tv);
            ageView = (TextView) getView(R.id.my_baby_item_age_tv);
            checkView = (ImageView) getView(R.id.my_baby_item_check_cb);
            checkedLabelView = (TextView) getView(R.id.checkedLabel);
            checkLayout = getView(R.id.id_check_layout);
        }
    }
}
