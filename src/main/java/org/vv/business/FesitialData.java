package org.vv.business;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FesitialData {

	/**
	 * Reads the plain XML resource resourcePath (e.g. "org.vv.data/catelog_2.xml") and returns,
	 * for each element under the root in document order, a map from each key to the attribute
	 * of that name (empty when missing). Returns the entries read so far when the resource
	 * cannot be read.
	 */
	public ArrayList<Map<String, String>> read(String resourcePath, String[] keys) {
		ArrayList<Map<String, String>> result = new ArrayList<>();
		InputStream is = null;
		try {
			is = getClass().getClassLoader().getResourceAsStream(resourcePath);
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(is).getDocumentElement().getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				if (node.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element e = (Element) node;
				Map<String, String> map = new HashMap<>();
				for (String key : keys) {
					map.put(key, e.getAttribute(key));
				}
				result.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
