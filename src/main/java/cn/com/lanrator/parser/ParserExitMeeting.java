/*
 * Maps an exit response to a code: null input or JSON without ret gives 0, text containing
 * ACTIVECENTERDBCALL gives 2, otherwise ret as a number, or -1 when parsing fails.
 */
package cn.com.lanrator.parser;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserExitMeeting extends BaseParser<Integer>
{
  @Override
  public Integer parseJSON(String paramString)
    throws JSONException
  {
    if (paramString != null) {
      Log.e("Activity", "ExitInterface ParserExitMeeting paramString=" + paramString);
      if (paramString.contains("ACTIVECENTERDBCALL"))
        return Integer.valueOf(2);
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        if (localJSONObject.has("ret")) {
          // A ret that is not numeric throws NumberFormatException, which is caught and yields -1.
          int i = Integer.valueOf(localJSONObject.getString("ret")).intValue();
          return Integer.valueOf(i);
        }
      }
      catch (Exception localException)
      {
        return Integer.valueOf(-1);
      }
    }
    return Integer.valueOf(0);
  }
}
