package com.oblatia.framework.ui.listener;

public interface TextProvider {

	/**
	 * Returns text on request; what the delete flag changes is left to implementations.
	 */
	public String getText(boolean delete);
}
