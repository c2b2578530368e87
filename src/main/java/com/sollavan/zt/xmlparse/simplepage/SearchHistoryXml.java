/*
 * SAX handler that builds one SearchHistoryVo per item element, copying the text of its key, area,
 * position, vocation, time, type and totalcount children, and adds it to the caller's list when
 * the item ends. startElement opens the vo and clears the text buffer, characters writes the
 * current element's text, and endElement clears the current tag so whitespace between tags is not
 * written.
 */
package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.SearchHistoryVo;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SearchHistoryXml extends DefaultHandler{
	private SearchHistoryVo vo;
	private List<SearchHistoryVo> listvo = null;
	private String tagName = "";
	private String text = "";
	
	public SearchHistoryXml(List<SearchHistoryVo> list){
		this.listvo = list;
	}
	
	/**
	 * listvo stays null here, and endElement adds every item to listvo, so this form suits only
	 * documents with no item element.
	 */
	public SearchHistoryXml(){
		
	}
	
	public void characters(char ch[], int start, int length)
	throws SAXException {
	// A text may come in several characters() calls (always around an entity such as &amp;):
	// temp is the element's text read so far, so the last call sets the whole text.
	String temp = text += new String(ch, start, length);
	if (tagName.equals("key")) {
		vo.setKey(temp);
	}
	else if (tagName.equals("areacode")) {
		vo.setAreaCode(temp);
	}
	else if (tagName.equals("areaname")) {
		vo.setAreaName(temp);
	}
	else if (tagName.equals("positioncode")) {
		vo.setPositionCode(temp);
	}
	else if (tagName.equals("positionname")) {
		vo.setPositionName(temp);
	}
	else if (tagName.equals("vocationcode")) {
		vo.setVocationCode(temp);
	}
	else if (tagName.equals("vocationname")) {
		vo.setVocationName(temp);
	}
	else if (tagName.equals("timeCode")) {
		vo.setTimeCode(temp);
	}
	else if (tagName.equals("time")) {
		vo.setTime(temp);	
	}
	else if (tagName.equals("type")) {
		vo.setType(temp);
	}
	else if (tagName.equals("totalcount")) {
		vo.setTotalCount(temp);
	}
	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if (localName.equals("item")) {
			listvo.add(vo);
		}
		tagName = "";
	}
	/**
	 * Returns the vo of the most recently started item, or null before any item.
	 */
	public SearchHistoryVo getVo() {
		return vo;
	}
	public void setVo(SearchHistoryVo vo) {
		this.vo = vo;
	}
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
		// A fresh vo per item keeps list entries apart; reusing one would make every entry the
		// same object.
		if (tagName.equals("item")) {
			vo = new SearchHistoryVo();
		}
	}
	
	
}
