package cn.egame.terminal.sdk.pay.tv.entrance;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest version first (EGAMETV_<version>.jar): a longer name, a version of more digits, first; names of
 * equal length by name, descending.
 */
final class FileNameComparator implements Comparator<File> {
	@Override
	public int compare(File a, File b) {
		int byLength = b.getName().length() - a.getName().length();
		return byLength != 0 ? byLength : b.getName().compareTo(a.getName());
	}
}
