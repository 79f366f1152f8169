/*
 * One login welcome message: title, content, start and end time.
 */
package com.zenretor.djs.model.user;

public class WelcomMsgWrap {
    public String title = null;
    public String content = null;
    public String startTime = null;
    public String endTime = null;
}
