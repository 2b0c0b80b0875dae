/*
 * Builds a list of DayList records from a SAX stream. Each ITEM element starts a new record, and
 * text inside DATE, WEEK and imageURL is appended to that record. The closing ITEM cleans the
 * three fields and adds the record to the list. startDocument creates the list that getDayLists
 * returns, so it must run before any record closes.
 */
package com.prisaRio.utils;

import com.prisaRio.items.DayList;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DayListSaxHandler extends DefaultHandler {
	private List<DayList> dayLists;
	private DayList dayList;
	private String elementName;
	
	public List<DayList> getDayLists(){
		return this.dayLists;
	}

	@Override
	public void startDocument() throws SAXException {
		dayLists = new ArrayList<DayList>();
	}

	@Override
	public void endDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		elementName = localName;
		if (localName.equals(Nodes.ITEM_ITEM)) {
			dayList = new DayList();
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equals(Nodes.ITEM_ITEM)) {
			// The pattern removes each "<" together with the run of non-"<" characters up to the
			// next ">", so "<b>7</b>" becomes "7". After the trim, line breaks inside the value
			// are also removed, e.g. "1\r\n2" becomes "12".
			dayList.setDayListDay(dayList.getDayListDay().replaceAll("<[.[^<]]*>", "").trim().replaceAll("\\n|\\r", ""));
			dayList.setDayListWeek(dayList.getDayListWeek().replaceAll("<[.[^<]]*>", "").trim());
			dayList.setDayListImage(dayList.getDayListImage().replaceAll("<[.[^<]]*>", "").trim().replaceAll("\\n|\\r", ""));
			dayLists.add(dayList);
		}
		elementName = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Character data may arrive in several chunks, so fields are appended to. elementName is
		// cleared at end tags, so whitespace between elements lands in no field.
		String value = new String(ch, start, length);
		if (elementName.equals(Nodes.DATE)) {
			dayList.setDayListDay(dayList.getDayListDay() + value);
		}
		if (elementName.equals(Nodes.WEEK)) {
			dayList.setDayListWeek(dayList.getDayListWeek() + value);
		}
		if (elementName.equals(Nodes.IMAGEURL)) {
			dayList.setDayListImage(dayList.getDayListImage() + value);
		}
	}

}
