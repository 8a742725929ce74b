package com.raltevan.sdk.miura.emv.tlv;

import java.util.List;

/**
 * A constructed BER-TLV data object (a template): its value is the encoding of its children.
 */
public class ConstructedTlv extends Tlv {

	private final List<Tlv> children;

	ConstructedTlv(Tag tag, List<Tlv> children) {
		super(tag, encode(children));
		this.children = children;
	}

	@Override
	public List<Tlv> getChildren() {
		return this.children;
	}

	/**
	 * Looks the tag up among the children, as Tlv.find(List, Tag) does; null when it is absent.
	 */
	public Tlv find(Tag tag) {
		return find(this.children, tag);
	}
}
