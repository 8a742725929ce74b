package com.raltevan.sdk.miura.emv.tlv;

import java.util.List;

/**
 * A constructed BER-TLV data object (a template): its value is the encoding of its children.
 */
public class b extends a {

	private final List<a> children;

	b(g tag, List<a> children) {
		super(tag, encode(children));
		this.children = children;
	}

	@Override
	public List<a> f() {
		return this.children;
	}

	/**
	 * Looks the tag up among the children, as a.a(List, g) does; null when it is absent.
	 */
	public a a(g tag) {
		return a(this.children, tag);
	}
}
