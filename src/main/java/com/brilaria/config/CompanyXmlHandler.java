package com.brilaria.config;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * 财务公司列表XML处理
 */
public final class CompanyXmlHandler extends DefaultHandler {
	private String currElement;
	private CompanyInfo currCompany;

	/**
	 * 默认构建
	 */
	public CompanyXmlHandler() {
	}

	/**
	 * 默认构建
	 * 
	 * @param list
	 */
	public CompanyXmlHandler(List list) {
		super();

		this.currElement = null;
		this.currCompany = null;

		// Parsed companies are appended to this caller-owned list.
		this.companies = list;
	}

	/**
	 * @param ch
	 * @param start
	 * @param length
	 * @throws SAXException
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split text into several characters() calls; each chunk is appended to the
		// field, which is trimmed at the end tag.
		if ("name".equals(currElement)) {
			String value = new String(ch, start, length);
			// currCompany is only set by a company start tag, so a name, speciality or site
			// element outside one throws a NullPointerException.
			currCompany.name = append(currCompany.name, value);
		} else if ("speciality".equals(currElement)) {
			String value = new String(ch, start, length);
			currCompany.speciality = append(currCompany.speciality, value);
		} else if ("site".equals(currElement)) {
			String value = new String(ch, start, length);
			currCompany.site = append(currCompany.site, value);
		}
		super.characters(ch, start, length);
	}

	/**
	 * @throws SAXException
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	@Override
	public final void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * @param uri
	 * @param localName
	 * @param qName
	 * @throws SAXException
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
	@Override
	public final void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (currCompany != null) {
			if ("name".equals(currElement)) {
				currCompany.name = trim(currCompany.name);
			} else if ("speciality".equals(currElement)) {
				currCompany.speciality = trim(currCompany.speciality);
			} else if ("site".equals(currElement)) {
				currCompany.site = trim(currCompany.site);
			}
		}
		// Cleared on every end tag so whitespace between elements is not written into the previous
		// field.
		currElement = "";
		// localName is only filled when the parser is namespace aware, so qName stands in for it.
		if ("company".equals(localName.length() > 0 ? localName : qName)) {
			companies.add(currCompany);
		}
		super.endElement(uri, localName, qName);
	}

	/**
	 * @throws SAXException
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
	}

	/**
	 * @param uri
	 * @param localName
	 * @param qName
	 * @param attributes
	 * @throws SAXException
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
	 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		this.currElement = localName.length() > 0 ? localName : qName;
		if ("company".equals(currElement)) {
			currCompany = new CompanyInfo();
			// Takes the first attribute as the id whatever its name; a company tag with no
			// attributes gets null.
			currCompany.id = attributes.getValue(0);
			for (int i = 0; i < attributes.getLength(); i++) {
			}
		}
		super.startElement(uri, localName, qName, attributes);
	}

	private List companies;

	private static String append(String prev, String value) {
		return prev == null ? value : prev + value;
	}

	private static String trim(String value) {
		return value == null ? null : value.trim();
	}
}
