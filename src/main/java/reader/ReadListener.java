/*
 * Callbacks for reading-session events. Each takes a long time first, and every callback except
 * onStart also takes the current ReadRecord; the open, close and chapter callbacks add the Volume,
 * and the chapter callbacks add the BookItem.
 */
package reader;

public interface ReadListener {
	void onOpen(long time, ReadRecord record, Volume volume);

	void onResume(long time, ReadRecord record);

	void onClose(long time, ReadRecord record, Volume volume);

	void onChapterChange(long time, ReadRecord record, Volume volume, BookItem item);

	void onChapterLoad(long time, ReadRecord record, Volume volume, BookItem item, boolean flag);

	void onSave(long time, ReadRecord record);

	void onStart(long time);
}
