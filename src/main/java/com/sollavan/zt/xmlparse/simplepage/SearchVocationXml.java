/*
 * A SAX handler that adds one SearchVocationVo per item element to the caller's list, setting id,
 * name, date and datestr from child elements of those names; a field with no such child is never
 * set. The current element's local name, set in startElement and cleared in endElement, picks the
 * field, and the text buffer is cleared at every start tag.
 */
package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.SearchVocationVo;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one SearchVocationVo per item: halls and trades fill id and name, fair dates fill date
 * and datestr.
 */
public class SearchVocationXml extends DefaultHandler{
	private SearchVocationVo vo;
	private List<SearchVocationVo> listvo = null;
	private String tagName = "";
	private String text = "";
	
	public SearchVocationXml(List<SearchVocationVo> list){
		this.listvo = list;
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
		vo.setName(temp);
	}
	else if (tagName.equals("date")) {
		vo.setDate(temp);
	}
	else if (tagName.equals("datestr")) {
		vo.setDatestr(temp);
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
		// A new vo per item keeps the list entries apart.
		if (tagName.equals("item")) {
			vo = new SearchVocationVo();
		}
	}
}
