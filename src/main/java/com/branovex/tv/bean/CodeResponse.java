/*
 * Generic response wrapper with a numeric code, a message and an ext payload whose type the caller
 * picks through EXT.
 */
package com.branovex.tv.bean;

public class CodeResponse<EXT> {
    private EXT ext;

    private int code;
    private String message;

    public EXT getExt() {
        return ext;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
