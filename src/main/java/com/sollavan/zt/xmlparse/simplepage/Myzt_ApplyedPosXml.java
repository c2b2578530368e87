/*
 * SAX handler that gathers the text found directly inside tbody elements and, at the end of each
 * item element, stores that text as the email of the RegesterVo passed in, which the caller can
 * read back through getVo.
 */
package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.RegesterVo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Myzt_ApplyedPosXml  extends DefaultHandler{

	private String str="";
	private String tagName = "";
	
	RegesterVo vo;
	
	public Myzt_ApplyedPosXml(RegesterVo vo){
		this.vo=vo;
	}
	
	public void characters(char ch[], int start, int length)
	throws SAXException {
	String temp = new String(ch, start, length);
	// tagName is cleared at every end tag, so tbody text after a nested child's end tag is not
	// gathered; str is never cleared, so each item gets all the tbody text read so far.
	if (tagName.equals("tbody")) {
		str = str+temp;
	}
	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if (localName.equals("item")) {
			vo.setEmail(str);
			System.out.println(qName);
			System.out.println("str---"+str);
		}
		tagName = "";
	}
	public RegesterVo getVo() {
		return vo;
	}
	public void setVo(RegesterVo vo) {
		this.vo = vo;
	}
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
	}
}
