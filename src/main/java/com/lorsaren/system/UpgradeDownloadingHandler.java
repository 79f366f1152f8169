/*
 * Downloads an upgrade APK with resume support inside a non-cancelable progress dialog, then hands
 * it to the installer. start shows the dialog, registers the upgrade receiver, and compares apkUrl
 * with the URL, length and percent stored in SharedPreferences to decide whether to reuse, discard
 * or resume the local file. It then starts DownloadStartRunnable on a new thread. download streams
 * bytes into a RandomAccessFile from the saved offset and reports state as (what, arg1) messages
 * to DownloadProgressHandler. The cancelled flag and the saved percent link the download thread to
 * the dialog callbacks, and release dismisses, unregisters and cancels.
 */
package com.lorsaren.system;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;
import com.lorsaren.widget.CustomDialog;
import app.log.Log2;
import app.util.AndroidUtils;
import app.util.TextUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

public final class UpgradeDownloadingHandler
{
	/**
	 * Source URL being handled. It is loaded from the "url" preference in start and replaced by
	 * apkUrl when the two differ.
	 */
	String url;

	private final View dialogView;
	final Context context;
	private Thread downloadThread;
	private final String apkUrl;
	String tag = "Upgrade";
	/**
	 * Last computed percent (0..100). The download loop writes it, and it is saved to preferences
	 * whenever the download stops.
	 */
	int percent = 0;
	/**
	 * Checked after every buffer in download. cancelDownload sets it and resetCancelled clears it.
	 */
	boolean cancelled = false;

	private CustomDialog progressDialog = null;
	private Handler progressHandler = new DownloadProgressHandler(this);

	/**
	 * The last path segment of url and that name under getDownloadDir. Both are set by
	 * updateFileName.
	 */
	String fileName;
	File apkFile;

	private UpgradeDownloadingHandler$UpgradeBroadcastReceiver receiver;

	TextView titleHint,percentText;
	ProgressBar progressBar;

	public UpgradeDownloadingHandler(final Context context,String apkUrl)
	{
		this.context = context;
		this.apkUrl = apkUrl;
		// The dialog content is inflated once here and reused by start.
		this.dialogView = LayoutInflater.from(this.context).inflate(R.layout.dialog_downloading_main, null);
		this.titleHint = (TextView) dialogView.findViewById(R.id.n_title_hint);
		this.percentText = (TextView) dialogView.findViewById(R.id.n_text);
		this.progressBar = (ProgressBar) dialogView.findViewById(R.id.n_progress);
		
		titleHint.setText(this.context.getResources().getString(R.string.download_prep));
		percentText.setText(percent+"%");
		progressBar.setProgress(percent); 
		
		percentText.setClickable(false);
		percentText.setOnClickListener(new RetryClickListener(this));
	}

	// 保存下载百分比
	private void savePercent(int percent)
	{
		// commit writes synchronously, so the percent is on disk before the download thread
		// returns.
		getPrefs().edit().putInt("percent", percent).commit();
	}

	final void postMessage(int what, int arg1)
	{
		// Codes posted in this class: 1 with the percent during transfer, 2 when the file is
		// complete, 3 after cancellation, and -1 with arg1 -2 (unknown size or file not found) or
		// -3 (other I/O error).
		Message msg = progressHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		progressHandler.sendMessage(msg);
	}

