/*
 * Holds a single public int result code, set at construction.
 */
package com.branovex.tv.beans.postbeans;

/**
 * 投递结果返回值
 * 
 * 
 */
public class PostResult {

    public int resultCode;

    public PostResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
