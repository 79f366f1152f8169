/*
 * Chooses which host and port pair a connection uses next, counting tries per address and
 * reporting each choice through a ConnectionCallback. setCallback must run before advance does
 * anything; advance moves through the addresses, and rotate reorders them so the current one comes
 * first and clears the counts.
 */
package com.connection;

import app.log.Log2;

import java.util.Arrays;

/**
 * 连接地址轮转器
 * 管理备用服务器地址列表，支持按重试次数在多组地址间循环切换连接。
 */
public final class ConnectionRotator {
	
	/** 当前选用的地址索引位置 */
	private int index = 0;
	/** 单个IP地址可重复连接的最大次数 */
	private int maxRetriesPerIp = 0;
	/** 网络地址总数 */
	private int addressCount = 0;
	/** 是否启用地址轮循换链接,默认是false。 */
	private boolean cycleAddresses = false;
	/** 网络轮转触发的回调接口 */
	private ConnectionCallback callback = null;
	/** 网络主机地址列表 */
	private String[] hosts;
	/** 网络端口列表 */
	private String[] ports;
	/** 网络服务名称列表 */
	private String[] names;
	/** 各地址已重试次数记录 */
	private int[] retryCounts;

	public ConnectionRotator(String names[], String hosts[], String ports[], int index, boolean cycleaddress, int maxIpRe) {
		this.hosts = hosts;
		this.ports = ports;
		this.index = index;
		this.maxRetriesPerIp = maxIpRe;
		this.cycleAddresses = cycleaddress;
		
		// Only positions present in both arrays count; with 3 hosts and 2 ports the third host is
		// ignored.
		this.addressCount = Math.min(hosts.length, ports.length);
		if (this.index >= this.addressCount) {
			this.index = 0;
		}

		int count = addressCount;
		
		// Missing labels are padded with a fixed default so names can be read at every counted
		// position.
		if (names == null) {
			names = new String[count];
			Arrays.fill(names, "Acme-Network");
			this.names = names;
		} else if (names.length < count) {
			String[] tempName = new String[count];
			Arrays.fill(tempName, "Acme-Network");
			System.arraycopy(names, 0, tempName, 0, names.length);
			this.names = tempName;
		} else {
			this.names = names;
		}
		
		this.retryCounts = new int[count];
		
		Arrays.fill(retryCounts, 0);
	}
	
	public final void setCallback(ConnectionCallback cb) {
		this.callback = cb;
	}
	
	/**
	 * 切换到下一个Host和Port端口。<br>
	 * 
	 * 返回false表示没有进行切换。<br>
	 * 
	 * 不使用循环切换时，将触发 ConnectionCallback.onRetry()。<br>
	 * 使用循环切换时，如果没有更多的切换目标将触发 ConnectionCallback.onFailed()，
	 * 否则触发 ConnectionCallback.connect()。
	 */
	public final boolean advance() {
		boolean flag = false;
		
		// With no callback, or an unavailable one, nothing fires and false is returned.
		if (callback == null || !callback.isAvailable()) {
			return flag;
		}
		
		// Without cycling the index never moves, and false is returned after onRetry.
		if (!cycleAddresses) {
			callback.onRetry();
		} else {
			Endpoint target;
			
			if (!cycleAddresses) {
				target = currentTarget();
			} else {
				if (cycleAddresses || index < addressCount) {
					if (!cycleAddresses) {
						flag = true;
					} else if (index < addressCount) {
						// Example with maxRetriesPerIp 2 and three addresses: successive calls
						// connect to 0, 0, 1, 1, 2, 2; then the index passes the end, and onFailed
						// fires on that call and every later one.
						if (retryCounts[index] < maxRetriesPerIp) {
							flag = true;
						} else if (++index < addressCount) {
							flag = true;
						}
					}
				}
				
				if (flag) {
					retryCounts[index]++;
					target = currentTarget();
				} else {
					Log2.errorLog.write("NetworkReconnection", "所有的IP均已经轮循一遍了，每个IP允许重复连接次数：" + maxRetriesPerIp + "，共有" + addressCount + "个ip。");
					target = null;
				}
			}
			
			if (target != null) {
				callback.connect(target);
			} else {
				callback.onFailed();
			}
			
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 取得当前索引对应的地址信息。
	 */
	public final Endpoint currentTarget() {
		Endpoint target = new Endpoint();
		target.host = hosts[index];
		target.port = ports[index];
		target.label = names[index];
		return target;
	}
	
	/**
	 * 重排，将当前的connect和port放在最前面。
	 */
	public final void rotate() {
		// Example: index 1 of three gives the order 1, 2, 0. The new arrays replace the old ones,
		// so arrays obtained earlier from getHosts or getPorts keep the old order.
		int count = addressCount;
		int startIdx = index;
		
		String[] rotatedHosts = new String[count];
		String[] rotatedPorts = new String[count];
		String[] rotatedNames = new String[count];
		
		for (int i = 0; i < count; i++) {
			rotatedHosts[i] = hosts[startIdx];
			rotatedPorts[i] = ports[startIdx];
			rotatedNames[i] = names[startIdx];
			startIdx++;
			
			if (startIdx >= count) {
				startIdx = 0;
			}
		}
		
		hosts = rotatedHosts;
		ports = rotatedPorts;
		names = rotatedNames;
		index = 0;
		Arrays.fill(retryCounts, 0);
	}
	
	/** 获取当前可用的主机列表 */
	public final String[] getHosts() {
		return hosts;
	}
	
	/** 获取当前可用的端口列表 */
	public final String[] getPorts() {
		return ports;
	}
}
