package com.zenretor.api.ndk;

import com.zenretor.api.socket.ReceiveListener;
import com.zenretor.api.socket.SocketSession;
import com.zenretor.djs.core.launcher.TcpPacketProcessor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetAddress;
import java.net.Socket;

/**
 * Stand-in for the native library behind ViewDataLib (libViewData.so), which is not in the repo: a
 * Robolectric shadow, named in robolectric.properties, that the app's own calls reach unchanged. Its
 * empty static initializer keeps System.loadLibrary from running.
 * The library is the app's peer on the local link: connectToOwner(port) connects as a TCP client to
 * the app's SocketServer on 127.0.0.1, frames with the app's own codec (TcpPacketProcessor, through a
 * SocketSession without a server, which hands every frame it reads to its listener), registers as
 * "viewdata.lib" and then reads the app's requests; each one reaches onRequest. The library has one link
 * to its owner: connecting again drops the one before (a test's, in a shared JVM). computeTechIndex
 * computes the indicator lines over the bars it is given (TechIndex).
 */
@Implements(ViewDataLib.class)
public class ShadowViewDataLib {

	@Implementation
	protected static void __staticInitializer__() {
	}

	/**
	 * 计算技术指标：答复的形状为 {"IndexName":..,"Lines":[..]}，各线按传入的K线逐根计算（见 TechIndex）。
	 * 请求无法读出时答复不含线。
	 */
	@Implementation
	public static String computeTechIndex(String arg) {
		try {
			return TechIndex.compute(arg);
		} catch (Exception e) {
			e.printStackTrace();
			return "{\"IndexName\":\"\",\"Lines\":[]}";
		}
	}

	/** 到宿主的链路：库只有一条，请求的答复和服务器的推送都走它 */
	private static Socket owner;

	/** 引擎初始化：替身的状态都在本类里，无需初始化 */
	@Implementation
	public static void createViewDataInterface() {
	}

	/**
	 * 连接到应用的本地Socket服务（127.0.0.1:端口），以 viewdata.lib 的身份注册，之后读取应用发来的请求。
	 * @return 连接是否成功
	 */
	@Implementation
	public static boolean connectToOwner(int ownerId) {
		try {
			Socket socket = new Socket(InetAddress.getByName(null), ownerId);
			if (owner != null) {
				owner.close();
			}
			owner = socket;
			final SocketSession[] link = new SocketSession[1];
			final standin.link.LinkServers.Link toApp = json -> link[0].send(json);
			link[0] = new SocketSession(null, socket, new TcpPacketProcessor(), new ReceiveListener() {
				@Override
				public void onReceiver(String data, String libName) {
					onRequest(toApp, data);
				}
			});
			link[0].setLibName("viewdata.lib");
			link[0].start();
			link[0].send("{\"libName\":\"viewdata.lib\"}");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 应用经本地链路发来的每个请求（一个JSON报文，已解码）都到这里，由库后面的远端服务器替身（standin.link）答复。
	 * @param link 到应用的链路，答复用 link.send(json)
	 */
	static void onRequest(standin.link.LinkServers.Link link, String request) {
		standin.link.LinkServers.receive(request, link);
	}
}
