/*
 * SAX handler that turns each item element into a new MyZt_CollectedPosVo, filled from the text of
 * its id, name, company, time, status and posid children, and appends it to the caller's list when
 * the item ends. totalCount is read from its own element and copied onto each item as it closes,
 * so only items that close after it get its value.
 */
package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.MyZt_CollectedPosVo;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Myzt_CollectedPosXml  extends DefaultHandler{

	private MyZt_CollectedPosVo vo;
	private List<MyZt_CollectedPosVo> listvo = null;
	private String tagName = "";
	private String text = "";
	/**
	 * Items that close before any totalCount element get this "0".
	 */
	private String totalCount="0";
	
	public Myzt_CollectedPosXml(List<MyZt_CollectedPosVo> list){
		this.listvo = list;
	}
	
	/**
	 * listvo stays null here, and endElement adds every item to listvo, so this form suits only
	 * documents with no item element.
	 */
	public Myzt_CollectedPosXml(){
		
	}
	
	public void characters(char ch[], int start, int length)
	throws SAXException {
	// A text may come in several characters() calls (always around an entity such as &amp;):
	// temp is the element's text read so far, so the last call sets the whole text.
	String temp = text += new String(ch, start, length);
	// Outside an item, these tags write into the vo of the last item, which is already in the
	// list.
	if (tagName.equals("id")) {
		vo.setId(temp);
	}
	else if (tagName.equals("name")) {
		vo.setName(temp);
	}
	else if (tagName.equals("company")) {
		vo.setCompany(temp);
	}
	else if (tagName.equals("time")) {
		vo.setTime(temp);
	}
	else if (tagName.equals("status")) {
		vo.setStatus(temp);
	}
	else if (tagName.equals("totalCount")) {
		totalCount = temp;
	}
	else if (tagName.equals("posid")) {
		vo.setPosId(temp);
	}
	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if (localName.equals("item")) {
			vo.setTotal(totalCount);
			listvo.add(vo);
		}
		// Clearing tagName stops whitespace between elements from being written into the field of
		// the element just closed.
		tagName = "";
	}
	public MyZt_CollectedPosVo getVo() {
		return vo;
	}
	public void setVo(MyZt_CollectedPosVo vo) {
		this.vo = vo;
	}
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
		if (tagName.equals("item")) {
			vo = new MyZt_CollectedPosVo();
		}
	}
}
