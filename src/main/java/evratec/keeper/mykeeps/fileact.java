/*
 * Displays one keep, the file stored as "currentfile": its file name as the title and its full
 * text. The edit button swaps this screen for the edit form. The share and export buttons read
 * "currentfile" again at click time and pass the path to the sharer object.
 */
package evratec.keeper.mykeeps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class fileact extends AppCompatActivity {
    TextView titletv;
    TextView texttv;
    Button editbt;
    Button sharembt;
    Button exportfbt;
    SG sg;
    sharer shr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fileview);
        titletv=findViewById(R.id.titletv);
        texttv=findViewById(R.id.texttv);
        editbt=findViewById(R.id.editbt);
        sharembt=findViewById(R.id.sharembt);
        exportfbt=findViewById(R.id.exprtfbt);
        shr=new sharer(this);
        sg=new SG(this);
        String cur=sg.getp("currentfile");
        File curfl=new File(cur);
        // The title keeps the ".txt" suffix, unlike the edit form.
        titletv.setText(curfl.getName());
        texttv.setText(sg.getfile(cur));
        editbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intnt=new Intent(fileact.this,editakeep.class);
                // This screen closes while the form opens; the form starts it again after saving
                // or on back.
                finish();
                startActivity(intnt);
            }
        });
        sharembt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String curfile=sg.getp("currentfile");
                shr.shareafile(curfile);
            }
        });
        exportfbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String src=sg.getp("currentfile");
                shr.saveFileAs(src);
            }
        });
    }
}
