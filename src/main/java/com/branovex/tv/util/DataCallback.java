package com.branovex.tv.util;

/**
 * Result of an asynchronous load (null when it failed).
 */
public interface DataCallback<T> {
    void onResult(T data);
}
