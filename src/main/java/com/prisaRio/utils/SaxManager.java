/*
 * Fetches an XML feed over the network and parses it with one of four SAX handlers. The
 * constructor builds a namespace-aware reader and attaches the handler chosen by type. The getter
 * that matches that type then builds the URL from StaticValues, parses the feed and reads the
 * result from the handler. Parse and I/O errors are caught, and the getter then returns null.
 */
package com.prisaRio.utils;

import com.prisaRio.items.DayList;
import com.prisaRio.items.NewsChannel;
import com.prisaRio.items.NewsList;
import com.prisaRio.items.NewsRank;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SaxManager {
	public static final int DAY_LIST = 0;
	public static final int PAGE_LIST = 1;
	public static final int NEWS_LIST = 2;
	public static final int NEWS_RANK = 3;
	
	private SAXParserFactory factory;
	private SAXParser parser;
	private XMLReader reader;
	private DefaultHandler handler;
	private URL rssurl;
	
	public SaxManager(int type){
		try {
			factory = SAXParserFactory.newInstance();
			// Namespace awareness makes the reader fill localName, which every handler compares
			// against Nodes constants.
			factory.setNamespaceAware(true);
			parser = factory.newSAXParser();
			reader = parser.getXMLReader();
			// keep external entities out of the remote feeds
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// the parser does not support these features
			}
			switch (type) {
			case DAY_LIST:
				handler = new DayListSaxHandler();
				break;
			case PAGE_LIST:
				handler = new PageListSaxHandler();
				break;
			case NEWS_LIST:
				handler = new NewsListSaxHandler();
				break;
			case NEWS_RANK:
				handler = new NewsRankSaxHandler();
				break;
			default:
				// Constructor exceptions are swallowed, so an unknown type leaves handler null and
				// attaches no content handler. A configuration failure leaves the reader null as
				// well.
				throw new SAXException();
			}
			reader.setContentHandler(handler);
		} catch (ParserConfigurationException e) {
			
		}catch(SAXException e){
			
		}
	}
	
	public List<DayList> getDayLists(){
		List<DayList> dayLists = null;
		try {
			rssurl = new URL(StaticValues.getDayListUrl());
			reader.parse(new InputSource(rssurl.openStream()));
			// The cast requires the manager to have been built with DAY_LIST; any other type makes
			// it throw ClassCastException, which is not caught here.
			dayLists = ((DayListSaxHandler) handler).getDayLists();
		} catch (SAXException e) {
			
		} catch (IOException e) {
			
		}
		return dayLists;
	}
	
	public List<NewsChannel> getPageLists(String date){
		List<NewsChannel> pageLists = null;
		try {
			rssurl = new URL(StaticValues.getPageListUrl(date));
			reader.parse(new InputSource(rssurl.openStream()));
			pageLists = ((PageListSaxHandler) handler).getPageLists();
		} catch (SAXException e) {
			
		} catch (IOException e) {
			
		}
		return pageLists;
	}
	
	public List<NewsList> getNewsLists(String date ,String pageNum){
		List<NewsList> newsLists = null;
		try {
			rssurl = new URL(StaticValues.getNewsListUrl(date, pageNum));
			// This feed is read through StaticValues.getSource and getXML rather than the URL's
			// own stream. The date passed in replaces each record's parsed date.
			reader.parse(new InputSource(StaticValues.getXML(StaticValues
					.getSource(rssurl))));
			newsLists = ((NewsListSaxHandler) handler).getNewsLists(date);
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return newsLists;
	}
	
	public NewsRank getNewsRank(String newsId ,String score, String random){
		NewsRank newsRank = null;
		try {
			rssurl = new URL(StaticValues.getNewsRankUrl(newsId, score, random));
			reader.parse(new InputSource(rssurl.openStream()));
			newsRank = ((NewsRankSaxHandler) handler).getNewsRank();
		} catch (SAXException e) {
			
		} catch (IOException e) {
			
		}
		return newsRank;
	}
	
}
