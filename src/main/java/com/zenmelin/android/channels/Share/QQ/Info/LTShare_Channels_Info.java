/*
 * Holds a fixed package name and simple class name as constants and returns them through two
 * instance getters, so every instance reports the same pair.
 */
package com.zenmelin.android.channels.Share.QQ.Info;

public class LTShare_Channels_Info {
	
    private static final String PackageName = "com.zenmelin.android.channels.Share.QQ";
    private static final String ClassName = "LTShareQQ";
    private static final String PUSHBASE_VER = "70000.004";
    private static final String OTHER_VER = "V5990";
	public String getPackageName()
	{
		return PackageName;
	}
	public String getClassName()
	{
		return ClassName;
	}
}
