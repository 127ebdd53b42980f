/*
 * Dialog that inflates its content through a skin ViewFactory and forwards SkinSupport calls to
 * it, so its views can be re-skinned at runtime. Only the two public constructors set mContext and
 * create the ViewFactory; the cancelable constructor does neither.
 */
package com.oblatia.framework.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.oblatia.framework.skin.SkinSupport;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.skin.attr.MutableAttr;

import java.util.List;

public class FrameworkDialog extends Dialog implements SkinSupport {

	public View layoutView;
	protected ViewFactory viewFactory;
	private static final String TAG = "FrameworkDialog";
	protected Context mContext;

	public FrameworkDialog(Context context) {
		super(context);
		mContext = context;

		initViewFactory();

	}

	public FrameworkDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		initViewFactory();

	}

	protected FrameworkDialog(Context context, boolean cancelable,
                              OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	private void initViewFactory(){
		// Guards against replacing a factory that is already set.
		if(viewFactory == null){
			viewFactory = ViewFactory.from(getContext());
		}
	}
	@Override
	public void addRuntimeView(View runtimeView, List<MutableAttr> attrs) {
		viewFactory.addRuntimeView(runtimeView, attrs);
	}

	@Override
	public MutableAttr createMutableAttr(String attrName, int resId) {
		return viewFactory.createMutableAttr(attrName, resId);
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent and kept in layoutView so subclasses can look up views in it.
		layoutView = viewFactory.getLayoutInflater().inflate(layoutResID, null);
        super.setContentView(layoutView);
	}

	@Override
	public void show() {
		super.show();
	}
}
