/*
 * Holds a failed request's name, error type and message, all starting as empty strings so a fresh
 * instance prints no nulls.
 */
package com.garsanex.message;

public final class ErrorInfo
{
    public String request;
    public String errorType;
    public String message;
    
    public ErrorInfo() {
        this.request = "";
        this.errorType = "";
        this.message = "";
    }
    
    @Override
    public final String toString() {
        // Example: request "login", type "timeout", message "x" gives {[Error Info] request=login,
        // type=timeout, message=x}.
        final StringBuilder sb = new StringBuilder();
        sb.append("{[Error Info] request=").append(this.request);
        sb.append(", type=").append(this.errorType);
        sb.append(", message=").append(this.message).append("}");
        return sb.toString();
    }
}
