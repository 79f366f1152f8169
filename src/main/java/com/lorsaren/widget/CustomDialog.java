/*
 * Builds a modal dialog from the dialog_main layout. The constructor inflates that layout once,
 * keeps it in rootView, and hides its title area. The chainable setters change those views
 * directly and store listeners and flags. show() reads the stored listeners to choose which bottom
 * buttons appear, then creates a fresh Dialog around rootView and wires PositiveClickListener,
 * NegativeClickListener and the cancel and dismiss listeners. The dialog field holds the live
 * Dialog and is cleared by DialogDismissListener, or by a button click when autoDismiss is on.
 * Button visibility, cancelability and listeners are applied only in show(), so configure them
 * before calling it.
 */
package com.lorsaren.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaren.qingxidazong.R;

/**
 * 自定义布局对话框
 */
public final class CustomDialog {
	/**
	 * The button listener of the dialog, the same as DialogInterface.OnClickListener.
	 */
	public interface OnClickListener extends DialogInterface.OnClickListener {
	}

	/**
	 * The dismiss listener of the dialog, the same as DialogInterface.OnDismissListener.
	 */
	public interface OnDismissListener extends DialogInterface.OnDismissListener {
	}

	/**
	 * Used to inflate the layout, to construct each Dialog in show() and to resolve the negative
	 * button colour.
	 */
	protected final Context context;
	private final View rootView;
	private final View iconLayout;
	private final View titleLayout;
	private final View titleDivider;
	private final ImageView iconView;
	private final TextView titleView;
	private final TextView contentView;
	private final TextView extraContentView;
	private final ViewGroup contentLayout;
	private final Button positiveButton;
	private final Button negativeButton;

	/**
	 * Package-visible so the click listener classes read them when a click happens. Because show()
	 * also uses them to decide which buttons are visible, clearing one after show() changes what a
	 * click does but not the layout.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnDismissListener dismissListener;
	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * Null until show() succeeds; reset to null by DialogDismissListener and by button clicks that
	 * auto-dismiss, and checked first by isShowing() and dismiss().
	 */
	Dialog dialog = null;

	/**
	 * Applied only when show() builds the Dialog, so setNotCancelable must be called before
	 * show().
	 */
	private boolean cancelable = true;

	/**
	 * 是否自动消失。默认自动消失
	 */
	boolean autoDismiss = true;

	/**
	 * 构建一个无标题的自定义对话框
	 * 
	 * @param context
	 *            上下文
	 * */
	public CustomDialog(Context context) {
		this.context = context;
		// 获取主布局对象
		View root = LayoutInflater.from(this.context).inflate(
				R.layout.dialog_main, null);
		// 获得对话框各个组件
		iconView = (ImageView) root.findViewById(R.id.dialog_icon_id);
		titleView = (TextView) root.findViewById(R.id.dialog_title_id);
		contentView = (TextView) root.findViewById(R.id.dialog_content_tv_id);
		extraContentView = (TextView) root
				.findViewById(R.id.dialog_extra_content_tv_id);
		contentLayout = (ViewGroup) root
				.findViewById(R.id.dialog_content_layout_id);
		positiveButton = (Button) root.findViewById(R.id.dialog_submit_id);
		negativeButton = (Button) root.findViewById(R.id.dialog_cancel_id);
		// Lets long extra content scroll inside the text view's bounds.
		extraContentView.setMovementMethod(new ScrollingMovementMethod());
		// 默认主题的布局

		iconLayout = root.findViewById(R.id.dialog_icon_layout_id);
		titleLayout = root.findViewById(R.id.dialog_title_layout_id);
		titleDivider = root.findViewById(R.id.dialog_title_layout_divide_id);
		// 隐藏标题部分
		iconLayout.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		titleDivider.setVisibility(View.GONE);

		rootView = root;
		// Default dismiss hook that clears the dialog field. setOnDismissListener replaces it,
		// after which dismissal no longer nulls that field and isShowing() relies on
		// Dialog.isShowing() alone.
		dismissListener = new DialogDismissListener(this);
	}

	/**
	 * 设置标题的对齐方式为居左显示
	 */
	public final CustomDialog setTitleGravityLeft() {
		titleView.setGravity(Gravity.LEFT);
		return this;
	}

