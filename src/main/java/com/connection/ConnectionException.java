/*
 * Checked IOException raised for socket open, send and receive failures; each constructor passes
 * its message and cause straight to IOException.
 */
package com.connection;

import java.io.IOException;

public final class ConnectionException extends IOException {
   public ConnectionException() {
   }

   public ConnectionException(String detailMessage) {
      super(detailMessage);
   }

   public ConnectionException(String message, Throwable cause) {
      super(message, cause);
   }

   public ConnectionException(Throwable cause) {
      super(cause);
   }
}
