package org.vv.business;

import java.util.Locale;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ChineseCode {

	/**
	 * True when the default locale is of Taiwan, Hong Kong or Macau, where traditional
	 * characters are shown.
	 */
	public static boolean isTW() {
		String country = Locale.getDefault().getCountry();
		return "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
	}

	/**
	 * Converts simplified Chinese to traditional.
	 */
	public static String toTraditional(String text) {
		return ZhConverterUtil.toTraditional(text);
	}
}
