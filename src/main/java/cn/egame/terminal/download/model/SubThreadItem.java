/*
 * Plain record holding its own row id, a task id and an int position.
 */
package cn.egame.terminal.download.model;

/**
 * @description 子线程中断后保存的任务信息
 *
 */
public class SubThreadItem {
    public long _id;
    public long taskId;
    public int pos;
}
