/*
 * Holds one HTTP POST job and its result. poststring sends text as UTF-8 bytes through
 * httputils2service, which assigns _taskid and later fills _success and _errormessage. getstring
 * reads the saved response body from the temp-folder file named by _taskid, and release deletes
 * that file.
 */
package ro.jalranex.feelme;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class httpjob {
public BA ba;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public int _taskid = 0;
public String _initialize(BA _ba,String _name,Object _targetmodule) throws Exception{
ba = _ba;
_jobname = _name;
_target = _targetmodule;
return "";
}
public String _poststring(String _link,String _text) throws Exception{
_postbytes(_link,_text.getBytes("UTF8"));
return "";
}
public String _postbytes(String _link,byte[] _data) throws Exception{
httputils2service._submitjob(this,_link,_data);
return "";
}
public String _getstring() throws Exception{
return Common.File.ReadString(httputils2service._tempfolder,BA.NumberToString(_taskid));
}
public String _release() throws Exception{
Common.File.Delete(httputils2service._tempfolder,BA.NumberToString(_taskid));
return "";
}
}
