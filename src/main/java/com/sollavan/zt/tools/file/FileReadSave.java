/*
 * Reads, writes, sizes and deletes files in the app's private files directory, always as UTF-8
 * text. read and save open streams through the context and release them through close in finally
 * blocks. Errors are printed rather than thrown, so a caller sees only a null from read and
 * nothing at all from save.
 */
package com.sollavan.zt.tools.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 功能：应用私有目录下缓存文件的读写、大小统计和删除
 */
public class FileReadSave {

	public FileReadSave() {
	}

	/**
	 * 读取整个文件，文件不存在或读取失败时返回null
	 */
	public String read(String fileName, Context context) {
		FileInputStream in = null;
		try {
			in = context.openFileInput(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// An empty file gives "", not null; null means the file is missing or the read failed.
			return out.toString("UTF-8");
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 以content覆盖保存文件
	 */
	public void save(String fileName, String content, Context context) {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any earlier content instead of appending to it.
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 统计各文件的大小之和，不存在的文件不计，如 "0B"、"1.50KB"、"2.00MB"
	 */
	public String countFileSize(Context context, String[] fileNames) {
		long size = 0;
		for (String name : fileNames) {
			File file = context.getFileStreamPath(name);
			if (file.exists()) {
				size += file.length();
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// 1023 bytes give "1023B", 1536 give "1.50KB" and 1048576 give "1.00MB"; the unit changes
		// at each step of 1024.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else {
			return df.format(size / (1024.0 * 1024.0)) + "MB";
		}
	}

	/**
	 * 删除各文件
	 */
	public void deleteFile(Context context, String[] fileNames) {
		for (String name : fileNames) {
			// A missing file makes Context.deleteFile return false, which is ignored, so the loop
			// goes on to the next name.
			context.deleteFile(name);
		}
	}

	private void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
