/*
 * Launches the app: setup prepares the storage folders and preference keys, then two buttons open
 * the keep browser. The all button first resets "lastopened" to the root keeps folder, while the
 * last button keeps whichever folder was stored.
 */
package evratec.keeper.mykeeps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

public class MainActivity extends Activity {
    Button allbt;
    Button lastbt;
    SG sg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setup();
        allbt=findViewById(R.id.allbt);
        allbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intnt=new Intent(getApplicationContext(),allkeeps.class);
                    // Rewinds the browser to the root keeps folder before it opens.
                    sg.setp("lastopened",sg.getp("basicdir"));
                    startActivity(intnt);
                }catch(Exception e){
                    Toast.makeText(MainActivity.this, e.toString(), 10).show();
                }
            }
        });
        lastbt=findViewById(R.id.lastbt);
        lastbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves "lastopened" untouched, so the browser resumes in the folder visited
                // last.
                Intent intnt=new Intent(getApplicationContext(),allkeeps.class);
                startActivity(intnt);

            }
        });
    }
    /**
     * Writes the temp folder path on every launch, but records the root paths only on the first
     * run, while "lastopened" is still unset.
     */
    public void setup(){
        sg=new SG(this);
        sg.setp("version","1");
        File filesdir=getFilesDir();
        File allkeepsdir=new File(filesdir,"allkeeps");
        File tempF=new File(filesdir,"tfiles");
        sg.setp("tempdir",tempF.getAbsolutePath());
        if(!allkeepsdir.isDirectory()){
            allkeepsdir.mkdir();
            tempF.mkdir();
        }
        if(sg.getp("lastopened")==null){
            String allkeepsdirpath=allkeepsdir.getAbsolutePath();
            sg.setp("lastopened",allkeepsdirpath);
            sg.setp("basicdir",allkeepsdirpath);

        }
        // Empties the temp folder left over from earlier sessions, going into subfolders through
        // the recursive remover.
        for(File ithfl:tempF.listFiles()){
            sg.remv(ithfl.getAbsolutePath());
        }


    }


}
