/*
 * Wraps push or navigation extras as typed fields together with an Android Bundle built from them,
 * so callers can read values through getters and attach the Bundle to an Intent. Every constructor
 * ends by building a fresh Bundle from the current field values. The setters update a field and
 * write its key, so getBundle reflects later setter calls. Keys are fixed strings: type travels
 * under "iType" and pushId under "context".
 */
package com.lorsaren.service;

import android.os.Bundle;

public final class PushBundle
{
	/**
	 * 推送的类型
	 */
	private int type = 1;

	/**
	 * Survives only when the constructor gets null extras; any non-null Bundle replaces it with
	 * that Bundle's "context" value, which is null when the key is absent.
	 */
	private String pushId = "1";

	/**
	 * 启动标志
	 */
	private String startFlag = null;

	/**
	 * 跳转ID
	 */
	private String infoId = null;

	private String infoType = null;

	/**
	 * 时间
	 */
	private String createTime = null;

	/**
	 * 信息标题
	 */
	private String titles = null;

	/**
	 * 信息内容
	 */
	private String content = null;

	/**
	 * 市场
	 */
	private String market = null;

	/**
	 * 跳转股票
	 */
	private String code = null;
	
	private String sender = null;

	/**
	 * 是否显示AppName
	 */
	private boolean showAppName = false;

	private Bundle bundle = null;

	/**
	 * The empty Bundle is non-null, so the extras branch runs: type falls back to 1, but pushId
	 * becomes null because the "context" key is missing.
	 */
	public PushBundle()
	{
		this( new Bundle() );
	}

	/**
	 * Reads the other object's bundle, and the constructor then builds a new Bundle, so later
	 * setter calls on either object do not change the other.
	 */
	public PushBundle( PushBundle pushBundle )
	{
		this( pushBundle.bundle );
	}

	/**
	 * With null extras every field keeps its initial value (type 1, pushId "1"). Otherwise each
	 * field is read from its key, with type defaulting to 1 and showAppName to false when absent.
	 */
	public PushBundle( Bundle extras )
	{
		if( extras != null )
		{
			this.type = extras.getInt( "iType", 1 );
			this.startFlag = extras.getString( "start_flag" );
			this.infoId = extras.getString( "info_id" );
			this.infoType = extras.getString( "info_type" );
			this.createTime = extras.getString( "create_time" );
			this.titles = extras.getString( "titles" );
			this.content = extras.getString( "content" );
			this.market = extras.getString( "market" );
			this.code = extras.getString( "code" );
			this.sender = extras.getString( "sender" );
			this.showAppName = extras.getBoolean( "showAppName" );
			this.pushId = extras.getString( "context" );
		}
		// The Bundle is rebuilt from the fields instead of keeping extras, so any other keys in
		// extras are dropped and only the keys written below remain.
		bundle = new Bundle();
		bundle.putInt( "iType", this.type );
		bundle.putString( "start_flag", this.startFlag );
		bundle.putString( "info_id", this.infoId );
		bundle.putString( "info_type", this.infoType );
		bundle.putString( "create_time", this.createTime );
		bundle.putString( "titles", this.titles );
		bundle.putString( "content", this.content );
		bundle.putString( "market", this.market );
		bundle.putString( "code", this.code );
		bundle.putString( "sender", this.sender );
		bundle.putBoolean( "showAppName", false );
		bundle.putString( "context", this.pushId );
	}

	/**
	 * 返回新建的Bundle
	 * 
	 * @return
	 */
	public final Bundle getBundle()
	{
		// Returns the live Bundle, not a copy. Intent.putExtras copies its entries at the moment
		// of the call, so set fields before attaching it.
		return bundle;
	}

	/**
	 * 设置消息类型
	 * 
	 * @param type
	 */
	public final void setType( int type )
	{
		this.type = type;
		bundle.putInt( "iType", type );
	}

	/**
	 * 获取消息类型
	 * 
	 * @return
	 */
	public final int getType()
	{
		return type;
	}

