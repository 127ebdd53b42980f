/*
 * Runnable that carries a value set before run, read through getValue.
 */
package com.velmefen.seeyou.timewatch;

public abstract class ValueRunnable<T> implements
		Runnable {
	private T value;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
