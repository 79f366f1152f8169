/*
 * Writes one request onto a data stream, letting IO errors propagate.
 */
package com.connection;

import java.io.DataOutputStream;
import java.io.IOException;

public interface RequestWriter {
	void writeTo(DataOutputStream output) throws IOException;
}
