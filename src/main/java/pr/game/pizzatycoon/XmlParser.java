/*
 * Static helpers that each parse an XML byte array into a DOM tree and then read integer or text
 * values from the direct children of named elements. Each parser refuses DOCTYPE declarations
 * where the parser supports that feature and leaves entity references unexpanded. titleData builds
 * one UserData per It element, getIdx returns an index read from X under D elements, and UserData
 * merges the fields of all Item elements into one record. A failure is only logged, and each
 * method then returns whatever it had collected by that point.
 */
package pr.game.pizzatycoon;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParser {
	/**
	 * Returns one UserData per It element under the root, in document order. sID, nScore, nExp and
	 * nRank are taken from its direct children, and any missing child leaves null or 0. For
	 * example, two It elements where the second lacks e give two records, the second with nExp 0.
	 */
	public static ArrayList<UserData> titleData(byte[] sXml) {
		ArrayList<UserData> list = new ArrayList<UserData>();

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations where the parser supports it
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			InputStream istream = new ByteArrayInputStream(sXml);
			Document doc = builder.parse(istream);
			Element order = doc.getDocumentElement();
			// getElementsByTagName searches descendants only, so a root element that is itself
			// named It is not matched.
			NodeList items = order.getElementsByTagName("It");

			for(int i = 0; i < items.getLength(); i++) {
				UserData data = new UserData();
				Node item = items.item(i);
				// Only direct children are checked. Text and whitespace nodes are named #text and
				// never match, and if a tag repeats, the last value wins.
				NodeList itemChildList = item.getChildNodes();

				for(int j = 0; j < itemChildList.getLength(); j++) {
					Node text = itemChildList.item(j);
					String localName = text.getNodeName();
					if (localName != null && localName.equals("ID")) {
						String sType= text.getTextContent();
						data.sID = sType;
					} else if (localName != null && localName.equals("s")) {
						String sType= text.getTextContent();
						// Integer.parseInt rejects surrounding whitespace, so <s> 5</s> throws and
						// ends the whole parse; items added earlier stay in the returned list.
						data.nScore = Integer.parseInt(sType);
					} else if (localName != null && localName.equals("e")) {
						String sType= text.getTextContent();
						data.nExp = Integer.parseInt(sType);
					} else if (localName != null && localName.equals("r")) {
						String sType= text.getTextContent();
						data.nRank = Integer.parseInt(sType);
					}
				}
				list.add(data);
			}
		} catch (Exception e) {
			// Malformed XML and bad numbers alike land here and are only logged.
			Log.d("ParseXml", "doc not create", e);
		}
		return list;
	}
	
	/**
	 * Returns the value of the last X child found across all D elements, since later values
	 * overwrite earlier ones. It returns 0 if no value was parsed before the end or before an
	 * error.
	 */
	public static int getIdx(byte[] sXml) {
		int nIdx = 0;

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations where the parser supports it
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			InputStream istream = new ByteArrayInputStream(sXml);
			Document doc = builder.parse(istream);
			Element order = doc.getDocumentElement();
			NodeList items = order.getElementsByTagName("D");

			for(int i = 0; i < items.getLength(); i++) {
				Node item = items.item(i);
				NodeList itemChildList = item.getChildNodes();

				for(int j = 0; j < itemChildList.getLength(); j++) {
					Node text = itemChildList.item(j);
					String localName = text.getNodeName();
					if (localName != null && localName.equals("X")) {
						String sType= text.getTextContent();
						nIdx = Integer.parseInt(sType);
					} 
				}
			}
		} catch (Exception e) {
			Log.d("ParseXml", "doc not create", e);
		}
		return nIdx;
	}
	
	/**
	 * Merges s1, r1 and today from every Item element into one record, with later values
	 * overwriting earlier ones. The record is created only when a matching child is seen, so the
	 * result is null if none appears or if parsing fails before one.
	 */
	public static UserData UserData(byte[] sXml) {
		UserData data = null;
		
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations where the parser supports it
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			InputStream istream = new ByteArrayInputStream(sXml);
			Document doc = builder.parse(istream);
			Element order = doc.getDocumentElement();
			NodeList items = order.getElementsByTagName("Item");

			for(int i = 0; i < items.getLength(); i++) {
				Node item = items.item(i);
				NodeList itemChildList = item.getChildNodes();

				for(int j = 0; j < itemChildList.getLength(); j++) {
					Node text = itemChildList.item(j);
					String localName = text.getNodeName();
					if (localName != null && localName.equals("s1")) {
						if(data == null)
							data = new UserData();
						String sType= text.getTextContent();
						data.nScore = Integer.parseInt(sType);
					}else if (localName != null && localName.equals("r1")) {
						if(data == null)
							data = new UserData();
						String sType= text.getTextContent();
						data.nRank = Integer.parseInt(sType);
					}
					else if (localName != null && localName.equals("today")) {
						if(data == null)
							data = new UserData();
						String sType= text.getTextContent();
						data.nToday = Integer.parseInt(sType);
					}
				}
			}
		} catch (Exception e) {
			Log.d("ParseXml", "doc not create", e);
		}
		return data;
	}
}
