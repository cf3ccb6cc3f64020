/*
 * Gives indexed access to CatalogData and builds a new ChapterItem wrapper on every getChapter
 * call.
 */
package reader;

import catalog.CatalogData;

public class ChapterList {
	public CatalogData catalog = null;

	public ChapterList(CatalogData catalog) {
		this.catalog = catalog;
	}

	public int size() {
		// Returns -1, not 0, when there is no catalog, so callers can tell that apart from an
		// empty one.
		return this.catalog == null ? -1 : this.catalog.chapters.size();
	}

	public ChapterItem getChapter(int index) {
		return this.catalog == null ? null : new ChapterItem(this.catalog.chapters.get(index));
	}
}
