/*
 * Static forwarding layer from shared code to the single AbstractActivity stored in activity. Each
 * method passes its argument to one activity method. Only dispatchCode checks for null, so the
 * others need activity to be set before they are called.
 */
package com.lorsaren.shared;

import android.os.Message;

import com.lorsaren.AbstractActivity;

public final class ActivityBridge {

    public static void postMessage(final Message message)
    {
        activity.sendHandlerMessage(message);
    }

    public static void sendCommand(final int code)
    {
        activity.sendMessageWithCode(code);
    }

    public static void showMessage(final String text)
    {
        activity.sendMessageText(text);
    }

    public static void showMessageWithCode(final String text, final int code)
    {
        activity.sendMessageWithType(text, code);
    }

    public static void dispatchCode(final int code)
    {
        if (activity != null) {
            activity.sendCurrentMessage(code);
        }
    }

    /**
     * Must be assigned before any method other than dispatchCode is used.
     */
    public static AbstractActivity activity = null;

}
