/*
 * Stores a reading position (book id, chapter index, id and offset, percentage) together with the
 * pirate* fields, and converts it to and from JSON. fromJson builds a record only when "id" is
 * non-empty and "type" is 0 to 4, and it keeps the input text in rawJson. toJson starts from
 * rawJson, so keys this class does not know survive a round trip, and then overwrites the keys
 * whose fields hold usable values. Every constructor first resets fields to the same defaults: -1
 * for type, chapterIndex, percentage and oldReadPositionType, readMode 2, and free "1".
 */
package reader;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadRecord implements Serializable {
	public String id;
	public String displayName;
	/**
	 * fromJson and toJson accept only 0 through 4 here; the default of -1 is never written.
	 */
	public int type;
	public int chapterIndex;
	public String chapterOffset;
	/**
	 * The default of -1 means unset, and toJson writes this only when it lies between 0 and 100
	 * inclusive.
	 */
	public float percentage;
	public String chapterId;
	public String chapterName;
	public boolean gotoLast;
	public String rawJson;
	public float scrollRatio;
	public String oldReadPosition;
	public int oldReadPositionType;
	public int currentChapterType;
	public String bookId;
	public int readMode;
	public String free;
	public boolean pirateReadExp;
	public String pirateCallback;
	public String pirateLogo;
	public String pirateAuthor;
	public String pirateCategory;
	public String pirateUrl;
	public String pirateJsParams;
	public String pirateCatalogUrl;
	public String pageStr;

	public ReadRecord() {
		this.id = null;
		this.displayName = null;
		this.type = -1;
		this.chapterIndex = -1;
		this.chapterOffset = null;
		this.percentage = -1.0F;
		this.chapterId = null;
		this.chapterName = null;
		this.gotoLast = false;
		this.rawJson = null;
		this.scrollRatio = 0.0F;
		this.oldReadPosition = null;
		this.oldReadPositionType = -1;
		this.currentChapterType = 0;
		this.readMode = 2;
		this.free = "1";
	}

	/**
	 * Sets the eight given fields over the defaults; chapterName, gotoLast and oldReadPosition
	 * stay unset, and free stays "1".
	 */
	public ReadRecord(String id, String displayName, int type, int chapterIndex, String chapterOffset, float percentage, String chapterId, String rawJson) {
		this.id = null;
		this.displayName = null;
		this.type = -1;
		this.chapterIndex = -1;
		this.chapterOffset = null;
		this.percentage = -1.0F;
		this.chapterId = null;
		this.chapterName = null;
		this.gotoLast = false;
		this.rawJson = null;
		this.scrollRatio = 0.0F;
		this.oldReadPosition = null;
		this.oldReadPositionType = -1;
		this.currentChapterType = 0;
		this.readMode = 2;
		this.free = "1";
		this.id = id;
		this.displayName = displayName;
		this.type = type;
		this.chapterIndex = chapterIndex;
		this.chapterOffset = chapterOffset;
		this.percentage = percentage;
		this.chapterId = chapterId;
		this.chapterName = null;
		this.gotoLast = false;
		this.rawJson = rawJson;
		this.oldReadPosition = null;
	}

	/**
	 * Copies only the twelve fields assigned below. scrollRatio, readMode, currentChapterType,
	 * oldReadPositionType, bookId, pageStr and every pirate* field keep their constructor or Java
	 * defaults, so pirateReadExp ends up false even if it was true in the source. A null argument
	 * gives a record with all defaults.
	 */
	public ReadRecord(ReadRecord other) {
		this.id = null;
		this.displayName = null;
		this.type = -1;
		this.chapterIndex = -1;
		this.chapterOffset = null;
		this.percentage = -1.0F;
		this.chapterId = null;
		this.chapterName = null;
		this.gotoLast = false;
		this.rawJson = null;
		this.scrollRatio = 0.0F;
		this.oldReadPosition = null;
		this.oldReadPositionType = -1;
		this.currentChapterType = 0;
		this.readMode = 2;
		this.free = "1";
		if (other != null) {
			this.id = other.id;
			this.displayName = other.displayName;
			this.type = other.type;
			this.chapterIndex = other.chapterIndex;
			this.chapterOffset = other.chapterOffset;
			this.percentage = other.percentage;
			this.chapterId = other.chapterId;
			this.chapterName = other.chapterName;
			this.gotoLast = other.gotoLast;
			this.rawJson = other.rawJson;
			this.oldReadPosition = other.oldReadPosition;
			this.free = other.free;
		}
	}

	/**
	 * Works like the eight-argument form, with an explicit free value added.
	 */
	public ReadRecord(String id, String displayName, int type, String free, int chapterIndex, String chapterOffset, float percentage, String chapterId, String rawJson) {
		this.id = null;
		this.displayName = null;
		this.type = -1;
		this.chapterIndex = -1;
		this.chapterOffset = null;
		this.percentage = -1.0F;
		this.chapterId = null;
		this.chapterName = null;
		this.gotoLast = false;
		this.rawJson = null;
		this.scrollRatio = 0.0F;
		this.oldReadPosition = null;
		this.oldReadPositionType = -1;
		this.currentChapterType = 0;
		this.readMode = 2;
		this.free = "1";
		this.id = id;
		this.displayName = displayName;
		this.type = type;
		this.free = free;
		this.chapterIndex = chapterIndex;
		this.chapterOffset = chapterOffset;
		this.percentage = percentage;
		this.chapterId = chapterId;
		this.chapterName = null;
		this.gotoLast = false;
		this.rawJson = rawJson;
		this.oldReadPosition = null;
	}

	/**
	 * Sets pirateReadExp to true and fills the pirate* fields; chapterOffset and percentage stay
	 * at their defaults of null and -1.
	 */
	public ReadRecord(String id, String displayName, int type, String free, String chapterId, int chapterIndex, String pirateCallback, String pirateLogo, String pirateAuthor, String pirateCategory, String pirateUrl, String pirateCatalogUrl, String pirateJsParams, String rawJson) {
		this.id = null;
		this.displayName = null;
		this.type = -1;
		this.chapterIndex = -1;
		this.chapterOffset = null;
		this.percentage = -1.0F;
		this.chapterId = null;
		this.chapterName = null;
		this.gotoLast = false;
		this.rawJson = null;
		this.scrollRatio = 0.0F;
		this.oldReadPosition = null;
		this.oldReadPositionType = -1;
		this.currentChapterType = 0;
		this.readMode = 2;
		this.free = "1";
		this.id = id;
		this.free = free;
		this.chapterIndex = chapterIndex;
		this.chapterId = chapterId;
		this.displayName = displayName;
		this.type = type;
		this.pirateReadExp = true;
		this.pirateCallback = pirateCallback;
		this.pirateLogo = pirateLogo;
		this.pirateAuthor = pirateAuthor;
		this.pirateCategory = pirateCategory;
		this.pirateUrl = pirateUrl;
		this.pirateJsParams = pirateJsParams;
		this.pirateCatalogUrl = pirateCatalogUrl;
		this.rawJson = rawJson;
	}

	/**
	 * Returns null in any of these cases: null or empty text, malformed JSON, a missing "id" or
	 * "type" (getString and getInt throw, and the catch below handles it), an empty id, or a type
	 * outside 0 to 4. For example, {"id":"b1","type":5} parses but gives null, while
	 * {"id":"b1","type":2} gives a record with chapterIndex -1 and percentage -1.
	 */
	public static ReadRecord fromJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		} else {
			try {
				JSONObject object = new JSONObject(json);
				String id = object.getString("id");
				String displayName = object.optString("display_name");
				int type = object.getInt("type");
				int chapterIndex = object.optInt("chapter_index", -1);
				// For a missing key, optString returns an empty string, not null, so parsed
				// records hold "" where constructed records hold null.
				String chapterOffset = object.optString("chapter_offset");
				float percentage = (float)object.optDouble("percentage", -1.0D);
				String chapterId = object.optString("chapter_id");
				String chapterName = object.optString("current_chapter_name");
				// goto_last is read as an int, and only exactly 1 becomes true.
				int gotoLast = object.optInt("goto_last", 0);
				String free = object.optString("free", "1");
				String pirateCatalogUrl = object.optString("PiratedWebsiteWebSiteCatalogUrl");
				String pirateUrl = object.optString("PiratedWebsiteWebSiteUrl");
				String pirateCategory = object.optString("PiratedWebsiteCategory");
				String pirateJsParams = object.optString("PiratedWebsiteJsParams");
				String pirateCallback = object.optString("PiratedWebsiteCallback");
				String pirateLogo = object.optString("PiratedWebsiteLogo");
				String pirateAuthor = object.optString("PiratedWebsiteAuthor");
				String pageStr = object.optString("PageStr");
				// When "ReadMode" or "CurrentChapterType" is missing, the value is 0, not the
				// constructor default of 2 for readMode. A missing "OldReadPositionType" gives -1,
				// which matches the default.
				int readMode = object.optInt("ReadMode");
				int currentChapterType = object.optInt("CurrentChapterType");
				int oldReadPositionType = object.optInt("OldReadPositionType", -1);
				String oldReadPosition = object.optString("OldReadPosition");
				boolean pirateReadExp = object.optBoolean("isPiratedWebsiteReadExp");
				// This check runs after all the reads, so a missing required key has already
				// thrown before it is reached.
				if (!TextUtils.isEmpty(id) && (type == 0 || type == 1 || type == 2 || type == 3 || type == 4)) {
					ReadRecord record = new ReadRecord();
					record.id = id;
					record.displayName = displayName;
					record.type = type;
					record.chapterIndex = chapterIndex;
					record.chapterOffset = chapterOffset;
					record.percentage = percentage;
					record.chapterId = chapterId;
					record.chapterName = chapterName;
					record.gotoLast = gotoLast == 1;
					record.rawJson = json;
					record.free = free;
					record.pirateCatalogUrl = pirateCatalogUrl;
					record.pirateUrl = pirateUrl;
					record.pirateCategory = pirateCategory;
					record.pirateJsParams = pirateJsParams;
					record.pirateCallback = pirateCallback;
					record.pirateAuthor = pirateAuthor;
					record.pirateLogo = pirateLogo;
					record.pirateReadExp = pirateReadExp;
					record.pageStr = pageStr;
					record.readMode = readMode;
					record.currentChapterType = currentChapterType;
					record.oldReadPositionType = oldReadPositionType;
					record.oldReadPosition = oldReadPosition;
					return record;
				}
			} catch (JSONException e) {
			}

			// Reached when validation fails, or after a JSONException from parsing or from a
			// required getter.
			return null;
		}
	}

	public JSONObject toJson() {
		JSONObject object;
		// An empty or unparsable rawJson falls back to a new empty object, so a bad stored string
		// does not stop serialization.
		if (TextUtils.isEmpty(this.rawJson)) {
			object = new JSONObject();
		} else {
			try {
				object = new JSONObject(this.rawJson);
			} catch (JSONException e) {
				object = new JSONObject();
			}
		}

		// Each conditional put skips unset values, so a key already in rawJson keeps its old
		// value. For example, a record parsed with "chapter_index":5 and later given chapterIndex
		// -1 still emits 5.
		try {
			if (!TextUtils.isEmpty(this.id)) {
				object.put("id", this.id);
			}

			if (!TextUtils.isEmpty(this.displayName)) {
				object.put("display_name", this.displayName);
			}

			if (this.type == 0 || this.type == 1 || this.type == 2 || this.type == 3 || this.type == 4) {
				object.put("type", this.type);
			}

			if (this.chapterIndex >= 0) {
				object.put("chapter_index", this.chapterIndex);
			}

			if (!TextUtils.isEmpty(this.chapterOffset)) {
				object.put("chapter_offset", this.chapterOffset);
			}

			// Values of -1 (unset), values above 100 and NaN all fail this range check and are
			// skipped.
			if (this.percentage >= 0.0F && this.percentage <= 100.0F) {
				object.put("percentage", this.percentage);
			}

			if (!TextUtils.isEmpty(this.chapterId)) {
				object.put("chapter_id", this.chapterId);
			}

			if (!TextUtils.isEmpty(this.chapterName)) {
				object.put("current_chapter_name", this.chapterName);
			}

			// goto_last is always written, as 1 or 0, so a stored 1 is replaced when gotoLast is
			// false.
			int gotoLastValue = 0;
			if (this.gotoLast) {
				gotoLastValue = 1;
			}

			object.put("goto_last", gotoLastValue);
			if (!TextUtils.isEmpty(this.pirateCatalogUrl)) {
				object.put("PiratedWebsiteWebSiteCatalogUrl", this.pirateCatalogUrl);
			}

			if (!TextUtils.isEmpty(this.pirateUrl)) {
				object.put("PiratedWebsiteWebSiteUrl", this.pirateUrl);
			}

			if (!TextUtils.isEmpty(this.pirateCategory)) {
				object.put("PiratedWebsiteCategory", this.pirateCategory);
			}

			if (!TextUtils.isEmpty(this.pirateAuthor)) {
				object.put("PiratedWebsiteAuthor", this.pirateAuthor);
			}

			if (!TextUtils.isEmpty(this.pirateLogo)) {
				object.put("PiratedWebsiteLogo", this.pirateLogo);
			}

			if (!TextUtils.isEmpty(this.pirateCallback)) {
				object.put("PiratedWebsiteCallback", this.pirateCallback);
			}

			if (!TextUtils.isEmpty(this.pirateJsParams)) {
				object.put("PiratedWebsiteJsParams", this.pirateJsParams);
			}

			if (!TextUtils.isEmpty(this.pageStr)) {
				object.put("PageStr", this.pageStr);
			}

			if (!TextUtils.isEmpty(this.free)) {
				object.put("free", this.free);
			}

			// These four keys are written without any check, so OldReadPositionType -1 is emitted
			// even when it is unset.
			object.put("ReadMode", this.readMode);
			object.put("CurrentChapterType", this.currentChapterType);
			object.put("OldReadPositionType", this.oldReadPositionType);
			object.put("isPiratedWebsiteReadExp", this.pirateReadExp);
			if (!TextUtils.isEmpty(this.oldReadPosition)) {
				object.put("OldReadPosition", this.oldReadPosition);
			}
		} catch (JSONException e) {
		}

		// A JSONException from any put is swallowed, and the returned object holds the keys added
		// before the failure.
		return object;
	}
}