	/**
	 * 设置ID
	 * 
	 * @param id
	 */
	public final void setInfoId( String id )
	{
		this.infoId = id;
		bundle.putString( "info_id", id );
	}

	/**
	 * 获取ID
	 * 
	 * @return
	 */
	public final String getInfoId()
	{
		return infoId;
	}

	/**
	 * 设置InfoType
	 * 
	 * @param infoType
	 */
	public final void setInfoType( String infoType )
	{
		this.infoType = infoType;
		bundle.putString( "info_type", infoType );
	}

	/**
	 * 获取InfoType
	 * 
	 * @return
	 */
	public final String getInfoType()
	{
		return infoType;
	}

	/**
	 * 设置创建时间
	 * 
	 * @param createTime
	 */
	public final void setCreateTime( String createTime )
	{
		this.createTime = createTime;
		bundle.putString( "create_time", createTime );
	}

	/**
	 * 获取创建时间
	 * 
	 * @return
	 */
	public final String getCreateTime()
	{
		return createTime;
	}

	/**
	 * 设置消息标题
	 * 
	 * @param titles
	 */
	public final void setTitles( String titles )
	{
		this.titles = titles;
		bundle.putString( "titles", titles );
	}

	/**
	 * 获取消息标题
	 * 
	 * @return
	 */
	public final String getTitles()
	{
		return titles;
	}

	/**
	 * 设置消息内容
	 * 
	 * @param content
	 */
	public final void setContent( String content )
	{
		this.content = content;
		bundle.putString( "content", content );
	}

	/**
	 * 获取消息内容
	 * 
	 * @return
	 */
	public final String getContent()
	{
		return content;
	}

	/**
	 * 设置市场
	 * 
	 * @param market
	 */
	public final void setMarket( String market )
	{
		this.market = market;
		bundle.putString( "market", market );
	}

	/**
	 * 获取市场
	 * 
	 * @return
	 */
	public final String getMarket()
	{
		return market;
	}

	/**
	 * 设置代码
	 * 
	 * @param code
	 */
	public final void setCode( String code )
	{
		this.code = code;
		bundle.putString( "code", code );
	}

	/**
	 * 获取代码
	 * 
	 * @return
	 */
	public final String getCode()
	{
		return code;
	}

	public final void setShowAppName( boolean showAppName )
	{
		this.showAppName = showAppName;
		bundle.putBoolean( "showAppName", false );
	}

	public final boolean isShowAppName()
	{
		return showAppName;
	}

	/**
	 * 启动标志
	 * 
	 * @param startFlag
	 */
	public final void setStartFlag( String startFlag )
	{
		this.startFlag = startFlag;
		bundle.putString( "start_flag", startFlag );
	}

	/**
	 * Writes under "context", the same key the Bundle constructor reads pushId from, so a
	 * PushBundle built from getBundle() gets the same id back.
	 */
	public final void setPushId( String pushId )
	{
		this.pushId = pushId;
		bundle.putString( "context", pushId );
	}

	/**
	 * Multi-line debug text with CRLF line ends between bracketed markers; startFlag and sender
	 * are not included.
	 */
	@Override
	public final String toString()
	{
		StringBuilder temp = new StringBuilder();
		temp.append( "【PushBundle】" + "\r\n" );
		temp.append( "type:" + this.type + "\r\n" );
		temp.append( "info_id:" + this.infoId + "\r\n" );
		temp.append( "info_type:" + this.infoType + "\r\n" );
		temp.append( "title:" + this.titles + "\r\n" );
		temp.append( "content:" + this.content + "\r\n" );
		temp.append( "create_time:" + this.createTime + "\r\n" );
		temp.append( "market:" + this.market + "\r\n" );
		temp.append( "code:" + this.code + "\r\n" );
		temp.append( "showapp:" + this.showAppName + "\r\n" );
		temp.append( "push_id:" + this.pushId + "\r\n" );
		temp.append( "【/PushBundle】" + "\r\n" );
		return temp.toString();
	}
}
