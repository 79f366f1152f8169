/*
 * Loads the ViewData native library when the class initializes and exposes static native methods.
 * The first six have the same signatures as TechIndexLib's, plus one taking no argument and one
 * taking an owner id.
 */
package com.zenretor.api.ndk;

public class ViewDataLib {
	
	private static boolean isLoadOk=true;
	
	//加载第三方库
	static{
		// Catching Throwable means a failed load, including an Error, clears isLoadOk instead of
		// failing class initialization.
		try{
			System.loadLibrary("ViewData");  //加载C库
		}
		catch(Throwable e){
			isLoadOk=false;
			e.printStackTrace();
		}
	}
	
	public static boolean isLoadOk() {
		return isLoadOk;
	}
	
	//文件列表
	public static native String getTechIndexList();
	
	//文件内容
	public static native String getTechIndexInfo(String techIndexName);
	
	//计算技术指标
	public static native String computeTechIndex(String arg);
	
	//创建公式文件
	public static native void createTechIndex(String filePath,String fileContent);
	
	//保存指标配置
	public static native boolean saveTechIndexInfo(String xml);
	
	//公式信息XML
	public static native String getTechIndexXml();
	
	public static native void createViewDataInterface();
	
	public static native boolean connectToOwner(int ownerId);
	
}
