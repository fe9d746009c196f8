/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package com.branovex.tv.bean;

public interface ICodeData {
}
