/*
 * Holds a notice's title, content, and start and end times kept as strings in the yyyy-MM-dd
 * HH:mm:ss form, and tells whether the notice has ended. The no-argument constructor gives empty
 * text and fixed start and end strings in that form. The four-argument constructor stores its
 * arguments unchanged.
 */
package com.garsanex.message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Notice
{
    public String title;
    public String content;
    public String startTime;
    public String endTime;
    
    public Notice() {
        this.title = "";
        this.content = "";
        this.endTime = "2114-08-29 15:27:38";
        this.startTime = "2014-08-29 15:27:38";
    }
    
    public Notice(final String title, final String content, final String startTime, final String endTime) {
        this.title = title;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
    }
    
    /**
     * Parses a time string in that form to epoch milliseconds, returning 0 on null or unparsable
     * input, which makes such an end time compare as already past.
     */
    private static long parseTime(final String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s).getTime();
        }
        catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }
    
    public final boolean isExpired() {
        // Formats the current time and parses it back, which drops the milliseconds so both sides
        // compare at whole-second precision. The test is strict: an end time equal to the current
        // second is not yet expired.
        final long parseTime = parseTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return parseTime(this.endTime) < parseTime;
    }
    
    @Override
    public final String toString() {
        // Builds three CRLF-terminated lines, each led by a fixed label: the time span, the title
        // and the content.
        final StringBuilder sb = new StringBuilder();
        sb.append("\u65f6\u95f4\uff1a").append(this.startTime);
        sb.append(" ~ ").append(this.endTime).append("\r\n");
        sb.append("\u6807\u9898\uff1a").append(this.title).append("\r\n");
        sb.append("\u516c\u544a\u5185\u5bb9\uff1a").append(this.content).append("\r\n");
        return sb.toString();
    }
}
