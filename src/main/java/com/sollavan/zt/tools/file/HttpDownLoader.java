/*
 * Downloads a URL over HTTP into a directory under external storage, blocking until the stream
 * ends, and reports progress to a handler while it reads.
 */
package com.sollavan.zt.tools.file;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能：把文件下载到SD卡
 */
public class HttpDownLoader {

	/**
	 * 下载urlStr到SD卡的 dir+fileName，每多下载1kb就向handler发一条消息，"state" 为已下载的kb数
	 * 
	 * @return 0 下载成功，-1 下载失败
	 */
	public int downFile(String urlStr, String dir, String fileName, Handler handler) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File path = new File(Environment.getExternalStorageDirectory() + "/" + dir);
			path.mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
			// Any status other than 200 returns -1 before the target file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			in = conn.getInputStream();
			// An existing file with the same name is overwritten, and after a failed read the
			// bytes already written stay in the file.
			out = new FileOutputStream(new File(path, fileName));
			byte[] buffer = new byte[4096];
			long done = 0;
			long sentKb = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				// At most one message is sent per read, carrying the total whole kilobytes:
				// 4096-byte reads give 4, 8, 12, while 600-byte reads give 1 after 1200 bytes and
				// 2 after 2400.
				if (done / 1024 > sentKb) {
					sentKb = done / 1024;
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("state", "" + sentKb);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
			out.flush();
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
