/*
 * Full-screen guide pager. On construction it inflates its layout and decodes every .png, .jpg or
 * .gif file listed in the app's assets into a bitmap. It then adds one stretched image view per
 * bitmap to the scroll group and binds the page indicator to that group. When the scroll group
 * reports completion, the view passes itself to the callback given to setListener. The bitmaps
 * stay in a list so the owner can free them with recycleBitmaps.
 */
package com.zenretor.djs.app.view.guide;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorsaren.market.guide.PageControlView;
import com.lorsaren.market.guide.ScrollCompleteListener;
import com.lorsaren.market.guide.ScrollViewGroup;
import com.lorsaren.qingxidazong.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页帮助控件
 * 
 */
public class GuideHelperView extends LinearLayout implements ScrollCompleteListener {
	private PageControlView pageControl;
	private ScrollViewGroup scrollView;
	/**
	 * Decoded guide images in asset listing order; this list also backs getImageCount.
	 */
	private List<Bitmap> bitmaps;
	private GuideHelperCallback listener;

	public GuideHelperView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		View root = LayoutInflater.from(context).inflate(
				R.layout.item_guide_helper, this);
		pageControl = (PageControlView) root.findViewById(R.id.pagecontrol);
		scrollView = (ScrollViewGroup) root.findViewById(R.id.scrollview);
		// With no matching assets, the scroll group stays empty but is still bound to the
		// indicator and listened to.
		if (loadAssetImages() > 0) {
			for (Bitmap bitmap : bitmaps) {
				ImageView imgView = new ImageView(context);
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
				imgView.setLayoutParams(params);
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
				imgView.setImageBitmap(bitmap);
				scrollView.addView(imgView);
			}
		}
		pageControl.bindScrollView(scrollView);
		scrollView.setScrollCompleteListener(this);
		// 1 is vertical orientation, so the inflated children stack top to bottom.
		this.setOrientation(1);
	}

	/**
	 * Returns the number of decoded images. Files are matched by extension only, and a file that
	 * fails to open is skipped.
	 */
	private int loadAssetImages() {
		AssetManager am = getContext().getAssets();
		bitmaps = new ArrayList<Bitmap>();
		String[] files = null;
		try {
			files = am.list("");
		} catch (IOException e) {
			e.printStackTrace();
		}
		int len = files.length;
		for (int i = 0; i < len; i++) {
			if (files[i].endsWith(".png") || files[i].endsWith(".jpg")
					|| files[i].endsWith(".gif")) {
				InputStream is = null;
				try {
					is = am.open(files[i]);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (is != null) {
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					bitmaps.add(bitmap);
				}
			}
		}
		return bitmaps.size();
	}

	public final void setListener(GuideHelperCallback callback) {
		listener = callback;
	}

	/**
	 * True only when the current page index is past the last child index; with 3 pages, that means
	 * index 3 or more.
	 */
	public final boolean isAtEnd() {
		return scrollView.getCurrentPage() > scrollView.getChildCount() - 1;
	}

	public final int getImageCount() {
		return bitmaps.size();
	}

	@Override
	public final void onScrollComplete() {
		if (listener != null) {
			listener.onGuideComplete(this);
		}
	}

	/**
	 * Frees each bitmap not already recycled; call this only once the guide images are no longer
	 * displayed.
	 */
	public final void recycleBitmaps() {
		for (int i = 0, size = bitmaps.size(); i < size; i++) {
			Bitmap bitmap = bitmaps.get(i);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
