/*
 * One user-specific entry from login: a type and its content.
 */
package com.zenretor.djs.model.user;

public class UserPrivateDataWrap {
    /* 类型**/
    public String type = null;
    /* 内容**/
    public String content = null;
}
