/*
 * Parses an XML stream with a pull parser into a list of ResolutionEntry objects, each holding an
 * index, a name, a "W*H" resolution string and the product of its two numbers. getXMltoken scans
 * for a SubChannelList start tag and hands the shared parser, still on that tag, to
 * importResolutionEntry. That helper collects VideoResolutionEntry elements until it meets a
 * VideoResolutionList end tag or the end of the document. The outer loop then resumes from
 * wherever the helper left the parser and stops at the SubChannelList end tag.
 */
package com.gardevik.playlib.util;

import com.gardevik.playlib.ResolutionEntry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLAbilityHandler {
	public static List<ResolutionEntry> getXMltoken(InputStream in) throws Exception{  
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();    
        parser.setInput(in,"UTF-8");
        int event = parser.getEventType();
        boolean parseRun = true;
        // Stays null when no SubChannelList start tag appears, so callers get null rather than an
        // empty list.
        List<ResolutionEntry> subChannelList = null;
        while(parseRun && event != XmlPullParser.END_DOCUMENT){  
            switch (event){    
                case XmlPullParser.START_DOCUMENT:
                    break;    
                case XmlPullParser.START_TAG:
                	String rootTagName = parser.getName();
                	if("SubChannelList".equals(rootTagName)){
                		subChannelList = importResolutionEntry(parser);
                	}
                	break;  
                case XmlPullParser.END_TAG:
                	if("SubChannelList".equals(parser.getName())){
                		parseRun = false;
                		break;
                	}
                	break;
                default:
                	break;
                }  
            event = parser.next(); 
        	} 
        return subChannelList;
        }  
	private static List<ResolutionEntry> importResolutionEntry(XmlPullParser parser) throws Exception{
		List<ResolutionEntry> list = new ArrayList<ResolutionEntry>();
		boolean parseRun = true;
		int event = parser.getEventType();
		ResolutionEntry resolutionEntry = null;
		while(parseRun && event != XmlPullParser.END_DOCUMENT){
            // getName returns null for text events, which is why every comparison puts the string
            // literal first.
            String tagName = parser.getName();
            switch(event){
                case XmlPullParser.START_TAG:
                	if("VideoResolutionEntry".equals(tagName)){
                		resolutionEntry = new ResolutionEntry();
                	}else if("Index".equals(tagName)){
                		// Index, Name and Resolution are only handled after a VideoResolutionEntry
                		// start tag has created resolutionEntry, and nextText consumes the
                		// element's text.
                		resolutionEntry.Index = Integer.parseInt(parser.nextText());
                	}else if("Name".equals(tagName)){
                		resolutionEntry.ResolutionName = parser.nextText();
                	}else if("Resolution".equals(tagName)){
                		resolutionEntry.Resolution = parser.nextText();
                		// For example, "1280*720" gives 921600.
                		resolutionEntry.ResolutionResult = SlipCaculate(resolutionEntry.Resolution);
                	}
                	break;
                case XmlPullParser.END_TAG:
                	if("VideoResolutionList".equals(tagName)){
                		parseRun = false;
                		break;
                	}else if("VideoResolutionEntry".equals(tagName)){
                		// An entry joins the list only when its end tag is reached, so a half-read
                		// entry is never returned.
                		list.add(resolutionEntry);
                		resolutionEntry = null;
                	}
                	break;
            }
            event = parser.next();
		}
		return list;
	}
	/**
	 * Splits at the first '*', so "704*576" gives 704 * 576 = 405504; with no '*' indexOf returns
	 * -1 and substring throws.
	 */
	private static int SlipCaculate(String resolution){
		int slipIndex = resolution.indexOf('*');
		String leftString = resolution.substring(0,slipIndex);
		String rightString = resolution.substring(slipIndex+1,resolution.length());
		return Integer.parseInt(leftString) * Integer.parseInt(rightString);
	}
}
