/*
 * Builds a one-time ciphertext from a string of decimal digits. The constructor draws a random
 * public key, forms a mask from the private key plus the public key's last two characters, and
 * keeps the public key's first two character pairs as g1 and g2. getMi_key runs direction, which
 * XORs each digit's ASCII hex code with a mask byte picked by walking the mask forward or
 * backward. It then returns the public key followed by those bytes, in upper case.
 */
package net.tordavan.app.danpin.utils;

import android.content.Context;
import android.util.Log;

public class DpKey {
	private String key;
	public String private_key;
	private String public_key;
	private String mask;
	private String[] s_mask;
	private String[] s_result;
	private Context context;
	private String mi_key;
	private int i = 0;
	private String g1, g2;

	public String getKey() {
		return key;
	}

	public String getPrivate_key() {
		return private_key;
	}

	public String getPublic_key() {
		return public_key;
	}

	public String getMask() {
		return mask;
	}

	public String getMi_key() {
		direction();
		Log.i("TAG", "密文=========" + getResult().toUpperCase());
		return getResult().toUpperCase();
	}

	/**
	 * Appends s_result in key order after the public key, so direction must already have filled
	 * every entry.
	 */
	public String getResult() {
		String str_result = "";
		for (int i = 0; i < key.length(); i++) {
			str_result = str_result + s_result[i];
		}
		return public_key + str_result;

	}

	public DpKey(String key) {
		private_key = "00000000000000";
		public_key = random16().toUpperCase();
		Log.i("TAG", "public_key==========" + public_key);
		this.key = key;
		mask = private_key + public_key.substring(2);
		g1 = public_key.substring(0, 2);
		g2 = public_key.substring(2, 4);
		// Each mask byte is two hex characters, so s_mask has one slot per byte; direction reads
		// indexes up to 7.
		s_mask = new String[mask.length() / 2];
		s_result = new String[key.length()];
		Log.i("TAG", "s_mask.length===============" + s_mask.length);
		Log.i("TAG", "s_result.length===============" + s_result.length);

	}

	/**
	 * Maps each digit character to its ASCII hex code, so '7' becomes "37". Any other character
	 * leaves a null but still advances count, so positions stay aligned with the key.
	 */
	public String[] InttoASCLL() {
		byte[] bt = key.getBytes();
		String[] sData = new String[12];
		int count = 0;
		for (int i = 0; i < bt.length; i++) {

			if (bt[i] == '1') {
				sData[count] = "31";
			} else if (bt[i] == '2') {
				sData[count] = "32";
			} else if (bt[i] == '3') {
				sData[count] = "33";
			} else if (bt[i] == '4') {
				sData[count] = "34";
			} else if (bt[i] == '5') {
				sData[count] = "35";
			} else if (bt[i] == '6') {
				sData[count] = "36";
			} else if (bt[i] == '7') {
				sData[count] = "37";
			} else if (bt[i] == '8') {
				sData[count] = "38";
			} else if (bt[i] == '9') {
				sData[count] = "39";
			} else if (bt[i] == '0') {
				sData[count] = "30";
			}
			count++;
		}
		return sData;
	}

	public String get16() {
		int i = (int) (Math.random() * 16);
		return SystemChange.InttoHex(i);
	}

	public String random16() {
		String result = get16() + get16() + get16() + get16();
		return result;
	}

	public String[] getMixkey() {
		int s_mask_i = 0;
		int mask_i = 0, mask_j = 2;
		for (int i = 0; i < s_mask.length; i++) {
			String str_i;
			str_i = mask.substring(mask_i, mask_j);
			mask_i += 2;
			mask_j += 2;
			s_mask[s_mask_i] = str_i;
			s_mask_i++;
		}
		return s_mask;
	}

	public String yihuo(String a, String b) {

		int x = SystemChange.HextoInt(a);
		int y = SystemChange.HextoInt(b);
		int h = x ^ y;
		String s = SystemChange.InttoHex(h);
		return s;
	}

	public void direction() {
		// If g1 is not below g2, the walk goes forward from half of g1's high nibble, so 0xA3
		// starts at 10/2 = 5. Otherwise it goes backward from (low nibble / 2 + 1) - 1, which for
		// 0xA3 is 3/2 + 1 - 1 = 1.
		int i1 = SystemChange.HextoInt(g1) - SystemChange.HextoInt(g2);
		String str = null;
		if (i1 >= 0) {
			System.out.println("从左到右");
			i = (SystemChange.HextoInt(g1) >> 4) / 2;
			Log.i("TAG", "i=========" + i);
			for (int k = 0; k < key.length(); k++) {
				if (i < 8) {
					str = yihuo(getMixkey()[i], InttoASCLL()[k]);
				}
				// Past index 7 the walk wraps to 0, and the increment below makes the next digit
				// use index 1.
				if (i >= 8) {
					str = yihuo(getMixkey()[0], InttoASCLL()[k]);
					i = 0;
				}
				i++;
				// Pads single-character XOR results, so each byte adds exactly two characters.
				if (str.length() < 2) {
					str = "0" + str;
				}
				s_result[k] = str;
			}

		} else {
			System.out.println("从右到左");
			i = (SystemChange.HextoInt(g1)
					& SystemChange.HextoInt("0F")) / 2 + 1;
			Log.i("TAG", "i=========" + i);
			for (int k = 0; k < key.length(); k++) {
				if (i > 0) {
					str = yihuo(getMixkey()[i - 1], InttoASCLL()[k]);
				}
				// Below index 0 the walk wraps to 7, and the decrement below makes the next digit
				// use index 6.
				if (i <= 0) {
					str = yihuo(getMixkey()[7], InttoASCLL()[k]);
					i = 8;
				}

				i--;
				if (str.length() < 2) {
					str = "0" + str;
				}
				s_result[k] = str;

			}
		}
	}
}
