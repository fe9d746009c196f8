package com.branovex.tv.event;

/**
 * <pre>
 *     desc   : 更新游戏事件
 * </pre>
 */
public class UpdateGameEvent {
}
