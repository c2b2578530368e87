/*
 * A SAX handler that copies the title and detail element text of one reply into the
 * MessageDetailVo passed to the constructor. startElement records the element's local name and
 * clears the text buffer, characters routes text by that name, and endElement clears the name so
 * text between elements is dropped.
 */
package com.sollavan.zt.xmlparse.simplepage;

import com.sollavan.zt.vo.simplepage.MessageDetailVo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills the single caller-supplied vo from a news or a fair foretell detail; detail appends its
 * chunks.
 */
public class MessageDetailXml extends DefaultHandler {
	private MessageDetailVo vo;
	private String tagName = "";
	private String text = "";

	public MessageDetailXml(MessageDetailVo vo) {
		this.vo = vo;
	}

	public void characters(char ch[], int start, int length)
			throws SAXException {
		// A text may come in several characters() calls (always around an entity such as &amp;):
		// temp is the element's text read so far, so the last call sets the whole text; the fields
		// that append take each chunk.
		String chunk = new String(ch, start, length), temp = text += chunk;
		if (tagName.equals("title")) {
			vo.setTitle(temp);
		} else if (tagName.equals("detail")) {
			// Detail appends to whatever the vo already holds, so a second detail element would
			// follow the first rather than replace it.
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
