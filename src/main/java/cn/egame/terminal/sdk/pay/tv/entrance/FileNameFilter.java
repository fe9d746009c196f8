package cn.egame.terminal.sdk.pay.tv.entrance;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files whose name starts with the prefix and ends with the suffix.
 */
final class FileNameFilter implements FileFilter {

	private final String prefix;
	private final String suffix;

	FileNameFilter(String prefix, String suffix) {
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public boolean accept(File file) {
		String name = file.getName();
		return file.isFile() && (prefix == null || name.startsWith(prefix))
				&& (suffix == null || name.endsWith(suffix));
	}
}
