/*
 * Edits the keep stored as "currentfile": the form is filled with its title, minus ".txt", and its
 * text. Saving follows the same title rules as creating a keep and writes into the current folder;
 * when the title changed the old file is removed, so an edit doubles as a rename. Saving and back
 * both return to the viewer, which reads "currentfile" again.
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

public class editakeep extends Activity {
    Button savebt;
    TextView fmessage;
    EditText titleet;
    EditText textet;
    String curfile;
    SG sg;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fileadder);
        sg=new SG(this);
        fmessage=findViewById(R.id.fmessage);
        titleet=findViewById(R.id.titleet);
        textet=findViewById(R.id.textet);
        savebt=findViewById(R.id.savebt1);
        curfile=sg.getp("currentfile");
        File cf=new File(curfile);
        String title=cf.getName();
        // Drops the four-char ".txt" suffix, e.g. "shopping.txt" shows as "shopping".
        titleet.setText(title.substring(0,title.length()-4));
        textet.setText(sg.getfile(curfile));
        savebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title=titleet.getText().toString();
                String keep=textet.getText().toString();
                // Same title rules as the add screen: no "." or "..", no blank title, no slash.
                if(!title.equals(".")&&!title.equals("..")&&
                        !title.replace(" ","").equals("")&&
                        title.length()==title.replace("/","").length()){
                    title=title.replace("\n"," ");
                    title=title.replace("\r","");
                    String curdir=sg.getp("lastopened");
                    String filepath=curdir+"/"+title+".txt";
                    File f=new File(filepath);
                    // A taken name is accepted when it is this keep's own path, so saving without
                    // a rename overwrites in place.
                    if(!f.isFile()&&!f.isDirectory()||filepath.equals(curfile)) {
                        if(!sg.savefile(f.getAbsolutePath(), keep))
                            return;
                        sg.setp("currentfile",filepath);
                        // The old file is removed only after the new one is written and recorded,
                        // so a failed write loses nothing.
                        if(!filepath.equals(curfile))
                            sg.remv(curfile);
                        // Finishing first keeps this form out of the back stack.
                        finish();
                        Intent intnt=new Intent(editakeep.this,fileact.class);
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
    /**
     * Back skips saving and reopens the viewer; the viewer finished itself when it opened this
     * form, so it has to be started again.
     */
    public void onBackPressed(){
        Intent intnt=new Intent(this,fileact.class);
        finish();
        startActivity(intnt);
    }

}
