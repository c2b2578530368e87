package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.SearchPositionVo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one SearchPositionVo per group, with child ids and names; flag keeps group fields apart
 * from child fields until the first child.
 */
public class SearchPositionXml extends DefaultHandler{
	private SearchPositionVo vo;
	private List<SearchPositionVo> listvo = null;
	private String tagName = "";
	private String text = "";
	private ArrayList<String> childId = null;
	private ArrayList<String> childName = null;	
	private String flag = "group";
	
	public SearchPositionXml(List<SearchPositionVo> list){
		this.listvo = list;
	}
	
	public void characters(char ch[], int start, int length)
	throws SAXException {
	// A text may come in several characters() calls (always around an entity such as &amp;):
	// temp is the element's text read so far, so the last call sets the whole text.
	String temp = text += new String(ch, start, length);
	if (tagName.equals("id") && flag.equals("group")) {
		vo.setGroupId(temp);
	}
	else if (tagName.equals("name") && flag.equals("group")) {
		// Names of 10 or more characters keep 9 and gain "...", so 10 become 12; 9 stay unchanged.
		if(temp.length()>=10)
		temp = temp.substring(0, 9)+"...";
		vo.setGroupName(temp);
	}
	}
	public void endElement(String uri, String localName, String qName)
	throws SAXException {
	// A child's id and name are added once their text is whole, so the two lists stay in step.
	if (localName.equals("id") && flag.equals("child")) {
		childId.add(text);
	}
	else if (localName.equals("name") && flag.equals("child")) {
		String temp = text;
		if(temp.length()>=10)
			temp = temp.substring(0, 9)+"...";
		childName.add(temp);
	}
	if (localName.equals("group")) {
		// A childless group gets one child with its id and its already shortened name plus a
		// suffix.
		if (childId.size() == 0){
			childId.add(vo.getGroupId());
			childName.add(vo.getGroupName()+"全部");
		}
		vo.setChildId(childId);
		vo.setChildName(childName);
		listvo.add(vo);
		childId=null;
		childName=null;
	}
	
	tagName = "";
	}
	
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
		if (tagName.equals("group")) {
			vo = new SearchPositionVo();
			childId = new ArrayList<String>();
			childName = new ArrayList<String>();
			flag = "group";
		}
		
		// flag stays "child" for the rest of the group.
		if (tagName.equals("child")) {
			flag = "child";
		}
	}
}
