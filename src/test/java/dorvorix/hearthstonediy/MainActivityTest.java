/*
 * Runs MainActivity under Robolectric and checks, through the views a user touches, that each
 * editor control changes the card preview, the saved files and the preferences. Each test gets a
 * fresh activity from startApp, and stopTimer cancels that activity's timer afterwards. The
 * activity's timer runs on real time and posts its work to the main looper, which the test thread
 * must idle by hand. For that reason tick, tickWhile and measure sleep first and then drain the
 * looper. Tests that depend on laid-out sizes or positions call measure first.
 */
package dorvorix.hearthstonediy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as a device does and drives each feature of the editor through its own views.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can move the activity through pause, stop and destroy itself.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        // setup() runs create, start, resume and visible in order, as a device launch does.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopTimer() {
        // Without this, a timer from one test could keep posting into the looper of later tests,
        // since every test builds a new activity.
        activity.timer.cancel();
    }

    /** Lets the wall-clock timer tick for the given time, then runs what it posted. */
    private void tick(long millis) throws InterruptedException {
        // Sleeping gives the timer's thread real time to fire. Idling then runs on this thread
        // whatever that thread posted to the main looper.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the timer tick while the condition holds, for at most 5 s. */
    private void tickWhile(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each 50 ms tick, so a condition that is already false
        // costs no wait. After 100 rounds the loop gives up without failing, which leaves a
        // timeout to the caller's assertions.
        for (int i = 0; i < 100 && condition.getAsBoolean(); i++)
            tick(50);
    }

    /** Waits for the timer's first tick, which measures the layout, as a device does after 500 ms. */
    private void measure() throws InterruptedException {
        // Returns once the first tick has cleared activity.first. Widths, margins and positions
        // are only meaningful after that.
        tickWhile(() -> activity.first);
    }

    private <T extends View> T view(int id) {
        // The generic return lets callers assign to any View subtype without a cast. A wrong type
        // fails with ClassCastException at the assignment.
        return activity.findViewById(id);
    }

    private void select(int spinnerId, int position) {
        ((Spinner) view(spinnerId)).setSelection(position);
        // Idling runs any work the selection posted, so the card views reflect the choice before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int resId(View v) {
        // Tests compare the resource id a background was created from, a drawable or a color,
        // instead of comparing pixels.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Clicks the button of the main screen that shows this word. */
    private void click(String word) {
        // Searching from the decor view reaches every button in the window, overlay buttons
        // included.
        click(activity.getWindow().getDecorView(), word);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that clicks the first Button whose text equals word exactly. It returns
     * performClick's result, and the search goes on past a matching button that reports false. The
     * public click ignores the result, so a missing button only shows up as a later failed
     * assertion.
     */
    private static boolean click(View v, String word) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(word))
            return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (click(((ViewGroup) v).getChildAt(i), word))
                    return true;
        return false;
    }

    private static void touch(View v, int action, float x, float y) {
        // The coordinates are relative to v, and the event goes straight to that view.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void startOpensTheFilledEditor() throws Exception {
        int[] spinners = {R.id.spinner, R.id.spinner2, R.id.spinner3, R.id.spinner4, R.id.spinner5, R.id.spinner6};
        // Item counts follow the order of the ids: 32 for each of the three stat spinners, 3 for
        // the card type, 10 for the class and 5 for the rarity.
        int[] counts = {32, 32, 32, 3, 10, 5};
        for (int i = 0; i < spinners.length; i++)
            assertEquals(counts[i], ((Spinner) view(spinners[i])).getAdapter().getCount());
        // A stat view, the title and the extra-text view must each carry a typeface set at
        // start-up instead of the default.
        for (int id : new int[]{R.id.textView, R.id.textView7, R.id.textView13}) {
            Typeface typeface = ((TextView) view(id)).getTypeface();
            assertNotNull(typeface);
            assertNotEquals(Typeface.DEFAULT, typeface);
        }
        // Before any selection the frame is minion0, the minion frame of class 0.
        assertEquals(R.drawable.minion0, resId(view(R.id.imgView3)));
        measure();
        assertFalse(activity.first);
        // After the measuring tick the art is centred horizontally. For example, a 400-wide frame
        // and 300-wide art give a left margin of 50.
        assertEquals((activity.widthFrame - activity.widthImg) / 2, activity.params.leftMargin);
    }

    @Test
    public void loadArtShowsThePickedImage() throws Exception {
        view(R.id.buttonLoadPicture).performClick();
        // The picker is started for a result, so the test takes its intent and answers it
        // directly.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick must leave the art without a drawable.
        assertNull(((ImageView) view(R.id.imgView)).getDrawable());

        Uri uri = Uri.parse("content://pictures/1");
        // A bundled drawable's bytes serve as the content behind the uri, so the activity has real
        // image data to decode.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, activity.getResources().openRawResource(R.drawable.rarity1));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(((ImageView) view(R.id.imgView)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void dragMovesTheArtByTheFingersTravel() throws Exception {
        measure();
        View frame = view(R.id.framelayout);
        ImageView art = view(R.id.imgView);
        // These are read after measure, once layout has placed the art.
        int left = art.getLeft(), top = art.getTop();
        touch(frame, MotionEvent.ACTION_DOWN, 50, 50);
        // This first move adds no travel, because it sits on the down point. The art must
        // therefore shift by exactly 30 and 40.
        touch(frame, MotionEvent.ACTION_MOVE, 50, 50);
        touch(frame, MotionEvent.ACTION_MOVE, 80, 90);
        touch(frame, MotionEvent.ACTION_UP, 80, 90);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) art.getLayoutParams();
        assertEquals(left + 30, params.leftMargin);
        assertEquals(top + 40, params.topMargin);
    }

    @Test
    public void holdingPlusAndMinusResizesTheArtAndLocateResetsIt() throws Exception {
        measure();
        ImageView art = view(R.id.imgView);
        int width = art.getLayoutParams().width, height = art.getLayoutParams().height;
        Button plus = view(R.id.size1), minus = view(R.id.size2);

        // Pressing swaps in the pressed background at once. The resizing itself happens on timer
        // ticks while the button is held.
        touch(plus, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(R.drawable.button2_2, resId(plus));
        // Waits until at least one tick has grown the art.
        tickWhile(() -> art.getLayoutParams().width == width);
        touch(plus, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(R.drawable.button2_1, resId(plus));
        // Each step adds 12 to the width and 16 to the height, which keeps a 3:4 ratio. For
        // example, a growth of 36 is 3 steps and 48 more height.
        int steps = (art.getLayoutParams().width - width) / 12;
        assertTrue(steps > 0);
        assertEquals(height + 16 * steps, art.getLayoutParams().height);
        // A further 250 ms after release must leave the width unchanged, which shows that release
        // stops the repeat.
        tick(250);
        assertEquals(width + 12 * steps, art.getLayoutParams().width);

        touch(minus, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(R.drawable.button2_2, resId(minus));
        // Copied into an effectively final local so the lambda can read it.
        int grown = width + 12 * steps;
        tickWhile(() -> art.getLayoutParams().width == grown);
        touch(minus, MotionEvent.ACTION_UP, 1, 1);
        // Only a decrease is checked, because the number of minus steps depends on timing.
        assertTrue(art.getLayoutParams().width < grown);

        // 复位 restores the measured size and puts the art centred at the top.
        click("复位");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) art.getLayoutParams();
        assertEquals(activity.widthImg, params.width);
        assertEquals(activity.heightImg, params.height);
        assertEquals((activity.widthFrame - activity.widthImg) / 2, params.leftMargin);
        assertEquals(0, params.topMargin);

        // A screen that is gone, e.g. rotated away, stops resizing even with + still held.
        touch(plus, MotionEvent.ACTION_DOWN, 1, 1);
        controller.pause().stop().destroy();
        // One tick lets any step already under way finish before the baseline width is read.
        tick(50);
        int left = art.getLayoutParams().width;
        // A further 300 ms with no change shows that no tick still resizes the destroyed screen.
        tick(300);
        assertEquals(left, art.getLayoutParams().width);
    }

    @Test
    public void statSpinnersFillBothLayersAndTheLabelBlanksThem() {
        // Each row is a stat spinner followed by its two text layers.
        int[][] pairs = {{R.id.spinner, R.id.textView, R.id.textView2},
                {R.id.spinner2, R.id.textView3, R.id.textView4}, {R.id.spinner3, R.id.textView5, R.id.textView6}};
        for (int[] pair : pairs) {
            select(pair[0], 4);
            assertEquals("3", ((TextView) view(pair[1])).getText().toString());
            assertEquals("3", ((TextView) view(pair[2])).getText().toString());
            // Position 0 blanks both layers instead of showing a value.
            select(pair[0], 0);
            assertEquals("", ((TextView) view(pair[1])).getText().toString());
            assertEquals("", ((TextView) view(pair[2])).getText().toString());
        }
    }

    @Test
    public void cardTypeSwitchesFrameTitleAndStatsAndMinionRestoresThem() throws Exception {
        measure();
        TextView title = view(R.id.textView7);
        // The title's top before any type change is the reference for the offsets checked below.
        int titleY = title.getTop();
        ((EditText) view(R.id.editText6)).setText("野兽");
        select(R.id.spinner5, 2);

        // Position 1 gives the spell frame of class 2. It removes the title's tilt, lifts the
        // title 10 px, and hides textView3, linearlayout and imageView7.
        select(R.id.spinner4, 1);
        assertEquals(R.drawable.spell2, resId(view(R.id.imgView3)));
        assertEquals(0f, title.getRotation(), 0);
        assertEquals(titleY - 10, ((RelativeLayout.LayoutParams) title.getLayoutParams()).topMargin);
        assertEquals(View.INVISIBLE, view(R.id.textView3).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.linearlayout).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.imageView7).getVisibility());

        // Position 2 gives the weapon frame and puts the title back at its reference top. It shows
        // textView5 again, keeps linearlayout hidden and turns the description gray.
        select(R.id.spinner4, 2);
        assertEquals(R.drawable.weapon2, resId(view(R.id.imgView3)));
        assertEquals(titleY, ((RelativeLayout.LayoutParams) title.getLayoutParams()).topMargin);
        assertEquals(View.VISIBLE, view(R.id.textView5).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.linearlayout).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.gray), ((EditText) view(R.id.editText3)).getCurrentTextColor());

        // Back on minion, the title regains its -5 degree tilt and every hidden view returns, with
        // black description text. imageView7 comes back because extra text is still set.
        select(R.id.spinner4, 0);
        assertEquals(R.drawable.minion2, resId(view(R.id.imgView3)));
        assertEquals(-5f, title.getRotation(), 0);
        assertEquals(titleY, ((RelativeLayout.LayoutParams) title.getLayoutParams()).topMargin);
        assertEquals(View.VISIBLE, view(R.id.textView3).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.linearlayout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.imageView7).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.black), ((EditText) view(R.id.editText3)).getCurrentTextColor());
    }

    @Test
    public void classSpinnerPicksTheFrameOfThatClass() {
        int[] frames = {R.drawable.minion0, R.drawable.minion1, R.drawable.minion2, R.drawable.minion3, R.drawable.minion4,
                R.drawable.minion5, R.drawable.minion6, R.drawable.minion7, R.drawable.minion8, R.drawable.minion9};
        // Counting down makes every selection differ from the current one, ending with position 0,
        // which would not be reported if it were already selected.
        for (int i = frames.length - 1; i >= 0; i--) {
            select(R.id.spinner5, i);
            assertEquals(frames[i], resId(view(R.id.imgView3)));
        }
    }

    @Test
    public void raritySetsGemAndTheSocketOfTheType() {
        int[] gems = {R.drawable.rarity1, R.drawable.rarity2, R.drawable.rarity3, R.drawable.rarity4};
        for (int i = 0; i < gems.length; i++) {
            // Positions 1 to 4 each set their own gem, while the socket stays rarity01 under the
            // default minion type.
            select(R.id.spinner6, i + 1);
            assertEquals(gems[i], resId(view(R.id.imageView5)));
            assertEquals(R.drawable.rarity01, resId(view(R.id.imageView6)));
        }
        // Changing the type to 1 while a rarity is set swaps the socket to rarity02.
        select(R.id.spinner4, 1);
        assertEquals(R.drawable.rarity02, resId(view(R.id.imageView6)));
        // Position 0 clears both gem and socket to transparent.
        select(R.id.spinner6, 0);
        assertEquals(R.color.transparent, resId(view(R.id.imageView5)));
        assertEquals(R.color.transparent, resId(view(R.id.imageView6)));
    }

    @Test
    public void nameAndExtraTextReachTheCard() {
        ((EditText) view(R.id.editText)).setText("火球");
        assertEquals("火球", ((TextView) view(R.id.textView7)).getText().toString());
        assertEquals("火球", ((TextView) view(R.id.textView8)).getText().toString());

        EditText extra = view(R.id.editText6);
        extra.setText("野兽");
        assertEquals("野兽", ((TextView) view(R.id.textView13)).getText().toString());
        assertEquals("野兽", ((TextView) view(R.id.textView14)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.imageView7).getVisibility());
        // Emptying the extra text hides the banner and the second text layer instead of leaving
        // them blank.
        extra.setText("");
        assertEquals(View.INVISIBLE, view(R.id.imageView7).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.textView14).getVisibility());
    }

    @Test
    public void descriptionSplitsIntoAlignedPlainAndBoldLayers() {
        EditText description = view(R.id.editText2);
        EditText plain = view(R.id.editText3), bold = view(R.id.editText4);

        // Bracketed text appears only in the bold layer, and its place in the plain layer is
        // filled with spaces. Both strings are padded so that the two layers line up when drawn
        // over each other. Short text uses size 12.
        description.setText("ab[c]1");
        assertEquals("ab    1", plain.getText().toString());
        assertEquals("        c  ", bold.getText().toString());
        assertEquals(12, plain.getTextSize(), 0);

        // Eleven characters wrap after the ninth.
        description.setText("abcdefghijk");
        assertEquals("abcdefghi\njk", plain.getText().toString());

        // At 22 characters the lines hold ten characters each and the bold layer drops to size 11,
        // so longer text gets smaller type.
        description.setText("abcdefghijklmnopqrstuv");
        assertEquals("abcdefghij\nklmnopqrst\nuv", plain.getText().toString());
        assertEquals(11, bold.getTextSize(), 0);
    }

    /**
     * Name A, stats 3, 2 and 4, and description d are the values the save record must echo.
     */
    private void typeCard() {
        ((EditText) view(R.id.editText)).setText("A");
        select(R.id.spinner, 4);
        select(R.id.spinner2, 3);
        select(R.id.spinner3, 5);
        ((EditText) view(R.id.editText2)).setText("d");
    }

    @Test
    public void saveWritesAJpegAndPrependsARecord() throws Exception {
        measure();
        typeCard();
        // Called after measure so the card has its laid-out size when it is drawn into the file.
        click("保存");
        File saved = activity.file;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "炉石DIY"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // FF D8 is the JPEG start-of-image marker, which proves the file holds JPEG data and not
        // just a .jpg name.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        SharedPreferences info = activity.getSharedPreferences("info", Context.MODE_PRIVATE);
        assertEquals(1, info.getInt("saveNumber", 0));
        // The record holds the name, two spaces, the three stats joined by '/', a newline, the
        // description, and a divider line.
        assertEquals("A  3/2/4\nd\n——————————————\n", info.getString("saveRecord", null));
    }

    @Test
    public void shareSavesAndOffersTheFile() throws Exception {
        measure();
        // No save comes first here: the share click itself writes activity.file, which the send
        // intent then points to.
        click("分享");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(activity.file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(activity.file.exists());
    }

    @Test
    public void webGalleryLoadsShowsLoadingTextGoesBackAndTakesThePage() throws Exception {
        measure();
        WebView web = view(R.id.webView);
        // The gallery button shows the WebView and its back button and loads activity.url.
        click("网图");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.button4).getVisibility());
        assertEquals(activity.url, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client callbacks are called directly to simulate a page load.
        client.onPageStarted(web, activity.url, null);
        assertEquals(View.VISIBLE, view(R.id.textView15).getVisibility());
        String loading = ((TextView) view(R.id.textView16)).getText().toString();
        // The loading text is one of a fixed set, so any member of the set is accepted.
        assertTrue(Arrays.asList("再等一等嘛...", "网络...有点慢呢", "“补药”着急，马上好啦...", "再等等嘛...", "zzZ...",
                "我尽力了呢...", "等一下啦，马上就好...", "内容还在加载呢...", "别戳啦...").contains(loading));
        client.onPageFinished(web, activity.url);
        assertEquals(View.INVISIBLE, view(R.id.textView16).getVisibility());

        // With two history entries, the first back goes to the previous page and keeps the overlay
        // open. The second back finds no earlier page and closes it.
        shadowOf(web).pushEntryToHistory(activity.url);
        shadowOf(web).pushEntryToHistory(activity.url + "2");
        click("返回");
        assertEquals(activity.url, web.getUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        click("返回");
        assertEquals(View.INVISIBLE, web.getVisibility());

        click("网图");
        // 取消 hides linearlayout2, the gallery's bar.
        click("取消");
        assertEquals(View.INVISIBLE, view(R.id.linearlayout2).getVisibility());

        click("网图");
        // Robolectric's WebView takes no frame from layout; a device gives it the overlay's size.
        ReflectionHelpers.setField(web, "mRight", 300);
        ReflectionHelpers.setField(web, "mBottom", 300);
        // 确定 turns the page's current picture into the art and closes the overlay with its back
        // button.
        click("确定");
        assertTrue(((ImageView) view(R.id.imgView)).getDrawable() instanceof BitmapDrawable);
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.button4).getVisibility());
    }

    @Test
    public void helpOpensTheHelpScreen() {
        click("帮助");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
        // The help text must mention the bracket syntax that the description uses for its bold
        // layer.
        assertTrue(((TextView) help.findViewById(R.id.helpText)).getText().toString().contains("[ ]"));
    }

    @Test
    public void recordShowsWhatSavingWrote() throws Exception {
        measure();
        typeCard();
        click("保存");
        click("记录");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Record record = Robolectric.buildActivity(Record.class, intent).setup().get();
        assertTrue(((TextView) record.findViewById(R.id.saveNumber)).getText().toString().contains("1"));
        // Only the start is compared, so the test does not depend on the exact divider characters
        // that follow.
        assertTrue(((TextView) record.findViewById(R.id.saveRecord)).getText().toString().startsWith("A  3/2/4\nd\n"));
    }
}
