/*
 * Contract for objects exposing a boolean selection state through a getter and setter.
 */
package app.follow.model;

public interface Selectable2 {

    boolean getSelected();

    void setSelected(boolean isSelected);
}
