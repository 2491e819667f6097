/*
 * Drives the app's screens under Robolectric and checks what they leave behind: files under the
 * notes root, the prefs read through SG, toasts, finishing, and the activities or intents they
 * start. Each test first calls start(), which builds MainActivity and reads the root folder from
 * the "basicdir" pref. It then seeds notes with note() and sets prefs such as "lastopened" or
 * "currentfile" before building the screen under test. Results are read back through SG, through
 * the shadow's queue of started activities, or through the zip helpers; exports are finished by
 * answering the pick request with pick().
 */
package evratec.keeper.mykeeps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The app's screens, started as the app starts them, with MainActivity first. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    MainActivity main;
    SG sg;
    String root;

    /**
     * The FileProvider cache is cleared before MainActivity is built, so that getUriForFile in a
     * later share maps paths under this test's own files dir.
     */
    void start(){
        try{
            // FileProvider keeps the first files dir it saw; each test here has a new one.
            Field cache=FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?,?>)cache.get(null)).clear();
        }catch(ReflectiveOperationException e){
            // A missing or renamed field fails the test outright rather than letting it run with a
            // stale cache.
            throw new AssertionError(e);
        }
        // setup() runs create, start and resume, so MainActivity's startup work is done before
        // root is read from the prefs.
        main=Robolectric.buildActivity(MainActivity.class).setup().get();
        sg=new SG(main);
        root=sg.getp("basicdir");
    }
    /**
     * For example note(root,"shop","milk") writes "milk" to root+"/shop.txt" and returns that
     * path; the folder must already exist.
     */
    String note(String dir,String title,String text){
        String path=dir+"/"+title+".txt";
        sg.savefile(path,text);
        return path;
    }
    <T extends Activity> T screen(Class<T> cls){
        return Robolectric.buildActivity(cls).setup().get();
    }
    /**
     * Each call takes the next intent off the shadow's queue, so two calls in a row check two
     * launches in the order they happened.
     */
    void next(Activity a,Class<?> cls){
        assertEquals(cls.getName(),shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
    /**
     * Both fields are filled before the click; the outcome shows up in files, prefs, the message
     * view or isFinishing, not in a return value.
     */
    void save(Activity a,String title,String text){
        ((EditText)a.findViewById(R.id.titleet)).setText(title);
        ((EditText)a.findViewById(R.id.textet)).setText(text);
        a.findViewById(R.id.savebt1).performClick();
    }
    String message(Activity a){
        return ((TextView)a.findViewById(R.id.fmessage)).getText().toString();
    }
    /**
     * A sorted set makes the comparison ignore the order of entries in the zip; folder entries
     * keep their trailing slash.
     */
    TreeSet<String> entries(File zip) throws Exception{
        try(ZipFile z=new ZipFile(zip)){
            TreeSet<String> names=new TreeSet<>();
            for(ZipEntry e:Collections.list(z.entries()))names.add(e.getName());
            return names;
        }
    }

    /**
     * The second start() runs MainActivity again. It shows that the temp folder is emptied on each
     * start, while a "lastopened" already set is kept rather than reset to the root.
     */
    @Test
    public void startMakesFoldersSeedsPrefsAndEmptiesTemp() throws Exception{
        start();
        File files=main.getFilesDir();
        assertEquals(new File(files,"allkeeps").getAbsolutePath(),root);
        assertEquals(root,sg.getp("lastopened"));
        assertTrue(new File(files,"tfiles").isDirectory());
        new File(files,"tfiles/old.zip").createNewFile();
        sg.setp("lastopened",root+"/work");
        start();
        assertEquals(0,new File(files,"tfiles").list().length);
        assertEquals(root+"/work",sg.getp("lastopened"));
    }

    /**
     * lastbt keeps "lastopened" as it was, while allbt points it back at the root; both open
     * allkeeps.
     */
    @Test
    public void allbtOpensTheRootAndLastbtTheLastFolder(){
        start();
        sg.setp("lastopened",root+"/work");
        main.findViewById(R.id.lastbt).performClick();
        next(main,allkeeps.class);
        assertEquals(root+"/work",sg.getp("lastopened"));
        main.findViewById(R.id.allbt).performClick();
        next(main,allkeeps.class);
        assertEquals(root,sg.getp("lastopened"));
    }

    /**
     * Back from root/a/b moves "lastopened" up one level to root/a and opens a new browser. At the
     * root it only finishes and starts nothing.
     */
    @Test
    public void backClimbsOneFolderAndLeavesAtTheRoot(){
        start();
        new File(root+"/a/b").mkdirs();
        sg.setp("lastopened",root+"/a/b");
        allkeeps a=screen(allkeeps.class);
        a.onBackPressed();
        assertEquals(root+"/a",sg.getp("lastopened"));
        next(a,allkeeps.class);
        sg.setp("lastopened",root);
        allkeeps top=screen(allkeeps.class);
        top.onBackPressed();
        assertTrue(top.isFinishing());
        assertNull(shadowOf(top).getNextStartedActivity());
    }

    @Test
    public void addSavesIntoTheLastFolderAndOpensTheNote(){
        start();
        new File(root+"/work").mkdir();
        sg.setp("lastopened",root+"/work");
        addakeep a=screen(addakeep.class);
        // A 300-character title is refused: no "currentfile" is set and the screen stays open.
        save(a,"x".repeat(300),"milk");
        assertNull(sg.getp("currentfile"));
        assertFalse(a.isFinishing());
        save(a,"shop list","milk");
        assertEquals("milk",sg.getfile(root+"/work/shop list.txt"));
        assertEquals(root+"/work/shop list.txt",sg.getp("currentfile"));
        assertTrue(a.isFinishing());
        next(a,fileact.class);
    }

    /**
     * Titles ".", "..", blank and "a/b" each give the invalid-title message. A title already taken
     * in the folder is refused by both the add and the edit screen, and the existing note keeps
     * "milk".
     */
    @Test
    public void titleRulesRefuseBadAndUsedTitles(){
        start();
        String used=note(root,"shop","milk");
        addakeep a=screen(addakeep.class);
        for(String bad:new String[]{".","..","  ","a/b"}){
            save(a,bad,"x");
            assertEquals("you entered invalid title",message(a));
        }
        save(a,"shop","eggs");
        assertEquals("this title was used in this directory",message(a));
        assertEquals("milk",sg.getfile(used));
        // Only shop.txt is in the root, so none of the refused saves wrote a file.
        assertEquals(1,new File(root).list().length);
        sg.setp("currentfile",note(root,"other","x"));
        editakeep e=screen(editakeep.class);
        save(e,"shop","x");
        assertEquals("this title was used in this directory",message(e));
        assertEquals("milk",sg.getfile(used));
    }

    @Test
    public void viewShowsTheNoteAndEditOpensTheEditor(){
        start();
        sg.setp("currentfile",note(root,"shop","milk"));
        fileact f=screen(fileact.class);
        assertEquals("shop.txt",((TextView)f.findViewById(R.id.titletv)).getText().toString());
        assertEquals("milk",((TextView)f.findViewById(R.id.texttv)).getText().toString());
        f.findViewById(R.id.editbt).performClick();
        next(f,editakeep.class);
    }

    /**
     * The editor opens with the title shown without ".txt". A refused save leaves the old note as
     * it was, while a good one removes it, writes list.txt and moves "currentfile" there. Back
     * from the editor returns to the note view.
     */
    @Test
    public void editRenamesTheNoteAndBackReturnsToIt(){
        start();
        String old=note(root,"shop","milk");
        sg.setp("currentfile",old);
        editakeep e=screen(editakeep.class);
        assertEquals("shop",((EditText)e.findViewById(R.id.titleet)).getText().toString());
        assertEquals("milk",((EditText)e.findViewById(R.id.textet)).getText().toString());
        save(e,"x".repeat(300),"eggs");
        assertEquals("milk",sg.getfile(old));
        assertFalse(e.isFinishing());
        save(e,"list","eggs");
        assertFalse(new File(old).exists());
        assertEquals("eggs",sg.getfile(root+"/list.txt"));
        assertEquals(root+"/list.txt",sg.getp("currentfile"));
        next(e,fileact.class);
        editakeep back=screen(editakeep.class);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        next(back,fileact.class);
    }

    /**
     * The share goes out as a chooser wrapping ACTION_SEND, whose stream is a content Uri ending
     * in the note's file name.
     */
    @Test
    public void shareHandsTheNoteOnThroughTheFileProvider(){
        start();
        sg.setp("currentfile",note(root,"shop","milk"));
        fileact f=screen(fileact.class);
        f.findViewById(R.id.sharembt).performClick();
        Intent chooser=shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER,chooser.getAction());
        Intent send=chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND,send.getAction());
        Uri uri=send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content",uri.getScheme());
        assertTrue(uri.getPath().endsWith("/shop.txt"));
    }

    /**
     * The zip holds folder entries as well as notes, all under the folder's name. The controller
     * is kept so that destroy() can show the zip being removed from temp.
     */
    @Test
    public void shareFolderZipsItIntoTemp() throws Exception{
        start();
        new File(root+"/work/sub").mkdirs();
        note(root+"/work","a","1");
        note(root+"/work/sub","b","2");
        sg.setp("lastopened",root+"/work");
        ActivityController<allkeeps> c=Robolectric.buildActivity(allkeeps.class).setup();
        allkeeps a=c.get();
        page(a).sharecurdir();
        File zip=new File(sg.getp("tempdir"),"work.zip");
        assertEquals(new TreeSet<>(Arrays.asList("work/","work/a.txt","work/sub/","work/sub/b.txt")),entries(zip));
        Intent send=shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri)send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/work.zip"));
        c.destroy();
        assertFalse(zip.exists());
    }

    /**
     * setcurfile names the note and exportafile asks for a place to save it; pick then answers
     * with a file Uri so the text lands in a file the test can read.
     */
    @Test
    public void exportNoteWritesItsTextWherePicked(){
        start();
        String n=note(root,"shop","milk");
        allkeeps a=screen(allkeeps.class);
        page(a).setcurfile(n);
        page(a).exportafile();
        File out=new File(main.getFilesDir(),"picked.txt");
        pick(a,"shop.txt",out);
        assertEquals("milk",sg.getfile(out.getAbsolutePath()));
    }

    @Test
    public void exportFolderWritesAZipWherePicked() throws Exception{
        start();
        new File(root+"/work").mkdir();
        note(root+"/work","a","1");
        sg.setp("lastopened",root+"/work");
        allkeeps a=screen(allkeeps.class);
        page(a).extcurdir();
        File out=new File(main.getFilesDir(),"picked.zip");
        pick(a,"work.zip",out);
        assertEquals(new TreeSet<>(Arrays.asList("work/","work/a.txt")),entries(out));
    }

    /**
     * The cancel result carries no data, so no Uri is passed on: the source note keeps its text
     * and no error toast appears.
     */
    @Test
    public void cancelledExportWritesNothing(){
        start();
        sg.setp("currentfile",note(root,"shop","milk"));
        fileact f=screen(fileact.class);
        f.findViewById(R.id.exprtfbt).performClick();
        ShadowActivity.IntentForResult r=shadowOf(f).getNextStartedActivityForResult();
        assertEquals("shop.txt",r.intent.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(f).receiveResult(r.intent,Activity.RESULT_CANCELED,null);
        assertEquals("milk",sg.getfile(f.shr.sourceFilePathToSave));
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Returns the object that allkeeps registered on its WebView under the name "intface", which
     * is the object the page's script calls.
     */
    static intface page(allkeeps a){
        return (intface)shadowOf(a.wbv).getJavascriptInterface("intface");
    }
    static void pick(Activity a,String suggested,File out){
        ShadowActivity.IntentForResult r=shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT,r.intent.getAction());
        assertEquals(suggested,r.intent.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(a).receiveResult(r.intent,Activity.RESULT_OK,new Intent().setData(Uri.fromFile(out)));
    }
}
