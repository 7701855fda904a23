/*
 * Binds the manager to weidun so tag-free overloads act on it.
 */
package com.norlador.util;

/**
 * weidun 公园的导览地图压缩包管理
 */
public class TempFileManager_3 extends TempFileManager {
	public TempFileManager_3() {
		super("weidun");
	}
}
