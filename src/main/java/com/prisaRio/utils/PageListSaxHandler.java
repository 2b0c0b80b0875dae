/*
 * Turns a SAX stream into NewsChannel entries. Each item element opens an entry, and characters()
 * appends the text of PAGENUM, PAGENAME, imageURL, PUBDATA and NEWSCOUNT. The closing item cleans
 * the fields and adds the entry. startDocument creates a fresh list for each parse, and
 * getPageLists returns that list.
 */
package com.prisaRio.utils;

import com.prisaRio.items.NewsChannel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PageListSaxHandler extends DefaultHandler {
	private List<NewsChannel> pageLists;
	private NewsChannel pageList;
	private String elementName;

	public List<NewsChannel> getPageLists() {
		return this.pageLists;
	}

	@Override
	public void startDocument() throws SAXException {
		pageLists = new ArrayList<NewsChannel>();
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		elementName = localName;
		if (localName.equals(Nodes.ITEM)) {
			pageList = new NewsChannel();
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals(Nodes.ITEM)) {
			pageList.setChannelPageNum(pageList.getChannelPageNum().replaceAll("<[.[^<]]*>", "").trim());
			pageList.setChannelPageName(pageList.getChannelPageName().replaceAll("<[.[^<]]*>", "").trim());
			// All whitespace is removed from the cleaned image value and ".jpg" is appended, e.g.
			// " ab c \n" becomes "abc.jpg".
			pageList.setChannelImage(pageList.getChannelImage().replaceAll("<[.[^<]]*>", "").trim().replaceAll("\\s*|\\t|\\r|\\n", "") + ".jpg");
			pageList.setChannelDate(pageList.getChannelDate().replaceAll("<[.[^<]]*>", "").trim());
			// Line breaks left inside the count after the trim are removed, e.g. "1\n2" becomes
			// "12".
			pageList.setChannelNewsCount(pageList.getChannelNewsCount().replaceAll("<[.[^<]]*>", "").trim().replaceAll("\\r|\\n", ""));
			pageLists.add(pageList);
		}
		// Clearing the name keeps whitespace between elements out of the fields.
		elementName = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String value = new String(ch, start, length);
		if (elementName.equals(Nodes.PAGENUM)) {
			pageList.setChannelPageNum(pageList.getChannelPageNum() + value);
		}
		if (elementName.equals(Nodes.PAGENAME)) {
			pageList.setChannelPageName(pageList.getChannelPageName() + value);
		}
		if (elementName.equals(Nodes.IMAGEURL)) {
			pageList.setChannelImage(pageList.getChannelImage() + value);
		}
		if (elementName.equals(Nodes.PUBDATA)) {
			pageList.setChannelDate(pageList.getChannelDate() + value);
		}
		if (elementName.equals(Nodes.NEWSCOUNT)) {
			pageList.setChannelNewsCount(pageList.getChannelNewsCount() + value);
		}
	}

}
