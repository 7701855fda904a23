/*
 * Fixes the tag to renmin for the tag-free download and check methods.
 */
package com.norlador.util;

/**
 * renmin 公园的导览地图压缩包管理
 */
public class TempFileManager_6 extends TempFileManager {
	public TempFileManager_6() {
		super("renmin");
	}
}
