package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.MessageVo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one MessageVo per group element and adds it to the caller's list. Matching uses
 * localName, so the SAX parser must be namespace-aware; otherwise localName may be empty and
 * nothing matches.
 */
public class MessageXml extends DefaultHandler{
	private MessageVo vo;
	private List<MessageVo> listvo = null;
	private String tagName = "";
	private ArrayList<String> childId = null;
	private ArrayList<String> childName = null;	
	
	public MessageXml(List<MessageVo> list){
		this.listvo = list;
	}
	
	public void characters(char ch[], int start, int length)
	throws SAXException {
	// Only the last characters() chunk of a text node is kept, because each call overwrites.
	String temp = new String(ch, start, length);
	if (tagName.equals("groupId")) {
		vo.setGroupId(temp);
	}
	else if (tagName.equals("groupName")) {
		vo.setGroupName(temp);
	}
	else if (tagName.equals("id")) {
		childId.add(temp);
	}
	else if (tagName.equals("name")) {
		// Names of 16 or more characters keep 16 and gain "...", so 20 characters become 19 and
		// exactly 16 become 19.
		if(temp.length()>=16)
			temp = temp.substring(0, 16)+"...";
		childName.add(temp);
	}
	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
	if (localName.equals("group")) {
		vo.setChildId(childId);
		vo.setChildName(childName);
		listvo.add(vo);
		childId = null;
		childName = null;
	}
	tagName = "";
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		if (tagName.equals("group")) {
			vo = new MessageVo();
			childId = new ArrayList<String>();
			childName = new ArrayList<String>();
		}
	}
}
