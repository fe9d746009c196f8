package com.branovex.tv.event;

/**
 * <pre>
 *     desc   : 退出app事件
 * </pre>
 */
public class ExitAppEvent {

}
