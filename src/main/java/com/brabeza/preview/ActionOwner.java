package com.brabeza.preview;

/** Owner of the menu actions, told before and after an action changes the view. */
public interface ActionOwner {

    void prepareAction();

    void resetState();

    void onViewChanged(int view);
}
