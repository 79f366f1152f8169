package com.connection;

public abstract class SendTask implements Runnable {
	
	/**
	 * A single lock is shared by every SendTask instance.
	 */
	protected static final Object LOCK = new Object();
	protected static final LoggingProcessControl defaultListener = new LoggingProcessControl();
	
	/**
	 * Wakes every thread waiting on the shared lock; each await() checks its own task's flag.
	 */
	public static void wakeAll() {
		synchronized (LOCK) {
			LOCK.notifyAll();
		}
	}

	/** 打开连接的尝试已结束（成功或失败），在 wakeAll 之前置位 */
	protected volatile boolean opened = false;

	/**
	 * Blocks until this task's attempt to open its connection has ended, even when that came
	 * before the wait. An interrupt ends the wait.
	 */
	public final void await() {
		synchronized (LOCK) {
			while (!this.opened) {
				try {
					LOCK.wait();
				} catch (InterruptedException exc) {
					return;
				}
			}
		}
	}
	
	public abstract SendResult send(byte[] data) throws ConnectionException;
	
	public abstract boolean isReady();
	
	public abstract void process();
	
	/**
	 * Blocks until wakeAll() is called or the thread is interrupted. The interrupt is swallowed
	 * and the method just returns. A notify that comes before the wait is lost.
	 */
	public static void awaitLock() {
		synchronized (LOCK) {
			try {
				LOCK.wait();
			} catch (InterruptedException exc) {
			}
		}
	}
	
	protected boolean running = false;
	protected Endpoint networkInfo = null;
	
	/** 事件监听对象，未指定时使用默认监听 */
	protected SocketListener listener;
	
	protected SendTask(SocketListener listener, Endpoint netinfo) {
		this.setNetworkInfo(netinfo);
		// A null listener falls back to the shared logging listener.
		this.listener = (listener != null) ? listener : defaultListener;
	}
	
	public final void setNetworkInfo(Endpoint netinfo) {
		// Because the constructor calls this method, a null netinfo also fails construction.
		if (netinfo == null) {
			throw new NullPointerException("NetworkInfo 实例不能是null。");
		}
		this.networkInfo = netinfo;
	}
	
	public final Endpoint getNetworkInfo() {
		return networkInfo;
	}
}
