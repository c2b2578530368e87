/*
 * SAX handler that fills one Position_PositionInfoVo, supplied by the caller, from flat elements
 * such as positionid, workarea, jobdetail and companyinfo. startElement records the current tag
 * and resets the text buffer, characters sends the text to the matching setter, and endElement
 * clears the tag so text between elements is ignored. Most fields take the whole text read so far;
 * jobdetail and companyinfo append each chunk to what the vo already holds.
 */
package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.Position_PositionInfoVo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Position_PositionInfoXml extends DefaultHandler {
	private Position_PositionInfoVo vo;
	private String tagName = "";
	private String text = "";

	/**
	 * The vo is filled in place and there is no getter, so the caller reads results through its
	 * own reference.
	 */
	public Position_PositionInfoXml(Position_PositionInfoVo vo) {
		this.vo = vo;
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {

		// A text may come in several characters() calls (always around an entity such as &amp;):
		// temp is the element's text read so far, so the last call sets the whole text; the fields
		// that append take each chunk.
		String chunk = new String(ch, start, length), temp = text += chunk;
		if (tagName.equals("positionid")) {
			vo.setPositionId(temp);
		} else if (tagName.equals("positionname")) {
			vo.setPositonName(temp);
		} else if (tagName.equals("workarea")) {
			vo.setWorkArea(temp);
		} else if (tagName.equals("datetime")) {
			vo.setDateTime(temp);
		} else if (tagName.equals("education")) {
			vo.setEducation(temp);
		} else if (tagName.equals("experience")) {
			vo.setExperience(temp);
		} else if (tagName.equals("age")) {
			vo.setAge(temp);
		} else if (tagName.equals("sex")) {
			vo.setSex(temp);
		} else if (tagName.equals("location")) {
			vo.setLocation(temp);
		} else if (tagName.equals("computer")) {
			vo.setComputer(temp);
		} else if (tagName.equals("jobdetail")) {
			String te = "";
			// A stored null or the string "null" counts as empty; chunks "Java " then "dev" give
			// "Java dev". Text already in the vo is kept, so a second jobdetail element or a
			// prefilled vo adds to it.
			if (vo.getJobDetail() != null && !vo.getJobDetail().equals("null"))
				te = vo.getJobDetail();
			vo.setJobDetail(te + chunk);
		} else if (tagName.equals("companyid")) {
			vo.setCompanyId(temp);
		} else if (tagName.equals("companyname")) {
			vo.setCompanyName(temp);
		} else if (tagName.equals("companyinfo")) {
			String te = "";
			if (vo.getCompanyInfo() != null
					&& !vo.getCompanyInfo().equals("null"))
				te = vo.getCompanyInfo();
			vo.setCompanyInfo(te + chunk);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tagName = localName;
		text = "";
	}
}
