/*
 * Lets the user build a card picture on one screen. A picked or web-captured image sits in a frame
 * layout, where it can be dragged and scaled. Spinners and text fields fill the stat, name,
 * description and footer views that lie over a frame drawable. A repeating timer task runs on the
 * UI thread: on its first tick it measures the sizes and positions that later placement code
 * needs, and while a size button is held it grows or shrinks the picture. Spinner handlers set the
 * shared kind, class and rarity fields and then call CardChange, which swaps drawables and
 * visibility. Saving crops a window capture to the card, writes a JPEG, registers it with the
 * media store and prepends a text entry to shared preferences.
 */
package dorvorix.hearthstonediy;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
    /**
     * Stays true until the measuring body of getWidthAndHeight has run once. The timer checks it
     * on every tick, so measuring waits until after layout instead of happening in onCreate, where
     * views still report zero size.
     */
    boolean first = true;

    Timer timer;

    FrameLayout frameLayout;

    ImageView imgView;

    /**
     * Set by the touch listeners on size1 and size2 and read by the timer task. Because of this,
     * the picture keeps changing size for as long as a button is held down.
     */
    Boolean sizePlus = false, sizeMinus = false;
    TextView editText6, textView13, textView14;

    TextView textView7, textView8;

    EditText editText, editText2;

    /**
     * This is the picture's FrameLayout params object, assigned by moveView. The timer and locate
     * change this same object in place, so it must have been assigned before either of them uses
     * it.
     */
    FrameLayout.LayoutParams params;
    /**
     * Reused in turn for the two title views when CardChange moves them vertically.
     */
    RelativeLayout.LayoutParams params2;

    /**
     * Picture size recorded on the first measurement. locate restores it, which undoes any
     * scaling.
     */
    int widthImg, heightImg;

    int halfWidth, halfHeight;

    /**
     * Edges and tops recorded by getWidthAndHeight; imgLeft and imgTop are also updated at the
     * start of each drag. moveView applies imgLeft, imgRight, imgTop and imgBottom straight to the
     * view. titleY is the base for every title margin that CardChange sets.
     */
    int widthFrame, heightFrame, imgLeft, imgTop, imgRight, imgBottom, measuredImgLeft, titleY, rarityY;

    Button size1, size2;

    /**
     * x1 and y1 hold the touch point where a drag started, and x2 and y2 hold the current point.
     * Positions are in the frame layout's coordinates.
     */
    float x1, y1, x2, y2;

    /**
     * Stays false until the first move event of a gesture records the start point. ACTION_UP sets
     * it back to false.
     */
    Boolean moving = false;

    /**
     * bitmap holds the last card capture from SavePhoto, and bitmap2 holds the last web capture
     * from sure.
     */
    Bitmap bitmap, bitmap2;

    /**
     * The file written by the most recent SavePhoto call. share reads it right after saving.
     */
    File file;

    WebView webView;

    Spinner spinner = null, spinner2 = null, spinner3 = null, spinner4 = null, spinner5 = null, spinner6 = null;
    ArrayAdapter spinnerAdapter = null, spinnerAdapter2 = null, spinnerAdapter3 = null, spinnerAdapter4 = null, spinnerAdapter5 = null, spinnerAdapter6 = null;


    List<String> spinnerList, spinnerList2, spinnerList3, spinnerList4, spinnerList5, spinnerList6;

    //定时处理图片缩放
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Timer runs its task on a background thread, and views may only be changed on the UI
            // thread. The whole body is therefore posted with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On the first tick this measures the layout. getWidthAndHeight also calls
                    // moveView, which assigns params, and both size branches below need params to
                    // be set.
                    if (first)
                        getWidthAndHeight();
                    if (sizePlus)                 //放大图片
                    {
                        // Each tick adds 12 px to the width and 16 px to the height. It also moves
                        // the left and top margins back by half of each, so the picture grows
                        // around its centre at a 3:4 ratio. At 10 ticks a second, holding the
                        // button for one second widens it by 120 px. If both buttons are held, the
                        // two branches cancel out within the same tick.
                        params.width += 12;
                        params.leftMargin -= 6;
                        params.height += 16;
                        params.topMargin -= 8;
                        imgView.setLayoutParams(params);
                    }
                    // The guard stops shrinking before the size can reach zero. From a width of
                    // 24, one tick gives 12, and then the test width > 12 fails. The margins move
                    // forward by half the change, so the centre stays in place.
                    if (sizeMinus && params.width > 12 && params.height > 16)                 //缩小图片
                    {
                        params.width -= 12;
                        params.leftMargin += 6;
                        params.height -= 16;
                        params.topMargin += 8;
                        imgView.setLayoutParams(params);
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The first run is 500 ms after creation, then every 100 ms until onDestroy cancels the
        // timer. A TimerTask can be scheduled only once, which is why each activity instance has
        // its own task field.
        timer = new Timer();
        timer.schedule(task, 500, 100);

        imgView = findViewById(R.id.imgView);
        textView7 = findViewById(R.id.textView7);
        textView8 = findViewById(R.id.textView8);
        webView = findViewById(R.id.webView);

        //加载图片
        Button buttonLoadImage = findViewById(R.id.buttonLoadPicture);
        buttonLoadImage.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Asks any app that can return an image for content. onActivityResult does not
                // check request code 1, so any successful result is treated as the chosen picture.
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 1);
            }

        });

        //初始化拖拽移动事件
        initView();

        size1 = findViewById(R.id.size1);
        size1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true takes the whole gesture, so UP and CANCEL also reach this
                // listener and clear the flag. If DOWN were not consumed, no later events would
                // arrive and the picture would keep growing after release. The background drawable
                // shows the pressed state.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sizePlus = true;
                        size1.setBackgroundResource(R.drawable.button2_2);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        sizePlus = false;
                        size1.setBackgroundResource(R.drawable.button2_1);
                        break;
                }
                return true;
            }
        });

        size2 = findViewById(R.id.size2);
        size2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Mirror of size1's listener: it sets sizeMinus, which the timer uses to shrink
                // the picture while the button is held.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sizeMinus = true;
                        size2.setBackgroundResource(R.drawable.button2_2);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        sizeMinus = false;
                        size2.setBackgroundResource(R.drawable.button2_1);
                        break;
                }
                return true;
            }
        });

        spinner = super.findViewById(R.id.spinner);
        spinnerList = new ArrayList<String>();
        /*设置显示的内容*/
        spinnerList.add("费用");
        spinnerList.add("0");
        spinnerList.add("1");
        spinnerList.add("2");
        spinnerList.add("3");
        spinnerList.add("4");
        spinnerList.add("5");
        spinnerList.add("6");
        spinnerList.add("7");
        spinnerList.add("8");
        spinnerList.add("9");
        spinnerList.add("10");
        spinnerList.add("11");
        spinnerList.add("12");
        spinnerList.add("13");
        spinnerList.add("14");
        spinnerList.add("15");
        spinnerList.add("16");
        spinnerList.add("17");
        spinnerList.add("18");
        spinnerList.add("19");
        spinnerList.add("20");
        spinnerList.add("21");
        spinnerList.add("22");
        spinnerList.add("23");
        spinnerList.add("24");
        spinnerList.add("25");
        spinnerList.add("26");
        spinnerList.add("27");
        spinnerList.add("28");
        spinnerList.add("29");
        spinnerList.add("30");
        spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList);
        spinner.setAdapter(spinnerAdapter);
        //为下拉列表定义一个点击事件
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writes the same value into two views, and textView2 is set up below as a black
                // outline copy. A Spinner reports its first selection after layout, so at startup
                // the header entry clears both views. Picking the value 5 puts "5" in both views.
                ArrayAdapter<String> adapter = (ArrayAdapter) parent.getAdapter();
                //将所选的值带入textView 中
                TextView textView = findViewById(R.id.textView);
                TextView textView2 = findViewById(R.id.textView2);
                if (adapter.getItem(position).equals("费用")) {
                    textView.setText("");
                    textView2.setText("");
                } else {
                    textView.setText(adapter.getItem(position));
                    textView2.setText(adapter.getItem(position));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        TextView textView = findViewById(R.id.textView);
        // Both views use the font bundled in assets. Giving textView2's paint STROKE style with
        // width 11 makes it draw only glyph outlines in black around the filled digits of
        // textView.
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "btb.otf"));
        TextView textView2 = findViewById(R.id.textView2);
        textView2.setTypeface(Typeface.createFromAsset(getAssets(), "btb.otf"));
        TextPaint paint = textView2.getPaint();
        paint.setStrokeWidth(11);// 设置空心字体的宽度
        paint.setStyle(Paint.Style.STROKE);// 设置字体为空心
        textView2.setTextColor(Color.parseColor("#000000"));


        spinner2 = super.findViewById(R.id.spinner2);
        spinnerList2 = new ArrayList<String>();
        /*设置显示的内容*/
        spinnerList2.add("攻击");
        spinnerList2.add("0");
        spinnerList2.add("1");
        spinnerList2.add("2");
        spinnerList2.add("3");
        spinnerList2.add("4");
        spinnerList2.add("5");
        spinnerList2.add("6");
        spinnerList2.add("7");
        spinnerList2.add("8");
        spinnerList2.add("9");
        spinnerList2.add("10");
        spinnerList2.add("11");
        spinnerList2.add("12");
        spinnerList2.add("13");
        spinnerList2.add("14");
        spinnerList2.add("15");
        spinnerList2.add("16");
        spinnerList2.add("17");
        spinnerList2.add("18");
        spinnerList2.add("19");
        spinnerList2.add("20");
        spinnerList2.add("21");
        spinnerList2.add("22");
        spinnerList2.add("23");
        spinnerList2.add("24");
        spinnerList2.add("25");
        spinnerList2.add("26");
        spinnerList2.add("27");
        spinnerList2.add("28");
        spinnerList2.add("29");
        spinnerList2.add("30");
        spinnerAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList2);
        spinner2.setAdapter(spinnerAdapter2);
        //为下拉列表定义一个点击事件
        spinner2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the header clears both attack views. Any other entry writes its text
                // into both.
                ArrayAdapter<String> adapter2 = (ArrayAdapter) parent.getAdapter();
                //将所选的值带入textView 中
                TextView textView3 = findViewById(R.id.textView3);
                TextView textView4 = findViewById(R.id.textView4);
                if (adapter2.getItem(position).equals("攻击")) {
                    textView3.setText("");
                    textView4.setText("");
                } else {
                    textView3.setText(adapter2.getItem(position));
                    textView4.setText(adapter2.getItem(position));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        TextView textView3 = findViewById(R.id.textView3);
        textView3.setTypeface(Typeface.createFromAsset(getAssets(), "btb.otf"));
        TextView textView4 = findViewById(R.id.textView4);
        textView4.setTypeface(Typeface.createFromAsset(getAssets(), "btb.otf"));
        // The outline stroke here is 10 px, one less than the first pair.
        TextPaint paint2 = textView4.getPaint();
        paint2.setStrokeWidth(10);// 设置空心字体的宽度
        paint2.setStyle(Paint.Style.STROKE);// 设置字体为空心
        textView4.setTextColor(Color.parseColor("#000000"));


        spinner3 = super.findViewById(R.id.spinner3);
        spinnerList3 = new ArrayList<String>();
        /*设置显示的内容*/
        spinnerList3.add("血量");
        spinnerList3.add("0");
        spinnerList3.add("1");
        spinnerList3.add("2");
        spinnerList3.add("3");
        spinnerList3.add("4");
        spinnerList3.add("5");
        spinnerList3.add("6");
        spinnerList3.add("7");
        spinnerList3.add("8");
        spinnerList3.add("9");
        spinnerList3.add("10");
        spinnerList3.add("11");
        spinnerList3.add("12");
        spinnerList3.add("13");
        spinnerList3.add("14");
        spinnerList3.add("15");
        spinnerList3.add("16");
        spinnerList3.add("17");
        spinnerList3.add("18");
        spinnerList3.add("19");
        spinnerList3.add("20");
        spinnerList3.add("21");
        spinnerList3.add("22");
        spinnerList3.add("23");
        spinnerList3.add("24");
        spinnerList3.add("25");
        spinnerList3.add("26");
        spinnerList3.add("27");
        spinnerList3.add("28");
        spinnerList3.add("29");
        spinnerList3.add("30");
        spinnerAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList3);
        spinner3.setAdapter(spinnerAdapter3);
        //为下拉列表定义一个点击事件
        spinner3.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the header clears both views. Any other entry writes its text into
                // both.
                ArrayAdapter<String> adapter3 = (ArrayAdapter) parent.getAdapter();
                //将所选的值带入textView 中
                TextView textView5 = findViewById(R.id.textView5);
                TextView textView6 = findViewById(R.id.textView6);
                if (adapter3.getItem(position).equals("血量")) {
                    textView5.setText("");
                    textView6.setText("");
                } else {
                    textView5.setText(adapter3.getItem(position));
                    textView6.setText(adapter3.getItem(position));
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        TextView textView5 = findViewById(R.id.textView5);
        textView5.setTypeface(Typeface.createFromAsset(getAssets(), "btb.otf"));
        TextView textView6 = findViewById(R.id.textView6);
        textView6.setTypeface(Typeface.createFromAsset(getAssets(), "btb.otf"));
        // Outline copy for the third stat, stroked at 10 px like the second.
        TextPaint paint3 = textView6.getPaint();
        paint3.setStrokeWidth(10);// 设置空心字体的宽度
        paint3.setStyle(Paint.Style.STROKE);// 设置字体为空心
        textView6.setTextColor(Color.parseColor("#000000"));


        spinner4 = super.findViewById(R.id.spinner4);
        spinnerList4 = new ArrayList<String>();
        /*设置显示的内容*/
        spinnerList4.add("随从");
        spinnerList4.add("法术");
        spinnerList4.add("武器");
        spinnerAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList4);
        spinner4.setAdapter(spinnerAdapter4);
        //为下拉列表定义一个点击事件
        spinner4.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing kind 1 does not set cardKindChanged, but kinds 2 and 3 do, and nothing
                // in this class clears it again. So the minion branch of CardChange repositions
                // views only after another kind has been chosen. At startup the first-entry
                // selection calls CardChange with kind 1 and the flag false.
                ArrayAdapter<String> adapter4 = (ArrayAdapter) parent.getAdapter();
                if (adapter4.getItem(position).equals("随从")) {
                    cardKind = 1;
                    CardChange();
                } else if (adapter4.getItem(position).equals("法术")) {
                    cardKind = 2;
                    cardKindChanged = true;
                    CardChange();
                } else if (adapter4.getItem(position).equals("武器")) {
                    cardKind = 3;
                    cardKindChanged = true;

                    CardChange();
                } else if (adapter4.getItem(position).equals("英雄")) {
                    cardKind = 4;
                    cardKindChanged = true;

                    CardChange();
                } else {
                    Toast.makeText(getApplicationContext(), "切换功能暂未开放#1", Toast.LENGTH_LONG).show();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinner5 = super.findViewById(R.id.spinner5);
        spinnerList5 = new ArrayList<String>();
        /*设置显示的内容*/
        spinnerList5.add("中立");
        spinnerList5.add("战士");
        spinnerList5.add("术士");
        spinnerList5.add("萨满");
        spinnerList5.add("盗贼");
        spinnerList5.add("牧师");
        spinnerList5.add("骑士");
        spinnerList5.add("法师");
        spinnerList5.add("猎人");
        spinnerList5.add("德鲁伊");
        spinnerAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList5);
        spinner5.setAdapter(spinnerAdapter5);
        //为下拉列表定义一个点击事件
        spinner5.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // CardChange uses cardClass as the numeric suffix of the frame drawable for the
                // current kind. For example, the third entry gives 2, which selects minion2,
                // spell2 or weapon2.
                ArrayAdapter<String> adapter5 = (ArrayAdapter) parent.getAdapter();
                if (adapter5.getItem(position).equals("中立")) {
                    cardClass = 0;
                    CardChange();
                } else if (adapter5.getItem(position).equals("战士")) {
                    cardClass = 1;
                    CardChange();
                } else if (adapter5.getItem(position).equals("术士")) {
                    cardClass = 2;
                    CardChange();
                } else if (adapter5.getItem(position).equals("萨满")) {
                    cardClass = 3;
                    CardChange();
                } else if (adapter5.getItem(position).equals("盗贼")) {
                    cardClass = 4;
                    CardChange();
                } else if (adapter5.getItem(position).equals("牧师")) {
                    cardClass = 5;
                    CardChange();
                } else if (adapter5.getItem(position).equals("骑士")) {
                    cardClass = 6;
                    CardChange();
                } else if (adapter5.getItem(position).equals("法师")) {
                    cardClass = 7;
                    CardChange();
                } else if (adapter5.getItem(position).equals("猎人")) {
                    cardClass = 8;
                    CardChange();
                } else if (adapter5.getItem(position).equals("德鲁伊")) {
                    cardClass = 9;
                    CardChange();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        spinner6 = super.findViewById(R.id.spinner6);
        spinnerList6 = new ArrayList<String>();
        /*设置显示的内容*/
        spinnerList6.add("衍生");
        spinnerList6.add("普通");
        spinnerList6.add("稀有");
        spinnerList6.add("史诗");
        spinnerList6.add("传说");
        spinnerAdapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerList6);
        spinner6.setAdapter(spinnerAdapter6);
        //为下拉列表定义一个点击事件
        spinner6.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first entry clears the gem on imageView5 and sets haveRarity to false. The
                // other four choose rarity1 to rarity4 and set haveRarity to true, so CardChange
                // also draws the kind-specific rarity background on imageView6.
                ArrayAdapter<String> adapter6 = (ArrayAdapter) parent.getAdapter();
                ImageView imageView5 = findViewById(R.id.imageView5);
                if (adapter6.getItem(position).equals("衍生")) {
                    imageView5.setBackgroundResource(R.color.transparent);
                    haveRarity = false;
                    CardChange();
                } else if (adapter6.getItem(position).equals("普通")) {
                    imageView5.setBackgroundResource(R.drawable.rarity1);
                    haveRarity = true;
                    CardChange();
                } else if (adapter6.getItem(position).equals("稀有")) {
                    imageView5.setBackgroundResource(R.drawable.rarity2);
                    haveRarity = true;
                    CardChange();
                } else if (adapter6.getItem(position).equals("史诗")) {
                    imageView5.setBackgroundResource(R.drawable.rarity3);
                    haveRarity = true;
                    CardChange();
                } else if (adapter6.getItem(position).equals("传说")) {
                    imageView5.setBackgroundResource(R.drawable.rarity4);
                    haveRarity = true;
                    CardChange();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //设置名字
        editText = findViewById(R.id.editText);
        // The name uses the title font. textView8 is the black outline copy, stroked at 6 px.
        textView7.setTypeface(Typeface.createFromAsset(getAssets(), "title.otf"));
        textView8.setTypeface(Typeface.createFromAsset(getAssets(), "title.otf"));
        TextPaint paint4 = textView8.getPaint();
        paint4.setStrokeWidth(6);  // 设置空心字体的宽度
        paint4.setStyle(Paint.Style.STROKE);// 设置字体为空心
        textView8.setTextColor(Color.parseColor("#000000"));
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Copies the whole editable into both views on each change, so the filled text and
                // the outline stay identical.
                textView7.setText(editText.getText());
                textView8.setText(editText.getText());
            }
        });

        //设置描述
        editText2 = findViewById(R.id.editText2);
        editText2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Splits the description into two aligned strings for two stacked EditTexts. text1
                // holds the plain characters, with spaces where bold ones go. text2 holds the bold
                // characters, with spaces where plain ones go. editText4 is painted thicker to
                // look bold. For example, "a[1]b" gives text1 "a  b" and text2 "    1    ".
                String text = editText2.getText().toString();

                EditText editText3 = findViewById(R.id.editText3);
                EditText editText4 = findViewById(R.id.editText4);

                String text1 = "", text2 = "";
                Boolean bold = false;
                int charNumber = 0;
                int charMaxNumber;
                try {
                    char[] textChar = text.toCharArray();

                    // The length counts brackets, spaces and newlines too. A 21-character input
                    // switches to text size 11 with 10 characters per line. Twenty characters or
                    // fewer keep size 12 with 9 per line.
                    if (textChar.length > 20) {
                        editText3.setTextSize(11);
                        editText4.setTextSize(11);
                        charMaxNumber = 10;
                    } else {
                        editText3.setTextSize(12);
                        editText4.setTextSize(12);
                        charMaxNumber = 9;
                    }
                    for (int i = 0; i < textChar.length; i++) {
                        String currentChar = "" + textChar[i];

                        // Brackets switch bold on and off and are never output. The decrement
                        // cancels the shared increment further down, so brackets do not count
                        // toward line length.
                        if (currentChar.equals("[")) {
                            bold = true;
                            charNumber--;
                        } else if (currentChar.equals("]")) {
                            bold = false;
                            charNumber--;
                        } else if (currentChar.equals("\n")) {
                            text1 += "\n";
                            text2 += "\n";
                            charNumber = 0;
                        } else if (currentChar.equals(" ")) {
                            text1 += " ";
                            text2 += " ";
                        } else if (bold == true) {
                            // Digits and the listed punctuation are padded with two spaces in the
                            // other layer, and every other character with four. The padding is
                            // meant to match each glyph's width, so both layers stay in line.
                            if (currentChar.equals("1") || currentChar.equals("2") || currentChar.equals("3") || currentChar.equals("4") ||
                                    currentChar.equals("5") || currentChar.equals("6") || currentChar.equals("7") || currentChar.equals("8") ||
                                    currentChar.equals("9") || currentChar.equals("0") || currentChar.equals(";") || currentChar.equals(":") ||
                                    currentChar.equals("/") || currentChar.equals("%")) {
                                text1 += "  ";
                                text2 += currentChar;
                            } else {
                                text1 += "    ";
                                text2 += currentChar;
                            }
                        } else {
                            if (currentChar.equals("1") || currentChar.equals("2") || currentChar.equals("3") || currentChar.equals("4") ||
                                    currentChar.equals("5") || currentChar.equals("6") || currentChar.equals("7") || currentChar.equals("8") ||
                                    currentChar.equals("9") || currentChar.equals("0") || currentChar.equals(";") || currentChar.equals(":") ||
                                    currentChar.equals("/") || currentChar.equals("%")) {
                                text1 += currentChar;
                                text2 += "  ";
                            } else {
                                text1 += currentChar;
                                text2 += "    ";
                            }
                        }
                        // Inserts a wrap into both strings after charMaxNumber counted characters.
                        // With a maximum of 9, the ninth visible character is followed by a
                        // newline and the count starts again at 0.
                        if (++charNumber >= charMaxNumber) {
                            text1 += "\n";
                            text2 += "\n";
                            charNumber = 0;
                        }
                    }

                    editText3.setText(text1);
                    editText4.setText(text2);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "文字录入异常！", Toast.LENGTH_LONG).show();
                }
                // Runs after every edit. It gives editText4's paint a 1 px FILL_AND_STROKE in
                // black so the bold layer looks heavier than the plain one.
                TextPaint paint4 = editText4.getPaint();
                paint4.setStrokeWidth(1);// 设置描边宽度
                paint4.setStyle(Paint.Style.FILL_AND_STROKE);// 设置字体为加粗
                editText4.setTextColor(Color.parseColor("#000000"));
            }
        });

        //设置附加文字
        editText6 = findViewById(R.id.editText6);
        textView13 = findViewById(R.id.textView13);
        textView14 = findViewById(R.id.textView14);

        // Footer text uses the title font as well. textView13 is a 4 px black outline, and
        // textView14 gets a 1 px fill-and-stroke while keeping its own colour.
        textView13.setTypeface(Typeface.createFromAsset(getAssets(), "title.otf"));
        textView14.setTypeface(Typeface.createFromAsset(getAssets(), "title.otf"));

        TextPaint paint5 = textView13.getPaint();
        paint5.setStrokeWidth(4);// 设置空心字体的宽度
        paint5.setStyle(Paint.Style.STROKE);// 设置字体为空心
        textView13.setTextColor(Color.parseColor("#000000"));

        TextPaint paint6 = textView14.getPaint();
        paint6.setStrokeWidth(1);// 设置描边宽度
        paint6.setStyle(Paint.Style.FILL_AND_STROKE);// 设置字体为加粗

        editText6.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Mirrors the footer text into both views. An empty field hides the banner image
                // and both labels, and any text shows all three.
                textView13.setText(editText6.getText());
                textView14.setText(editText6.getText());
                if (editText6.getText().toString().equals("")) {
                    ImageView imageView7 = findViewById(R.id.imageView7);
                    imageView7.setVisibility(View.INVISIBLE);

                    textView13.setVisibility(View.INVISIBLE);
                    textView14.setVisibility(View.INVISIBLE);
                } else {
                    ImageView imageView7 = findViewById(R.id.imageView7);
                    imageView7.setVisibility(View.VISIBLE);

                    textView13.setVisibility(View.VISIBLE);
                    textView14.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * cardKind is set by spinner4 to 1, 2 or 3; cardClass is set by spinner5 to 0 through 9.
     * CardChange reads both fields along with the two flags below.
     */
    int cardKind = 1;
    int cardClass = 0;
    /**
     * Set to true when kind 2 or 3 is chosen and never cleared here. haveRarity is false only for
     * the first rarity entry.
     */
    Boolean cardKindChanged = false;
    Boolean haveRarity = false;

    /**
     * Applies the current cardKind, cardClass and haveRarity to the card: title tilt and height,
     * description colour, which stat and footer views show, the frame on imgView3 and the rarity
     * background on imageView6. It reads only shared fields, so every spinner handler sets its
     * field first and then calls this method.
     */
    public void CardChange() {
        ImageView img3 = findViewById(R.id.imgView3);
        TextView textView3 = findViewById(R.id.textView3);
        TextView textView4 = findViewById(R.id.textView4);
        TextView textView5 = findViewById(R.id.textView5);
        TextView textView6 = findViewById(R.id.textView6);
        EditText editText3 = findViewById(R.id.editText3);
        EditText editText4 = findViewById(R.id.editText4);
        ImageView imageView6 = findViewById(R.id.imageView6);
        ImageView imageView7 = findViewById(R.id.imageView7);
        LinearLayout linearLayout = findViewById(R.id.linearlayout);
        if (cardKind == 1) {//随从
            //倾斜名字
            textView7.setRotation(-5);
            textView8.setRotation(-5);
            // While the flag is false, this branch does not call getWidthAndHeight and does not
            // move the titles. At startup the titles therefore keep their layout position. After
            // another kind is chosen, the titles go back to titleY, the top measured at first
            // layout.
            if (cardKindChanged) {
                getWidthAndHeight();
                params2 = (RelativeLayout.LayoutParams) textView7.getLayoutParams();
                params2.topMargin = titleY;
                textView7.setLayoutParams(params2);
                params2 = (RelativeLayout.LayoutParams) textView8.getLayoutParams();
                params2.topMargin = titleY;
                textView8.setLayoutParams(params2);

                //描述变色
                editText3.setTextColor(getResources().getColor(R.color.black));
                editText4.setTextColor(getResources().getColor(R.color.black));

                //显示数据
                textView3.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.VISIBLE);
                textView5.setVisibility(View.VISIBLE);
                textView6.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
                // Footer visibility is worked out again from editText6, in the same way as its
                // TextWatcher, because spells and weapons hide the footer unconditionally.
                if (editText6.getText().toString().equals("")) {

                    imageView7.setVisibility(View.INVISIBLE);

                    textView13.setVisibility(View.INVISIBLE);
                    textView14.setVisibility(View.INVISIBLE);
                } else {

                    imageView7.setVisibility(View.VISIBLE);

                    textView13.setVisibility(View.VISIBLE);
                    textView14.setVisibility(View.VISIBLE);
                }
            }
            // Picks minion0 to minion9 by cardClass. A value outside 0 to 9 would leave the
            // previous frame in place.
            if (cardClass == 0) {
                img3.setBackgroundResource(R.drawable.minion0);
            } else if (cardClass == 1) {
                img3.setBackgroundResource(R.drawable.minion1);
            } else if (cardClass == 2) {
                img3.setBackgroundResource(R.drawable.minion2);
            } else if (cardClass == 3) {
                img3.setBackgroundResource(R.drawable.minion3);
            } else if (cardClass == 4) {
                img3.setBackgroundResource(R.drawable.minion4);
            } else if (cardClass == 5) {
                img3.setBackgroundResource(R.drawable.minion5);
            } else if (cardClass == 6) {
                img3.setBackgroundResource(R.drawable.minion6);
            } else if (cardClass == 7) {
                img3.setBackgroundResource(R.drawable.minion7);
            } else if (cardClass == 8) {
                img3.setBackgroundResource(R.drawable.minion8);
            } else if (cardClass == 9) {
                img3.setBackgroundResource(R.drawable.minion9);
            }
            // rarity01 is the minion variant of the rarity background. A transparent colour hides
            // it.
            if (haveRarity)
                imageView6.setBackgroundResource(R.drawable.rarity01);
            else
                imageView6.setBackgroundResource(R.color.transparent);
        } else if (cardKind == 2) {//法术
            //名字不倾斜
            textView7.setRotation(0);
            // Spell titles are flat and 10 px above titleY. Once getWidthAndHeight has measured,
            // it returns immediately, so titleY stays the first measured top. Because the margin
            // is set absolutely from it, switching kinds again and again never builds up an
            // offset.
            textView8.setRotation(0);
            getWidthAndHeight();
            params2 = (RelativeLayout.LayoutParams) textView7.getLayoutParams();
            params2.topMargin = titleY - 10;
            textView7.setLayoutParams(params2);
            params2 = (RelativeLayout.LayoutParams) textView8.getLayoutParams();
            params2.topMargin = titleY - 10;
            textView8.setLayoutParams(params2);

            //描述变色
            editText3.setTextColor(getResources().getColor(R.color.black));
            editText4.setTextColor(getResources().getColor(R.color.black));

            //隐藏数据
            textView3.setVisibility(View.INVISIBLE);
            textView4.setVisibility(View.INVISIBLE);
            textView5.setVisibility(View.INVISIBLE);
            textView6.setVisibility(View.INVISIBLE);
            linearLayout.setVisibility(View.INVISIBLE);
            imageView7.setVisibility(View.INVISIBLE);
            textView13.setVisibility(View.INVISIBLE);
            textView14.setVisibility(View.INVISIBLE);
            // Spell frames spell0 to spell9, chosen by cardClass.
            if (cardClass == 0) {
                img3.setBackgroundResource(R.drawable.spell0);
            } else if (cardClass == 1) {
                img3.setBackgroundResource(R.drawable.spell1);
            } else if (cardClass == 2) {
                img3.setBackgroundResource(R.drawable.spell2);
            } else if (cardClass == 3) {
                img3.setBackgroundResource(R.drawable.spell3);
            } else if (cardClass == 4) {
                img3.setBackgroundResource(R.drawable.spell4);
            } else if (cardClass == 5) {
                img3.setBackgroundResource(R.drawable.spell5);
            } else if (cardClass == 6) {
                img3.setBackgroundResource(R.drawable.spell6);
            } else if (cardClass == 7) {
                img3.setBackgroundResource(R.drawable.spell7);
            } else if (cardClass == 8) {
                img3.setBackgroundResource(R.drawable.spell8);
            } else if (cardClass == 9) {
                img3.setBackgroundResource(R.drawable.spell9);
            }
            // rarity02 is the spell variant of the rarity background.
            if (haveRarity)
                imageView6.setBackgroundResource(R.drawable.rarity02);
            else
                imageView6.setBackgroundResource(R.color.transparent);

        } else if (cardKind == 3) {//武器
            //名字不倾斜
            textView7.setRotation(0);
            // Weapon titles are flat at titleY, and the description is drawn in the gray colour
            // resource rather than black.
            textView8.setRotation(0);
            getWidthAndHeight();
            params2 = (RelativeLayout.LayoutParams) textView7.getLayoutParams();
            params2.topMargin = titleY;
            textView7.setLayoutParams(params2);
            params2 = (RelativeLayout.LayoutParams) textView8.getLayoutParams();
            params2.topMargin = titleY;
            textView8.setLayoutParams(params2);

            //描述变色
            editText3.setTextColor(getResources().getColor(R.color.gray));
            editText4.setTextColor(getResources().getColor(R.color.gray));

            //显示数据
            textView3.setVisibility(View.VISIBLE);
            textView4.setVisibility(View.VISIBLE);
            textView5.setVisibility(View.VISIBLE);
            textView6.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.INVISIBLE);
            imageView7.setVisibility(View.INVISIBLE);
            textView13.setVisibility(View.INVISIBLE);
            textView14.setVisibility(View.INVISIBLE);
            // Weapon frames weapon0 to weapon9, chosen by cardClass.
            if (cardClass == 0) {
                img3.setBackgroundResource(R.drawable.weapon0);
            } else if (cardClass == 1) {
                img3.setBackgroundResource(R.drawable.weapon1);
            } else if (cardClass == 2) {
                img3.setBackgroundResource(R.drawable.weapon2);
            } else if (cardClass == 3) {
                img3.setBackgroundResource(R.drawable.weapon3);
            } else if (cardClass == 4) {
                img3.setBackgroundResource(R.drawable.weapon4);
            } else if (cardClass == 5) {
                img3.setBackgroundResource(R.drawable.weapon5);
            } else if (cardClass == 6) {
                img3.setBackgroundResource(R.drawable.weapon6);
            } else if (cardClass == 7) {
                img3.setBackgroundResource(R.drawable.weapon7);
            } else if (cardClass == 8) {
                img3.setBackgroundResource(R.drawable.weapon8);
            } else if (cardClass == 9) {
                img3.setBackgroundResource(R.drawable.weapon9);
            }
            // rarity03 is the weapon variant of the rarity background.
            if (haveRarity)
                imageView6.setBackgroundResource(R.drawable.rarity03);
            else
                imageView6.setBackgroundResource(R.color.transparent);
        } else
            Toast.makeText(getApplicationContext(), "切换功能暂未开放", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Without cancelling, the Timer thread would keep posting the task to this activity after
        // it is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    //加载获取的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Treats any RESULT_OK as the picked image. The URI is opened through the content resolver
        // and decoded into the picture view at full size. The local bitmap hides the field of the
        // same name, so the bitmap that SavePhoto uses is not touched.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Log.e("uri", uri.toString());
            ContentResolver cr = this.getContentResolver();
            try {
                InputStream in = cr.openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                /* 将Bitmap设定到ImageView */
                imgView.setImageBitmap(bitmap);
            } catch (IOException e) {
                Log.e("Exception", e.getMessage(), e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //初始化拖拽移动事件
    private void initView() {
        frameLayout = findViewById(R.id.framelayout);
        frameLayout.setOnTouchListener(new FrameLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_UP:

                        // Clearing the flag makes the next gesture record a fresh start position
                        // instead of continuing from the old one.
                        moving = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The new position is the start position plus the finger's offset. With
                        // imgLeft 100, x1 50 and x2 80, the left margin becomes 130; the vertical
                        // axis works the same way with imgTop, y1 and y2.
                        if (moving) {
                            x2 = motionEvent.getX();
                            y2 = motionEvent.getY();
                            moveView(imgView, imgLeft - x1 + x2, imgTop - y1 + y2);
                        } else {
                            // 记录拖动起点
                            imgLeft = imgView.getLeft();
                            imgTop = imgView.getTop();
                            x1 = motionEvent.getX();
                            y1 = motionEvent.getY();
                            moving = true;
                        }
                        break;
                }
                // Consuming DOWN is what makes the later MOVE and UP events reach this listener.
                return true;
            }
        });
    }

    /**
     * Only the first call does anything. It records the frame and picture sizes and centres the
     * picture at the top: a frame 1080 px wide and a picture 600 px wide give a left margin of 540
     * - 300 = 240. Then it stores the picture's edges and the tops of the title and of imageView5.
     * first is cleared before moveView, so later calls return at once.
     */
    private void getWidthAndHeight() {
        if (first) {
            widthFrame = frameLayout.getWidth();
            heightFrame = frameLayout.getHeight();
            widthImg = imgView.getWidth();
            heightImg = imgView.getHeight();
            halfWidth = imgView.getWidth() / 2;
            halfHeight = imgView.getHeight() / 2;
            first = false;
            moveView(imgView, widthFrame / 2 - halfWidth, 0);
            measuredImgLeft = imgLeft = imgView.getLeft();
            imgRight = imgView.getRight();
            imgTop = imgView.getTop();
            imgBottom = imgView.getBottom();
            titleY = textView7.getTop();
            ImageView imageView5 = findViewById(R.id.imageView5);
            rarityY = imageView5.getTop();
        }
    }

    /**
     * Margins are truncated to int, and params is assigned here for the timer and locate to reuse.
     * Every caller passes imgView. The stored edges are set on the view directly, and then
     * setLayoutParams asks for a layout pass that places it by the new margins.
     */
    private void moveView(View view, float x, float y) {
        params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = (int) x;
        params.topMargin = (int) y;
        imgView.setLeft(imgLeft);
        imgView.setRight(imgRight);
        imgView.setTop(imgTop);
        imgView.setBottom(imgBottom);
        view.setLayoutParams(params);
    }

    /**
     * Undoes dragging and scaling together. The picture is centred horizontally at the top and set
     * back to its measured size. moveView runs first because it is what assigns params, the object
     * whose size is then reset.
     */
    public void locate(View v)                 //定位
    {
        moveView(imgView, (widthFrame - widthImg) / 2, 0);
        params.width = widthImg;
        params.height = heightImg;
        imgView.setLayoutParams(params);
    }

    /**
     * Start page for the web panel, loaded on the first download call. goback compares the current
     * address with it to decide whether to close the panel.
     */
    String url;

    /**
     * Builds the card image from the window's drawing cache and writes it as a JPEG. It then adds
     * the image to the media store, has it scanned, and prepends a text record to shared
     * preferences. share depends on this method setting file.
     */
    public void SavePhoto() {
        //截图
        View decorview = this.getWindow().getDecorView();
        // With the drawing cache turned on and built, getDrawingCache returns a bitmap of the
        // whole window.
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        bitmap = decorview.getDrawingCache();

        Canvas canvas = new Canvas(bitmap);

        FrameLayout fl = findViewById(R.id.fl);
        // fl is drawn onto the captured bitmap at the canvas origin, on top of the window content.
        fl.draw(canvas);

        RelativeLayout cardsize = findViewById(R.id.cardsize);
        int width = cardsize.getWidth();
        int height = cardsize.getHeight();
        int left = cardsize.getLeft();
        // Crops a rectangle the size of cardsize, starting at its left offset and y = 0. A card
        // 600 by 800 px with left 60 is cut from x 60 to 660 and y 0 to 800.
        bitmap = Bitmap.createBitmap(bitmap, left, 0, width, height);
        //保存图片

        File appDir = new File(Environment.getExternalStorageDirectory(), "/炉石DIY/");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name comes from the current time in milliseconds, so separate saves get separate
        // files.
        String fileName = System.currentTimeMillis() + ".jpg";
        file = new File(appDir, fileName);
        // If opening the stream fails, the outer catch asks for WRITE_EXTERNAL_STORAGE with
        // request code 1. This call does not try the save again, so the user has to save again
        // after granting.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting. The inner catch closes the stream after
                // a failed write or flush.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Toast.makeText(getApplicationContext(), "已保存到:内部储存/炉石DIY", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "执行失败，请开启权限后重试！#2", Toast.LENGTH_LONG).show();
                fos.close();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "执行失败，请开启权限后重试！#1", Toast.LENGTH_LONG).show();
            try {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } catch (Exception e1) {
                Toast.makeText(getApplicationContext(), "权限申请错误！", Toast.LENGTH_LONG).show();
            }
        }
        // 其次把文件插入到系统图库
        try {
            // insertImage adds the file to the Images media store. The path scan after it asks for
            // the file to be indexed. Each step has its own try, so a failure in one still lets
            // the next steps run.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "执行失败，请开启权限后重试！", Toast.LENGTH_LONG).show();
        }
        try {
            String[] paths = new String[1];
            paths[0] = file.getAbsolutePath();
            MediaScannerConnection.scanFile(this, paths, null, null);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "执行失败，请开启权限后重试！#3", Toast.LENGTH_LONG).show();
        }
        //保存记录
        try {
            TextView textView = findViewById(R.id.textView);
            TextView textView3 = findViewById(R.id.textView3);
            TextView textView5 = findViewById(R.id.textView5);
            SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE); //私有数据

            // The new entry is "name  cost/attack/health", then the description, then a separator
            // line, put in front of the older text so the newest comes first. A name X with stats
            // 3, 2 and 1 starts "X  3/2/1". Header selections leave the stats empty, which gives
            // "X  //". saveNumber is incremented once per save.
            String saveRecord = sharedPreferences.getString("saveRecord", "");
            int saveNumber = sharedPreferences.getInt("saveNumber", 0) + 1;
            saveRecord = editText.getText().toString() + "  " + textView.getText().toString() + "/" + textView3.getText().toString() + "/" + textView5.getText().toString() + "\n" + editText2.getText() + "\n" + "——————————————\n" + saveRecord;
            //实例化SharedPreferences.Editor对象
            SharedPreferences.Editor editor = sharedPreferences.edit();
            //用putString的方法保存数据
            editor.putString("saveRecord", saveRecord);
            editor.putInt("saveNumber", saveNumber);
            //提交当前数据
            editor.apply();
        } catch (Exception e) {
            // On any failure the stored history is replaced by an error message and the count goes
            // back to 0.
            String saveRecord = "错误：记录已丢失！";
            SharedPreferences mySharedPreferences = getSharedPreferences("info", Activity.MODE_PRIVATE);
            //实例化SharedPreferences.Editor对象
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            //用putString的方法保存数据
            editor.putString("saveRecord", saveRecord);
            editor.putInt("saveNumber", 0);
            //提交当前数据
            editor.apply();
        }
    }

    public void save(View v)                 //保存图片
    {
        // Delegates to SavePhoto. The clicked view is not used.
        SavePhoto();
    }

    public void share(View v)             //分享图片
    {
        // Saves first so that file points to the newly written JPEG. That file is then offered
        // through an ACTION_SEND chooser as a file URI. Any exception while building or starting
        // the intent only shows a toast.
        SavePhoto();

        Uri uri;
        try {
            uri = Uri.fromFile(file);
            Log.d("share", "uri:" + uri);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, "分享到："));
        } catch (Exception e) {
            Toast.makeText(this.getApplicationContext(), "您的设备不支持分享！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the browser panel: close button, controls and web view. The start page loads only on
     * the first open. Later opens show whatever page was left. A new WebViewClient is set on every
     * call.
     */
    public void download(View v)             //下载图片
    {
        //程序调用网页
        Button button4 = findViewById(R.id.button4);
        button4.setVisibility(View.VISIBLE);
        LinearLayout linearLayout2 = findViewById(R.id.linearlayout2);
        linearLayout2.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);

        if (isFirstLoad) {
            url = "http://wow.blizzgame.ru/gallery/";
            webView.loadUrl(url);
        }
        webView.setVerticalScrollBarEnabled(false);//即滚动条的预留位置消失
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {                                   //开始加载页面
                super.onPageStarted(view, url, favicon);
                Button textView15 = findViewById(R.id.textView15);
                textView15.setVisibility(View.VISIBLE);
                TextView textView16 = findViewById(R.id.textView16);
                textView16.setVisibility(View.VISIBLE);
                RandomText();
            }

            @Override
            public void onPageFinished(WebView view, String url) {                //加载完成页面
                super.onPageFinished(view, url);
                // After the first finished load only, the page scrolls 1880 px down and the flag
                // is cleared. Later pages keep their own scroll position. The loading views are
                // hidden after every load.
                if (isFirstLoad) {
                    webView.setScrollY(1880);
                    isFirstLoad = false;
                }
                Button textView15 = findViewById(R.id.textView15);
                textView15.setVisibility(View.INVISIBLE);
                TextView textView16 = findViewById(R.id.textView16);
                textView16.setVisibility(View.INVISIBLE);
            }
        });

        WebSettings webSettings = webView.getSettings();
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one, and
        // goes to the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        // Together, the wide viewport and overview mode lay pages out at their own viewport width
        // and zoom out to fit the view.
        webSettings.setUseWideViewPort(true);//可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * Stays true until the first page in the panel finishes loading. download checks it to decide
     * whether to load the start page.
     */
    Boolean isFirstLoad = true;

    public void loadingtext(View v)                 //各种加载时显示随机文字
    {
        // Tapping the loading indicator picks a new message.
        RandomText();
    }

    public void RandomText() {
        // The seed is the current millisecond, and nextInt(9) gives 0 to 8, each mapped to one
        // message below. Two calls in the same millisecond get the same seed and so the same
        // message.
        int random = new Random(System.currentTimeMillis()).nextInt(9);
        TextView textView16 = findViewById(R.id.textView16);
        if (random == 0) {
            textView16.setText("再等一等嘛...");
        } else if (random == 1) {
            textView16.setText("网络...有点慢呢");
        } else if (random == 2) {
            textView16.setText("“补药”着急，马上好啦...");
        } else if (random == 3) {
            textView16.setText("再等等嘛...");
        } else if (random == 4) {
            textView16.setText("zzZ...");
        } else if (random == 5) {
            textView16.setText("我尽力了呢...");
        } else if (random == 6) {
            textView16.setText("等一下啦，马上就好...");
        } else if (random == 7) {
            textView16.setText("内容还在加载呢...");
        } else if (random == 8) {
            textView16.setText("别戳啦...");
        }
    }

    public void goback(View V)                            //网页返回
    {
        // On the start page the panel and loading views are hidden. On any other page the web view
        // goes back one step in its history.
        if (webView.getUrl().equals(url)) {
            Button button4 = findViewById(R.id.button4);
            button4.setVisibility(View.INVISIBLE);
            LinearLayout linearLayout2 = findViewById(R.id.linearlayout2);
            linearLayout2.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.INVISIBLE);

            TextView textView15 = findViewById(R.id.textView15);
            textView15.setVisibility(View.INVISIBLE);
            TextView textView16 = findViewById(R.id.textView16);
            textView16.setVisibility(View.INVISIBLE);
        } else {
            webView.goBack();
        }
    }

    public void sure(View v)                     //确定下载网页
    {
        //截图
        View decorview2 = this.getWindow().getDecorView();
        decorview2.setDrawingCacheEnabled(true);
        decorview2.buildDrawingCache();
        bitmap2 = decorview2.getDrawingCache();

        Canvas canvas2 = new Canvas(bitmap2);

        webView.draw(canvas2);

        bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, webView.getWidth(), webView.getHeight());

        imgView.setImageBitmap(bitmap2);

        //网页消失
        Button button4 = findViewById(R.id.button4);
        button4.setVisibility(View.INVISIBLE);
        LinearLayout linearLayout2 = findViewById(R.id.linearlayout2);
        linearLayout2.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);

        TextView textView15 = findViewById(R.id.textView15);
        textView15.setVisibility(View.INVISIBLE);
        TextView textView16 = findViewById(R.id.textView16);
        textView16.setVisibility(View.INVISIBLE);
    }

    public void back(View v)            //取消下载网页
    {
        // Closes the panel without capturing anything. Views are only hidden, so the loaded page
        // stays.
        Button button4 = findViewById(R.id.button4);
        button4.setVisibility(View.INVISIBLE);
        LinearLayout linearLayout2 = findViewById(R.id.linearlayout2);
        linearLayout2.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);

        Button textView15 = findViewById(R.id.textView15);
        textView15.setVisibility(View.INVISIBLE);
        TextView textView16 = findViewById(R.id.textView16);
        textView16.setVisibility(View.INVISIBLE);
    }

    public void help(View v)//帮助
    {
        // Opens the Help activity.
        Intent intent = new Intent(this, Help.class);
        startActivity(intent);
    }

    public void record(View v)//我的记录
    {
        // Opens the Record activity.
        Intent intent = new Intent(this, Record.class);
        startActivity(intent);
    }
}//MainActivity结尾
