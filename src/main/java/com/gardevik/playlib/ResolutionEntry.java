/*
 * Plain holder for one resolution entry read from a device ability XML.
 */
package com.gardevik.playlib;

/**功能描述：包含EntryItem的 Entry实体
 * 
 */
public class ResolutionEntry{ 
  
    public String Resolution;  
    public int ResolutionResult;
    public int Index;
    public String ResolutionName;
   
}
