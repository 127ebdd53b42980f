/*
 * Shows a dialog with three linked WheelView columns for sheng, shi and qu, filled from
 * AddressController, and reports the pick through two abstract callbacks. initDatas stores the
 * three starting ids and runs initData, which loads each level in order, each list taken from the
 * id chosen one level up; initUI then binds each wheel to the arrays of its level. Turning a wheel
 * updates that level's id and name; when scrolling stops, the levels below are reloaded from index
 * 0, their wheels re-bound, and onAreaChanged fires. The left button and cancelling report with
 * select false, the right button with select true.
 */
package com.velmefen.seeyou.ui.dialog.bottom;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import app.data.CodeTextPair;
import com.velmefen.seeyou.account.R;
import com.velmefen.seeyou.account.controller.AddressController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.wheel.BaseDialog;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区对话框
 */
public abstract class AddressDialog extends BaseDialog {
    private String logTag="AddressDialog";
    /**
     * The selected ids are static, so every instance shares them and the click listeners read them
     * without a dialog argument; -1 marks a level whose list came back null or empty.
     */
    private static int shengId;
    private static int shiId;
    private static int quId;
    private String shengName;
    private String shiName;
    private String quName;
    /**
     * Each level keeps three parallel arrays with one shared index: full names go to the
     * callbacks, short names are shown on the wheel, ids are reported; an empty level holds a
     * single entry of "" and -1 so its wheel still has an item.
     */
    private String[] shengNames;// 省
    private String[] shiNames;// 市
    private String[] quNames;// 区
    private String[] shengShortNames;// 省
    private String[] shiShortNames;// 市
    private String[] quShortNames;// 区
    private int[] shengIds;// 省
    private int[] shiIds;// 市
    private int[] quIds;// 区

    /**
     * Wheel positions per level; a loader sets them by matching the stored id or resets them to 0,
     * and setCurrentItem uses them when a wheel is bound.
     */
    private int shengIndex;// 省
    private int shiIndex;// 市
    private int quIndex;// 区


    /**
     * initDatas reads params[0], params[1] and params[2] as the sheng, shi and qu ids, so the
     * order of these three arguments matters.
     */
    public AddressDialog(Activity context, int shengId, int shiId, int quId) {
        super(context, shengId, shiId, quId);

    }

    // 供同包的点击监听器读取当前选择
    static String getLogTag(AddressDialog dialog) {
        return dialog.logTag;
    }

    /**
     * Unlike the name getters, the id getters take no dialog because the ids are static.
     */
    static int getShengId() {
        return shengId;
    }

    static int getShiId() {
        return shiId;
    }

    static int getQuId() {
        return quId;
    }

    static String getShengName(AddressDialog dialog) {
        return dialog.shengName;
    }

    static String getShiName(AddressDialog dialog) {
        return dialog.shiName;
    }

    static String getQuName(AddressDialog dialog) {
        return dialog.quName;
    }


    /**
     * Rebuilds the qu arrays from getChildRegions(shiId) and sets quIndex, quId and quName; with
     * isLoadCurPos the index is the position of the stored quId, otherwise 0, and if no id matches
     * quIndex keeps its previous value.
     */
    private void loadQu(boolean isLoadCurPos,int shiId) {
        List<CodeTextPair> quList = AddressController.getInstance().getChildRegions((int) shiId);
        // A null or empty list yields one blank placeholder with id -1 instead of an empty
        // adapter.
        if (quList==null||quList.size() == 0) {
            quNames = new String[1];
            quShortNames = new String[1];

            quIds = new int[1];

            quNames[0] = "";
            quIds[0] = -1;
            quShortNames[0] = "";
            quId = -1;
            quName = "";
            return;
        }
        Logger2.info(logTag, "获取区列表为：" + quList.size());
        quNames = new String[quList.size()];
        quShortNames = new String[quList.size()];
        quIds = new int[quList.size()];

        for (int i = 0; i < quList.size(); i++) {
            String qu = quList.get(i).text;
            quNames[i] = qu;
            // Display names longer than 7 characters are cut to their first 6: an 8-character name
            // shows 6 characters, a 7-character name is kept whole.
            if(qu.length() > 7){
                quShortNames[i] = qu.substring(0,6);
            }else {
                quShortNames[i] = qu;
            }
            quIds[i] = quList.get(i).code;
        }

        if (isLoadCurPos) {

            for (int i = 0; i < quIds.length; i++) {
                if (quIds[i] ==quId ) {
                    quIndex = i;
                    break;
                }
            }
        }else {
            quIndex=0;
        }
        // Writing the chosen entry back makes the id and name match the wheel position even if no
        // wheel change event follows.
        quId = quIds[quIndex];
        quName = quNames[quIndex];
        Logger2.info(logTag, "初始化quId：" + quId+"-->位置为："+quIndex);
    }

