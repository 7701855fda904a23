/*
 * Binds the manager to zijing so tag-free overloads act on it.
 */
package com.norlador.util;

/**
 * zijing 公园的导览地图压缩包管理
 */
public class TempFileManager_5 extends TempFileManager {
	public TempFileManager_5() {
		super("zijing");
	}
}
