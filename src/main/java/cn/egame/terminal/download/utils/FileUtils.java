/*
 * Chooses where download files go and builds their names. getDirectory picks the external
 * Config.DIRECTORY when storage is mounted and has room, and otherwise a private ".store" folder.
 * createFullPath names a file from keyName, suffix and the ".ct" mark; createFile makes it on
 * disk, and renameFile strips the mark. Other helpers measure free space, classify a path into a
 * location code, format sizes and hash a stream.
 */
package cn.egame.terminal.download.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import cn.egame.terminal.download.Config;
import cn.egame.terminal.net.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
    /**
     * Every path from createFullPath ends with this mark, and renameFile removes it.
     */
    private static final String TEMP_FILE_FIX = ".ct";
    private static final String TAG = "FileUtils";
    public static File createFile(String name, String suffix, Context context, long totalSize) {
        return createFile(name, suffix, getDirectory(context, totalSize));
    }

    public static String getDirectory(Context context, long totalSize) {
        String directory;
        // totalSize is compared in bytes with the free space at Config.SDCARD_PATH; a 50 MB
        // download needs at least 50 MB free there, or the private folder is used.
        if ((android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                && (totalSize <= FileUtils.getAvailableStore(Config.SDCARD_PATH))) {
            directory = Config.DIRECTORY;
        } else {
            directory = context.getFilesDir().getParent() + File.separator
                    + ".store";
            File localFile = new File(directory);
            // The chmod 711 runs only when the folder is newly created; a failure to start the
            // command is only logged.
            if (!localFile.exists()) {
                localFile.mkdirs();
                String command = "chmod 711 " + directory;
                try {
                    Runtime.getRuntime().exec(command);
                } catch (IOException e) {
                	Logger.e(TAG, e.getMessage());
                }
            }
        }
        return directory;
    }

    public static File createFile(String name, String suffix, String directory) {
        File file = null;
        File dir = new File(directory);
        // Returns null when the directory cannot be made or createNewFile throws; an existing file
        // is returned untouched, without chmod.
        if (dir.exists() || dir.mkdirs()) {
        	file = new File(createFullPath(name, suffix, directory));
            if (!file.exists()) {
                try {
                    file.createNewFile();
                    String path = file.getAbsolutePath();
                    String command = "chmod 644 " + path;
                    try {
                        Runtime.getRuntime().exec(command);
                    } catch (IOException e) {
                    	Logger.e(TAG, e.getMessage());
                    }
                } catch (IOException e) {
                	Logger.e(TAG, e.getMessage());
                    file = null;
                }
            }
        }

        return file;
    }
    
    public static String createFullPath(String name, String suffix, String dirPath){
    	StringBuilder path = new StringBuilder();
    	path.append(dirPath);
        path.append("/");
    	path.append(name);
        // An empty suffix defaults to apk: name "abc", suffix "" and directory "/d" give
        // "/d/abc.apk.ct".
        if (TextUtils.isEmpty(suffix)) {
        	path.append(".apk");
        } else {
            path.append(".").append(suffix);
        }
        path.append(TEMP_FILE_FIX);
        return path.toString();
    }

    public static File renameFile(File file) {
        String fileName = file.getAbsolutePath();
        // The name must contain ".ct", or lastIndexOf returns -1 and substring throws;
        // "/d/abc.apk.ct" becomes "/d/abc.apk". If renameTo fails, the original file is returned.
        String newFileName = fileName.substring(0, fileName.lastIndexOf(TEMP_FILE_FIX));
        File newFile = new File(newFileName);
        if (!file.renameTo(newFile)) {
            newFile = file;
        }
        return newFile;
    }

	public static long getAvailableStore(String filePath) {

		@SuppressWarnings("deprecation")
		StatFs statFs = new StatFs(filePath);

		long blocSize = statFs.getBlockSize();
		long availaBlock = statFs.getAvailableBlocks();
		// The product of the two longs gives the free bytes; for example, 1000 blocks of 4096
		// bytes gives 4,096,000.
		long availableSpare = availaBlock * blocSize;
		return availableSpare;

	}
	
	public static int getLocationCode(Context context, String path) {
		int result = -1;

		if (!TextUtils.isEmpty(path)) {
			// Order matters: a path under Config.DIRECTORY gives 1 before the app data folder is
			// checked, any other non-empty path gives 2, and a null or empty path gives -1.
			if (path.contains(Config.DIRECTORY)) {
				result = 1;
			} else if (path.contains(context.getFilesDir().getParent())) {
				result = 0;
			} else {
				result = 2;
			}
		}

		return result;
	}
	
    public static String formateFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
    
    public static String getInputStreamMd5(FileInputStream fileInputStream) {
    	try {
			return MD5.getIsMD5String(fileInputStream);
		} catch (IOException e) {
			Logger.d(TAG, e.getLocalizedMessage());
		}
    	
    	// On IOException the empty string is returned instead of a hash.
    	return "";
    }
    
}
