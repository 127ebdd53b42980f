package com.melnerix.ifunctions;

/**
 * An action without input or result.
 */
public interface IAction {
    void run();
}
