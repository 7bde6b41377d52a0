package com.valvatra;

/**
 * 应用程序配置类
 */
public final class AppConfig {

	/** 调试模式 */
	public static final boolean debug = false;

}
