/*
 * Parses an XML stream with a pull parser and copies the success, parameters, errorCode and
 * errorMessage attributes of a response start tag into a new Xmltoken. If there are several
 * response tags, the last one wins, and absent attributes are stored as null.
 */
package com.gardevik.dormelor.utils;

import com.gardevik.dormelor.service.cloudt.tasks.Xmltoken;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SsoLoginHandler{
	public static Xmltoken getXMltoken(InputStream in) throws Exception {
		Xmltoken m = new Xmltoken();
		XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
		XmlPullParser parse = fac.newPullParser();
		parse.setInput(in, "UTF-8");
		
		
		int eventType = parse.getEventType();
		int startDepth = parse.getDepth();
		// Parsing starts at START_DOCUMENT at depth 0, so the loop ends at an end tag of depth 0
		// or less, or at END_DOCUMENT.
		t: while (true) {
			String name = parse.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("response".equals(name)) {
					m.success = parse.getAttributeValue("",
							"success");
					m.parameters = parse.getAttributeValue("", "parameters");
					m.errorCode = parse.getAttributeValue("", "errorCode");
					m.errorMessage = parse.getAttributeValue("", "errorMessage");
				}
			}
			eventType = parse.next();
			if (eventType == XmlPullParser.END_TAG) {
				if (parse.getDepth() <= startDepth)
					break t;
			} 
			else if (eventType == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		return m;
	}
	
}
