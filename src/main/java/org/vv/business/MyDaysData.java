/*
 * Keeps one shared store of the user's days, backed by the XML file given to init. init must be
 * called before any other method; with no file set, loadDays fails on the null file. addDay,
 * modifyDay and removeDay each load the list through loadDays, edit it in memory and hand it to
 * save. All public methods lock the same instance, so one change's read and rewrite cannot
 * interleave with another's.
 */
package org.vv.business;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.vv.vo.MyDay;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps the user's days in a plain XML file, e.g.
 * {@code <days><day id="1" sunDay="true" month="4" day="2" txt="..."/></days>}.
 * Every change reads the file, applies the change and writes the whole list back.
 */
public class MyDaysData {

	/**
	 * Eagerly created singleton; the private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static final MyDaysData instance = new MyDaysData();

	private File file;

	private MyDaysData() {
	}

	public static MyDaysData getInstance() {
		return instance;
	}

	public synchronized void init(File file) {
		this.file = file;
	}

	/**
	 * Returns the saved days in file order, or an empty list when the file does not exist yet.
	 */
	public synchronized ArrayList<MyDay> loadDays() {
		ArrayList<MyDay> days = new ArrayList<>();
		// A missing file is the normal first-run case, so it yields an empty list, not an error.
		if (!file.exists()) {
			return days;
		}
		// A parse error or a malformed attribute ends the loop; the days built before it are still
		// returned, and the next save writes only those.
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			NodeList nodes = doc.getDocumentElement().getElementsByTagName("day");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				days.add(new MyDay(e.getAttribute("id"),
						Boolean.parseBoolean(e.getAttribute("sunDay")),
						Integer.parseInt(e.getAttribute("month")),
						Integer.parseInt(e.getAttribute("day")),
						e.getAttribute("txt")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return days;
	}

	public synchronized void addDay(MyDay day) {
		ArrayList<MyDay> days = loadDays();
		days.add(day);
		save(days);
	}

	/**
	 * Replaces the saved day that has the same id.
	 */
	public synchronized void modifyDay(MyDay day) {
		ArrayList<MyDay> days = loadDays();
		for (int i = 0; i < days.size(); i++) {
			// Every entry with a matching id is replaced. With no match the list is rewritten
			// unchanged.
			if (days.get(i).getId().equals(day.getId())) {
				days.set(i, day);
			}
		}
		save(days);
	}

	public synchronized void removeDay(String id) {
		ArrayList<MyDay> days = loadDays();
		// Walking backwards keeps the indexes of the unvisited entries valid after each remove, so
		// adjacent duplicates are all dropped.
		for (int i = days.size() - 1; i >= 0; i--) {
			if (days.get(i).getId().equals(id)) {
				days.remove(i);
			}
		}
		save(days);
	}

	/**
	 * Not synchronized itself; it is only called from the synchronized methods, which already hold
	 * the lock.
	 */
	private void save(ArrayList<MyDay> days) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("days");
			doc.appendChild(root);
			for (MyDay day : days) {
				Element e = doc.createElement("day");
				e.setAttribute("id", day.getId());
				e.setAttribute("sunDay", String.valueOf(day.isSunDay()));
				e.setAttribute("month", String.valueOf(day.getMonth()));
				e.setAttribute("day", String.valueOf(day.getDay()));
				e.setAttribute("txt", day.getTxt());
				root.appendChild(e);
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// FileOutputStream truncates the existing file before the new document is written.
			OutputStream os = new FileOutputStream(file);
			try {
				transformer.transform(new DOMSource(doc), new StreamResult(os));
			} finally {
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
