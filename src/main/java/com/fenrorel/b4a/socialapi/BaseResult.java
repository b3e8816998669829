/*
 * Plain holder of an operation's outcome, whose public fields start as false, empty strings, zero
 * and null. toString puts Canceled, Message, Code, SubCode, Type and Map on one line.
 */
package com.fenrorel.b4a.socialapi;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

@BA.ShortName("SocialApiResult")
public class BaseResult {
	public boolean Validated = false;
	public boolean Success = false;
	public String Message = "";
	public Integer Code = 0;
	public Integer SubCode = 0;
	public String Type = "";
	public boolean Canceled = false;
	public Map Map = null;

	@BA.Hide
	@Override
	public String toString () {
		String res = "(" + getClass().getSimpleName() + ") {";
		res += "Canceled:" + Canceled + " ,";
		res += "Message:" + Message + " ,";
		res += "Code:" + Code + " ,";
		res += "ErrorSubCode:" + SubCode + " ,";
		res += "Type:" + Type + " ,";
		res += "Map:" + (Map == null ? "null" : Map.toString()) + "}";
		res += "}";
		
		return res;
	}
}
