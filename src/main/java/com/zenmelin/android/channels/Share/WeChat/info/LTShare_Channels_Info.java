/*
 * Holds constant details for the WeChat share channel: a package name and a class name that two
 * instance getters return unchanged, plus two private version strings.
 */
package com.zenmelin.android.channels.Share.WeChat.info;

//用于保存 渠道的具体信息
public class LTShare_Channels_Info {
	
    //每次修改渠道包里的代码后请修改此值，不可重复
	//格式为: 基础库版本+渠道修改版本-请保持3位
    private static final String PUSHBASE_VER = "70001.003";
    //请修改自己编译的版本，不可重复
    private static final String OTHER_VER = "V5.1.6";
    
    
	//包名
	private static final String PackageName = "com.zenmelin.android.channels.Share.WeChat";
	//类名
	private static final String ClassName = "LTShareWeChat";
	
	//返回包名
	public String getPackageName (){
		return PackageName;
	}
	
	//返回类名
	public String getClassName (){
		return ClassName;
	}
	
	
}
