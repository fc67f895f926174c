package com.brilaria.config;

/**
 * One company element read by CompanyXmlHandler:
 * {@code <company id="..."><name>..</name><speciality>..</speciality><site>..</site></company>}.
 * res/raw/stud lists futures companies (id = company code, name, speciality = place, site = web
 * site). res/raw/ipport lists the auth servers in the same form: id = type (1-3 candidates, one of
 * each type picked at random; 4 the fallback), name = the text shown while connecting, speciality =
 * host, site = port.
 */
public final class CompanyInfo {
	/**
	 * The getters below are aliases. getId and getType return id; getCompanyName, getCompany and
	 * getValue return name; getPlace and getCode return speciality; getTitle returns site.
	 */
	public String id;
	public String name;
	public String speciality;
	public String site;

	public final String getId() {
		return id;
	}

	/** Server type of an ipport entry: "1" to "4". */
	public final String getType() {
		// Same field as getId.
		return id;
	}

	public final String getCompanyName() {
		return name;
	}

	public final String getCompany() {
		return name;
	}

	/** Text shown while an ipport server is being connected. */
	public final String getValue() {
		return name;
	}

	/** The place of a company; the host of an ipport server. */
	public final String getPlace() {
		return speciality;
	}

	/** Host of an ipport server. */
	public final String getCode() {
		return speciality;
	}

	/** Port of an ipport server. */
	public final String getTitle() {
		return site;
	}
}