	// 断点续传下载安装包
	static void download(UpgradeDownloadingHandler handler, String downloadUrl)
	{
		try
		{
			// fileName must already be set by updateFileName, which start calls before the thread
			// starts.
			File file = new File(handler.getDownloadDir(), handler.fileName);
			long downloaded = file.length();
			// Bytes on disk while the saved percent is 0 cannot be a resumable partial download,
			// so the transfer restarts from zero.
			if (downloaded > 0L && handler.getPercent() == 0)
			{
				Log2.debug(handler.tag, "====下载时=不是断点续传的文件，删掉====");
				file.delete();
				downloaded = 0L;
			}
			URL sourceUrl = new URL(downloadUrl);
			// This first connection only reads the size. getContentLength returns -1 when the
			// server gives none.
			int fileSize = sourceUrl.openConnection().getContentLength();
			// A local file longer than the remote one, for example 5 MB against 4 MB, is
			// discarded. The -1 check keeps an unknown size from triggering this.
			if (downloaded > fileSize && fileSize != -1)
			{
				Log2.debug(handler.tag, "====下载时=文件不同，删掉====");
				file.delete();
				downloaded = 0L;
			}
			// If the file is already complete, for example 4,194,304 of 4,194,304 bytes, the
			// transfer is skipped. An unknown size is reported with -1/-2.
			if (fileSize == downloaded)
			{
				handler.postMessage(2, 0);
			} else if (fileSize == -1)
			{
				handler.postMessage(-1, -2);
			} else
			{
				// Stores the expected size so that a later start can compare it with the server's
				// and isFileDownloaded can recognise a finished file.
				handler.saveFileLength(fileSize);
				HttpURLConnection conn = (HttpURLConnection) sourceUrl.openConnection();
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				// Requests only the missing bytes; for example, with 1,000,000 bytes on disk it
				// asks for bytes=1000000-<size>. The write position is moved to the same offset.
				conn.addRequestProperty("Range", "bytes=" + downloaded + "-" + fileSize);
				InputStream inputStream = conn.getInputStream();
				RandomAccessFile output = null;
				if (inputStream != null)
				{
					output = new RandomAccessFile(file, "rw");
					output.seek(downloaded);
					byte[] buffer = new byte[2048];
					// The float total keeps 100 * total from overflowing int on large files: 100.0
					// * 3,000,000 / 4,000,000 gives 75.
					float total = downloaded;
					int read;
					while ((read = inputStream.read(buffer)) != -1)
					{
						output.write(buffer, 0, read);
						total += (float) read;
						handler.percent = (int) (100.0F * total / fileSize);
						handler.postMessage(1, handler.percent);
						TimeUnit.MICROSECONDS.sleep(10L);
						// Cancellation is polled once per 2 KB chunk and exits through the
						// InterruptedException branch, which keeps the partial file for resuming.
						if (handler.cancelled)
						{
							throw new InterruptedException();
						}
					}
				}
				inputStream.close();
				if (output != null)
				{
					output.close();
				}
				conn.disconnect();
				handler.postMessage(2, 0);
				// Percent 100 marks the file as finished, so a later start deletes a mismatched
				// file instead of resuming it.
				handler.savePercent(100);
			}
		} catch (InterruptedException e)
		{
			// An interrupt during sleep and a cancel both land here. Saving the percent lets the
			// next run resume instead of restarting.
			handler.postMessage(3, 0);
			handler.savePercent(handler.percent);
			e.printStackTrace();
		} catch (FileNotFoundException e)
		{
			handler.postMessage(-1, -2);
			handler.savePercent(handler.percent);
			e.printStackTrace();
		} catch (IOException e)
		{
			// Any other I/O failure posts -1/-3 and still saves the percent for resuming.
			handler.postMessage(-1, -3);
			handler.savePercent(handler.percent);
			e.printStackTrace();
		}
	}

	// 判断是否文件已下载
	private boolean isFileDownloaded(String url)
	{
		boolean isAlready = false;
		String fileName = url.substring(this.url.lastIndexOf("/") + 1);
		File file = new File(getDownloadDir(), fileName);
		if (file.exists())
		{
			long fileLength = file.length();
			// A file matching the saved file_length counts as complete. Otherwise it is deleted
			// only when the saved percent is 0 or 100, that is, when no partial download is in
			// progress.
			if (fileLength == getFileLength())					// 与记录的文件长度一致
			{
				Log2.debug(tag, "====文件已存在====");
				isAlready = true;
			} else
			{
				Log2.debug(tag, "====文件已存在，但不同====");
				Log2.debug(tag, "====getPercent====" + getPercent());
				if (getPercent() == 0 || getPercent() == 100)
				{
					Log2.debug(tag, "====不是断点续传的文件，删掉====");
					file.delete();
				}
			}
		}
		return isAlready;
	}

	//保存文件大小
	private void saveFileLength(int length)
	{
		// The write is skipped when the value is unchanged. start stores -1 on a URL change, so no
		// real length matches until download saves the new size.
		if ((getFileLength()) != length)
		{
			getPrefs().edit().putInt("file_length", length).commit();
		}
	}

	// 删除旧的文件
	private void deleteOldFile(String oldUrl)
	{
		// Takes the text after the last '/' as updateFileName does. An oldUrl without '/' uses the
		// whole string, because lastIndexOf gives -1 and -1 + 1 is 0.
		String fileName = oldUrl.substring(oldUrl.lastIndexOf("/") + 1);
		File file = new File(getDownloadDir(), fileName);
		if (file.exists())
		{
			file.delete();
		}
	}

	private void updateFileName()
	{
		fileName = url.substring(url.lastIndexOf("/") + 1);
		apkFile = new File(getDownloadDir(), fileName);
	}

	final void cancelDownload()
	{
		// The flag is set first so the loop stops even when the interrupt arrives outside sleep.
		// The interrupt wakes a sleeping thread at once.
		cancelled = true;
		if (downloadThread != null)
		{
			downloadThread.interrupt();
			downloadThread = null;
		}
	}

