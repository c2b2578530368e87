package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.CompanyVo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills the single caller-supplied vo; companyinfo appends its chunks.
 */
public class CompanyXml extends DefaultHandler {
	private CompanyVo vo;
	private String tagName = "";

	public CompanyXml(CompanyVo vo) {
		this.vo = vo;
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		String temp = new String(ch, start, length);
		if (tagName.equals("companyid")) {
			vo.setCompanyid(temp);
		} else if (tagName.equals("companyname")) {
			vo.setCompanyname(temp);
		} else if (tagName.equals("companyinfo")) {
			String te = "";
			if (vo.getCompanyinfo() != null
					&& !vo.getCompanyinfo().equals("null"))
				te = vo.getCompanyinfo();
			vo.setCompanyinfo(te + temp);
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
