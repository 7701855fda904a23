/*
 * Fixes the tag to hongmei so tag-free overloads target that park.
 */
package com.norlador.util;

/**
 * hongmei 公园的导览地图压缩包管理
 */
public class TempFileManager_1 extends TempFileManager {
	public TempFileManager_1() {
		super("hongmei");
	}
}
