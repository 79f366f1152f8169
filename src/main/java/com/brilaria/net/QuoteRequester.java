/*
 * Runs one shared repeating timer that drives quote callbacks for the registered listeners. The
 * first register starts a Timer that ticks every 2000 ms after a 2000 ms delay, and on each tick
 * QuoteTimerTask reads mode, tickCount and listeners from this object. unregister removes a
 * listener and stops the timer once none remain; a later register then builds a fresh Timer and
 * task.
 */
package com.brilaria.net;

import android.util.Log;

import com.zenretor.djs.app.config.ActionCallback;

import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QuoteRequester {
    public static QuoteRequester instance;

    private QuoteTimerTask task;
    private Timer timer;

    /**
     * Read by QuoteTimerTask on every tick; only the values 12345 and 22345 lead to callbacks.
     */
    int mode = 0;

    int tickCount = 0;

    // The timer thread walks a snapshot, so listeners may come and go on the main thread meanwhile.
    CopyOnWriteArrayList<ActionCallback> listeners = new CopyOnWriteArrayList<ActionCallback>();

    private QuoteRequester() {
    }

    static public QuoteRequester getInstance() {
        if (instance == null) {
            instance = new QuoteRequester();

        }
        return instance;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void register(ActionCallback listener) {
        listeners.add(listener);
        if (timer == null) {
            timer = new Timer();
            task = new QuoteTimerTask(this);
            timer.schedule(task, 2000, 2000);
            Log.e("ReqQuote", "startTimer()");
        }
    }

    public final void stop() {
        tickCount = 0;
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so both references are dropped and the
            // next register creates new ones.
            timer.cancel();
            task = null;
            timer = null;
            Log.e("ReqQuote", "stopTimer()");
        }
    }

    public final void unregister(ActionCallback listener) {
        // Resetting tickCount makes the next mode-12345 tick fire stopQuote at once.
        tickCount = 0;
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
        if (listeners.isEmpty()) {
            stop();
        }

    }



}
