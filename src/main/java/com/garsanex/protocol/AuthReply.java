/*
 * Plain data holder for the user attributes of an authentication reply; numeric fields start at 0
 * and strings at null, so any attribute never assigned reads as those defaults.
 */
package com.garsanex.protocol;

/**
 * 认证回包中 &lt;User .../&gt; 的属性（UserInfoParser 填写）。
 * accountId=AuthID，loginId=PH，token=Tk，notice=TT，minVersion=MinVer，channel=OrgN，
 * netType=CN，saveNetType=CNN，其余与属性同名。
 */
public final class AuthReply {
	public int accountId;
	public int se;
	public int id;
	public int gp;
	public String gpN;
	public int ol;
	public int mx;
	public String de;
	public int org;
	public String channel;
	public int pro;
	public int subPro;
	public String proN;
	public String ver;
	public String notice;
	public String upAd;
	public String minVersion;
	public String tp;
	public String token;
	public String vt;
	public String loginId;
	public String sver;
	public String netType;
	public String saveNetType;
}
