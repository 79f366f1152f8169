package com.lorsaren;

final class RefreshRunnable
        implements Runnable {
    final JMain main;

    RefreshRunnable(JMain jmain) {
        this.main = jmain;
    }

    public void run() {
        // Hands the work to JMain.measureScreen each time it runs.
        JMain.measureScreen(this.main);
    }
}
