package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.SearchConditionVo;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one SearchConditionVo per item and adds it to the list when the item closes.
 */
public class SearchConditionXml  extends DefaultHandler{
	private SearchConditionVo vo;
	private List<SearchConditionVo> listvo = null;
	private String tagName = "";
	private String text = "";
	
	public SearchConditionXml(List<SearchConditionVo> list){
		this.listvo = list;
	}
	
	public void characters(char ch[], int start, int length)
	throws SAXException {
	// Tags match exactly and case-sensitively; timeCode and time are separate fields.
	// A text may come in several characters() calls (always around an entity such as &amp;):
	// temp is the element's text read so far, so the last call sets the whole text.
	String temp = text += new String(ch, start, length);
	// Fields outside an item go to the previous item's vo, or throw if no item has started yet.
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
	else if (tagName.equals("total")) {
		vo.setTotal(temp);
	}
	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if (localName.equals("item")) {
			listvo.add(vo);
		}
		tagName = "";
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
		if (tagName.equals("item")) {
			vo = new SearchConditionVo();
		}
	}
}
