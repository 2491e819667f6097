/*
 * Creates a new keep: the save button writes the typed text to "<title>.txt" in the folder stored
 * as "lastopened". On success the new path becomes "currentfile", this screen closes and the
 * viewer opens it; otherwise a message under the form explains the problem.
 */
package evratec.keeper.mykeeps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

public class addakeep extends Activity {
    Button savebt;
    TextView fmessage;
    EditText titleet;
    EditText textet;
    SG sg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fileadder);

        savebt=findViewById(R.id.savebt1);
        fmessage=findViewById(R.id.fmessage);
        titleet=findViewById(R.id.titleet);
        textet=findViewById(R.id.textet);
        sg=new SG(this);
        savebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title=titleet.getText().toString();
                String keep=textet.getText().toString();
                // Rejects "." and "..", blank or space-only titles, and any title with a slash, so
                // the name stays a single entry in the current folder; e.g. "a/b" is three chars
                // but two without slashes, so it fails.
                if(!title.equals(".")&&!title.equals("..")&&
                        !title.replace(" ","").equals("")&&
                        title.length()==title.replace("/","").length()){
                    // Newlines become spaces and carriage returns are dropped, keeping the file
                    // name on one line.
                    title=title.replace("\n"," ");
                    title=title.replace("\r","");
                    String curdir=sg.getp("lastopened");
                    String filepath=curdir+"/"+title+".txt";
                    File f=new File(filepath);
                    // Refuses a name already used by a file or folder, so nothing is overwritten.
                    if(!f.isFile()&&!f.isDirectory()) {
                        // On a failed write the form stays open; savefile has already shown the
                        // error.
                        if(!sg.savefile(f.getAbsolutePath(), keep))
                            return;
                        sg.setp("currentfile",filepath);
                        // Finishing before starting the viewer keeps this form out of the back
                        // stack.
                        finish();
                        Intent intnt=new Intent(addakeep.this,fileact.class);
                        startActivity(intnt);
                    }else{
                        fmessage.setText("this title was used in this directory");
                    }

                }else{
                    fmessage.setText("you entered invalid title");
                }

            }
        });
    }
}
