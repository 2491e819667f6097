/*
 * Shows the keeps browser as a local HTML page in a WebView, with JavaScript on and the bridge
 * exposed to scripts as "intface". Script alert and confirm calls become native dialogs that hold
 * the script until the user answers. The current folder lives in the "lastopened" preference: the
 * page and bridge read and change it, and back presses climb it toward the root folder by
 * restarting this activity. The temp folder is emptied when the activity is destroyed.
 */
package evratec.keeper.mykeeps;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class allkeeps extends AppCompatActivity {
    WebView wbv;
    SG sg;
    sharer shr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            setContentView(R.layout.keepsview);
            sg=new SG(this);
            shr=new sharer(this);
            shr.sourceFilePathToSave=sg.getp("lastopened");
            wbv=findViewById(R.id.wbv);
            wbv.getSettings().setJavaScriptEnabled(true);
            wbv.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    // The dialog cannot be dismissed by tapping outside, so the script resumes
                    // only through ok.
                    new AlertDialog.Builder(allkeeps.this)
                            .setTitle("")
                            .setMessage(message)
                            .setPositiveButton("ok", (dialog, which) -> result.confirm())
                            .setCancelable(false)
                            .show();
                    // Returning true tells the WebView this dialog handles the alert and the
                    // script waits for result.
                    return true;
                }

                @Override
                public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                    // yes confirms and no cancels, which the page's confirm call receives as true
                    // or false.
                    new AlertDialog.Builder(allkeeps.this)
                            .setTitle("")
                            .setMessage(message)
                            .setPositiveButton("yes", (dialog, which) -> result.confirm())
                            .setNegativeButton("no", (dialog, which) -> result.cancel())
                            .setCancelable(false)
                            .show();
                    return true;
                }
            });

            wbv.addJavascriptInterface(new intface(this),"intface");
            wbv.loadUrl("file:///android_asset/main.html");
        }catch(Exception e){
            Toast.makeText(this, e.toString(), 10).show();
        }


    }


    /**
     * Back moves one folder up instead of leaving, until the stored folder is the root folder.
     */
    public void onBackPressed(){
        sg=new SG(this);
        String curd=sg.getp("lastopened");

        if(!curd.equals(sg.getp("basicdir"))&&curd!=null){
            File curdf=new File(curd);
            String curdfp=curdf.getAbsolutePath();
            // Cuts the last name and its separator off the path, e.g. "/data/files/allkeeps/notes"
            // becomes "/data/files/allkeeps".
            String prf=curdfp.substring(0,curdfp.length()-curdf.getName().length()-1);
            sg.setp("lastopened",prf);
            // Restarting with the same intent reloads the page, which then reads the new folder.
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }else{
            super.onBackPressed();
        }


    }
    /**
     * Reloads the page on every return so changes made in other screens show in the list.
     */
    public void onResume(){
        super.onResume();
        wbv.loadUrl("file:///android_asset/main.html");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the entries are removed; the temp folder itself stays for later sessions.
        File tfdir=new File(sg.getp("tempdir"));
        for(File i:tfdir.listFiles())
            sg.remv(i.getAbsolutePath());

    }

}
