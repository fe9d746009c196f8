/*
 * Empty marker interface implemented by the model beans in this package.
 */
package cn.egame.terminal.sdk.pay.tv.interfaces;

public interface IData {

}
