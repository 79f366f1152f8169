/*
 * Runs a streaming quote connection on a five-thread pool. startRequest stores the outgoing packet
 * and submits this task, whose run() starts a 120 second timer, connects and sends that packet.
 * Each parseResponse call restarts the timer, reads one header and body, and hands a complete body
 * to packetHandler. If the timer fires, TimeoutTask calls onReconnect2, which only cancels the
 * timer. restartTimer replaces refreshTimer and timeoutTask under the object lock, and stopWorker
 * clears them.
 */
package com.auth.login;

import app.network.PacketHandler;

import com.garsanex.protocol.QuoteClientHead;
import com.connection.AbstractConnection;
import com.connection.ConnectionConfig;
import com.connection.Packet;
import com.app.stock.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 即時資訊連線。
 * Every received packet restarts a 120 second timeout timer.
 */
public final class QuoteStreamTask extends AbstractConnection {
    public TimeoutTask timeoutTask;
    public Timer refreshTimer;
    private final PacketHandler packetHandler;
    private String[] subscribedCodes;
    private String[] subscribedTypes;
    private Packet callback;
    /**
     * Five worker threads; each successful startRequest submits this same object again.
     */
    ExecutorService executor = Executors.newFixedThreadPool(5);

    private int lastDataLength;

    public QuoteStreamTask(PacketHandler packetHandler) {
        this.packetHandler = packetHandler;
    }

    /**
     * Cancels any running timer before scheduling a new one, so each object has at most one
     * pending timeout. A cancelled Timer cannot schedule again, so a new one is created each time.
     */
    private synchronized void restartTimer() {
        stopWorker();
        refreshTimer = new Timer();
        timeoutTask = new TimeoutTask(this);
        refreshTimer.schedule(timeoutTask, 120000);
    }

    public final boolean startRequest(Packet callback) {
        boolean ret = false;
        boolean isISession = false;
        // Both AppConfig.session and AppConfig.accountId must be non-empty. They become the hosts
        // and ports that createConfig uses; otherwise nothing is submitted and the method returns
        // false.
        if (!AppConfig.session.equals("") && !AppConfig.accountId.equals("")) {
            subscribedCodes = new String[]{AppConfig.session};
            subscribedTypes = new String[]{AppConfig.accountId};
            isISession = true;
        } else {
            isISession = false;
        }
        if (isISession) {
            this.callback = null;
            this.callback = callback;

            executor.execute(this);
            ret = true;
        }
        return ret;
    }

    @Override
    public final boolean parseResponse(DataInputStream is) {
        // Every call restarts the timeout, even one whose header or body then fails to read.
        stopWorker();
        restartTimer();
        QuoteClientHead header = new QuoteClientHead();
        int multilen;
        byte[] responses;
        int count;
        try {
            header.readFrom(is);

            // A header mark of 0 ends parsing with false.
            if (header.mark == 0) {
                return false;
            }
            // 15 bytes of the packet length belong to the header
            multilen = header.dataLength - 15;
            if (multilen < 0) {
                return false;
            }
            receiveCount++;
            // Reads the body in chunks of up to 8192 bytes until multilen bytes arrive or the
            // stream ends; a read of 0 simply loops again.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(multilen, 8192));
            byte[] chunk = new byte[8192];
            count = 0;
            while (count < multilen) {
                int read = is.read(chunk, 0, Math.min(chunk.length, multilen - count));
                if (read == -1) {
                    break;
                }
                if (read > 0) {
                    buffer.write(chunk, 0, read);
                    count += read;
                }
            }
            responses = buffer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // A short body, cut off when the stream ended, is not handed to packetHandler, yet the
        // method still returns true.
        if (count == multilen) {
            lastDataLength = multilen;

            ///////////////////////////////////////////////////////////////
            // notify packet handler to process this packet
            //
            packetHandler.receivePacket(responses, header);
            // Returns false when stopped is set after the packet has been handed off.
            if (stopped) {
                return false;
            }
        }
        return true;
    }

    /** 收到数据：重新开始 120 秒超时 */
    public final void markActive() {
        restartTimer();
    }

    @Override
    public final void onEstablished() {
    }

    /////////////////////////////////////////////////////////////////////////////
    // Called by TimeoutTask once no response arrived in time.
    //
    @Override
    public final void onReconnect2() {
        // On timeout only the timer is cancelled; nothing here reconnects.
        stopWorker();
    }

    @Override
    public final String[] getServers() {

        return null;
    }

    @Override
    protected final ConnectionConfig createConfig() {
        ConnectionConfig config = new ConnectionConfig();
        config.hosts = subscribedCodes;
        config.ports = subscribedTypes;
        // port is 0, while the ports list carries the account id. autoReconnect is on and secure
        // is off.
        config.port = 0;

        config.secure = false;
        config.autoReconnect = true;
        config.cycledOK = false;
        config.sort = false;
        config.times = 0;
        return config;
    }

    @Override
    public final void run() {
        // The timer starts before connect(), so the 120 second window also covers connecting and
        // sending.
        restartTimer();
        connect();
        sendPacket(callback);
    }

    /**
     * Synchronized with restartTimer so that a cancel and a replace never interleave. It does
     * nothing when no timer exists.
     */
    public final synchronized void stopWorker() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
}
