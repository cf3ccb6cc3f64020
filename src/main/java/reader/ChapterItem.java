/*
 * Wraps one CatalogChapter so that ChapterList can hand chapters out as ChapterItem.
 */
package reader;

import catalog.CatalogChapter;

public class ChapterItem {
	public CatalogChapter chapter = null;

	public ChapterItem(CatalogChapter chapter) {
		this.chapter = chapter;
	}
}
