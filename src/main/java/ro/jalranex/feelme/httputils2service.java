/*
 * Runs each job's POST on its own thread and hands the outcome back through BA.handler. submitjob
 * numbers the job, records it in _taskidtojob and writes the response body to a file named by that
 * number in _tempfolder. completejob removes the map entry, sets the job's result fields and looks
 * up the target module's class by its lowercased name. It then raises jobdone with the job on that
 * class's processBA, storing any failure as the job's BA last exception. _process_globals must run
 * first, since it creates the map and sets the folder.
 */
package ro.jalranex.feelme;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class httputils2service {
public static anywheresoftware.b4a.objects.collections.Map _taskidtojob = null;
public static String _tempfolder = "";
public static int _taskcounter = 0;
public static String _process_globals() throws Exception{
_taskidtojob = new anywheresoftware.b4a.objects.collections.Map();
_taskidtojob.Initialize();
_tempfolder = BA.applicationContext.getCacheDir().toString();
_taskcounter = (int) (0);
return "";
}
public static String _submitjob(final httpjob _job,final String _link,final byte[] _data) throws Exception{
_taskcounter = (int) (_taskcounter+1);
_job._taskid = _taskcounter;
_taskidtojob.Put((Object)(_job._taskid),(Object)(_job));
new Thread(new Runnable() {
public void run() {
boolean _success = false;
String _error = "";
try {
java.net.HttpURLConnection _con = (java.net.HttpURLConnection) new java.net.URL(_link).openConnection();
_con.setDoOutput(Common.True);
_con.setRequestMethod("POST");
_con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
_con.getOutputStream().write(_data);
_con.getOutputStream().close();
// A status under 300 counts as success; otherwise the error stream's body is saved and also
// becomes the error message.
java.io.InputStream _in = _con.getResponseCode()<300 ? _con.getInputStream() : _con.getErrorStream();
byte[] _body = _in==null ? new byte[0] : _in.readAllBytes();
java.nio.file.Files.write(new java.io.File(_tempfolder,BA.NumberToString(_job._taskid)).toPath(),_body);
_success = _con.getResponseCode()<300;
_error = _success ? "" : new String(_body,"UTF8");
 }
catch (Exception e) {
_error = String.valueOf(e);
 };
final boolean _ok = _success;
final String _message = _error;
// The results go into the posted runnable as final copies, so the job's fields change only on the
// handler's thread.
BA.handler.post(new Runnable() {
public void run() {
_completejob(_job._taskid,_ok,_message);
}
});
}
}).start();
return "";
}
public static String _completejob(int _taskid,boolean _success,String _errormessage) {
httpjob _job = (httpjob)(_taskidtojob.Get((Object)(_taskid)));
_taskidtojob.getObject().remove(_taskid);
_job._success = _success;
_job._errormessage = _errormessage;
try {
BA _target = (BA)(Class.forName("ro.jalranex.feelme."+BA.ObjectToString(_job._target).toLowerCase(BA.cul)).getField("processBA").get(null));
_target.raiseEvent2(null,Common.True,"jobdone",Common.False,(Object)(_job));
 }
catch (Exception e) {
_job.ba.setLastException(e);
 };
return "";
}
}
