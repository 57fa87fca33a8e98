package com.yunxi.core.android.rpc.exception;

/**
 * Stand-in for the "yunxi" framework's RpcException (not served by any registry): a failed call
 * to the web API, carrying the message to show.
 */
public class RpcException extends Exception {
    public RpcException(String message) {
        super(message);
    }

    public RpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
