package evratec.keeper.mykeeps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Robolectric runs no script, so main.html's jobs are driven through the bridge that allkeeps
 * hands the page, called as the page calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class PageTest {
    SG sg;
    String root;
    String note;

    @Before
    public void start(){
        MainActivity main=Robolectric.buildActivity(MainActivity.class).setup().get();
        sg=new SG(main);
        root=sg.getp("basicdir");
        new File(root+"/sub").mkdir();
        note=root+"/shop.txt";
        // The note is longer than 40 characters so that the preview cut can be seen.
        sg.savefile(note,"milk, eggs, bread, butter, cheese, apples, pears");
        sg.savefile(root+"/todo.txt","call");
    }
    allkeeps browser(String dir){
        sg.setp("lastopened",dir);
        return Robolectric.buildActivity(allkeeps.class).setup().get();
    }

    @Test
    public void browserLoadsTheBuiltPage() throws Exception{
        allkeeps a=browser(root);
        // The asset is also checked to contain a call to getcurdir, linking the page to the
        // bridge.
        assertEquals("file:///android_asset/main.html",shadowOf(a.wbv).getLastLoadedUrl());
        try(InputStream in=a.getAssets().open("main.html")){
            assertTrue(new String(in.readAllBytes()).contains("intface.getcurdir()"));
        }
    }

    @Test
    public void listsFoldersAndNotesWithPreviews(){
        intface page=AppTest.page(browser(root));
        assertEquals(root,page.getcurdir());
        assertEquals(root+"/sub",page.dirdirs(root));
        // Notes come back as one newline-separated string in no fixed order, so they are sorted
        // before comparing.
        String[] notes=page.dirfiles(root).split("\n");
        Arrays.sort(notes);
        assertArrayEquals(new String[]{note,root+"/todo.txt"},notes);
        assertEquals("shop.txt",page.getfilename(note));
        // The preview is the first 40 characters: "milk, eggs, bread, butter, cheese, apple" stops
        // just before the "s" of apples.
        assertEquals("milk, eggs, bread, butter, cheese, apple",page.getfiletext(note));
        // An empty folder lists as the empty string, not as a single blank line.
        assertEquals("",page.dirfiles(root+"/sub"));
    }

    @Test
    public void goingIntoAFolderReopensTheBrowserThere(){
        allkeeps a=browser(root);
        AppTest.page(a).gotodir(root+"/sub");
        assertEquals(root+"/sub",sg.getp("lastopened"));
        assertTrue(a.isFinishing());
        assertEquals(allkeeps.class.getName(),shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void makeAFolderUnlessItsNameIsUsed(){
        intface page=AppTest.page(browser(root));
        // checkpath answers "d" for a folder, "f" for a file and "n" for nothing there. makeadir
        // returns false when the folder already exists.
        assertEquals("d",page.checkpath(root+"/sub"));
        assertEquals("f",page.checkpath(note));
        assertEquals("n",page.checkpath(root+"/new"));
        assertTrue(page.makeadir(root+"/new"));
        assertTrue(new File(root+"/new").isDirectory());
        assertFalse(page.makeadir(root+"/new"));
    }

    @Test
    public void renameTheCurrentFolder(){
        intface page=AppTest.page(browser(root+"/sub"));
        assertNotEquals(page.getbasdir(),page.getcurdir());
        assertEquals(root,page.parentof(page.getcurdir()));
        // A failed rename leaves "lastopened" unchanged and shows a toast; a good one moves both
        // the folder and "lastopened".
        page.renamecurdir("x".repeat(300));
        assertEquals(root+"/sub",sg.getp("lastopened"));
        assertEquals("the folder could not be renamed",ShadowToast.getTextOfLatestToast());
        page.renamecurdir("work");
        assertTrue(new File(root+"/work").isDirectory());
        assertFalse(new File(root+"/sub").exists());
        assertEquals(root+"/work",sg.getp("lastopened"));
    }

    @Test
    public void deleteTheCurrentFolderButNeverTheRoot(){
        sg.savefile(root+"/sub/in.txt","x");
        allkeeps a=browser(root+"/sub");
        AppTest.page(a).deletecurdir();
        assertFalse(new File(root+"/sub").exists());
        assertEquals(root,sg.getp("lastopened"));
        assertTrue(a.isFinishing());
        allkeeps top=browser(root);
        // Deleting at the root leaves the notes in place and keeps the browser open.
        AppTest.page(top).deletecurdir();
        assertTrue(new File(note).isFile());
        assertFalse(top.isFinishing());
    }

    @Test
    public void deleteANoteAndListAgain(){
        intface page=AppTest.page(browser(root));
        page.remvp(note);
        assertFalse(new File(note).exists());
        // After removing a note, listing the folder again shows only the other note.
        assertEquals(root+"/todo.txt",page.dirfiles(root));
    }
}
