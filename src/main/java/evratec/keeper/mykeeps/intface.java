/*
 * Exposes methods to the page in allkeeps through the WebView JavaScript bridge, each marked
 * @JavascriptInterface. Paths reach scripts as absolute path strings and lists as newline-joined
 * text. Navigation works by writing "lastopened" or "currentfile" and starting an activity; folder
 * changes finish the hosting activity and start a fresh one, so the page reloads in the new
 * folder. The WebView calls these methods on a background thread, not the UI thread.
 */
package evratec.keeper.mykeeps;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;

public class intface {

    SG sg;
    Activity context;
    sharer shr;
    public intface(Activity context){
        this.context=context;
        sg=new SG(this.context);
        shr=new sharer(this.context);
    }

    @JavascriptInterface
    public String getfilename(String path){
        try{
            return(new File(path)).getName();
        }catch(Exception e){
            Toast.makeText(context, "4:"+e.toString(), 10);
            return "";
        }

    }
    @JavascriptInterface
    public String getfiletext(String path){
        // Preview for list entries: at most the first 40 chars of the file.
        return sg.getfile(path,40);
    }
    @JavascriptInterface
    public void setcurfile(String path){
        sg.setp("currentfile",path);
    }
    @JavascriptInterface
    public String dirfiles(String path){
        try {
            File fl = new File(path);
            File[] afl = fl.listFiles();
            String kept = "";
            for (File ithf : afl) {
                if (ithf.isFile()) {
                    kept += "\n" + ithf.getAbsolutePath();
                }
            }
            if (kept.length() > 0)
                return kept.substring(1);
            return "";
        }catch(Exception e){
            Toast.makeText(context, "f:"+e.toString(), 10).show();
            return "";
        }
    }
    @JavascriptInterface
    public String dirdirs(String path){
        try {
            File fl = new File(path);
            File[] afl = fl.listFiles();
            String kept = "";
            for (File ithf : afl) {
                if (ithf.isDirectory()) {
                    kept += "\n" + ithf.getAbsolutePath();
                }
            }
            if (kept.length() > 0)
                return kept.substring(1);
            return "";
        }catch(Exception e){
            Toast.makeText(context, "d:"+e.toString(), 10).show();
            return "";
        }
    }
    @JavascriptInterface
    public void testf(String path){

    }
    @JavascriptInterface
    public void remvp(String path){
        sg.remv(path);

    }

    @JavascriptInterface
    public String getcurdir() {
        try {
            return (sg.getp("lastopened"));
        }catch (Exception e){
            Toast.makeText(context, "3:"+e.toString(), 10);
            return "";
        }
    }
    @JavascriptInterface
    public String getbasdir(){
        try {
            return sg.getp("basicdir");
        }catch(Exception e){
            Toast.makeText(context, "bas: "+e.toString(), 10).show();
            return "";
        }
    }

    @JavascriptInterface
    public void gotodir(String path){
        sg.setp("lastopened", path);
        Intent intnt=new Intent(context,allkeeps.class);
        context.finish();
        context.startActivity(intnt);
    }
    @JavascriptInterface
    public String checkpath(String path){
        File fl=new File(path);
        if(fl.isFile())return "f";
        if(fl.isDirectory())return "d";
        return "n";

    }

    @JavascriptInterface
    public boolean makeadir(String path) {
        File kf=new File(path);
        return kf.mkdir();
    }
    @JavascriptInterface
    public void gotofile(String path){
        try{
            sg.setp("currentfile",path);
            Intent intnt=new Intent(context,fileact.class);
            context.startActivity(intnt);
        }catch(Exception e){
            Toast.makeText(context, e.toString(), 10).show();
        }
    }
    @JavascriptInterface
    public void gotomakefile(){
        Intent intnt=new Intent(context,addakeep.class);
        context.startActivity(intnt);
    }
    @JavascriptInterface
    public void renamecurdir(String name){
        File f=new File(sg.getp("lastopened"));
        File f2=new File(f.getParentFile(),name);
        if(f.renameTo(f2))
            sg.setp("lastopened",f2.getAbsolutePath());
        else
            Toast.makeText(context, "the folder could not be renamed", 10).show();
    }

    @JavascriptInterface
    public void deletecurdir(){
        if(!sg.getp("basicdir").equals(sg.getp("lastopened"))) {
            String curdir = sg.getp("lastopened");
            File cur = new File(curdir);
            File parent = cur.getParentFile();
            sg.setp("lastopened", parent.getAbsolutePath());
            sg.remv(curdir);
            Intent intnt = new Intent(context, allkeeps.class);
            context.finish();
            context.startActivity(intnt);
        }
    }
    @JavascriptInterface
    public String parentof(String path){
        File f=new File(path);
        return f.getParentFile().getAbsolutePath();
    }
    @JavascriptInterface
    public void sharecurdir(){
        shr.shareadir(sg.getp("lastopened"));
    }
    @JavascriptInterface
    public void extcurdir(){
        shr.sourceFilePathToSave=sg.getp("lastopened");
        shr.exportcurdir();

    }
    @JavascriptInterface
    public void exportafile(){
        shr.exportfile();
    }


}
