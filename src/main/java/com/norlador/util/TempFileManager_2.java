/*
 * Fixes the tag to qingfeng for the tag-free download and check methods.
 */
package com.norlador.util;

/**
 * qingfeng 公园的导览地图压缩包管理
 */
public class TempFileManager_2 extends TempFileManager {
	public TempFileManager_2() {
		super("qingfeng");
	}
}
