/*
 * Plain record of one byte range of a download task: its parent task id, the start and end
 * positions, and the bytes fetched so far.
 */
package cn.egame.terminal.download.model;

public class SubItem {
	public long _id;
	public long parentId;
	public long downSize;
	public long posStart;
	public long posEnd;
}
