/*
 * Mutable host, port and label of one server.
 */
package com.connection;

public final class Endpoint {
	public String host;
	public String port;
	public String label;

	/**
	 * Equal when host, port and label all match. A null field or a non-Endpoint argument prints
	 * the exception, and any mismatch falls back to identity comparison.
	 */
	@Override
	public final boolean equals(Object obj) {
	
		boolean result = false;
		try {
			Endpoint network = (Endpoint) obj;
			
			result = this.host.equals(network.host);
			result = result && this.port.equals(network.port);
			result = result && this.label.equals(network.label);
			
			if(result) {
				return true;
			}
		} catch (ClassCastException e) {
			System.out.println(e);
		} catch (NullPointerException e) {
			System.out.println(e);
		}

		return super.equals(obj);
	}

	@Override
	public final String toString() {
		return "[" + this.label + "，" + this.host + "，" + this.port + "]";
	}
}
