/*
 * Holds an open and a close time as longs. For example, open 1 and close 2 print as
 * {[LongOCTimes]open=1, close=2}.
 */
package com.garsanex.protocol;

public final class OpenCloseTimes
{
    public long open;
    public long close;
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("{[LongOCTimes]open=").append(this.open);
        sb.append(", close=").append(this.close).append("}");
        return sb.toString();
    }
}
