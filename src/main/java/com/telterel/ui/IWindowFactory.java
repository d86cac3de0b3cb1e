/*
 * Contract for registering, disposing and fetching Window instances by name.
 */
package com.telterel.ui;

public interface IWindowFactory {
    public boolean disposeWindow(Window w);

    public Window getRegisteredWindow(String name);

    public Window getWindow(String name);

    public void registerWindow(Window w);
}
