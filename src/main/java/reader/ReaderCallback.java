/*
 * Declares the contract between the reader code and its host. It covers page position and count,
 * string-keyed values (putKeyValue, putString, getValue, getString, hasKey, remove and others),
 * view building and placement, ReadRecord handling from checking and opening through saving,
 * syncing and finishing, night mode and theme, and time tracking. Callers rely only on these
 * signatures, so each method's handling of null, missing keys or bad indexes is set by the
 * implementing class. bindBook and createClickListener take both a ReadRecord and a BookItem, and
 * many methods take an Android Context.
 */
package reader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bridge.BridgeCallback;
import bridge.ReaderEvent;
import bridge.ReaderState;

import com.baidu.searchbox.reader.view.ReaderMenu;

import host.core.api.book.ClickHandler;

import java.util.HashMap;

import org.json.JSONObject;

public interface ReaderCallback {
	void setPage(int pageIndex);

	boolean contains(String key);

	boolean isEnabled();

	/**
	 * Returns the ReadConfig holder of display switches and theme.
	 */
	ReadConfig getConfig();

	int getPageAt(int position);

	String getPageText();

	void showToast(String text, String extra, int duration);

	int getWidth();

	int getPageCount();

	boolean isExpired(long timestamp);

	void onTimeTick(long time);

	void bindBook(ReadRecord record, BookItem item);

	ReadRecord copyRecord(ReadRecord record);

	void handleJson(Context context, String bundleInfo, JSONObject json);

	String getBookId();

	int getTheme();

	void initOnce(Context context);

	void clear();

	boolean isNightMode();

	void setEnabled(boolean enabled);

	void launchIntent(Context context, Intent userIntent, boolean allowGoBack);

	void fillMenu(Context context, ReadRecord record, LinearLayout linearLayout);

	void onCreateView(Context context, Bundle extras);

	View createView(String key, String value, String vProtocol);

	View createViewWithValue(String title, Object value);

	boolean checkRecord(int key, ReadRecord record);

	void dispatchEvent(int eventType, ReaderEvent event, boolean flag);

	void notifyEvent(int eventType, ReaderEvent event);

	void recordEvent(long time, boolean flag, String key);

	void onPageChanged(boolean stripClick, boolean isLogin, String uri, ReadRecord record);

	void onRecordSelected(ReadRecord record);

	void prepareRecord(ReadRecord record);

	void putKeyValue(String key, String value);

	void putValue(String key, Object value);

	void attach(Context context);

	void addView(String tag, View view);

	/**
	 * addView and putView share the signature of a tag plus a view, and removeView takes only the
	 * tag, so views are addressed by string tag.
	 */
	void putView(String tag, View view);

	void removeView(String tag);

	boolean isFullScreen();

	void onStart();

	void updateState(ReadRecord record, ReaderState state);

	String formatTime(long time);

	ImageView createImageView(Context context);

	long getLastReadTime();

	View createBookView(Context context, BookItem item);

	void addRecord(ReadRecord record);

	/**
	 * This is separate from ReaderMethodDispatcher.dispatch, which resolves names by reflection on
	 * ReaderPluginApi rather than through this interface.
	 */
	Object callMethod(String method, Object bundleInfo);

	String getUrl();

	void remove(String key);

	ReaderMenu createMenu(ReadRecord record);

	String getChapterName();

	void openRecord(ReadRecord record);

	void onRelease();

	boolean isBusy();

	boolean isVisible();

	void setData(Object data);

	boolean isLoading();

	boolean isPaused();

	String getValue(String key, String defaultValue);

	void setViewPosition(View view, int pos);

	/**
	 * Of the boolean record checks (canOpen, canOpenWith, tryOpen, shouldShow, checkRecord), only
	 * canOpen and checkRecord take no Context, and checkRecord also takes an int key.
	 */
	boolean canOpen(ReadRecord record);

	String getStringKey(String key);

	boolean canOpenWith(Context context, ReadRecord record);

	/**
	 * Takes a long key and two strings besides the record, unlike the single-argument applyRecord,
	 * syncRecord and finishRecord.
	 */
	void saveRecord(long key, ReadRecord record, String first, String second);

	void finishRecord(ReadRecord record);

	void applyRecord(ReadRecord record);

	void syncRecord(ReadRecord record);

	void release();

	void showMessage(Context context, String message);

	void removeKey(String key);

	void recordTimeRange(long startTime, long endTime);

	long getReadDuration();

	void detach(Context context);

	boolean isReady();

	View findView(String first, String second);

	void setKey(String key, String value);

	boolean tryOpen(Context context, ReadRecord record, boolean key);

	String getString(String key, String defaultValue);

	boolean shouldShow(Context context, ReadRecord record);

	void requestLayout();

	boolean isInRange(float x, float y);

	void trackTime(String page, long duration, String refer);

	void putString(String key, String value);

	View.OnClickListener createClickListener(Context context, ClickHandler handler, ReadRecord record, BookItem book);

	/**
	 * Takes six strings and a HashMap of extra string pairs; all six strings share one type, so
	 * the compiler cannot catch a wrong argument order.
	 */
	void reportBook(String title, String coverUrl, String source, String fmt, String desc, String extra, HashMap<String, String> extras);

	boolean hasValue(String key);

	void setKeyWithExtra(String key, String value, String extra);

	View createFooter(boolean isNight);

	void clearCache();

	void setRecordLocked(boolean lock, ReadRecord readRecord);

	void setFlags(boolean first, boolean second);

	boolean hasKey(String key);

	void setNightMode(boolean isNightMode);

	JSONObject getJsonData();

	boolean matches(String key, String value);

	void updateTime(long time, boolean flag);

	void setListener(String key, BridgeCallback callback);

	void runTask(boolean flag, Runnable task);
}
