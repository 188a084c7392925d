package com.dorsarex.security.anti.debugger;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class FindDebugger {

	private static final String STATUS_FILE = "/proc/self/status";
	private static final String TRACER_PID = "TracerPid:";

	/**
	 * /proc/self/status 中 TracerPid 不为 0 时表示进程正被跟踪(ptrace)
	 */
	public static boolean hasTracerPid() throws IOException {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(STATUS_FILE), 1000);
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(TRACER_PID)) {
					String pid = line.substring(TRACER_PID.length()).trim();
					return pid.length() > 0 && !"0".equals(pid);
				}
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return false;
	}

	/**
	 * 是否连接了Java调试器
	 */
	public static boolean isBeingDebugged() {
		return Debug.isDebuggerConnected();
	}
}
