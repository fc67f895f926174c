/*
 * Section for "Ns" elements; buildResult turns its rows into IdNamePair records.
 */
package app.feed.xml;

final class NsSection extends Section {
	final ResponseHandler2 parent3;

	protected NsSection(final ResponseHandler2 parent) {
		super(parent, "Ns");
		this.parent3 = parent;
	}
}
