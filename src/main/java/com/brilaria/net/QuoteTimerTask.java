/*
 * On each timer tick, calls every registered listener according to the owner's mode.
 */
package com.brilaria.net;

import com.zenretor.djs.app.config.ActionCallback;

import java.util.TimerTask;

final class QuoteTimerTask extends TimerTask {
    final QuoteRequester owner;

    QuoteTimerTask(QuoteRequester owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {

        if (owner.listeners != null) {
            for (ActionCallback listener : owner.listeners) {
                switch (owner.mode) {
                    case 12345:
                        // 每 60 次计时回调一次
                        if (owner.tickCount % 60 == 0) {
                            listener.stopQuote();
                        }
                        break;
                    case 22345:
                        listener.startQuote();
                        break;
                    default:
                        break;
                }
            }
            // The count goes up once per tick, after the loop, so every listener sees the same
            // count within one tick.
            if (owner.mode == 12345) {
                owner.tickCount++;
            }

        }
    }

}