	/**
	 * 设置标题文本
	 * 
	 * @param textId
	 *            文本资源ID
	 */
	public final CustomDialog setTitleText(int textId) {
		titleView.setText(textId);
		titleLayout.setVisibility(View.VISIBLE);
		titleDivider.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 设置提交按钮
	 * 
	 * @param textId
	 *            按钮上显示的文本。
	 * @param listener
	 *            点击按钮后执行的操作
	 */
	public final CustomDialog setPositiveButton(int textId,
			DialogInterface.OnClickListener listener) {
		this.positiveListener = listener;
		positiveButton.setText(textId);
		return this;
	}

	/**
	 * 设置对话框取消事件监听
	 */
	public final CustomDialog setOnCancelListener(
			DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
		return this;
	}

	/**
	 * 设置对话框Dismiss事件监听
	 */
	public final CustomDialog setOnDismissListener(
			DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
		return this;
	}

	/**
	 * 为该对话框设置一个自定义的视图
	 * 
	 * @param contentView
	 *            显示的内容视图。
	 */
	public final CustomDialog setContentView(View contentView) {
		// A null view is ignored. A view that already has a parent is detached by clearing every
		// child of that parent, so its former siblings are removed too. Any exception from that
		// step, including a parent that is not a ViewGroup, is swallowed.
		if (contentView != null) {
			if (contentView.getParent() != null) {
				try {
					((ViewGroup) contentView.getParent()).removeAllViews();
				} catch (Exception e) {
				}
			}
			// Whatever contentLayout held before is replaced by the single new view.
			this.contentLayout.removeAllViews();
			this.contentLayout.addView(contentView);
		}
		return this;
	}

	/**
	 * 设置标题文本
	 * 
	 * @param text
	 *            文本
	 */
	public final CustomDialog setTitleText(CharSequence text) {
		titleView.setText(text);
		titleLayout.setVisibility(View.VISIBLE);
		titleDivider.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 设置提交按钮
	 * 
	 * @param text
	 *            按钮的文本内容。
	 * @param listener
	 *            点击按钮的操作方法。
	 */
	public final CustomDialog setPositiveButton(String text,
			DialogInterface.OnClickListener listener) {
		this.positiveListener = listener;
		// Null or whitespace-only text keeps the button's current label (for example "  " leaves
		// it unchanged), yet the listener is still stored.
		if (text != null && !"".equals(text.trim())) {
			positiveButton.setText(text);
		}
		return this;
	}

	/**
	 * 设置对话框内容部分文本 左对齐
	 */
	public final CustomDialog setContentGravityLeft() {
		contentView.setGravity(Gravity.LEFT);
		return this;
	}

	/**
	 * 取消按钮
	 * 
	 * @param textId
	 *            按钮上显示的文本。
	 * @param listener
	 *            点击按钮后执行的操作。
	 */
	public final CustomDialog setNegativeButton(int textId,
			DialogInterface.OnClickListener listener) {
		this.negativeListener = listener;
		negativeButton.setText(textId);
		return this;
	}

	/**
	 * 設置內容的字符信息
	 */
	public final CustomDialog setContentText(CharSequence text) {
		// Text is applied only while contentView is attached to a parent and the text is
		// non-blank; otherwise the previous text stays.
		if (contentView.getParent() != null && text != null
				&& !"".equals(text.toString().trim())) {
			contentView.setText(text);
		}
		return this;
	}

	/**
	 * 取消按钮
	 * 
	 * @param text
	 *            按钮的文本内容。
	 * @param listener
	 *            点击按钮的操作方法。
	 */
	public final CustomDialog setNegativeButton(String text,
			DialogInterface.OnClickListener listener) {
		this.negativeListener = listener;
		if (text != null && !"".equals(text.trim())) {
			negativeButton.setText(text);
		}
		return this;
	}

	/**
	 * 隐藏取消按钮
	 */
	public final CustomDialog hideNegativeButton() {
		// When a negative listener exists, show() sets this button's visibility again from the
		// stored listeners, and that takes precedence over this call.
		negativeButton.setVisibility(View.GONE);
		return this;
	}

	/**
	 * 清空正向按钮的所有监听
	 */
	public final CustomDialog clearPositiveListener() {
		this.positiveListener = null;
		return this;
	}

	/**
	 * 清空负向按钮的所有监听
	 */
	public final CustomDialog clearNegativeListener() {
		this.negativeListener = null;
		return this;
	}

	/**
	 * 设置对话框不可退出
	 */
	public final CustomDialog setNotCancelable() {
		this.cancelable = false;
		return this;
	}

	/**
	 * 设置否定按钮字体颜色
	 */
	public final CustomDialog setNegativeButtonColor() {
		this.negativeButton.setTextColor(context.getResources().getColor(
				R.color.tab_blue_color));
		return this;
	}

	/**
	 * 该对话框是否正在显示中
	 * 
	 * @return true=正在显示 false=没有显示
	 */
	public final boolean isShowing() {
		// Requires both a non-null dialog field and Dialog.isShowing(), so a dialog the field no
		// longer references counts as not showing.
		return (dialog != null && dialog.isShowing());
	}

	/**
	 * 退出对话框
	 * 
	 * @return true=成功 false=失败
	 */
	public final boolean dismiss() {
		// Returns true when nothing is showing, including when show() was never called; it returns
		// false only when Dialog.dismiss throws.
		boolean isSuccess = true;
		if (isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				isSuccess = false;
			}
		}
		return isSuccess;
	}

	/**
	 * 显示对话框.
	 * */
	public final void show() {
		try {
			// Picks the bottom bar from the stored listeners. Only a positive listener shows one
			// button and hides the vertical divider, and only a negative listener does the same
			// for the cancel button. Neither hides the whole bottom area, so no button can close
			// the dialog. Both shows both buttons and leaves the vertical divider as the layout
			// defines it.
			if (positiveListener != null && negativeListener == null) {
				// 表示只有一个按钮
				rootView.findViewById(R.id.dialog_botton_divide_layout_id)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.dialog_bottom_layout_id)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.dialog_botton_divide_vertical_id)
						.setVisibility(View.GONE);
				positiveButton.setVisibility(View.VISIBLE);
				negativeButton.setVisibility(View.GONE);
			} else if (positiveListener == null && negativeListener != null) {
				rootView.findViewById(R.id.dialog_botton_divide_layout_id)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.dialog_bottom_layout_id)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.dialog_botton_divide_vertical_id)
						.setVisibility(View.GONE);
				positiveButton.setVisibility(View.GONE);
				negativeButton.setVisibility(View.VISIBLE);
			} else if (positiveListener == null && negativeListener == null) {
				rootView.findViewById(R.id.dialog_botton_divide_layout_id)
						.setVisibility(View.GONE);
				rootView.findViewById(R.id.dialog_bottom_layout_id)
						.setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.dialog_botton_divide_layout_id)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.dialog_bottom_layout_id)
						.setVisibility(View.VISIBLE);
				positiveButton.setVisibility(View.VISIBLE);
				negativeButton.setVisibility(View.VISIBLE);
			}

			// A new Dialog is created on every call, but rootView is the same inflated view each
			// time.
			final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);

			dialog.addContentView(rootView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setCancelable(cancelable);

			// setPadding takes pixels, so this 30-unit inset on every side is not scaled by screen
			// density.
			dialog.getWindow().getDecorView().setPadding(30, 30, 30, 30);
			dialog.show();

			// Recorded only after dialog.show() returns, so an exception before that leaves the
			// field unchanged.
			this.dialog = dialog;
			// Each click listener captures this Dialog but reads the owner's listener fields and
			// autoDismiss only when the click happens.
			positiveButton
					.setOnClickListener(new PositiveClickListener(this, dialog));
			negativeButton
					.setOnClickListener(new NegativeClickListener(this, dialog));
			// Null listeners are skipped rather than installed.
			if (cancelListener != null) {
				dialog.setOnCancelListener(cancelListener);
			}

			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}
		} catch (Exception e) {
			// Any failure is only logged; no exception reaches the caller.
			Log.e("CustomDialog", "显示自定义布局对话框异常，原因是：" + e.getMessage(), e);
		}
	}

	/**
	 * 点击按钮后对话框不自动消失
	 */
	public final void setNoAutoDismiss() {
		// With auto-dismiss off, button clicks only call the stored listeners, so the caller must
		// close the dialog itself. Unlike the setters, this returns void and cannot be chained.
		this.autoDismiss = false;
	}

}
