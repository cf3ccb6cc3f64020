/*
 * Holds an Intent together with an optional JSON object parsed from a string.
 */
package app.intent;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentPayload
{
    public JSONObject json;
    public Intent intent;


    public IntentPayload(String json, Intent intent)
    {
        // A null or empty string, or one that fails to parse, leaves json null, and the parse
        // error is only printed.
        if (!TextUtils.isEmpty(json))
        {
            try
            {
                this.json = new JSONObject(json);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        this.intent = intent;
    }
}
