/*
 * SAX handler that fills one CompanyVo: companyid and companyname take the element's whole text,
 * while companyinfo collects its chunks. The current name comes from startElement and is cleared
 * in endElement, so only text directly inside a matched element is kept.
 */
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
	private String text = "";

	public CompanyXml(CompanyVo vo) {
		this.vo = vo;
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		// A text may come in several characters() calls (always around an entity such as &amp;):
		// temp is the element's text read so far, so the last call sets the whole text; the fields
		// that append take each chunk.
		String chunk = new String(ch, start, length), temp = text += chunk;
		if (tagName.equals("companyid")) {
			vo.setCompanyid(temp);
		} else if (tagName.equals("companyname")) {
			vo.setCompanyname(temp);
		} else if (tagName.equals("companyinfo")) {
			String te = "";
			// A null or the literal text "null" counts as empty, so the first chunk replaces it:
			// "null" followed by "abc" gives "abc", not "nullabc".
			if (vo.getCompanyinfo() != null
					&& !vo.getCompanyinfo().equals("null"))
				te = vo.getCompanyinfo();
			vo.setCompanyinfo(te + chunk);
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
		// Clearing text here makes temp restart for each element, so one element's text never
		// leaks into the next.
		text = "";
	}
}
