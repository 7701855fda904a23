/*
 * Holds one parsed iBeacon sighting. fromScanData finds the Apple prefix in a raw scan record and
 * copies out UUID, major, minor and transmit power, and getAccuracy turns signal strength into a
 * rough distance.
 */
package com.norlador.beacon.support;

/**
 * 一次扫描到的iBeacon广播：厂商数据为 Apple(0x004C)，类型0x02，长度0x15，随后是UUID、major、minor和1米处的信号强度
 */
public class IBeacon {
	private String bluetoothAddress;
	private String proximityUuid;
	private int major;
	private int minor;
	private int txPower;
	private int rssi;

	/**
	 * 从扫描记录中解析iBeacon，不是iBeacon广播时返回null
	 */
	public static IBeacon fromScanData(byte[] scanData, int rssi, String bluetoothAddress) {
		if (scanData == null) {
			return null;
		}
		// Needs 25 bytes from i: four prefix bytes, 16 UUID bytes, two each for major and minor,
		// and one for power.
		for (int i = 0; i + 25 <= scanData.length; i++) {
			if ((scanData[i] & 0xff) == 0x4c && scanData[i + 1] == 0x00 && scanData[i + 2] == 0x02
					&& scanData[i + 3] == 0x15) {
				IBeacon beacon = new IBeacon();
				StringBuilder uuid = new StringBuilder();
				for (int j = 0; j < 16; j++) {
					// Dashes before bytes 4, 6, 8 and 10 give the 8-4-4-4-12 grouping.
					if (j == 4 || j == 6 || j == 8 || j == 10) {
						uuid.append('-');
					}
					uuid.append(String.format("%02X", scanData[i + 4 + j] & 0xff));
				}
				beacon.proximityUuid = uuid.toString();
				// Big-endian: bytes 0x01 and 0x02 give 258.
				beacon.major = ((scanData[i + 20] & 0xff) << 8) | (scanData[i + 21] & 0xff);
				beacon.minor = ((scanData[i + 22] & 0xff) << 8) | (scanData[i + 23] & 0xff);
				// Kept as a signed byte, so 0xC5 becomes -59.
				beacon.txPower = scanData[i + 24];
				beacon.rssi = rssi;
				beacon.bluetoothAddress = bluetoothAddress;
				return beacon;
			}
		}
		return null;
	}

	public String getBluetoothAddress() {
		return bluetoothAddress;
	}

	public String getProximityUuid() {
		return proximityUuid;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getRssi() {
		return rssi;
	}

	/**
	 * 由信号强度与1米处信号强度估算的距离（米）
	 */
	public double getAccuracy() {
		if (rssi == 0 || txPower == 0) {
			return -1.0;
		}
		// With rssi -59 and txPower -59 the ratio is 1, giving 0.89976 + 0.111 ≈ 1.01 m; a
		// stronger -30 gives about 0.51, and 0.51^10 ≈ 0.001 m.
		double ratio = rssi * 1.0 / txPower;
		if (ratio < 1.0) {
			return Math.pow(ratio, 10);
		}
		return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
	}
}
