package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.SearchAreaVo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one SearchAreaVo per group; flag decides whether id and name belong to the group or to
 * its children.
 */
public class SearchAreaXml  extends DefaultHandler{
	private SearchAreaVo vo;
	private List<SearchAreaVo> listvo = null;
	private String tagName = "";
	private String text = "";
	private ArrayList<String> childId = null;
	private ArrayList<String> childName = null;	
	private String flag = "group";
	
	public SearchAreaXml(List<SearchAreaVo> list){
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
		childName.add(text);
	}
	if (localName.equals("group")) {
		// A group with no children gets one child carrying the group's own id and its name plus a
		// suffix, so the child lists are never empty.
		if (childId.size() == 0){
			childId.add(vo.getGroupId());
			childName.add(vo.getGroupName()+"全部");
		}
		vo.setChildId(childId);
		vo.setChildName(childName);
		listvo.add(vo);
		// Cleared so an id or name outside a group throws rather than joining the finished group.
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
			vo = new SearchAreaVo();
			childId = new ArrayList<String>();
			childName = new ArrayList<String>();
			flag = "group";
		}
		
		// flag stays "child" until the next group starts, so any id or name after the first child
		// goes into the child lists.
		if (tagName.equals("child")) {
			flag = "child";
		}
	}
}
