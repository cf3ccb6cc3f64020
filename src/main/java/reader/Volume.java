/*
 * Holds a volume's chapters in a HashMap keyed by insertion position; the map is created on the
 * first addChapter, and all three methods synchronize on the Volume.
 */
package reader;

import java.util.HashMap;

public class Volume {
	public String title;
	public boolean locked;
	public String volumeName;
	public int pageCount;
	public String volumeId;
	public HashMap<Integer, Chapter> chapters;

	public Volume(String title, boolean locked, String volumeName) {
		this.title = title;
		this.locked = locked;
		this.volumeName = volumeName;
		this.chapters = null;
	}

	public synchronized int size() {
		return this.chapters == null ? 0 : this.chapters.size();
	}

	public synchronized Chapter getChapter(int index) {
		// Keys run from 0 to size-1 because addChapter uses the current size as the next key; for
		// example, after two adds, index 2 returns null.
		return this.chapters != null && index >= 0 && index < this.chapters.size() ? this.chapters.get(index) : null;
	}

	public synchronized void addChapter(Chapter chapter) {
		if (this.chapters == null) {
			this.chapters = new HashMap<>();
		}

		this.chapters.put(this.chapters.size(), chapter);
	}
}
