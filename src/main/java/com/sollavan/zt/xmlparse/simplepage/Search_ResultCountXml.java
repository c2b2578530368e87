/*
 * A SAX handler that sets the caller's Search_ResultVo total from the text of any totalCount
 * element and ignores all other elements.
 */
package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.Search_ResultVo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads only the reply's totalCount into the caller's vo; the items are left to Search_ResultXml.
 */
public class Search_ResultCountXml extends DefaultHandler{
	private Search_ResultVo vo;
	private String tagName = "";
	
	public Search_ResultCountXml(Search_ResultVo vo){
		this.vo = vo;
	}
	
	public void characters(char ch[], int start, int length)
	throws SAXException {
	// No buffer spans calls: each characters() call sets the total from its own chunk alone.
	String temp = new String(ch, start, length);
	if (tagName.equals("totalCount")) {
		vo.setTotal(temp);
	}
	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		// Clearing the name keeps text after the end tag out of the total.
		tagName = "";
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
	}
}
