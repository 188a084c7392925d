/*
 * Declares a two-method show and hide contract for views to implement.
 */
package com.dorsarex.widget;

public interface ViewBaseAction {
    public void show();
    public void hide();
}
