package com.dorsarex.security.anti.taint;

import android.content.Context;

import com.dorsarex.security.anti.common.Utilities;

public class FindTaint {

	/**
	 * TaintDroid 配套的分析应用包名
	 */
	private static final String[] ANALYSIS_PACKAGES = {"org.appanalysis"};

	/**
	 * TaintDroid 在虚拟机中加入的污点类
	 */
	private static final String TAINT_CLASS = "dalvik.system.Taint";

	public static boolean hasAppAnalysisPackage(Context context) {
		for (String packageName : ANALYSIS_PACKAGES) {
			if (Utilities.hasPackageNameInstalled(context, packageName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasTaintClass() {
		try {
			Class.forName(TAINT_CLASS);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * TaintDroid 为 FileDescriptor 加了 name 字段, 为 Cipher 加了 key 字段
	 */
	public static boolean hasTaintMemberVariables() {
		return hasField(java.io.FileDescriptor.class, "name") || hasField(javax.crypto.Cipher.class, "key");
	}

	private static boolean hasField(Class<?> clazz, String fieldName) {
		try {
			clazz.getDeclaredField(fieldName);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		} catch (SecurityException e) {
			return false;
		}
	}
}
