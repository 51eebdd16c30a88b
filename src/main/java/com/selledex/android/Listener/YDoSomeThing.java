/*
 * A single no-argument callback for passing an action to other code.
 */
package com.selledex.android.Listener;

public interface YDoSomeThing {
    public void doSomeThing();
}
