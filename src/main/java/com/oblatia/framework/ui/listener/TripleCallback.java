package com.oblatia.framework.ui.listener;

public interface TripleCallback {

	/**
	 * Three untyped arguments; their order and meaning are set only by callers.
	 */
	public void accept(Object a, Object b, Object c);
}
