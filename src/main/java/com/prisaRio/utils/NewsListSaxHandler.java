/*
 * Parses news records from a SAX stream into NewsList objects. Each REC element opens a record,
 * and characters() appends the text of its child elements to the matching field. The closing REC
 * strips tag-like runs from each field, trims it and adds the record. startDocument makes a new
 * list, so one handler can be reused across parses. getNewsLists is read after the parse and
 * stamps every record with the caller's date.
 */
package com.prisaRio.utils;

import com.prisaRio.items.NewsList;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewsListSaxHandler extends DefaultHandler {
	private List<NewsList> newsLists;
	private NewsList newsList;
	private String elementName;

	/**
	 * Every record's date is overwritten with pubData, replacing whatever NSDATE held. With no
	 * records, or before any parse has created the list, a fresh empty list is returned rather
	 * than null.
	 */
	public List<NewsList> getNewsLists(String pubData) {
		if (newsLists != null && newsLists.size() != 0) {
			int len = newsLists.size();
			for (int i = 0; i < len; i++) {
				newsLists.get(i).setNewsNsDate(pubData);
			}
			return newsLists;
		}
		return new ArrayList<NewsList>();
	}

	@Override
	public void startDocument() throws SAXException {
		newsLists = new ArrayList<NewsList>();
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		elementName = localName;
		// A record is created only at REC, and child text is written into whichever record was
		// opened last.
		if (localName.equals(Nodes.REC)) {
			newsList = new NewsList();
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals(Nodes.REC)) {
			// Every field uses the same tag strip: a "<", any run of characters other than "<",
			// then ">". For example, "<p>Hi</p>" becomes "Hi".
			newsList.setNewsNsId(newsList.getNewsNsId()
					.replaceAll("<[.[^<]]*>", "").trim());
			newsList.setNewsTitle(newsList.getNewsTitle()
					.replaceAll("<[.[^<]]*>", "").trim());
			newsList.setNewsAuthor(newsList.getNewsAuthor()
					.replaceAll("<[.[^<]]*>", "").trim());
			// After the tag strip and trim, entity-like runs become a space, e.g. "a&nbsp;b"
			// becomes "a b". A space made at either end stays, because trim has already run.
			newsList.setNewsContent(newsList.getNewsContent()
					.replaceAll("<[.[^<]]*>", "").trim()
					.replaceAll("\\&[^;]+\\;", " "));
			// Hyphens are removed after cleaning, e.g. "1-2-3" becomes "123"; getNewsLists later
			// replaces this value with the date passed in.
			newsList.setNewsNsDate(newsList.getNewsNsDate()
					.replaceAll("<[.[^<]]*>", "").trim().replace("-", ""));
			newsList.setNewsSource(newsList.getNewsSource()
					.replaceAll("<[.[^<]]*>", "").trim());
			newsList.setNewsPicCount(newsList.getNewsPicCount()
					.replaceAll("<[.[^<]]*>", "").trim());
			newsList.setNewsPicName(newsList.getNewsPicName()
					.replaceAll("<[.[^<]]*>", "").trim());
			// The picture URL is cleaned and cut before the first "#" only when PICCOUNT is not
			// "0", e.g. "x#y" keeps "x", and "x" stays whole. With a count of "0" the PICURL text
			// is left as received.
			if (!"0".equals(newsList.getNewsPicCount())) {
				String picUrl = newsList.getNewsPicUrl()
						.replaceAll("<[.[^<]]*>", "").trim();
				int index = picUrl.indexOf("#");
				newsList.setNewsPicUrl(index < 0 ? picUrl : picUrl.substring(0, index));
			}
			newsList.setNewsPicTxt(newsList.getNewsPicTxt()
					.replaceAll("<[.[^<]]*>", "").trim());
			newsList.setNewsPageNum(newsList.getNewsPageNum()
					.replaceAll("<[.[^<]]*>", "").trim());
			newsList.setNewsPageName(newsList.getNewsPageName()
					.replaceAll("<[.[^<]]*>", "").trim());
			newsList.setNewsPdfLink(newsList.getNewsPdfLink()
					.replaceAll("<[.[^<]]*>", "").trim());
			// The next REC start replaces the working reference with a new object, so records
			// added earlier are not changed by later text.
			newsLists.add(newsList);
		}
		elementName = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Appended because a value can come in several chunks. elementName is cleared at each end
		// tag, so whitespace between elements joins no field.
		String value = new String(ch, start, length);
		if (elementName.equals(Nodes.NSID)) {
			newsList.setNewsNsId(newsList.getNewsNsId() + value);
		}
		if (elementName.equals(Nodes.TITLE)) {
			newsList.setNewsTitle(newsList.getNewsTitle() + value);
		}
		if (elementName.equals(Nodes.AUTHOR)) {
			newsList.setNewsAuthor(newsList.getNewsAuthor() + value);
		}
		if (elementName.equals(Nodes.CONTENT)) {
			newsList.setNewsContent(newsList.getNewsContent() + value);
		} else if (elementName.equals(Nodes.NSDATE)) {
			newsList.setNewsNsDate(newsList.getNewsNsDate() + value);
		} else if (elementName.equals(Nodes.SOURCE)) {
			newsList.setNewsSource(newsList.getNewsSource() + value);
		}
		// PICCOUNT is kept as text, and the "0" test at the end tag compares it only after the tag
		// strip and trim.
		if (elementName.equals(Nodes.PICCOUNT)) {
			newsList.setNewsPicCount(newsList.getNewsPicCount() + value);
		} else if (elementName.equals(Nodes.PICNAME)) {
			newsList.setNewsPicName(newsList.getNewsPicName() + value);
		} else if (elementName.equals(Nodes.PICURL)) {
			newsList.setNewsPicUrl(newsList.getNewsPicUrl() + value);
		} else if (elementName.equals(Nodes.PICTXT)) {
			newsList.setNewsPicTxt(newsList.getNewsPicTxt() + value);
		} else if (elementName.equals(Nodes.PAGENUM)) {
			newsList.setNewsPageNum(newsList.getNewsPageNum() + value);
		} else if (elementName.equals(Nodes.PAGENAME)) {
			newsList.setNewsPageName(newsList.getNewsPageName() + value);
		} else if (elementName.equals(Nodes.PDFLINK)) {
			newsList.setNewsPdfLink(newsList.getNewsPdfLink() + value);
		}

	}

}
