/*
 * SAX handler that builds one Search_ResultVo per item element from its id, name, company, time
 * and workarea children, with workarea going to the area field, and adds it to the caller's list
 * when the item closes. The text of a totalCount element is kept in a field and set on each item
 * as it closes, so items that close before it keep "0".
 */
package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.Search_ResultVo;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Search_ResultXml extends DefaultHandler{
	private Search_ResultVo vo;
	private List<Search_ResultVo> listvo = null;
	private String tagName = "";
	private String text = "";
	private String totalCount = "0";
	
	public Search_ResultXml(List<Search_ResultVo> list){
		this.listvo = list;
	}
	
	/**
	 * listvo stays null here, and endElement adds every item to listvo, so this form suits only
	 * documents with no item element.
	 */
	public Search_ResultXml(){
		
	}
	
	public void characters(char ch[], int start, int length)
	throws SAXException {
	// A text may come in several characters() calls (always around an entity such as &amp;):
	// temp is the element's text read so far, so the last call sets the whole text.
	String temp = text += new String(ch, start, length);
	if (tagName.equals("id")) {
		vo.setId(temp);
	}
	else if (tagName.equals("name")) {
		vo.setName(temp + "");
	}
	else if (tagName.equals("company")) {
		vo.setCompany(temp + "");
	}
	else if (tagName.equals("time")) {
		vo.setTime(temp + "");
	}
	else if (tagName.equals("workarea")) {
		vo.setArea(temp + "");
	}
	else if (tagName.equals("totalCount")) {
		totalCount = temp + "";
	}
	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if (localName.equals("item")) {
			vo.setTotal(totalCount);
			listvo.add(vo);
		}
		// Clearing tagName keeps whitespace after an end tag out of the field just filled.
		tagName = "";
	}
	
	
	public Search_ResultVo getVo() {
		return vo;
	}
	public void setVo(Search_ResultVo vo) {
		this.vo = vo;
	}
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
		if (tagName.equals("item")) {
			vo = new Search_ResultVo();
		}
	}
}
