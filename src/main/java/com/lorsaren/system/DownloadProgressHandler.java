/*
 * Handler that turns download status messages into updates of the shared
 * UpgradeDownloadingHandler's progress bar and texts, and launches package installation once the
 * download succeeds. The message's what field selects the case: 1 carries a percentage in arg1, 2
 * means success, 3 a pause that is only logged, and -1 a failure whose arg1 picks the hint text.
 * Any other code just releases the handler.
 */
package com.lorsaren.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.log.Log2;
import app.util.AndroidUtils;
import com.lorsaren.qingxidazong.R;

final class DownloadProgressHandler extends Handler
{

	final UpgradeDownloadingHandler	handler;

	DownloadProgressHandler(UpgradeDownloadingHandler downloadingHandler)
	{
		this.handler = downloadingHandler;
	}

	@Override
    public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 1:// 接收到更新进度消息
				handler.percentText.setClickable(false);
				// 更新进度条显示
				handler.progressBar.setProgress(msg.arg1);
				handler.titleHint.setVisibility(View.INVISIBLE);
				// 更新文本
				handler.percentText.setText(msg.arg1 + "%");
				break;
			case 2:// 下载成功
				// 更新提示文本
				Log2.debugError(handler.tag, "下载成功");
				handler.titleHint.setText(handler.getResources().getString(R.string.download_success));
				handler.percentText.setText("100%");
				handler.progressBar.setProgress(100);

				// When no SD card is mounted, makeFileReadable is applied to the handler before
				// the file is handed to the installer activity.
				if (!AndroidUtils.isSdCardMounted())
				{
					UpgradeDownloadingHandler.makeFileReadable(handler);
				}
				// 自动调用安装包
				Uri uri = Uri.fromFile(handler.apkFile);
				Log2.error(uri.toString());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				handler.context.startActivity(intent);
				handler.release();
				break;
			case 3:// PAUSE
				Log2.debugError(handler.tag, "下载暂停");
				break;
			case -1:// 下载失败
				Log2.debugError(handler.tag, "下载失败");
				handler.percentText.setClickable(true);
				handler.titleHint.setVisibility(View.VISIBLE);
				// An arg1 of -2 or -3 picks a specific failure hint; any other value keeps the
				// current hint text and only makes it visible again.
				if (msg.arg1 == -2)
				{
					handler.titleHint.setText(R.string.download_fail_createfail);
				}
				else if (msg.arg1 == -3)
				{
					handler.titleHint.setText(R.string.download_fail_checknet);
				}
				handler.cancelDownload();
				break;
			default:
				handler.release();
				break;
		}
	}
}