	// 以全局可读模式重写文件，供安装程序读取
	static void makeFileReadable(UpgradeDownloadingHandler handler)
	{
		try
		{
			// Reads the whole file into memory, then rewrites it under the same name in the app's
			// files directory. A failure is only logged.
			FileInputStream input = handler.context.openFileInput(handler.fileName);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			while (true)
			{
				int read = input.read(buffer);
				if (read == -1)
				{
					input.close();
					// 1: MODE_WORLD_READABLE
					FileOutputStream output = handler.context.openFileOutput(handler.fileName, 1);
					output.write(bytes.toByteArray());
					output.flush();
					output.close();
					bytes.close();
					return;
				}
				bytes.write(buffer, 0, read);
			}
		} catch (Exception e)
		{
			Log2.errorLog.error("转换读取权限异常。", e);
		}
	}

	final int getPercent()			//断点续传
	{
		// A default of 0 means that no partial download is recorded.
		return getPrefs().getInt("percent", 0);
	}

	private SharedPreferences getPrefs()
	{
		// One preferences file, named after the package, holds the url, file_length and percent
		// keys.
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_APPEND);
	}

	private int getFileLength()
	{
		return getPrefs().getInt("file_length", 0); 
	}

	final File getDownloadDir()
	{
		// Uses external storage when a card is mounted and the internal files directory otherwise.
		// The choice is made on every call.
		File downloadDir = Environment.getExternalStorageDirectory();
		if (!AndroidUtils.isSdCardMounted())
		{
			downloadDir = context.getFilesDir();
		}

		Log2.info("APK保存位置：" + downloadDir.getAbsolutePath());
		return downloadDir;
	}

	static void resetCancelled(UpgradeDownloadingHandler handler)
	{
		// Clears the flag that cancelDownload set, so the next download loop can run.
		handler.cancelled = false;
	}


	public final void start()
	{
		// progressDialog is never set back to null, so only the first call on an instance sets
		// anything up.
		if (progressDialog == null)
		{
			progressDialog = new CustomDialog(context);
			progressDialog.setTitleText(context.getResources().getString(R.string.download_doing_title1));
			progressDialog.setContentView(dialogView);
			progressDialog.setNotCancelable(); 	
			progressDialog
					.setNegativeButton(R.string.cancel, new CancelDialogClickListener(this))
					.show();

			// 注册广播接收器
			receiver = new UpgradeDownloadingHandler$UpgradeBroadcastReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			// ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs that
			// scheme to match them.
			filter.addDataScheme("package");
			filter.addAction("com.zenretor.broadcast.install");
			context.registerReceiver(receiver, filter);			

			// This is an empty string when no URL has been stored.
			url = getPrefs().getString("url", "");
			// With a blank apkUrl, a complete stored file goes straight to install. Otherwise
			// control falls through and downloads the stored url.
			if(TextUtil.isBlank(apkUrl)) {
				if (isFileDownloaded(url))
				{
					updateFileName();
					// 文件已完整，直接安装
					postMessage(2, 0);
					return;
				}
			}else {
				String url1 = apkUrl;
				// For a new URL, the old file is deleted, length and percent are reset, and the
				// new url is stored before the download.
				if(!url1.equalsIgnoreCase(url)) {
					deleteOldFile(url);
					saveFileLength(-1);
					savePercent(0);
					url = url1;
					getPrefs().edit().putString("url", url).commit();
				}else {
					try
					{
						// For the same URL, the server is asked for the size. A changed size
						// discards the local file, and an equal size with a complete file installs
						// without downloading. A network failure is only logged, and the download
						// still starts.
						URL sourceUrl = new URL(url);
						URLConnection conn = sourceUrl.openConnection();
						conn.setConnectTimeout(10 * 1000);
						int fileSize = conn.getContentLength();
						if (fileSize != getFileLength()){
							deleteOldFile(url);
							saveFileLength(fileSize);
							savePercent(0);
						}else if (isFileDownloaded(url))
						{
							updateFileName();
							postMessage(2, 0);
							return;
						}
					}catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}

			// This must run before the thread starts, because download builds its file path from
			// fileName.
			updateFileName();

			if (downloadThread == null)
			{
				downloadThread = new Thread(new DownloadStartRunnable(this));
				downloadThread.start();
			}
		}
	}

	public final void release()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}

		try
		{
			// Unregistering a receiver that was never registered throws IllegalArgumentException,
			// which is swallowed here.
			context.unregisterReceiver(receiver);
		}catch (Exception e)
		{
			// Receiver not registered.
		}

		// A running download sees the flag or the interrupt, saves its percent and stops.
		cancelDownload();
	}

	public final Resources getResources()
	{
		return context.getResources();
	}
}
