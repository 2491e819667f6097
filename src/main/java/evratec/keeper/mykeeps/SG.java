/*
 * Wraps two kinds of storage for the activities: string settings in a private preferences file
 * named "MyAppPrefs", and plain text files on disk. Each activity builds its own instance, yet all
 * share the same keys such as "lastopened" and "currentfile". File errors are shown as toasts
 * rather than thrown, so callers get false or a possibly empty string instead of an exception.
 */
package evratec.keeper.mykeeps;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;

public class SG {
    SharedPreferences prefs;
    Context context;

    public SG(Context context){
        this.context=context;
        prefs = context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE);
    }

    public void setp(String name,String value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name,value);
        // apply writes to disk in the background, but the new value is readable through getp at
        // once.
        editor.apply();
    }
    public String getp(String name){
        // Returns null for a key never set, which MainActivity uses to detect the first run.
        return prefs.getString(name,null);
    }
    /**
     * Overwrites the whole file, creating it if absent; returns true only when the write and close
     * succeed.
     */
    public boolean savefile(String path,String text){
        try(Writer wrtr =new FileWriter(path)){
            wrtr.write(text);
            wrtr.flush();
        }catch(Exception e){
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }
    /**
     * Deletes a file, or empties a folder depth first before deleting it, since only an empty
     * folder can be removed.
     */
    public void remv(String path){
        try {
            File f = new File(path);
            if (f.isFile()) {
                f.delete();
            } else {
                File[] dirf = f.listFiles();
                if (dirf.length == 0) {
                    f.delete();
                } else {
                    for (File ithf : dirf) {
                        remv(ithf.getAbsolutePath());
                    }
                    f.delete();
                }
            }
        }catch(Exception e){
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    public String getfile(String path){
        String kept="";
        try(Reader rdr =new FileReader(path)){
            int ch=rdr.read();
            while(ch!=-1){
                // Builds the text one char at a time; after a read error the text read so far is
                // still returned.
                kept+=(char)ch;
                ch=rdr.read();

            }
        }catch(Exception e){
            Toast.makeText(context, e.toString(), 10).show();
        }
        return kept;
    }
    /**
     * Like getfile but stops after limit chars, e.g. limit 40 on a 100-char file gives the first
     * 40; a limit of zero or less gives an empty string.
     */
    public String getfile(String path,int limit){
        String kept="";
        try(Reader rdr =new FileReader(path)){
            int ch=rdr.read();
            int i=0;
            while(ch!=-1&&i<limit){
                i++;
                kept+=(char)ch;
                ch=rdr.read();

            }
        }catch(Exception e){
            Toast.makeText(context, e.toString(), 10).show();
        }
        return kept;
    }


}
