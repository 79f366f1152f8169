/*
 * Plain record of four strings that default to empty. Its getters read the fields under
 * server-oriented names: type is id, address is name, port is site, and label is speciality.
 */
package com.app.stock;

/**
 * CompanyXmlHandler 解析出的一条记录。
 * stud 文件中为证券：id 代码、name 名称、speciality 类别；
 * ipport 文件中为服务器：id 类型（1 行情、2 交易、3 账户、4 备用列表）、name 地址、site 端口、speciality 标签。
 */
public final class Company {

	public String id = "";
	public String name = "";
	public String speciality = "";
	public String site = "";

	/** 服务器类型 */
	public String getType() {
		return id;
	}

	/** 服务器地址 */
	public String getName() {
		return name;
	}

	/** 服务器端口 */
	public String getCode() {
		return site;
	}

	/** 服务器标签 */
	public String getPrefix() {
		return speciality;
	}
}
