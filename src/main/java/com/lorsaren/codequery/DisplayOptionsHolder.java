package com.lorsaren.codequery;

/**
 * Small mutable options holder; only this package can create one.
 */
public final class DisplayOptionsHolder {

    public boolean enabled = false;
    public int mode = 0;
    public int index = 0;

    DisplayOptionsHolder() {
    }
}
