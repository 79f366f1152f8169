/*
 * Lets a dialog button take a handler that may be null.
 */
package com.app.stock;

import android.content.DialogInterface;

/**
 * 链式确定按钮点击监听器。
 * 持有被委托的监听器引用，在 onClick 中将事件转交给它（为 null 时不做任何操作）。
 */
final class ChainedClickListener implements DialogInterface.OnClickListener {

    private final DialogInterface.OnClickListener listener;

    ChainedClickListener(final DialogInterface.OnClickListener handler) {
        this.listener = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null handler, as passed through showPlainMessageDialog, means the click runs no code
        // here.
        if (this.listener != null) {
            this.listener.onClick(dialog, which);
        }
    }
}
