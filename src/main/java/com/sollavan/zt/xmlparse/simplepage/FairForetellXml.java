/*
 * SAX handler that turns each item element into a FairForetellVo appended to the caller's list.
 * startElement opens a new vo on item, characters fills its id, title and time, and endElement
 * stamps it with the current totalCount and adds it. The list is appended to, never cleared.
 */
package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.FairForetellVo;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one FairForetellVo per item and adds it to the list.
 */
public class FairForetellXml extends DefaultHandler{
	private FairForetellVo vo;
	private List<FairForetellVo> listvo = null;
	private String tagName = "";
	private String text = "";
	/**
	 * This value is kept across items: with totalCount 25 before the items, every row gets "25";
	 * with it after them, the earlier rows keep "0".
	 */
	private String totalCount = "0";
	
	public FairForetellXml(List<FairForetellVo> list){
		this.listvo = list;
	}
	
	public void characters(char ch[], int start, int length)
	throws SAXException {
	// A text may come in several characters() calls (always around an entity such as &amp;):
	// temp is the element's text read so far, so the last call sets the whole text.
	String temp = text += new String(ch, start, length);
	// id, title and time must sit inside an item, because vo is null until the first item starts.
	if (tagName.equals("id")) {
		vo.setId(temp);
	}
	else if (tagName.equals("title")) {
		vo.setTitle(temp);
	}
	else if (tagName.equals("time")) {
		vo.setTime(temp);
	}
	else if (tagName.equals("totalCount")) {
		totalCount = temp;
	}
	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if (localName.equals("item")) {
			vo.setTotalCount(totalCount);
			listvo.add(vo);
		}
		tagName = "";
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
		if (tagName.equals("item")) {
			vo = new FairForetellVo();
		}
	}
}
