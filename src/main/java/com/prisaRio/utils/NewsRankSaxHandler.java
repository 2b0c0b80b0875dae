/*
 * Reads one rating result from a SAX stream into a NewsRank. The root element creates the object,
 * and characters() appends the text of show, newsid, renshu, zongfen and pingjunfen to its fields.
 * The closing root cleans those fields. getNewsRank returns the object from the latest root, or
 * null if no root element has been parsed yet.
 */
package com.prisaRio.utils;

import com.prisaRio.items.NewsRank;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewsRankSaxHandler extends DefaultHandler{
	private NewsRank newsRank;
	private String elementName;
	
	public NewsRank getNewsRank(){
		return this.newsRank;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// elementName is not cleared at end tags here, so whitespace after a closing tag is
		// appended to that field. The trim at the closing root removes it, e.g. "4\n" becomes "4".
		elementName = localName;
		if (localName.equals(Nodes.ROOT)) {
			newsRank = new NewsRank();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals(Nodes.ROOT)) {
			newsRank.setShow(newsRank.getShow().replaceAll("<[.[^<]]*>", "").trim());
			newsRank.setNewsId(newsRank.getNewsId().replaceAll("<[.[^<]]*>", "").trim());
			newsRank.setPeopleNum(newsRank.getPeopleNum().replaceAll("<[.[^<]]*>", "").trim());
			newsRank.setTotalScore(newsRank.getTotalScore().replaceAll("<[.[^<]]*>", "").trim());
			newsRank.setAverageScore(newsRank.getAverageScore().replaceAll("<[.[^<]]*>", "").trim());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String value = new String(ch, start, length);
		if (elementName.equals(Nodes.SHOW)) {
			newsRank.setShow(newsRank.getShow() + value);
		} else if (elementName.equals(Nodes.NEWSID)) {
			newsRank.setNewsId(newsRank.getNewsId() + value);
		} else if (elementName.equals(Nodes.RENSHU)) {
			newsRank.setPeopleNum(newsRank.getPeopleNum() + value);
		} else if (elementName.equals(Nodes.ZONGFEN)) {
			newsRank.setTotalScore(newsRank.getTotalScore() + value);
		} else if (elementName.equals(Nodes.PINGJUNFEN)) {
			newsRank.setAverageScore(newsRank.getAverageScore() + value);
		}
	}

}