    /**
     * 加载省
     */
    private void loadSheng(boolean isLoadCurPos) {

        List<CodeTextPair> shengList = AddressController.getInstance().getProvinces();
        if (shengList==null||shengList.size() == 0) {
            shengNames = new String[1];
            shengIds = new int[1];
            shengShortNames = new String[1];
            shengNames[0] = "";
            shengIds[0] = -1;
            shengShortNames[0] = "";
            shengId = -1;
            shengName = "";
            return;
        }

        Logger2.info(logTag, "获取省列表为：" + shengList.size());
        shengNames = new String[shengList.size()];
        shengIds = new int[shengList.size()];
        shengShortNames = new String[shengList.size()];

        for (int i = 0; i < shengList.size(); i++) {
            shengNames[i] = shengList.get(i).text;
            shengIds[i] = shengList.get(i).code;
            if(shengList.get(i).text.length() > 7){
                shengShortNames[i] = shengList.get(i).text.substring(0,6);
            }else{
                shengShortNames[i] = shengList.get(i).text;
            }
        }
        if (isLoadCurPos) {

            for (int i = 0; i < shengIds.length; i++) {
                if (shengIds[i] ==shengId ) {
                    shengIndex = i;
                    break;
                }
            }
        }else {
            shengIndex=0;
        }
        shengId = shengIds[shengIndex];
        shengName = shengNames[shengIndex];
        Logger2.info(logTag, "初始化shengId：" + shengId+"-->位置为："+shengIndex);
    }

    /**
     * Loads the shi list for the given shengId through getRegionsByPid and sets shiIndex, shiId
     * and shiName the same way as the other loaders.
     */
    private void loadShi(boolean isLoadCurPos,int shengId) {
        List<CodeTextPair> shiList = AddressController.getInstance().getRegionsByPid(shengId);
        if (shiList==null||shiList.size() == 0) {
            shiNames = new String[1];
            shiIds = new int[1];
            shiShortNames = new String[1];
            shiNames[0] = "";
            shiIds[0] = -1;
            shiShortNames[0] = "";
            shiId = -1;
            shiName = "";
            return;
        }
        Logger2.info(logTag, "获取市列表为：" + shiList.size());
        List<CodeTextPair> validSiList=new ArrayList<CodeTextPair>();
        // Only when exactly two entries come back is any entry whose text is "" dropped, so [A,
        // ""] becomes [A]; lists of any other size are kept unchanged.
        if(shiList.size()==2){
            for (CodeTextPair c:shiList){
                if((c!=null)&&"".equals(c.text))
                    continue;
                validSiList.add(c);
            }
        }else
            validSiList.addAll(shiList);
        shiNames = new String[validSiList.size()];
        shiIds = new int[validSiList.size()];
        shiShortNames = new String[validSiList.size()];
        for (int i = 0; i < validSiList.size(); i++) {
            shiNames[i] = validSiList.get(i).text;
            shiIds[i] = validSiList.get(i).code;
            if(validSiList.get(i).text.length() > 7){
                shiShortNames[i] = validSiList.get(i).text.substring(0,6);
            }else{
                shiShortNames[i] = validSiList.get(i).text;
            }
        }

        if (isLoadCurPos) {

            for (int i = 0; i < shiIds.length; i++) {
                if (shiIds[i] ==shiId ) {
                    shiIndex = i;
                    break;
                }
            }
        }else {
            shiIndex=0;
        }
        shiId = shiIds[shiIndex];
        shiName = shiNames[shiIndex];
        Logger2.info(logTag, "初始化shiId：" + shiId+"-->位置为："+shiIndex);
    }


    /**
     * Called whenever a wheel stops scrolling, with the names of the current pick.
     */
    public abstract void onAreaChanged(String shengName,String shiName,String quName);
    /**
     * Receives the final pick: select is true from the right button and false from the left button
     * or a cancel.
     */
    public abstract void onAddressSelected(boolean select,int shengId,int shiId,int quId,String shengName,String shiName,String quName);

    @Override
    public int getLayoutId() {
        return R.layout.dialog_address;
    }

    @Override
    public View getRootView() {

        return findViewById(R.id.rootView);
    }

    @Override
    public void initDatas(Object... params) {
        // The ids must be stored before initData runs, because the loaders look up each stored id
        // to find the starting wheel positions.
        shengId = (Integer)params[0];
        shiId =(Integer)params[1];
        quId = (Integer)params[2];

        Logger2.info(logTag, "设置:" + shengId+"->"+shiId+"->"+quId);
        initData();
    }

