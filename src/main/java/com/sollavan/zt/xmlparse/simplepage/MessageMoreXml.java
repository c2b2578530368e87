/*
 * A SAX handler that turns each item element of a reply into a new MessageMoreVo holding its id
 * and title, and appends it to the caller's list when the item closes. totalCount and groupId are
 * read into fields wherever they appear. Each item gets the values read before its end tag, so an
 * item that closes before them keeps the defaults "0" and "".
 */
package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.MessageMoreVo;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one MessageMoreVo per item. The reply's totalCount and groupId stand outside the items
 * and are copied into each one when it ends.
 */
public class MessageMoreXml extends DefaultHandler{
	private MessageMoreVo vo;
	private List<MessageMoreVo> listvo = null;
	private String tagName = "";
	private String text = "";
	private String totalCount = "0";
	private String groupId = "";
	
	public MessageMoreXml(List<MessageMoreVo> list){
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
	else if (tagName.equals("title")) {
		vo.setTitle(temp);
	}
	else if (tagName.equals("totalCount")) {
		totalCount = temp;
	}
	else if (tagName.equals("groupId")) {
		groupId = temp;
	}
	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
		if (localName.equals("item")) {
			vo.setTotalCount(totalCount);
			vo.setGroupId(groupId);
			listvo.add(vo);
		}
		tagName = "";
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
		// A fresh vo per item, so entries added to the list never share one object.
		if (tagName.equals("item")) {
			vo = new MessageMoreVo();
		}
	}
}
