/*
 * Checked exception that carries an integer code alongside its message, read back through getCode.
 */
package com.albetor.sdk.core;

public final class CodedException extends Exception {
    private static final long serialVersionUID = 4484790732239291473L;
    private final int code;

    public CodedException(String message, int code) {
        super(message);
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