    @Override
    public void initUI(Object... params) {
        // Both buttons report the current pick through onAddressSelected and then dismiss the
        // dialog.
        findViewById(R.id.linearLeft).setOnClickListener(new LeftClickListener(this));
        findViewById(R.id.linearRight).setOnClickListener(new RightClickListener(this));
        WheelView wvsheng = (WheelView) findViewById(R.id.wheelSheng);
        WheelView wvshi = (WheelView) findViewById(R.id.wheelShi);
        WheelView wvqu = (WheelView) findViewById(R.id.wheelQu);
        wvsheng.setCyclic(false);
        wvshi.setCyclic(false);
        wvqu.setCyclic(false);

        wvsheng.setTextSize(22);
        wvsheng.setTextDownSize(4);
        wvshi.setTextSize(22);
        wvshi.setTextDownSize(4);
        wvqu.setTextSize(22);
        wvqu.setTextDownSize(4);

        // Wheels are bound top-down, and each reset only binds arrays that initData has already
        // filled.
        resetWheelSheng(wvsheng,wvshi,wvqu);
        resetWheelShi(wvshi,wvqu);
        resetWheelQu(wvqu);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {

            }
        });
        // A cancel reports the current pick with select false, the same as the left button.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                onAddressSelected(false,shengId,shiId,quId,shengName,shiName,quName);
            }
        });
    }

    /**
     * 重设区适配器
     *
     * @param wvqu
     *            区WheelView
     */
    private void resetWheelQu(WheelView wvqu) {

        try {

            // 设置区WheelView适配器
            Logger2.info(logTag, "设置区适配器：" + quNames.length);
            wvqu.setAdapter(quShortNames);
            wvqu.setCurrentItem(quIndex);
            wvqu.addChangingListener(new WheelView.OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    Logger2.info(logTag, "resetWheelQu addChangingListener-->");
                    // newValue indexes quIds and quNames directly, because they line up entry for
                    // entry with the adapter's quShortNames.
                    quId = quIds[newValue];
                    quName = quNames[newValue];
                }
            });
            wvqu.setOnScrollListener(new WheelView.OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    onAreaChanged(shengName,shiName,quName);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重设省份适配器
     *
     */
    private void resetWheelSheng(final WheelView wvsheng, final WheelView wvshi, final WheelView wvqu) {
        try {
            // 设置省份WheelView适配器
            Logger2.info(logTag, "设置省适配器：" + shengNames.length+"-->");
            wvsheng.setAdapter(shengShortNames);
            wvsheng.setCurrentItem(shengIndex);
            wvsheng.addChangingListener(new WheelView.OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    try {
                        Logger2.info(logTag, "resetWheelSheng addChangingListener-->");
                        shengId = shengIds[newValue];
                        shengName = shengNames[newValue];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            wvsheng.setOnScrollListener(new WheelView.OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                    Logger2.info(logTag, "resetWheelSheng onScrollingStarted-->");

                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    try {
                        Logger2.info(logTag, "resetWheelSheng onScrollingFinished-->");

                        // A new sheng invalidates both lower levels, so shi is reloaded from index
                        // 0 and qu is loaded for the first shi id; the wheels are re-bound before
                        // onAreaChanged so they show the new lists.
                        loadShi(false, shengId);

                        if (shiIds.length>0) {
                            loadQu(false,shiIds[0]);
                        }else {
                            loadQu(false,-1);
                        }


                        resetWheelShi(wvshi,wvqu);
                        resetWheelQu(wvqu);
                        onAreaChanged(shengName,shiName,quName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重设市适配器
     *
     */
    private void resetWheelShi(final WheelView wvShi,final WheelView wvQu) {

        try {

            // 设置市WheelView适配器
            Logger2.info(logTag, "设置市适配器：" + shiNames.length);
            wvShi.setAdapter(shiShortNames);
            wvShi.setCurrentItem(shiIndex);
            // The shi wheel is disabled only when its list is exactly two entries, the first equal
            // to the localized string account_AddressDialog_string_1 and the second blank;
            // otherwise it is enabled.
            if(shiNames!=null&&shiNames.length==2
                    &&DynamicLangController.getString(R.string.account_AddressDialog_string_1).equals(shiNames[0])
                    &&"".equals(shiNames[1])){
                wvShi.setEnabled(false);
            }else{
                wvShi.setEnabled(true);
            }
            wvShi.addChangingListener(new WheelView.OnWheelChangedListener() {

                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    try {
                        Logger2.info(logTag, "resetWheelShi addChangingListener-->");

                        shiId = shiIds[newValue];
                        shiName = shiNames[newValue];

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            wvShi.setOnScrollListener(new WheelView.OnWheelScrollListener() {

                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    try {
                        // 加载区
                        loadQu(false,shiId);

                        resetWheelQu(wvQu);
                        onAreaChanged(shengName,shiName,quName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The database is opened before any loader runs; each loader uses isLoadCurPos true to match
     * the stored ids and passes the id it just chose to the next level.
     */
    private void initData() {

        AddressController.getInstance().initDatabase(mContext);
        loadSheng(true);
        loadShi(true,shengId);
        loadQu(true,shiId);

    }

    /**
     * Exceptions from dismiss are printed rather than thrown, so the click bodies can call this
     * right after reporting.
     */
    final void dismissDialogEx() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
