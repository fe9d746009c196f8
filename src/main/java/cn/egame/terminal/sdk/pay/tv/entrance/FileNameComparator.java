package cn.egame.terminal.sdk.pay.tv.entrance;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest version first: by name, descending (EGAMETV_<version>.jar).
 */
final class FileNameComparator implements Comparator<File> {
	@Override
	public int compare(File a, File b) {
		return b.getName().compareTo(a.getName());
	}
}
