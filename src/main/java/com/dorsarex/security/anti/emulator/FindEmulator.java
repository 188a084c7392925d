package com.dorsarex.security.anti.emulator;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FindEmulator {

	/**
	 * 模拟器默认的设备号(IMEI)
	 */
	private static final String[] KNOWN_DEVICE_IDS = {"000000000000000", "e21833235b6eef10", "012345678912345"};

	/**
	 * 模拟器默认的手机号, 1555521 + 控制台端口(5554 起, 每台加 2)
	 */
	private static final String[] KNOWN_NUMBERS = {
			"15555215554", "15555215556", "15555215558", "15555215560", "15555215562", "15555215564",
			"15555215566", "15555215568", "15555215570", "15555215572", "15555215574", "15555215576",
			"15555215578", "15555215580", "15555215582", "15555215584"};

	/**
	 * 模拟器默认的IMSI
	 */
	private static final String[] KNOWN_IMSI_IDS = {"310260000000000"};

	/**
	 * qemu 管道
	 */
	private static final String[] KNOWN_PIPES = {"/dev/socket/qemud", "/dev/qemu_pipe"};

	/**
	 * qemu 相关文件
	 */
	private static final String[] KNOWN_QEMU_FILES = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace",
			"/system/bin/qemu-props"};

	/**
	 * Genymotion 相关文件
	 */
	private static final String[] KNOWN_GENY_FILES = {"/dev/socket/genyd", "/dev/socket/baseband_genyd"};

	/**
	 * 记录驱动的文件, 模拟器中含有 goldfish 驱动
	 */
	private static final String[] KNOWN_DRIVER_FILES = {"/proc/tty/drivers", "/proc/cpuinfo"};
	private static final String QEMU_DRIVER = "goldfish";

	/**
	 * 模拟器中 adbd 监听的端口 5555 (十六进制), TCP 状态 0A 为 LISTEN
	 */
	private static final String ADB_PORT_HEX = ":15B3";
	private static final String TCP_LISTEN = "0A";
	private static final String[] TCP_FILES = {"/proc/net/tcp", "/proc/net/tcp6"};

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static boolean contains(String[] known, String value) {
		if (value == null) {
			return false;
		}
		for (String item : known) {
			if (item.equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	private static boolean anyFileExists(String[] files) {
		for (String file : files) {
			if (new File(file).exists()) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasKnownDeviceId(Context context) {
		return contains(KNOWN_DEVICE_IDS, getTelephonyManager(context).getDeviceId());
	}

	public static boolean hasKnownPhoneNumber(Context context) {
		return contains(KNOWN_NUMBERS, getTelephonyManager(context).getLine1Number());
	}

	public static boolean hasKnownImsi(Context context) {
		return contains(KNOWN_IMSI_IDS, getTelephonyManager(context).getSubscriberId());
	}

	/**
	 * 模拟器的运营商名称为 Android
	 */
	public static boolean isOperatorNameAndroid(Context context) {
		String operatorName = getTelephonyManager(context).getNetworkOperatorName();
		return "android".equalsIgnoreCase(operatorName);
	}

	/**
	 * Build 属性为模拟器的默认值
	 */
	public static boolean hasEmulatorBuild(Context context) {
		String board = Build.BOARD;
		String brand = Build.BRAND;
		String device = Build.DEVICE;
		String hardware = Build.HARDWARE;
		String model = Build.MODEL;
		String product = Build.PRODUCT;
		return "unknown".equals(board) || "generic".equals(brand) || "generic".equals(device)
				|| "goldfish".equals(hardware) || "ranchu".equals(hardware)
				|| "sdk".equals(model) || "google_sdk".equals(model)
				|| "sdk".equals(product) || "google_sdk".equals(product);
	}

	public static boolean hasPipes() {
		return anyFileExists(KNOWN_PIPES);
	}

	public static boolean hasQEmuFiles() {
		return anyFileExists(KNOWN_QEMU_FILES);
	}

	public static boolean hasGenyFiles() {
		return anyFileExists(KNOWN_GENY_FILES);
	}

	/**
	 * 驱动列表中含有 goldfish
	 */
	public static boolean hasQEmuDrivers() {
		for (String file : KNOWN_DRIVER_FILES) {
			if (fileContains(file, QEMU_DRIVER, null)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * adbd 在 5555 端口监听(模拟器的 adb 连接方式)
	 */
	public static boolean hasEmulatorAdb() {
		for (String file : TCP_FILES) {
			if (fileContains(file, ADB_PORT_HEX, TCP_LISTEN)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 文件某行含有 text(且 state 不为 null 时该行第 4 列等于 state)
	 */
	private static boolean fileContains(String path, String text, String state) {
		File file = new File(path);
		if (!file.exists() || !file.canRead()) {
			return false;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				if (state == null) {
					if (line.contains(text)) {
						return true;
					}
					continue;
				}
				// sl local_address rem_address st ...
				String[] columns = line.trim().split("\\s+");
				if (columns.length > 3 && columns[1].endsWith(text) && state.equals(columns[3])) {
					return true;
				}
			}
		} catch (IOException e) {
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}
}
