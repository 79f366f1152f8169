/*
 * Plain mutable holder for a user's id, name, token and phone, all public strings.
 */
package com.garsanex.message;

public final class AccountInfo
{
    public String userId;
    public String userName;
    public String token;
    public String phone;
}
