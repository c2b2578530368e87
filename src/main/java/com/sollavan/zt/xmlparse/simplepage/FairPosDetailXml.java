package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.FairPosDetailVo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills the single caller-supplied vo; detail appends its chunks.
 */
public class FairPosDetailXml extends DefaultHandler {
	private FairPosDetailVo vo;
	private String tagName = "";

	public FairPosDetailXml(FairPosDetailVo vo) {
		this.vo = vo;
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		String temp = new String(ch, start, length);
		if (tagName.equals("name")) {
			vo.setName(temp);
		} else if (tagName.equals("company")) {
			vo.setCompany(temp);
		} else if (tagName.equals("detail")) {
			vo.setDetail(vo.getDetail() + temp);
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
	}
}
