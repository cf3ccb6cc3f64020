/*
 * Calls ReaderPluginApi methods by name at runtime. dispatch matches the name case-insensitively
 * against the API's public methods, caches the match, and invokes it on
 * ReaderPluginApi.getInstance(). An empty name, no match or any thrown exception gives null.
 */
package reader;

import android.text.TextUtils;

import com.baidu.searchbox.reader.ReaderPluginApi;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import logging.LogLevel;
import logging.Logger;

public final class ReaderMethodDispatcher {
  public static ReaderMethodDispatcher instance;
  public final Map<String, Method> methodCache;
  
  public ReaderMethodDispatcher() {
    // Each new dispatcher replaces the static instance, so it always points at the most recently
    // constructed one.
    instance = this;
    
    this.methodCache = new LinkedHashMap<>();
  }
  
  public Object dispatch(String methodName, Object... args) {

    String message = "dispatchMethod():method=" + methodName;
    if (Logger.enabled) {
      Logger.log(LogLevel.WARN, "ReaderMethodDispatcher", message, null);
    }
    
    if (TextUtils.isEmpty(methodName))
      return null;
    
    try {
      // The cache key is the name exactly as passed, so "Foo" and "foo" get separate entries, and
      // names that match nothing are not cached and are rescanned on every call.
      Method method = this.methodCache.get(methodName);
      
      // Resolve by case-insensitive name on the plugin API and cache the match
      if (method == null)
        for (Method candidate : ReaderPluginApi.class.getMethods()) {
          
          // Among overloads, the first one that getMethods returns wins, and that order is
          // unspecified.
          if (candidate.getName().equalsIgnoreCase(methodName)) {
            this.methodCache.put(methodName, candidate);
            method = candidate;
            break;
          }
        }
      
      if (method != null)
        return method.invoke(ReaderPluginApi.getInstance(), args);
    } catch (Exception e) {
      
      Logger.error("ReaderMethodDispatcher", e.toString());
    } 
    
    return null;
  }
}
