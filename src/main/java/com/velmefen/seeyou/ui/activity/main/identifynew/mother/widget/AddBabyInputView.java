/*
 * A text input with a clear button, set up from the optional attributes icon, hint and
 * hide-delete. The button's visibility follows focus, and also follows the text when hideDelete is
 * set. Each text change reaches an optional listener. Clicks go through ClickAspect: onClick
 * builds a join point and wraps the view, clicked view and join point in AddBabyInputClickWrapper,
 * whose run ends in onClickBody, which clears the text. setMaxInputLength adds a weighted length
 * filter, and the static isOverLength checks encoded byte length.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.mother.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.AppContextHolder;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.StringUtils;

import language.LanguageHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AddBabyInputView extends ConstraintLayout implements TextWatcher, View.OnClickListener {

    /**
     * Built once in the static initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private EditText etInput;
    private ImageView ivDelete;
    /**
     * Read from attribute index 2. When true, the button starts hidden and then follows the text
     * on each change; when false, it starts visible and only focus changes update it.
     */
    private boolean hideDelete;
    /**
     * 删除按钮图标资源id
     */
    private int closeIconResId;
    private String hint;
    /**
     * 输入字符串最大长度
     */
    int maxInputLength = 30;
    private OnInputChangeListener onInputListener;

    static {
        initJoinPoints();
    }

    public AddBabyInputView(Context context) {
        super(context);
        initViews();
    }

    public AddBabyInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initViews because initViews uses the icon, hide flag and hint
        // fields.
        readAttributes(context, attrs);
        initViews();
    }

    public AddBabyInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * 创建 onClick 的切面连接点信息
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("AddBabyInputView.java", AddBabyInputView.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.main.identifynew.mother.widget.AddBabyInputView",
                        "android.view.View", "v", "", "void"), 136);
    }

    private void initViews() {
        LayoutInflater inflater = ViewFactory.from(getContext()).getLayoutInflater();
        inflater.inflate(R.layout.mode_add_baby_bbj_view_input, this, true);
        etInput = findViewById(R.id.et_input);
        ivDelete = findViewById(R.id.iv_close);
        etInput.addTextChangedListener(this);
        ivDelete.setOnClickListener(this);
        // A zero resource id means the attribute was absent, so the default close icon is used.
        ivDelete.setImageResource(closeIconResId == 0 ? R.drawable.bbj_icon_close : closeIconResId);
        ivDelete.setVisibility(hideDelete ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(hint)) {
            etInput.setHint(hint);
        }
        // Gaining focus shows the button only if there is text; losing focus always hides it.
        etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateDeleteVisibility();
                } else {
                    ivDelete.setVisibility(GONE);
                }
            }
        });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddBabyInputView);
            // Attributes are read by raw index: 0 is the icon, 2 is the hide flag and 1 is the
            // hint.
            closeIconResId = typedArray.getResourceId(0, 0);
            hideDelete = typedArray.getBoolean(2, false);
            hint = typedArray.getString(1);
        }
    }

	/**
	 * Counts bytes in GB2312 when the language is Simplified Chinese and in UTF-8 otherwise. For
	 * example, two Chinese characters take 4 bytes in GB2312 but 6 in UTF-8, so a limit of 5 is
	 * exceeded only under UTF-8.
	 */
	public static boolean isOverLength(String str, int length) {
        if (LanguageHelper.isSimplifiedChinese()) {
            return isOverLengthGb2312(str, length);
        }

        return isOverLengthUtf8(str, length);
    }

	/**
	 * 判断GB2312编码的长度是否超过 length
	 *
	 * @param str    带判断的字符串
	 * @param length 最大长度
	 * @return 是否超过
	 */
	private static boolean isOverLengthGb2312(String str, int length) {
		if (StringUtils.isEmpty(str)) {
			return false;
		}

		// Falls back to the character count if encoding throws.
		int len = str.length();
		try {
			len = str.getBytes("GB2312").length;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return len > length;
	}

	/**
	 * 判断UTF8编码的长度是否超过 length
	 *
	 * @param str    带判断的字符串
	 * @param length 最大长度
	 * @return 是否超过
	 */
	private static boolean isOverLengthUtf8(String str, int length) {
		if (StringUtils.isEmpty(str)) {
			return false;
		}

		// Falls back to the character count if encoding throws.
		int len = str.length();
		try {
			len = str.getBytes("UTF-8").length;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return len > length;
	}

    static final void onClickBody(AddBabyInputView view, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.iv_close) {
            // Clearing the text fires afterTextChanged, so the input listener is notified of the
            // clear too.
            view.etInput.setText("");
        }
    }

    private void updateDeleteVisibility() {
        String text = etInput.getText().toString();
        if (text == null || text.length() == 0) {
            ivDelete.setVisibility(GONE);
        } else {
            ivDelete.setVisibility(VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs on every change, including setText and the clear button, and notifies the listener each
     * time.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (hideDelete) {
            updateDeleteVisibility();
        }
		if (s != null) {
			s.toString();
		}
        if (onInputListener != null) {
            onInputListener.onInputChanged();
        }
    }

    public String getText() {
        return etInput.getText().toString();
    }

    /**
     * A null is ignored, so setText cannot clear the field; pass an empty string instead.
     */
    public void setText(String text) {
        if (text != null) {
            etInput.setText(text);
        }
    }

    public EditText getEtInput() {
        return etInput;
    }

    @Override
    public void onClick(View v) {
        // 点击事件交由切面处理
        try {
            // The view is both this and target, and the clicked view is the single argument,
            // matching the onClick signature built in initJoinPoints.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            // The order view, clicked view, join point must match the indexes
            // AddBabyInputClickWrapper.run reads.
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new AddBabyInputClickWrapper(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, propagates unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    public ImageView getIvDelete() {
        return ivDelete;
    }

    public void setActionListener(TextView.OnEditorActionListener listener) {
        etInput.setOnEditorActionListener(listener);
    }

    /**
     * Replaces any existing filters. The overriding filter skips LengthFilter's own check and
     * weighs chars at or below 255 as 1 and others as 2. It first counts the existing text as a
     * whole, then the insertion. For example, with max 4, existing "ab" and inserted "中文", the
     * count reaches 4 after 中 and 6 after 文, so a toast shows and only "中" is kept.
     */
    public void setMaxInputLength(int max) {
        this.maxInputLength = max;
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int countLength = 0;
                int i = 0;
                while (countLength <= maxInputLength && i < dest.length()) {
                    if ((dest.charAt(i) & 0xffff) <= 255) {
                        countLength += 1;
                    } else {
                        countLength += 2;
                    }
                    i++;
                }
                // If the existing text alone passes the limit, the toast shows and the insertion
                // is replaced by the prefix of the existing text before the char that crossed it.
                if (countLength > maxInputLength) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginFormattedString(R.string.mother_mode_set_input_max, maxInputLength));
                    return dest.subSequence(0, i - 1);
                }

                i = 0;
                while (countLength <= maxInputLength && i < source.length()) {
                    if ((source.charAt(i) & 0xffff) <= 255) {
                        countLength += 1;
                    } else {
                        countLength += 2;
                    }
                    i++;
                }

                if (countLength > maxInputLength) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginFormattedString(R.string.mother_mode_set_input_max, maxInputLength));
                    return source.subSequence(0, i - 1);
                }

                // 返回 null 表示保留原输入
                return null;
            }
        }});
    }

    public interface OnInputChangeListener {
        void onInputChanged();
    }

    /**
     * Passing null stops notifications.
     */
    public void setOnInputListener(OnInputChangeListener onInputChanged) {
        this.onInputListener = onInputChanged;
    }

    /**
     * 不声明受检异常而重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
