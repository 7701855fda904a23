/*
 * Fixes the tag to dongpo so tag-free overloads target that park.
 */
package com.norlador.util;

/**
 * dongpo 公园的导览地图压缩包管理
 */
public class TempFileManager_4 extends TempFileManager {
	public TempFileManager_4() {
		super("dongpo");
	}
}
