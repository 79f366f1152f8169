/*
 * Handles the upgrade broadcasts that UpgradeDownloadingHandler.start registers, acting on the
 * handler's apkFile and context. The install action starts the system package installer only after
 * hasSameSignature confirms that the archive carries exactly the running app's signatures. A
 * package-added broadcast deletes the downloaded file, and the pause action does nothing.
 */
package com.lorsaren.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;

public class UpgradeDownloadingHandler$UpgradeBroadcastReceiver extends BroadcastReceiver
{
	final UpgradeDownloadingHandler handler;

	public UpgradeDownloadingHandler$UpgradeBroadcastReceiver(UpgradeDownloadingHandler handlerIn)
	{
		handler = handlerIn;
	}

	// 安装包须与当前应用使用相同签名
	private static boolean hasSameSignature(Context context, File apk)
	{
		// A missing file returns false. So do an archive the package manager cannot parse and any
		// exception it throws.
		if (apk == null || !apk.exists())
		{
			return false;
		}
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Requires at least one archive signature and an equal array in the same order.
			// Signature.equals compares the encoded certificate bytes.
			return archive != null && archive.signatures != null && archive.signatures.length > 0
					&& own.signatures != null && Arrays.equals(archive.signatures, own.signatures);
		} catch (Exception e)
		{
			return false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals("com.zenretor.broadcast.pause"))
		{
			// 暂停时不处理
		}else if (action.equals("com.zenretor.broadcast.install"))
		{
			// 开启安装
			if (!hasSameSignature(context, handler.apkFile))
			{
				return;
			}
			// FLAG_ACTIVITY_NEW_TASK is needed because the handler's context is not guaranteed to
			// be an activity.
			Uri uri = Uri.fromFile(handler.apkFile);
			Intent intent1 = new Intent(Intent.ACTION_VIEW);
			intent1.setDataAndType(uri, "application/vnd.android.package-archive");
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			handler.context.startActivity(intent1);
		}else if (action.equals(Intent.ACTION_PACKAGE_ADDED))
		{
			// 有应用安装后删除安装包
			if (handler.apkFile.exists())
			{
				handler.apkFile.delete();
			}
		}
	}
}
