/*
 * Builds the SubTask workers for a download item. It reuses saved segment records from DBManager
 * when any exist, and otherwise creates and inserts new ones. A known totalSize is split into two
 * segments, and an unknown size gets one segment spanning 0 to Long.MAX_VALUE. Tasks are returned
 * in record order, and the last one is flagged so it may request past its recorded end.
 */
package cn.egame.terminal.download.server.pool;

import android.content.Context;

import cn.egame.terminal.download.model.DownItem;
import cn.egame.terminal.download.model.SubItem;
import cn.egame.terminal.download.model.SubItemFactory;
import cn.egame.terminal.download.server.db.DBManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 子线程构造工厂类
 * 
 * 
 */
public class SubTaskFactory {

	/**
	 * 根据下载项和下载文件，创建一组子线程的实例
	 * 
	 * @param ctx
	 *            服务的上下文
	 * @param item
	 *            下载项
	 * @param file
	 *            下载保存文件
	 * @return 线程实例列表
	 */
	public static Vector<SubTask> create(Context ctx, DownItem item, File file) {
		if (item == null) {
			throw new IllegalArgumentException("Item is null.");
		}

		// 数据库查询是否保存有该下载项的子线程块记录
		DBManager db = DBManager.getInstance(ctx);
		ArrayList<SubItem> subItems = db.querySubTasksByParentId(item._id);

		// 如果没有就在数据库新建子线程块
		if (subItems == null || subItems.isEmpty()) {
			if (subItems == null) {
				subItems = new ArrayList<SubItem>();
			}

			SubItem sub;
			// Example with totalSize 101: curTaskSize is 50, the first segment covers 0 to 50, and
			// the second starts at 51; its end is widened to 101 below.
			if (item.totalSize > 0) {

				// 如果文件大小已知，则创建两个子线程分别下载
				long curTaskSize = item.totalSize / 2L;
				for (int i = 0; i < 2; i++) {
					long startPos = i * (1L + curTaskSize);
					sub = SubItemFactory.create(item._id, 0L, startPos,
							startPos + curTaskSize);
					// The row id returned by the insert becomes the segment id that writeData()
					// later updates.
					sub._id = db.insertSubTask(sub);
					subItems.add(sub);
				}
				// Integer division can leave the second segment's end short of totalSize, so it is
				// set to totalSize here.
				subItems.get(1).posEnd = item.totalSize;

			} else {

				// 如果文件大小未知，则创建1个子线程下载，Range设置到最大值
				sub = SubItemFactory.create(item._id, 0L, 0L, Long.MAX_VALUE);
				sub._id = db.insertSubTask(sub);
				subItems.add(sub);

			}
		}

		// 创建子线程实例，并返回之
		return create(ctx, subItems, item, file);
	}

	/**
	 * 根据给定的子线程列表以及下载项和文件，创建一组子线程的实例
	 * 
	 * @param ctx
	 *            服务的上下文
	 * @param subList
	 *            子线程列表
	 * @param item
	 *            下载项
	 * @param file
	 *            下载保存文件
	 * @return 线程实例列表，其顺序就是子线程列表中的顺序
	 */
	private static Vector<SubTask> create(Context ctx,
			ArrayList<SubItem> subList, DownItem item, File file) {
		Vector<SubTask> tasks = new Vector<SubTask>();
		SubTask tmp = null;
		for (SubItem i : subList) {
			tmp = new SubTask(ctx, i, item.downUrl, file);
			tasks.add(tmp);
		}
		// tmp is null only for an empty list; otherwise it holds the last task created.
		if (tmp != null) {
			tmp.setLastTask(true);
		}
		return tasks;
	}

}
