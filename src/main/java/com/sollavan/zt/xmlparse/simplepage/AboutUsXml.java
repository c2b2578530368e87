package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.AboutUsVo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills the single caller-supplied vo; detail appends its chunks.
 */
public class AboutUsXml extends DefaultHandler {
	private AboutUsVo vo;
	private String tagName = "";

	public AboutUsXml(AboutUsVo vo) {
		this.vo = vo;
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		String temp = new String(ch, start, length);
		if (tagName.equals("detail")) {
			vo.setDetail(vo.getDetail() + temp);
		} else if (tagName.equals("url")) {
			vo.setUrl(temp);
		} else if (tagName.equals("phone")) {
			vo.setPhone(temp);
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
