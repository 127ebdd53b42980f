/*
 * Abstract clickable span that keeps the default link drawing but turns off the underline, leaving
 * onClick to subclasses.
 */
package com.oblatia.framework.ui.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan
{

	@Override
	public void updateDrawState( TextPaint ds )
	{
		super.updateDrawState( ds );
		ds.setUnderlineText( false );
	}
}
