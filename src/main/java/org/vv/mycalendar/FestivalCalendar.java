/*
 * Builds the festival list for display by decrypting and parsing a bundled XML resource, then
 * turning each entry into a `Festival` with a resolved date and a multi-line label. Each "node"
 * element supplies the id, name, type and date text, and optional image and data file names. A
 * switch on the type works out the calendar day. The date line is then joined with the lunar text
 * from the shared `lauarUtils`, plus, when asked, the weekday and a day countdown. The list is
 * returned sorted by `ComparatorFestival`.
 */
package org.vv.mycalendar;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.vv.business.ComparatorFestival;
import org.vv.business.DateUtils;
import org.vv.business.FileEncryptUtils;
import org.vv.business.LauarUtils;
import org.vv.business.VVCalendar;
import org.vv.vo.Festival;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FestivalCalendar {


	/**
	 * Indexed by `Calendar.DAY_OF_WEEK` minus 1, so Sunday (value 1) maps to index 0.
	 */
	private static String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	private static final String TYPE_SOLAR = "公历";
	private static final String TYPE_SOLAR_SPECIAL = "公历特殊";
	private static final String TYPE_LUNAR = "农历";
	private static final String TYPE_LUNAR_SPECIAL = "农历特殊";
	private static final String TYPE_SOLAR_TERM = "节气";

	/**
	 * One instance is reused to build the lunar line for every festival.
	 */
	LauarUtils lauarUtils = new LauarUtils();

	public ArrayList<Festival> getAll(boolean showCountdown, boolean showWeek) {

		ArrayList<Festival> festivals = new ArrayList<>();

		Document doc = null;
		try {
			Cipher decodeAESCipher = FileEncryptUtils.getDecodeAESCipher();
			// `CipherInputStream` decrypts while the parser reads, and try-with-resources closes
			// the stream once parsing ends.
			try (InputStream in = new CipherInputStream(getClass().getClassLoader()
					.getResourceAsStream("org.vv.data/festivalCalendar.xml"), decodeAESCipher)) {
				doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		NodeList nodeList = doc.getDocumentElement().getElementsByTagName("node");
		int length = nodeList.getLength();
		for (int i = 0; i < length; i++) {
			Element nd = (Element) nodeList.item(i);
			String n = nd.getAttribute("n");
			String t = nd.getAttribute("t");
			String id = nd.getAttribute("id");
			String d = nd.getAttribute("d");
			Festival vo = new Festival();
			vo.setId(id);
			vo.setName(n);
			vo.setDate(d);
			vo.setType(t);
			// An "i" attribute means both file names come from the XML; otherwise they are derived
			// from the id, so id "12" gives "f12" and "d12.dat".
			if (nd.hasAttribute("i")) {
				vo.setImgName(nd.getAttribute("i"));
				vo.setDataFile(nd.getAttribute("f"));
				vo.setMsmFestival(true);
			} else {
				vo.setImgName("f" + id);
				vo.setDataFile("d" + id + ".dat");
				vo.setMsmFestival(false);
			}
			festivals.add(vo);
		}

		int y;
		String m;
		String s;
		Calendar cd;
		for (Festival festival : festivals) {
			// Reset for each festival, so a type that matches no case keeps the current time with
			// an empty date line.
			cd = Calendar.getInstance();
			s = "";
			switch (festival.getType()) {
				case TYPE_SOLAR:
					m = DateUtils.convertSolar(festival.getDate());
					cd = DateUtils.getDate(m);
					s = m + "\n" + lauarUtils.getLauar(cd);
					break;
				case TYPE_SOLAR_SPECIAL:
					// Holds three comma-separated numbers: month, ordinal week in month, and
					// weekday offset. For example "5,2,0" means May, second occurrence, Calendar
					// Sunday.
					String[] data = festival.getDate().split(",");
					cd = Calendar.getInstance(Locale.getDefault());
					cd.set(Calendar.MONTH, Integer.parseInt(data[0]) - 1);
					cd.set(Calendar.DAY_OF_WEEK_IN_MONTH, Integer.parseInt(data[1]));
					// Plus 1 because `Calendar` numbers Sunday as 1, while the data counts from 0.
					cd.set(Calendar.DAY_OF_WEEK, Integer.parseInt(data[2]) + 1);

					String curDate = new SimpleDateFormat("M-d", Locale.getDefault())
							.format(cd.getTime());

					// The day is first found in the current year so its "M-d" text can choose the
					// year. The fields are then set again because the nth weekday falls on a
					// different date in each year.
					int year = DateUtils.getNextYear(curDate);

					cd.set(Calendar.YEAR, year);
					cd.set(Calendar.MONTH, Integer.parseInt(data[0]) - 1);
					cd.set(Calendar.DAY_OF_WEEK_IN_MONTH, Integer.parseInt(data[1]));
					cd.set(Calendar.DAY_OF_WEEK, Integer.parseInt(data[2]) + 1);

					s = new SimpleDateFormat("y-M-d", Locale.getDefault()).format(cd.getTime()) + "\n" + lauarUtils.getLauar(cd);
					break;
				case TYPE_LUNAR:
					m = DateUtils.convertLunar(festival.getDate());
					cd = DateUtils.getDate(m);
					s = m + "\n" + lauarUtils.getLauar(cd);
					break;
				case TYPE_LUNAR_SPECIAL:
					// The text is a lunar date plus a day offset, which is added after conversion.
					data = festival.getDate().split(",");
					m = DateUtils.convertLunar(data[0]);
					cd = DateUtils.getDate(m);
					cd.add(Calendar.DAY_OF_MONTH, Integer.parseInt(data[1]));
					s = m + "\n" + lauarUtils.getLauar(cd);
					break;
				case TYPE_SOLAR_TERM:
					VVCalendar c = new VVCalendar();
					Calendar cutoff = Calendar.getInstance(Locale.getDefault());
					// A term up to two days past still counts as this year. On January 1 the
					// cutoff year is the previous year.
					cutoff.add(Calendar.DAY_OF_MONTH, -2);
					y = cutoff.get(Calendar.YEAR);
					// Keeps the text before the first double space and drops its first single
					// space, leaving text that `fm` parses as yyyy-MM-dd.
					m = c.getSolarTerm(y, festival.getName()).split("  ")[0].replaceFirst(" ", "");
					SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					SimpleDateFormat fm2 = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
					cd = Calendar.getInstance(Locale.getDefault());
					try {
						cd.setTime(fm.parse(m));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (cd.before(cutoff)) //已过则下一年
					{
						m = c.getSolarTerm(y + 1, festival.getName()).split("  ")[0].replaceFirst(" ", "");
						try {
							cd.setTime(fm.parse(m));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					// `fm2` prints without zero padding, matching the other cases' "y-M-d" style.
					s = fm2.format(cd.getTime()) + "\n" + lauarUtils.getLauar(cd);
					break;
			}
			//放回festival
			festival.setCalendar(cd);
			// This name replaces the lunar line with fixed text.
			if (festival.getName().equals("除夕")) {
				s = new SimpleDateFormat("yyyy-M-d", Locale.getDefault())
						.format(new Date(cd.getTimeInMillis())) + "\n大年夜";
			}
			if (showCountdown) {
				// Counted from 00:00 today, so a festival today counts 0 days ("今天"), tomorrow 1
				// ("明天"), and one already past is negative ("刚过").
				Calendar now = DateUtils.getDate(new SimpleDateFormat("y-M-d", Locale.getDefault()).format(new Date()));
				// Integer division truncates toward zero. A festival at 00:00 three days ahead
				// gives 3, and yesterday gives -1, shown as just past.
				long days = (cd.getTimeInMillis() - now.getTimeInMillis()) / (24 * 60 * 60 * 1000);
				if (showWeek) {
					int dayOfWeek = festival.getCalendar().get(Calendar.DAY_OF_WEEK) - 1;
					if (days < 0) {
						String d = festival.getName() + "\n" + s + "\n" + weekDays[dayOfWeek] + "\n刚过";
						festival.setShowName(d);
					} else if (days == 0) {
						String d = festival.getName() + "\n" + s + "\n" + weekDays[dayOfWeek] + "\n今天";
						festival.setShowName(d);
					} else if (days == 1) {
						String d = festival.getName() + "\n" + s + "\n" + weekDays[dayOfWeek] + "\n明天";
						festival.setShowName(d);
					} else {
						String d = festival.getName() + "\n" + s + "\n" + weekDays[dayOfWeek] + "\n还有" + days + "天";
						festival.setShowName(d);
					}
				} else {
					if (days < 0) {
						String d = "【" + festival.getName() + "】\n" + s + "\n刚过";
						festival.setShowName(d);
					} else if (days == 0) {
						String d = "【" + festival.getName() + "】\n" + s + "\n今天";
						festival.setShowName(d);
					} else if (days == 1) {
						String d = "【" + festival.getName() + "】\n" + s + "\n明天";
						festival.setShowName(d);
					} else {
						String d = "【" + festival.getName() + "】\n" + s + "\n还有" + days + "天";
						festival.setShowName(d);
					}

				}
			} else {
				// Without a countdown the label is only the bracketed name and the date lines.
				String d = "【" + festival.getName() + "】\n" + s;
				festival.setShowName(d);
			}
		}

		//按照日期大小排列
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
			festivals.sort(new ComparatorFestival());
		} else {
			Collections.sort(festivals, new ComparatorFestival());
		}
		return festivals;
	}

}
