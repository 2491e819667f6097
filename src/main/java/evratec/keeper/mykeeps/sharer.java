package evratec.keeper.mykeeps;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Shares notes and folders with other apps, and exports them to a place the user picks. Built in
 * onCreate, since the picker's launcher must be registered before the activity starts.
 */
public class sharer {
    Activity context;
    SG sg;
    // The note or folder that the next pick of a place writes out.
    String sourceFilePathToSave;
    ActivityResultLauncher<String> saver;

    public sharer(Activity context){
        this.context=context;
        sg=new SG(context);
        saver=((ComponentActivity) context).registerForActivityResult(
                new ActivityResultContracts.CreateDocument(), this::savepicked);
    }

    public void shareafile(String path){
        send(new File(path),"text/plain");
    }
    /**
     * Zips the folder into the temp folder, which is emptied when the folder browser closes.
     */
    public void shareadir(String path){
        File dir=new File(path);
        File zipf=new File(sg.getp("tempdir"),dir.getName()+".zip");
        try(OutputStream out=new FileOutputStream(zipf)){
            zip(dir,out);
        }catch(Exception e){
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        send(zipf,"application/zip");
    }
    public void saveFileAs(String path){
        sourceFilePathToSave=path;
        File f=new File(path);
        saver.launch(f.isDirectory()?f.getName()+".zip":f.getName());
    }
    public void exportcurdir(){
        saveFileAs(sourceFilePathToSave);
    }
    public void exportfile(){
        saveFileAs(sg.getp("currentfile"));
    }

    void send(File f,String type){
        try{
            Uri uri=FileProvider.getUriForFile(context,"evratec.keeper.mykeeps.fileprovider",f);
            Intent intnt=new Intent(Intent.ACTION_SEND);
            intnt.setType(type);
            intnt.putExtra(Intent.EXTRA_STREAM,uri);
            intnt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intnt,f.getName()));
        }catch(Exception e){
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    // A null Uri means the pick was cancelled: nothing is written.
    void savepicked(Uri uri){
        if(uri==null)return;
        File src=new File(sourceFilePathToSave);
        try(OutputStream out=context.getContentResolver().openOutputStream(uri)){
            if(src.isDirectory())
                zip(src,out);
            else
                out.write(sg.getfile(src.getAbsolutePath()).getBytes());
        }catch(Exception e){
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Writes the folder as a zip whose entries start with the folder's name, sub-folders included.
     */
    void zip(File dir,OutputStream out) throws IOException{
        ZipOutputStream zo=new ZipOutputStream(out);
        addtozip(dir,dir.getName(),zo);
        zo.finish();
    }
    void addtozip(File f,String name,ZipOutputStream zo) throws IOException{
        if(f.isDirectory()){
            zo.putNextEntry(new ZipEntry(name+"/"));
            for(File ithf:f.listFiles())
                addtozip(ithf,name+"/"+ithf.getName(),zo);
        }else{
            zo.putNextEntry(new ZipEntry(name));
            zo.write(sg.getfile(f.getAbsolutePath()).getBytes());
        }
        zo.closeEntry();
    }
}
