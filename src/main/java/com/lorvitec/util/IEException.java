package com.lorvitec.util;

/*
 * The checked exception thrown by the com.lorvitec.util classes.
 */
public class IEException extends Exception {
    public IEException(final Throwable cause) {
        super(cause);
    }
}
