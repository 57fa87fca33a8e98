package com.yunxi.core.android.lang;

/**
 * Stand-in for the "yunxi" framework's SystemException (not served by any registry): an
 * unchecked wrapper for an unexpected failure.
 */
public class SystemException extends RuntimeException {
    public SystemException(Throwable cause) {
        super(cause);
    }
}
