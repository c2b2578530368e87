/*
 * SAX handler that fills one FairPosDetailVo: name and company take the element's whole text,
 * while detail gathers its chunks. startElement sets the current name and clears the buffer, and
 * endElement clears the name so that whitespace between elements is not stored.
 */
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
	private String text = "";

	public FairPosDetailXml(FairPosDetailVo vo) {
		this.vo = vo;
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		// A text may come in several characters() calls (always around an entity such as &amp;):
		// temp is the element's text read so far, so the last call sets the whole text; the fields
		// that append take each chunk.
		String chunk = new String(ch, start, length), temp = text += chunk;
		if (tagName.equals("name")) {
			vo.setName(temp);
		} else if (tagName.equals("company")) {
			vo.setCompany(temp);
		} else if (tagName.equals("detail")) {
			// This appends to the vo, so chunks "a", "<", "b" end as "a<b", and a second detail
			// element is added after the first.
			vo.setDetail(vo.getDetail() + chunk);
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
