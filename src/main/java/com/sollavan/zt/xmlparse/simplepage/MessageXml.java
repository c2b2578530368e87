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
	private String text = "";
	private ArrayList<String> childId = null;
	private ArrayList<String> childName = null;	
	
	public MessageXml(List<MessageVo> list){
		this.listvo = list;
	}
	
	public void characters(char ch[], int start, int length)
	throws SAXException {
	// A text may come in several characters() calls (always around an entity such as &amp;):
	// temp is the element's text read so far, so the last call sets the whole text.
	String temp = text += new String(ch, start, length);
	if (tagName.equals("groupId")) {
		vo.setGroupId(temp);
	}
	else if (tagName.equals("groupName")) {
		vo.setGroupName(temp);
	}
	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
	// An item's id and name are added once their text is whole, so the two lists stay in step.
	if (localName.equals("id")) {
		childId.add(text);
	}
	else if (localName.equals("name")) {
		// Names of 16 or more characters keep 16 and gain "...", so 20 characters become 19 and
		// exactly 16 become 19.
		String temp = text;
		if(temp.length()>=16)
			temp = temp.substring(0, 16)+"...";
		childName.add(temp);
	}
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
		text = "";
		if (tagName.equals("group")) {
			vo = new MessageVo();
			childId = new ArrayList<String>();
			childName = new ArrayList<String>();
		}
	}
}
