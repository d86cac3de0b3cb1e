/*
 * Checked exception that carries only a message string to its catcher.
 */
package com.dorrovik.moto.billing;

public class IllegalStateCheckException extends Exception {
    public IllegalStateCheckException(String msg) {
        super(msg);
    }
}
